package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;

/**
 * What every controller, and every stub of one, offers.
 */
public interface Controller {

    String getName();

    ControllerState getState();

    /**
     * Shows a message to the user and returns the user's choice.
     */
    PromptChoices notifyMessage(MessageLevel level, String title, String primaryText, String secondaryText, PromptOptions options);
}
