/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbrRetrieveMeasure extends Reply {
    private Measure[] retrievedMeasures;

    public Measure[] getRetrievedMeasures() { return retrievedMeasures; }
    public void setRetrievedMeasures(Measure[] retrievedMeasures) { this.retrievedMeasures = retrievedMeasures; }
}
