/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbrConvertFromCriteriaFileFormat extends Reply {
    private String comment;
    private CriteriaPeriod period;
    private int frequency;

    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public CriteriaPeriod getPeriod() { return period; }
    public void setPeriod(CriteriaPeriod period) { this.period = period; }
    public int getFrequency() { return frequency; }
    public void setFrequency(int frequency) { this.frequency = frequency; }
}
