/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class TvList extends ValueObject {
    private String[] tvs;

    public String[] getTvs() { return tvs; }
    public void setTvs(String[] tvs) { this.tvs = tvs; }
}
