/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.env;

/**
 * A yes/no status of an environment object with a text telling why.
 */
public class BooleanStatus {
    private boolean status;
    private String description;

    public boolean getStatus() { return status; }
    public void setStatus(boolean status) { this.status = status; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
