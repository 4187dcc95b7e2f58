/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class ReferenceLocationIdentifier extends ValueObject {
    private ReferenceLocationType category;
    private ReferenceLocationId id;

    public ReferenceLocationType getCategory() { return category; }
    public void setCategory(ReferenceLocationType category) { this.category = category; }
    public ReferenceLocationId getId() { return id; }
    public void setId(ReferenceLocationId id) { this.id = id; }
}
