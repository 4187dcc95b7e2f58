/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Period;

public class AmeSubPeriod extends ValueObject {
    private AircraftEquipment aircraftEquipment;
    private Period period;
    private StatusYesNo fcmMandatory;
    private StatusYesNo shift;
    private int runwayVisualRange;
    private int equipmentRate;
    private int normalRate;
    private int pendingRate;

    public AircraftEquipment getAircraftEquipment() { return aircraftEquipment; }
    public void setAircraftEquipment(AircraftEquipment aircraftEquipment) { this.aircraftEquipment = aircraftEquipment; }
    public Period getPeriod() { return period; }
    public void setPeriod(Period period) { this.period = period; }
    public StatusYesNo getFcmMandatory() { return fcmMandatory; }
    public void setFcmMandatory(StatusYesNo fcmMandatory) { this.fcmMandatory = fcmMandatory; }
    public StatusYesNo getShift() { return shift; }
    public void setShift(StatusYesNo shift) { this.shift = shift; }
    public int getRunwayVisualRange() { return runwayVisualRange; }
    public void setRunwayVisualRange(int runwayVisualRange) { this.runwayVisualRange = runwayVisualRange; }
    public int getEquipmentRate() { return equipmentRate; }
    public void setEquipmentRate(int equipmentRate) { this.equipmentRate = equipmentRate; }
    public int getNormalRate() { return normalRate; }
    public void setNormalRate(int normalRate) { this.normalRate = normalRate; }
    public int getPendingRate() { return pendingRate; }
    public void setPendingRate(int pendingRate) { this.pendingRate = pendingRate; }
}
