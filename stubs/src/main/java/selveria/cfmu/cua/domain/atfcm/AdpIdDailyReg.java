/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Date;

public class AdpIdDailyReg extends ValueObject {
    private Date date;
    private RegulationFilter regulationFilter;

    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public RegulationFilter getRegulationFilter() { return regulationFilter; }
    public void setRegulationFilter(RegulationFilter regulationFilter) { this.regulationFilter = regulationFilter; }
}
