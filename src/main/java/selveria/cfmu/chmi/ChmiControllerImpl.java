/*
 * Holds the desktop-level objects of one session. The access manager and the map and environment
 * applications are fixed by the constructor. The ATFCM application is set afterwards through
 * setAtfcmApplication. The customisation is not stored at all; it is fetched from the ATFCM server
 * each time it is asked for.
 */
package selveria.cfmu.chmi;

import java.io.IOException;

import selveria.cfmu.chmi.access.ChmiAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationController;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.custom.iem.Customisation;
import selveria.cfmu.standin.server.AtfcmServer;

/**
 * The desktop-level controller of a session.
 */
public class ChmiControllerImpl implements ChmiController {

    private final ChmiAccessManager accessManager;

    private final MapApplicationControllerStub mapApplication;

    private final EnvApplicationControllerStub envApplication;

    /**
     * Not final and not a constructor argument, so it stays null until setAtfcmApplication is
     * called; getAtfcmApplication returns null before then.
     */
    private AtfcmApplicationController atfcmApplication;

    public ChmiControllerImpl(final ChmiAccessManager accessManager, final MapApplicationControllerStub mapApplication,
                              final EnvApplicationControllerStub envApplication) {
        this.accessManager = accessManager;
        this.mapApplication = mapApplication;
        this.envApplication = envApplication;
    }

    public void setAtfcmApplication(final AtfcmApplicationController application) {
        atfcmApplication = application;
    }

    public AtfcmApplicationController getAtfcmApplication() {
        return atfcmApplication;
    }

    public MapApplicationControllerStub getMapApplication() {
        return mapApplication;
    }

    public EnvApplicationControllerStub getEnvApplication() {
        return envApplication;
    }

    public ChmiAccessManager getAccessManager() {
        return accessManager;
    }

    /** The site customisation, as the server hands it out; null when the server cannot be reached. */
    public Customisation getCustomisation() {
        // Each call goes to the server again, since nothing is cached here. Only an IOException is
        // turned into null; any other exception passes to the caller.
        try {
            return AtfcmServer.getInstance().getCustomisation();
        } catch (final IOException e) {
            return null;
        }
    }
}
