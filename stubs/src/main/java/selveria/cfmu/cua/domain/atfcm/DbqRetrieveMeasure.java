/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbqRetrieveMeasure extends Query {
    private MeasureTypeAndId[] measureIds;
    private QueryPeriod queryPeriod;
    private StatusYesNo onlyActiveRegulations;
    private String[] tvSets;
    private StatusYesNo includeProposalMeasures;
    private MeasureType type;

    public MeasureTypeAndId[] getMeasureIds() { return measureIds; }
    public void setMeasureIds(MeasureTypeAndId[] measureIds) { this.measureIds = measureIds; }
    public QueryPeriod getQueryPeriod() { return queryPeriod; }
    public void setQueryPeriod(QueryPeriod queryPeriod) { this.queryPeriod = queryPeriod; }
    public StatusYesNo getOnlyActiveRegulations() { return onlyActiveRegulations; }
    public void setOnlyActiveRegulations(StatusYesNo onlyActiveRegulations) { this.onlyActiveRegulations = onlyActiveRegulations; }
    public String[] getTvSets() { return tvSets; }
    public void setTvSets(String[] tvSets) { this.tvSets = tvSets; }
    public StatusYesNo getIncludeProposalMeasures() { return includeProposalMeasures; }
    public void setIncludeProposalMeasures(StatusYesNo includeProposalMeasures) { this.includeProposalMeasures = includeProposalMeasures; }
    public MeasureType getType() { return type; }
    public void setType(MeasureType type) { this.type = type; }
}
