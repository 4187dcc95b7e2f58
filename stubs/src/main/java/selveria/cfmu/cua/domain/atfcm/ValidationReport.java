/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class ValidationReport extends ValueObject {
    private ValidationError[] errors;

    public ValidationError[] getErrors() { return errors; }
    public void setErrors(ValidationError[] errors) { this.errors = errors; }
}
