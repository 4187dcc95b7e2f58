package selveria.cfmu.chmi;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import selveria.cfmu.chmi.access.ChmiAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerStub;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.standin.env.EnvApplication;
import selveria.cfmu.standin.map.MapApplication;
import selveria.cfmu.standin.signin.Profile;

/**
 * Starts the program: logs on, sets up the desktop-level controller, opens the main window and
 * starts the ATFCM application (the desktop reopens its saved windows through it).
 */
public final class ChmiMain {

    private ChmiMain() {
    }

    public static void main(final String[] args) throws Exception {
        final Profile profile = ChmiAccess.getLogonControllerInstance().logon();
        SwingUtilities.invokeAndWait(() -> start(profile));
    }

    private static void start(final Profile profile) {
        final ChmiControllerImpl chmi = new ChmiControllerImpl(new ChmiAccessManager(profile), new MapApplication(), new EnvApplication());
        ChmiControllerAccess.setChmiControllerImplInstance(chmi);
        final JFrame frame = DesktopManager.getInstance().getDesktopFrame();
        frame.setTitle("ATFCM - " + profile.getUserName());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
        startAtfcmApplication(chmi);
    }

    /**
     * Creates and starts the ATFCM application; its stub is registered in the desktop-level
     * controller before the start, which loads AtfcmPreferences.
     */
    private static void startAtfcmApplication(final ChmiControllerImpl chmi) {
        final AtfcmApplicationControllerImpl application = new AtfcmApplicationControllerImpl();
        final AtfcmApplicationControllerStub stub = AtfcmApplicationControllerStub.Factory.newInstance(application);
        application.setControllerStub(stub);
        chmi.setAtfcmApplication(stub);
        DesktopManager.getInstance().registerApplication(WorkspaceComponentOwner.ATFCM, application);
        application.start(null);
    }
}
