package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;

import selveria.cfmu.cua.domain.atfcm.AsFlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightQuery.Discriminator;

public class AsQueryAdapter extends AbstractQueryAdapter {
    public static final String LABEL = "Airspace";

    /**
     * Created a new Adapter that must be used to wrap a concrete FlightQuery class.
     */
    public AsQueryAdapter() {
        // "Airspace" is also the properties key. The default tooltip reads "Enter an Airspace
        // identifier".
        super(Discriminator._atfcm_AsFlightQuery, LABEL);
    }

    @Override
    public FlightQuery createFlightQuery() {
        return new AsFlightQuery();
    }
}
