/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * Choice of the location counted by a count query: one subclass per alternative, told apart by {@link #discriminator}.
 */
public abstract class CountQuery extends ValueObject {

    /** One constant per alternative: _atfcm_ and the name of its class. */
    public enum Discriminator {
        _atfcm_AdCountQuery, _atfcm_AoCountQuery, _atfcm_AsCountQuery, _atfcm_AzCountQuery, _atfcm_SpCountQuery, _atfcm_TvCountQuery
    }

    /** The alternative the given choice is, null for null. */
    public static Discriminator discriminator(CountQuery choice) {
        return choice == null ? null : Discriminator.valueOf("_atfcm_" + choice.getClass().getSimpleName());
    }

    public CountQuery copy() {
        return deepCopy(this);
    }
}
