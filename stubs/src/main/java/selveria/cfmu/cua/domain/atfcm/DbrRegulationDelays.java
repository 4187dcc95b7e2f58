/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbrRegulationDelays extends Reply {
    private RegDelaysData data;

    public RegDelaysData getData() { return data; }
    public void setData(RegDelaysData data) { this.data = data; }
}
