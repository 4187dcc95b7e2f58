/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

/**
 * Swap request flight data; minLineUp is nullable and its getter gives 0 when unset, so
 * isMinLineUpNull tells unset from zero.
 */
public class SwapFlight extends ValueObject {
    private DateTime desiredCto;
    private DateTime desiredCtot;
    private DateTime iobd;
    private StatusYesNo slotForced;
    private String adepId;
    private String aircraftId;
    private Integer minLineUp;

    public DateTime getDesiredCto() { return desiredCto; }
    public void setDesiredCto(DateTime desiredCto) { this.desiredCto = desiredCto; }
    public DateTime getDesiredCtot() { return desiredCtot; }
    public void setDesiredCtot(DateTime desiredCtot) { this.desiredCtot = desiredCtot; }
    public DateTime getIobd() { return iobd; }
    public void setIobd(DateTime iobd) { this.iobd = iobd; }
    public StatusYesNo getSlotForced() { return slotForced; }
    public void setSlotForced(StatusYesNo slotForced) { this.slotForced = slotForced; }
    public String getAdepId() { return adepId; }
    public void setAdepId(String adepId) { this.adepId = adepId; }
    public String getAircraftId() { return aircraftId; }
    public void setAircraftId(String aircraftId) { this.aircraftId = aircraftId; }
    public int getMinLineUp() { return minLineUp == null ? 0 : minLineUp; }
    public boolean isMinLineUpNull() { return minLineUp == null; }
    public void setMinLineUp(int minLineUp) { this.minLineUp = minLineUp; }
    public void setMinLineUpNull() { this.minLineUp = null; }
}
