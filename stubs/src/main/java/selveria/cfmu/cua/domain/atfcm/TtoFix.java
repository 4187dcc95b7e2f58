/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * Holds AttData, archived point data and a most-penalizing flag.
 */
public class TtoFix extends ValueObject {
    private AttData attData;
    private ArchivedPointProfileElementForAru ttoData;
    private StatusYesNo mostPenalizing;

    public AttData getAttData() { return attData; }
    public void setAttData(AttData attData) { this.attData = attData; }
    public ArchivedPointProfileElementForAru getTtoData() { return ttoData; }
    public void setTtoData(ArchivedPointProfileElementForAru ttoData) { this.ttoData = ttoData; }
    public StatusYesNo getMostPenalizing() { return mostPenalizing; }
    public void setMostPenalizing(StatusYesNo mostPenalizing) { this.mostPenalizing = mostPenalizing; }
}
