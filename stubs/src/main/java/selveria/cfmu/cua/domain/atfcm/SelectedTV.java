/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class SelectedTV extends ValueObject {
    private String tvSetId;

    public String getTvSetId() { return tvSetId; }
    public void setTvSetId(String tvSetId) { this.tvSetId = tvSetId; }
}
