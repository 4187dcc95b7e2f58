package selveria.cfmu.chmi.model;

/**
 * Answer to a prompt. "Yes" is reported as OK.
 */
public enum PromptChoices {
    OK, NO, CANCEL
}
