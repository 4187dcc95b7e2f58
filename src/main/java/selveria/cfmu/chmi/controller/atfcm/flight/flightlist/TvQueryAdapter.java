package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;

import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightQuery.Discriminator;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;

public class TvQueryAdapter extends AbstractQueryAdapter {
    public static final String LABEL = "Traffic Volume";

    /**
     * Created a new Adapter that must be used to wrap a concrete FlightQuery class.
     */
    public TvQueryAdapter() {
        // "Traffic Volume" is also the properties key. The default tooltip reads "Enter a Traffic
        // Volume identifier".
        super(Discriminator._atfcm_TvFlightQuery, LABEL);
    }

    @Override
    public FlightQuery createFlightQuery() {
        return new TvFlightQuery();
    }
}
