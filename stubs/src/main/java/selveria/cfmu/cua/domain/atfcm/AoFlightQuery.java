/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * FlightQuery alternative: the flights of aircraft operators.
 */
public class AoFlightQuery extends FlightQuery {
    private CountsCalculationType countsCalculationType;
    private String[] aoIds;

    public CountsCalculationType getCountsCalculationType() { return countsCalculationType; }
    public void setCountsCalculationType(CountsCalculationType countsCalculationType) { this.countsCalculationType = countsCalculationType; }
    public String[] getAoIds() { return aoIds; }
    public void setAoIds(String[] aoIds) { this.aoIds = aoIds; }
}
