/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * CountQuery alternative: an aircraft operator.
 */
public class AoCountQuery extends CountQuery {
    private CountsCalculationType countsCalculationType;
    private String aircraftOperatorIcaoId;

    public CountsCalculationType getCountsCalculationType() { return countsCalculationType; }
    public void setCountsCalculationType(CountsCalculationType countsCalculationType) { this.countsCalculationType = countsCalculationType; }
    public String getAircraftOperatorIcaoId() { return aircraftOperatorIcaoId; }
    public void setAircraftOperatorIcaoId(String aircraftOperatorIcaoId) { this.aircraftOperatorIcaoId = aircraftOperatorIcaoId; }
}
