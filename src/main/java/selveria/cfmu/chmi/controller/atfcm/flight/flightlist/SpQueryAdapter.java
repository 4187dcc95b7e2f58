package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;

import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightQuery.Discriminator;
import selveria.cfmu.cua.domain.atfcm.SpFlightQuery;

public class SpQueryAdapter extends AbstractQueryAdapter {
    public static final String LABEL = "Point";

    /**
     * Created a new Adapter that must be used to wrap a concrete FlightQuery class.
     */
    public SpQueryAdapter() {
        // "Point" is also the properties key. The default tooltip reads "Enter a Point
        // identifier".
        super(Discriminator._atfcm_SpFlightQuery, LABEL);
    }

    @Override
    public FlightQuery createFlightQuery() {
        return new SpFlightQuery();
    }
}
