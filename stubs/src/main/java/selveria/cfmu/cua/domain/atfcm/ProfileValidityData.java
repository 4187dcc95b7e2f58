/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.TimeHHMM;

public class ProfileValidityData extends ValueObject {
    private ProfileValidityKind profileValidityKind;
    private TimeHHMM validityPeriodEnd;

    public ProfileValidityKind getProfileValidityKind() { return profileValidityKind; }
    public void setProfileValidityKind(ProfileValidityKind profileValidityKind) { this.profileValidityKind = profileValidityKind; }
    public TimeHHMM getValidityPeriodEnd() { return validityPeriodEnd; }
    public void setValidityPeriodEnd(TimeHHMM validityPeriodEnd) { this.validityPeriodEnd = validityPeriodEnd; }
}
