package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.chmi.preference.PreferenceKey;

import java.awt.Color;

/**
 * How the routes are plotted: the preference giving the trajectory colour.
 */
public interface PlotConfigurationModel {

    PreferenceKey<Color> getTrajectoryColour();
}
