/*
 * Holds the three airspace profiles of a flight together with the take-off times, reference
 * locations, confirmed CTFM and count option kept in ProfileBase. It has no logic of its own:
 * lists are stored and returned as given. Elapsed times set on their elements after construction
 * are therefore seen through these getters.
 */
package selveria.cfmu.chmi.model.atfcm.flight.flightdata;

import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.CountOption;

import java.util.List;

/**
 * The filed (FTFM), regulated (RTFM) and current (CTFM) airspace profiles of a flight.
 */
public class AirspacePointProfile extends ProfileBase {

    /**
     * When built by AirspaceProfileCuaModelAdapter, each list holds one element per airspace id,
     * ordered by first entry distance. A profile missing from the flight data gives an empty list
     * rather than null.
     */
    private final List<AirspacePointProfileElement> ftfmAirspacePointProfileElements;
    private final List<AirspacePointProfileElement> rtfmAirspacePointProfileElements;
    private final List<AirspacePointProfileElement> ctfmAirspacePointProfileElements;

    public AirspacePointProfile(List<AirspacePointProfileElement> ftfm, List<AirspacePointProfileElement> rtfm,
            List<AirspacePointProfileElement> ctfm, TimeHHMM etot, TimeHHMM ctot, TimeHHMM atot,
            List<ReferenceLocationElement> referenceLocationElements, Integer confirmedCtfm,
            CountOption countOption) {
        // The shared fields go to ProfileBase, which FlightPointProfile also extends.
        super(etot, ctot, atot, referenceLocationElements, confirmedCtfm, countOption);
        this.ftfmAirspacePointProfileElements = ftfm;
        this.rtfmAirspacePointProfileElements = rtfm;
        this.ctfmAirspacePointProfileElements = ctfm;
    }

    public List<AirspacePointProfileElement> getFtfmAirspacePointProfileElements() {
        return ftfmAirspacePointProfileElements;
    }

    public List<AirspacePointProfileElement> getRtfmAirspacePointProfileElements() {
        return rtfmAirspacePointProfileElements;
    }

    public List<AirspacePointProfileElement> getCtfmAirspacePointProfileElements() {
        return ctfmAirspacePointProfileElements;
    }
}
