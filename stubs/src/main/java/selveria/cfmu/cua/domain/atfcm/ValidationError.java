/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class ValidationError extends ValueObject {
    private String description;
    private int index;

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
}
