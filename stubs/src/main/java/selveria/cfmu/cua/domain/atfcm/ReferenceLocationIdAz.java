/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * ReferenceLocationId alternative: an aerodrome zone.
 */
public class ReferenceLocationIdAz extends ReferenceLocationId {
    private String id;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
