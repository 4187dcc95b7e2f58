package selveria.cfmu.chmi.model;

/**
 * Severity of a message shown to the user.
 */
public enum MessageLevel {
    INFO, WARNING, ERROR, QUESTION
}
