/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * Choice of the reference location of a regulation: one subclass per alternative, told apart by {@link #discriminator}.
 */
public abstract class ReferenceLocationId extends ValueObject {

    /** One constant per alternative: _atfcm_ and the name of its class. */
    public enum Discriminator {
        _atfcm_ReferenceLocationIdAd, _atfcm_ReferenceLocationIdAs, _atfcm_ReferenceLocationIdAz, _atfcm_ReferenceLocationIdSp
    }

    /** The alternative the given choice is, null for null. */
    public static Discriminator discriminator(ReferenceLocationId choice) {
        return choice == null ? null : Discriminator.valueOf("_atfcm_" + choice.getClass().getSimpleName());
    }
}
