/*
 * Holds the three point profiles of a flight, each a list of route groups in flight-data order.
 * The shared base times and locations live in ProfileBase. Lists are stored and returned as given,
 * so estimated elapsed times set later on their points are seen through these getters.
 */
package selveria.cfmu.chmi.model.atfcm.flight.flightdata;

import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.CountOption;

import java.util.List;

/**
 * The filed (FTFM), regulated (RTFM) and current (CTFM) point profiles of a flight with their base
 * times and reference locations.
 */
public class FlightPointProfile extends ProfileBase {

    /**
     * When built by PointProfileCuaModelAdapter, a profile missing from the flight data gives an
     * empty list rather than null.
     */
    private final List<FlightPointProfileElement> ftfmFlightPointProfileElements;
    private final List<FlightPointProfileElement> rtfmFlightPointProfileElements;
    private final List<FlightPointProfileElement> ctfmFlightPointProfileElements;

    public FlightPointProfile(List<FlightPointProfileElement> ftfm, List<FlightPointProfileElement> rtfm,
            List<FlightPointProfileElement> ctfm, TimeHHMM etot, TimeHHMM ctot, TimeHHMM atot,
            List<ReferenceLocationElement> referenceLocationElements, Integer confirmedCtfm,
            CountOption countOption) {
        // The shared fields go to ProfileBase, which AirspacePointProfile also extends.
        super(etot, ctot, atot, referenceLocationElements, confirmedCtfm, countOption);
        this.ftfmFlightPointProfileElements = ftfm;
        this.rtfmFlightPointProfileElements = rtfm;
        this.ctfmFlightPointProfileElements = ctfm;
    }

    public List<FlightPointProfileElement> getFtfmFlightPointProfileElements() {
        return ftfmFlightPointProfileElements;
    }

    public List<FlightPointProfileElement> getRtfmFlightPointProfileElements() {
        return rtfmFlightPointProfileElements;
    }

    public List<FlightPointProfileElement> getCtfmFlightPointProfileElements() {
        return ctfmFlightPointProfileElements;
    }
}
