package selveria.cfmu.chmi;

import selveria.cfmu.standin.signin.LogonController;
import selveria.cfmu.standin.signin.Profile;

/**
 * Static access to the logon session.
 */
public final class ChmiAccess {

    private static final LogonController LOGON_CONTROLLER = new LogonController();

    private ChmiAccess() {
    }

    /**
     * @return the profile of the logged-on user, null before logon.
     */
    public static Profile getProfile() {
        return LOGON_CONTROLLER.getProfile();
    }

    public static LogonController getLogonControllerInstance() {
        return LOGON_CONTROLLER;
    }
}
