/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class NdrAim extends Reply {
    private String[] graphicCharacterGroup;

    public String[] getGraphicCharacterGroup() { return graphicCharacterGroup; }
    public void setGraphicCharacterGroup(String[] graphicCharacterGroup) { this.graphicCharacterGroup = graphicCharacterGroup; }
}
