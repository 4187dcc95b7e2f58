/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Period;

public class AdDataReply extends ValueObject {
    private DataSource dataSource;
    private Period period;
    private RunwayData[] runwayData;

    public DataSource getDataSource() { return dataSource; }
    public void setDataSource(DataSource dataSource) { this.dataSource = dataSource; }
    public Period getPeriod() { return period; }
    public void setPeriod(Period period) { this.period = period; }
    public RunwayData[] getRunwayData() { return runwayData; }
    public void setRunwayData(RunwayData[] runwayData) { this.runwayData = runwayData; }

    public AdDataReply copy() { return deepCopy(this); }
}
