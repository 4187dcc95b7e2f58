/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DeltaEntry extends ValueObject {
    private String originOfIntruder;
    private DeltaEntryData deltaEntryData;
    private DeltaEntryKind deltaEntryKind;

    public String getOriginOfIntruder() { return originOfIntruder; }
    public void setOriginOfIntruder(String originOfIntruder) { this.originOfIntruder = originOfIntruder; }
    public DeltaEntryData getDeltaEntryData() { return deltaEntryData; }
    public void setDeltaEntryData(DeltaEntryData deltaEntryData) { this.deltaEntryData = deltaEntryData; }
    public DeltaEntryKind getDeltaEntryKind() { return deltaEntryKind; }
    public void setDeltaEntryKind(DeltaEntryKind deltaEntryKind) { this.deltaEntryKind = deltaEntryKind; }
}
