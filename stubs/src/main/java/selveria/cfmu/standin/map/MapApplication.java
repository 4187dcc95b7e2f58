// Stand-in of the map application: one map on which the ATFCM module plots profiles, routes and monitors.
package selveria.cfmu.standin.map;

import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.map.MapComponent;

/**
 * The map application: hands out its single map to every feature.
 */
public class MapApplication implements MapApplicationControllerStub {

    private final MapModel map = new MapModel();

    public MapComponent getMapComponent(final UsageContext context) {
        return map;
    }

    public String getName() {
        return "Map application";
    }

    public ControllerState getState() {
        return ControllerState.RUNNING;
    }

    public PromptChoices notifyMessage(final MessageLevel level, final String title, final String primaryText, final String secondaryText,
                                       final PromptOptions options) {
        return DesktopManager.notifyMessage(null, level, title, primaryText, secondaryText, options);
    }
}
