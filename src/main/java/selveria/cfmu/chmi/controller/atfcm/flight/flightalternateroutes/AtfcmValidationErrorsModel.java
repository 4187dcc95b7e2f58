/*
 * Configures the validation errors view of the flight alternate routes. Both permissions return
 * the inherited isIfps result, and the error colours, focus background and font are read from
 * preferences on each call.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightalternateroutes;

import selveria.cfmu.chmi.combinedRoutes.model.AbstractCombinedRoutesConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.model.ValidationErrorsConfigurationModel;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;

import java.awt.Color;
import java.awt.Font;

/**
 * Validation errors configuration for the ATFCM flight alternate routes; colours and font come from the preferences.
 */
public class AtfcmValidationErrorsModel extends AbstractCombinedRoutesConfigurationModel implements ValidationErrorsConfigurationModel {

    public AtfcmValidationErrorsModel(FPServer server) {
        super(server);
    }

    /*
     * (non-Javadoc)
     * @see selveria.cfmu.chmi.combinedRoutes.model.ValidationErrorsConfigurationModel#canIfp()
     */
    @Override
    public boolean canIfp() {
        // canIfp and canIgnoreErrors always give the same answer, since both return isIfps().
        return isIfps();
    }

    /*
     * (non-Javadoc)
     * @see selveria.cfmu.chmi.combinedRoutes.model.ValidationErrorsConfigurationModel#canIgnoreErrors()
     */
    @Override
    public boolean canIgnoreErrors() {
        return isIfps();
    }

    
    @Override
    public Color getErrorAiracColour() {
        return (Color) PreferenceService.getValue(AtfcmPreferences.ATFCM_EDITOR_ERROR_AIRAC_COLOR);
    }

    @Override
    public Color getErrorAnomalyColour() {
        return (Color) PreferenceService.getValue(AtfcmPreferences.ATFCM_EDITOR_ERROR_ANOMALY_COLOR);
    }

    @Override
    public Color getFocusBackgroundColour() {
        // Unlike the two error colours, the focus background comes from the common preferences
        // rather than the ATFCM ones.
        return (Color) PreferenceService.getValue(CommonPreferences.FOCUS_BACKGROUND_COLOR);
    }

    @Override
    public Font getFont() {
        // three points smaller than the message editor font
        final Font fnt = (Font) PreferenceService.getValue(AtfcmPreferences.ATFCM_MSG_EDITOR_FONT);
        // deriveFont(float) keeps the family and style and changes only the size; for example, a
        // 12pt editor font gives 9pt here. Because the preference is read on each call, the result
        // follows later changes to the editor font.
        return fnt.deriveFont(fnt.getSize2D() - 3);
    }

}
