/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class IFPSError extends ValueObject {
    private String description;
    private String errorId;

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getErrorId() { return errorId; }
    public void setErrorId(String errorId) { this.errorId = errorId; }
}
