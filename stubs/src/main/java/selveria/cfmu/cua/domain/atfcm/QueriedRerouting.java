/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class QueriedRerouting extends ValueObject {
    private String appliedRerouting;
    private ReroutingMeasureMode reroutingMeasureMode;
    private StdRouteId stdRroute;
    private ReroutingTv reroutingTv;
    private String reroutingMeasure;

    public String getAppliedRerouting() { return appliedRerouting; }
    public void setAppliedRerouting(String appliedRerouting) { this.appliedRerouting = appliedRerouting; }
    public ReroutingMeasureMode getReroutingMeasureMode() { return reroutingMeasureMode; }
    public void setReroutingMeasureMode(ReroutingMeasureMode reroutingMeasureMode) { this.reroutingMeasureMode = reroutingMeasureMode; }
    public StdRouteId getStdRroute() { return stdRroute; }
    public void setStdRroute(StdRouteId stdRroute) { this.stdRroute = stdRroute; }
    public ReroutingTv getReroutingTv() { return reroutingTv; }
    public void setReroutingTv(ReroutingTv reroutingTv) { this.reroutingTv = reroutingTv; }
    public String getReroutingMeasure() { return reroutingMeasure; }
    public void setReroutingMeasure(String reroutingMeasure) { this.reroutingMeasure = reroutingMeasure; }
}
