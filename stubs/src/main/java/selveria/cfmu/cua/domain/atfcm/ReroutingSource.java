/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * Mutable holder of manual rerouting entries and flags, with an optional source for horizontal
 * rerouting.
 */
public class ReroutingSource extends ValueObject {
    private Field15[] manualReroutings;
    private StatusYesNo horizontalRerouting;
    private HorizontalReroutingSource horizontalReroutingSource;
    private StatusYesNo verticalRerouting;

    public Field15[] getManualReroutings() { return manualReroutings; }
    public void setManualReroutings(Field15[] manualReroutings) { this.manualReroutings = manualReroutings; }
    public StatusYesNo getHorizontalRerouting() { return horizontalRerouting; }
    public void setHorizontalRerouting(StatusYesNo horizontalRerouting) { this.horizontalRerouting = horizontalRerouting; }
    public HorizontalReroutingSource getHorizontalReroutingSource() { return horizontalReroutingSource; }
    public void setHorizontalReroutingSource(HorizontalReroutingSource horizontalReroutingSource) { this.horizontalReroutingSource = horizontalReroutingSource; }
    public StatusYesNo getVerticalRerouting() { return verticalRerouting; }
    public void setVerticalRerouting(StatusYesNo verticalRerouting) { this.verticalRerouting = verticalRerouting; }
}
