package selveria.cfmu.chmi.model.atfcm.message.spa;

import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.cua.domain.TimeHHMM;

/**
 * Parameters of a slot proposal acceptance: the proposed CTOT and its response time.
 */
public class SpaCasaParameters extends CasaParameters {

    private TimeHHMM newCTot;
    private TimeHHMM responseBy;

    public TimeHHMM getNewCTot() {
        return newCTot;
    }

    public void setNewCTot(TimeHHMM newCTot) {
        this.newCTot = newCTot;
    }

    public TimeHHMM getResponseBy() {
        return responseBy;
    }

    public void setResponseBy(TimeHHMM responseBy) {
        this.responseBy = responseBy;
    }
}
