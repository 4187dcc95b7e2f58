/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * Choice of a selection of flights for a flight query: one subclass per alternative, told apart by {@link #discriminator}.
 */
public abstract class FlightQuery extends ValueObject {

    /** One constant per alternative: _atfcm_ and the name of its class. */
    public enum Discriminator {
        _atfcm_AcFlightQuery, _atfcm_AdFlightQuery, _atfcm_AoFlightQuery, _atfcm_AsFlightQuery, _atfcm_AzFlightQuery, _atfcm_RgFlightQuery, _atfcm_SpFlightQuery, _atfcm_TvFlightQuery
    }

    /** The alternative the given choice is, null for null. */
    public static Discriminator discriminator(FlightQuery choice) {
        return choice == null ? null : Discriminator.valueOf("_atfcm_" + choice.getClass().getSimpleName());
    }
}
