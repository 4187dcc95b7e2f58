/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbqDepartureAdDelays extends Query {
    private CountOption query;
    private QueryPeriod queryPeriod;
    private String adId;

    public CountOption getQuery() { return query; }
    public void setQuery(CountOption query) { this.query = query; }
    public QueryPeriod getQueryPeriod() { return queryPeriod; }
    public void setQueryPeriod(QueryPeriod queryPeriod) { this.queryPeriod = queryPeriod; }
    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
}
