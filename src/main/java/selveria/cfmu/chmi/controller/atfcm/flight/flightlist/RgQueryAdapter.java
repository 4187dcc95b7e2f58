package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;

import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightQuery.Discriminator;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;

public class RgQueryAdapter extends AbstractQueryAdapter {
    public static final String LABEL = "Regulation";

    /**
     * Created a new Adapter that must be used to wrap a concrete FlightQuery class.
     */
    public RgQueryAdapter() {
        // "Regulation" is also the properties key. The default tooltip reads "Enter a Regulation
        // identifier".
        super(Discriminator._atfcm_RgFlightQuery, LABEL);
    }

    @Override
    public FlightQuery createFlightQuery() {
        return new RgFlightQuery();
    }
}
