package selveria.cfmu.chmi.controller.atfcm.flight.flightalternateroutes;

import selveria.cfmu.chmi.combinedRoutes.model.AbstractCombinedRoutesConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.model.PlotConfigurationModel;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;

import java.awt.Color;

/**
 * Plot configuration for the ATFCM flight alternate routes; trajectories use the route catalog colour.
 */
public class AtfcmPlotConfigurationModel extends AbstractCombinedRoutesConfigurationModel implements PlotConfigurationModel {

    /*
     * (non-Javadoc)
     * @see selveria.cfmu.chmi.combinedRoutes.model.PlotConfigurationModel#getTrajectoryColour()
     */
    @Override
    public PreferenceKey<Color> getTrajectoryColour() {
        // This returns the preference key rather than a colour, and the caller resolves the value.
        // The key is the common ATFM route catalog colour, not one specific to ATFCM.
        return CommonPreferences.ATFM_ROUTE_CATALOG_COLOR;
    }

}
