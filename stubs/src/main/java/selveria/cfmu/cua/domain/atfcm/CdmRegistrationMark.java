/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class CdmRegistrationMark extends ValueObject {
    private StatusYesNo registrationMarkDiscrepancy;
    private String registrationMark;

    public StatusYesNo getRegistrationMarkDiscrepancy() { return registrationMarkDiscrepancy; }
    public void setRegistrationMarkDiscrepancy(StatusYesNo registrationMarkDiscrepancy) { this.registrationMarkDiscrepancy = registrationMarkDiscrepancy; }
    public String getRegistrationMark() { return registrationMark; }
    public void setRegistrationMark(String registrationMark) { this.registrationMark = registrationMark; }
}
