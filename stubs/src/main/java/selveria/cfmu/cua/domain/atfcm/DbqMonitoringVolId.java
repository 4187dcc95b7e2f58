/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbqMonitoringVolId extends Query {
    private CountOption query;
    private QueryPeriod queryPeriod;
    private TrafficVolumeSetTvMonitoringList tvMonitorings;

    public CountOption getQuery() { return query; }
    public void setQuery(CountOption query) { this.query = query; }
    public QueryPeriod getQueryPeriod() { return queryPeriod; }
    public void setQueryPeriod(QueryPeriod queryPeriod) { this.queryPeriod = queryPeriod; }
    public TrafficVolumeSetTvMonitoringList getTvMonitorings() { return tvMonitorings; }
    public void setTvMonitorings(TrafficVolumeSetTvMonitoringList tvMonitorings) { this.tvMonitorings = tvMonitorings; }
}
