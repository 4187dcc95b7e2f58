/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbqCasaMonitoring extends Query {
    private StatusYesNo onlyActiveRegulations;
    private QueryPeriod queryPeriod;
    private String[] tvSets;

    public StatusYesNo getOnlyActiveRegulations() { return onlyActiveRegulations; }
    public void setOnlyActiveRegulations(StatusYesNo onlyActiveRegulations) { this.onlyActiveRegulations = onlyActiveRegulations; }
    public QueryPeriod getQueryPeriod() { return queryPeriod; }
    public void setQueryPeriod(QueryPeriod queryPeriod) { this.queryPeriod = queryPeriod; }
    public String[] getTvSets() { return tvSets; }
    public void setTvSets(String[] tvSets) { this.tvSets = tvSets; }
}
