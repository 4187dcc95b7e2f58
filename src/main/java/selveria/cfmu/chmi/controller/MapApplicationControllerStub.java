package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.map.MapComponent;

/**
 * The map application as ATFCM uses it.
 */
public interface MapApplicationControllerStub extends Controller {

    /** The map the given feature draws on, or null when no map is open. */
    MapComponent getMapComponent(UsageContext context);
}
