package selveria.cfmu.chmi.combinedRoutes.model;

import java.awt.Color;
import java.awt.Font;

/**
 * What may be done with validation errors and how they look.
 */
public interface ValidationErrorsConfigurationModel {

    boolean canIfp();

    boolean canIgnoreErrors();

    Color getErrorAiracColour();

    Color getErrorAnomalyColour();

    Color getFocusBackgroundColour();

    Font getFont();
}
