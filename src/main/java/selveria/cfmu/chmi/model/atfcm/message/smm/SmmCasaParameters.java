package selveria.cfmu.chmi.model.atfcm.message.smm;

import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.cua.domain.TimeHHMM;

/**
 * Parameters of a slot missed message: the missed CTOT.
 */
public class SmmCasaParameters extends CasaParameters {

    private TimeHHMM cTot;

    public TimeHHMM getCTot() {
        return cTot;
    }

    public void setCTot(TimeHHMM cTot) {
        this.cTot = cTot;
    }
}
