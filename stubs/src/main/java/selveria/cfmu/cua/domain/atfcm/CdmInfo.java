/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.TimeHHMM;

public class CdmInfo extends ValueObject {
    private ReasonForDPICancellation lastCancelReason;
    private CdmAircraftType aircraftTypeId;
    private CdmRegistrationMark registrationMark;
    private DepartureStatus departureStatus;
    private StatusYesNo offBlockTimeDiscrepancy;
    private String departureProcedureId;
    private TimeHHMM atcTtot;
    private TimeHHMM consolidatedTtot;
    private TimeHHMM earliestTtot;
    private TimeHHMM tobt;
    private TimeHHMM tsat;
    private TimeHHMM turnaroundTtot;

    public ReasonForDPICancellation getLastCancelReason() { return lastCancelReason; }
    public void setLastCancelReason(ReasonForDPICancellation lastCancelReason) { this.lastCancelReason = lastCancelReason; }
    public CdmAircraftType getAircraftTypeId() { return aircraftTypeId; }
    public void setAircraftTypeId(CdmAircraftType aircraftTypeId) { this.aircraftTypeId = aircraftTypeId; }
    public CdmRegistrationMark getRegistrationMark() { return registrationMark; }
    public void setRegistrationMark(CdmRegistrationMark registrationMark) { this.registrationMark = registrationMark; }
    public DepartureStatus getDepartureStatus() { return departureStatus; }
    public void setDepartureStatus(DepartureStatus departureStatus) { this.departureStatus = departureStatus; }
    public StatusYesNo getOffBlockTimeDiscrepancy() { return offBlockTimeDiscrepancy; }
    public void setOffBlockTimeDiscrepancy(StatusYesNo offBlockTimeDiscrepancy) { this.offBlockTimeDiscrepancy = offBlockTimeDiscrepancy; }
    public String getDepartureProcedureId() { return departureProcedureId; }
    public void setDepartureProcedureId(String departureProcedureId) { this.departureProcedureId = departureProcedureId; }
    public TimeHHMM getAtcTtot() { return atcTtot; }
    public void setAtcTtot(TimeHHMM atcTtot) { this.atcTtot = atcTtot; }
    public TimeHHMM getConsolidatedTtot() { return consolidatedTtot; }
    public void setConsolidatedTtot(TimeHHMM consolidatedTtot) { this.consolidatedTtot = consolidatedTtot; }
    public TimeHHMM getEarliestTtot() { return earliestTtot; }
    public void setEarliestTtot(TimeHHMM earliestTtot) { this.earliestTtot = earliestTtot; }
    public TimeHHMM getTobt() { return tobt; }
    public void setTobt(TimeHHMM tobt) { this.tobt = tobt; }
    public TimeHHMM getTsat() { return tsat; }
    public void setTsat(TimeHHMM tsat) { this.tsat = tsat; }
    public TimeHHMM getTurnaroundTtot() { return turnaroundTtot; }
    public void setTurnaroundTtot(TimeHHMM turnaroundTtot) { this.turnaroundTtot = turnaroundTtot; }
}
