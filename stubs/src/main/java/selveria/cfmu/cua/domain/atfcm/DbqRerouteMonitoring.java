/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbqRerouteMonitoring extends Query {
    private QueryPeriod queryPeriod;
    private String[] tvSets;

    public QueryPeriod getQueryPeriod() { return queryPeriod; }
    public void setQueryPeriod(QueryPeriod queryPeriod) { this.queryPeriod = queryPeriod; }
    public String[] getTvSets() { return tvSets; }
    public void setTvSets(String[] tvSets) { this.tvSets = tvSets; }
}
