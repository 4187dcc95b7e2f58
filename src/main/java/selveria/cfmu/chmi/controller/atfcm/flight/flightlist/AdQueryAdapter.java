package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;

import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightQuery.Discriminator;

public class AdQueryAdapter extends AbstractQueryAdapter {
    public static final String LABEL = "Aerodrome";

    /**
     * Created a new Adapter that must be used to wrap a concrete FlightQuery class.
     */
    public AdQueryAdapter() {
        // "Aerodrome" is also the properties key. The default tooltip reads "Enter an Aerodrome
        // identifier".
        super(Discriminator._atfcm_AdFlightQuery, LABEL);
    }

    @Override
    public FlightQuery createFlightQuery() {
        return new AdFlightQuery();
    }
}
