package selveria.cfmu.chmi.access;

import selveria.cfmu.standin.signin.Profile;

/**
 * The desktop-level access rights of the logged-on user, read from the user's profile.
 */
public class ChmiAccessManager {

    private final Profile profile;

    public ChmiAccessManager(final Profile profile) {
        this.profile = profile;
    }

    public boolean hasAccessTo_FrozenTime() {
        return profile != null && profile.hasRight("FrozenTime");
    }

    public boolean hasAccessTo_FlightManagement() {
        return profile != null && profile.hasRight("FlightManagement");
    }
}
