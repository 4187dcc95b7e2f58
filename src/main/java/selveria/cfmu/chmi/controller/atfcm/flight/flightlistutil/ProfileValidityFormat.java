/*
 * Turns a profile validity into short text: one prefix character for the validity kind, then the
 * end of the validity period as HH:MM from the delegate format, or "..:.." when there is no end.
 * Only formatting is supported, since parseObject always returns null.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightlistutil;

import selveria.cfmu.chmi.format.TimeHHMMOrNullFormat;
import selveria.cfmu.cua.domain.atfcm.ProfileValidityData;
import selveria.cfmu.cua.domain.atfcm.ProfileValidityKind;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class ProfileValidityFormat extends Format {

    private static final long serialVersionUID = 1L;

    private TimeHHMMOrNullFormat delegate = new TimeHHMMOrNullFormat();

    public ProfileValidityFormat() {
        
    }

    /**
     * @inheritDoc
     */
    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo,
            FieldPosition pos) {
        
        // Any object other than a ProfileValidityData throws ClassCastException; null casts
        // through and appends nothing.
        return toAppendTo.append( formatProfileValidityData((ProfileValidityData)obj) );
    }

    /**
     * @inheritDoc
     */
    @Override
    public Object parseObject(String source, ParsePosition pos) {

        return null;
    }
    
    public final String formatProfileValidityData(ProfileValidityData profileValidity) {

        StringBuffer result = new StringBuffer();
        
        // Null input yields "", not a placeholder.
        if (profileValidity != null) {

            ProfileValidityKind profileValidityKind = profileValidity.getProfileValidityKind();
            
            // "?" is the fallback both for a null kind and for any kind the switch does not list.
            String profileValidityPrefix = "?";
            if(profileValidityKind != null){
                switch (profileValidityKind) {
                    case IFPS_VALIDATION_ERRORS:
                        profileValidityPrefix = "<";
                        break;
                    case MAXIMUM_REACHED:
                        profileValidityPrefix = "+";
                        break;
                    case NOT_KNOWN:
                        profileValidityPrefix = "?";
                        break;
                }
            }

            // Example: MAXIMUM_REACHED with no period end gives "+..:..".
            result.append(profileValidityPrefix)
                  .append(profileValidity.getValidityPeriodEnd() != null ? 
                          delegate.format(profileValidity.getValidityPeriodEnd()) : "..:..");
            
        }
        
        return result.toString();
    }


}
