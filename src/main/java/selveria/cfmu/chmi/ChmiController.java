package selveria.cfmu.chmi;

import selveria.cfmu.chmi.access.ChmiAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationController;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.custom.iem.Customisation;

/**
 * The desktop-level controller: hands out the applications of the desktop, the access manager and
 * the customisation.
 */
public interface ChmiController {

    AtfcmApplicationController getAtfcmApplication();

    MapApplicationControllerStub getMapApplication();

    EnvApplicationControllerStub getEnvApplication();

    ChmiAccessManager getAccessManager();

    /**
     * @return the site customisation, null when there is none.
     */
    Customisation getCustomisation();
}
