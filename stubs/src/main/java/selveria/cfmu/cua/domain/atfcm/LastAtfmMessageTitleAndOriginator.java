/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * Choice of the last ATFM message of a flight, sent or received: one subclass per alternative, told apart by {@link #discriminator}.
 */
public abstract class LastAtfmMessageTitleAndOriginator extends ValueObject {

    /** One constant per alternative: _atfcm_ and the name of its class. */
    public enum Discriminator {
        _atfcm_LastReceivedAtfmMessageTitleAndOriginator, _atfcm_LastSentAtfmMessageTitleAndOriginator
    }

    /** The alternative the given choice is, null for null. */
    public static Discriminator discriminator(LastAtfmMessageTitleAndOriginator choice) {
        return choice == null ? null : Discriminator.valueOf("_atfcm_" + choice.getClass().getSimpleName());
    }
}
