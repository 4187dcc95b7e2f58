package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;

import selveria.cfmu.cua.domain.atfcm.AzFlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightQuery.Discriminator;

public class AzQueryAdapter extends AbstractQueryAdapter {
    public static final String LABEL = "Aerodrome Set";

    /**
     * Created a new Adapter that must be used to wrap a concrete FlightQuery class.
     */
    public AzQueryAdapter() {
        // "Aerodrome Set" is also the properties key. The default tooltip reads "Enter an
        // Aerodrome Set identifier".
        super(Discriminator._atfcm_AzFlightQuery, LABEL);
    }

    @Override
    public FlightQuery createFlightQuery() {
        return new AzFlightQuery();
    }
}
