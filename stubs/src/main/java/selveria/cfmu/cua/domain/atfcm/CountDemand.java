/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * Choice of which demands a count query asks for: one subclass per alternative, told apart by {@link #discriminator}.
 */
public abstract class CountDemand extends ValueObject {

    /** One constant per alternative: _atfcm_ and the name of its class. */
    public enum Discriminator {
        _atfcm_CountDemandAll, _atfcm_CountDemandSelection
    }

    /** The alternative the given choice is, null for null. */
    public static Discriminator discriminator(CountDemand choice) {
        return choice == null ? null : Discriminator.valueOf("_atfcm_" + choice.getClass().getSimpleName());
    }

    public CountDemand copy() {
        return deepCopy(this);
    }
}
