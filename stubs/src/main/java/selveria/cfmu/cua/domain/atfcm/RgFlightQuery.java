/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * FlightQuery alternative: the flights of a regulation.
 */
public class RgFlightQuery extends FlightQuery {
    private String regulationId;

    public String getRegulationId() { return regulationId; }
    public void setRegulationId(String regulationId) { this.regulationId = regulationId; }
}
