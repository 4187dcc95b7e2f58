/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Date;

public class DbqRgData extends Query {
    private String regulationId;
    private Date unused;

    public String getRegulationId() { return regulationId; }
    public void setRegulationId(String regulationId) { this.regulationId = regulationId; }
    public Date getUnused() { return unused; }
    public void setUnused(Date unused) { this.unused = unused; }
}
