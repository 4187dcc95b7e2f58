/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * Choice of a location of a capacity query: one subclass per alternative, told apart by {@link #discriminator}.
 */
public abstract class LocationQuerySelection extends ValueObject {

    /** One constant per alternative: _atfcm_ and the name of its class. */
    public enum Discriminator {
        _atfcm_AdLocationQuerySelection, _atfcm_AsLocationQuerySelection, _atfcm_AzLocationQuerySelection, _atfcm_SpLocationQuerySelection, _atfcm_TvLocationQuerySelection
    }

    /** The alternative the given choice is, null for null. */
    public static Discriminator discriminator(LocationQuerySelection choice) {
        return choice == null ? null : Discriminator.valueOf("_atfcm_" + choice.getClass().getSimpleName());
    }
}
