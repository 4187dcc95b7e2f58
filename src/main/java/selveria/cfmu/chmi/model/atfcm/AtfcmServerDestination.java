package selveria.cfmu.chmi.model.atfcm;

/**
 * Flow-management server side a query goes to.
 */
public enum AtfcmServerDestination {
    TACT, ARCHIVE, PREDICT
}
