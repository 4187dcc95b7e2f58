package selveria.cfmu.chmi.model.atfcm.flight.flightdata;

import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.CountOption;

import java.util.List;

/**
 * What the point and airspace profiles of a flight share: the take-off times the elapsed times are
 * measured from, the reference locations, the confirmed CTFM distance and the count option of the
 * flight data.
 */
public abstract class ProfileBase {

    private final TimeHHMM etot;
    private final TimeHHMM ctot;
    private final TimeHHMM atot;
    private final List<ReferenceLocationElement> referenceLocationElements;
    private final Integer confirmedCtfm;
    private final CountOption countOption;

    protected ProfileBase(TimeHHMM etot, TimeHHMM ctot, TimeHHMM atot,
            List<ReferenceLocationElement> referenceLocationElements, Integer confirmedCtfm, CountOption countOption) {
        this.etot = etot;
        this.ctot = ctot;
        this.atot = atot;
        this.referenceLocationElements = referenceLocationElements;
        this.confirmedCtfm = confirmedCtfm;
        this.countOption = countOption;
    }

    public TimeHHMM getEtot() {
        return etot;
    }

    public TimeHHMM getCtot() {
        return ctot;
    }

    public TimeHHMM getAtot() {
        return atot;
    }

    public List<ReferenceLocationElement> getReferenceLocationElements() {
        return referenceLocationElements;
    }

    public Integer getConfirmedCtfm() {
        return confirmedCtfm;
    }

    public CountOption getCountOption() {
        return countOption;
    }
}
