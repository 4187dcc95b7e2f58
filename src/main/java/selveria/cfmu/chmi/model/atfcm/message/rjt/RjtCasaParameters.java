package selveria.cfmu.chmi.model.atfcm.message.rjt;

import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.cua.domain.TimeHHMM;

/**
 * Parameters of a rerouting rejection: the proposed route reference and its response time.
 */
public class RjtCasaParameters extends CasaParameters {

    private String rrteref;
    private TimeHHMM responseBy;

    public String getRrteref() {
        return rrteref;
    }

    public void setRrteref(String rrteref) {
        this.rrteref = rrteref;
    }

    public TimeHHMM getResponseBy() {
        return responseBy;
    }

    public void setResponseBy(TimeHHMM responseBy) {
        this.responseBy = responseBy;
    }
}
