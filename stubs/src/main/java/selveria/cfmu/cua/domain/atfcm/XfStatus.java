/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class XfStatus extends ValueObject {
    private RegulationsCount nrOfRegulationsExcludedFrom;
    private FamStatus famStatus;
    private StatusYesNo excludedFromRegonThisTv;
    private StatusYesNo hasBeenExcluded;

    public RegulationsCount getNrOfRegulationsExcludedFrom() { return nrOfRegulationsExcludedFrom; }
    public void setNrOfRegulationsExcludedFrom(RegulationsCount nrOfRegulationsExcludedFrom) { this.nrOfRegulationsExcludedFrom = nrOfRegulationsExcludedFrom; }
    public FamStatus getFamStatus() { return famStatus; }
    public void setFamStatus(FamStatus famStatus) { this.famStatus = famStatus; }
    public StatusYesNo getExcludedFromRegonThisTv() { return excludedFromRegonThisTv; }
    public void setExcludedFromRegonThisTv(StatusYesNo excludedFromRegonThisTv) { this.excludedFromRegonThisTv = excludedFromRegonThisTv; }
    public StatusYesNo getHasBeenExcluded() { return hasBeenExcluded; }
    public void setHasBeenExcluded(StatusYesNo hasBeenExcluded) { this.hasBeenExcluded = hasBeenExcluded; }
}
