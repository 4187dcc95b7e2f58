/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbaError extends ValueObject {
    private String code;
    private Integer position;
    private String description;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public int getPosition() { return position == null ? 0 : position; }
    public boolean isPositionNull() { return position == null; }
    public void setPosition(int position) { this.position = position; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
