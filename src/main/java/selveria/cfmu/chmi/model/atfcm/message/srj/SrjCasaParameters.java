package selveria.cfmu.chmi.model.atfcm.message.srj;

import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.cua.domain.TimeHHMM;

/**
 * Parameters of a slot proposal rejection: the rejected CTOT and its response time.
 */
public class SrjCasaParameters extends CasaParameters {

    private TimeHHMM rejCTot;
    private TimeHHMM responseBy;

    public TimeHHMM getRejCTot() {
        return rejCTot;
    }

    public void setRejCTot(TimeHHMM rejCTot) {
        this.rejCTot = rejCTot;
    }

    public TimeHHMM getResponseBy() {
        return responseBy;
    }

    public void setResponseBy(TimeHHMM responseBy) {
        this.responseBy = responseBy;
    }
}
