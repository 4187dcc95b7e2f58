package selveria.cfmu.chmi.model;

/**
 * Buttons offered by a prompt.
 */
public enum PromptOptions {
    OK, YES_NO, YES_NO_CANCEL
}
