/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * Choice of the originator of a message: one subclass per alternative, told apart by {@link #discriminator}.
 */
public abstract class Originator extends ValueObject {

    /** One constant per alternative: _atfcm_ and the name of its class. */
    public enum Discriminator {
        _atfcm_AirNavigationUnitIdOriginator, _atfcm_AirNavigationUnitNetworkOriginator
    }

    /** The alternative the given choice is, null for null. */
    public static Discriminator discriminator(Originator choice) {
        return choice == null ? null : Discriminator.valueOf("_atfcm_" + choice.getClass().getSimpleName());
    }
}
