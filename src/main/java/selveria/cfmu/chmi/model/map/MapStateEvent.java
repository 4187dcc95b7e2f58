/*
 * Immutable event passed to MapStateListener.stateChanged. The type is a plain int, and only the
 * profile events 7 and 8 have constants here.
 */
package selveria.cfmu.chmi.model.map;

/**
 * A map state change. Types: 1 map available, 4 map unavailable, 7 profiles plotted, 8 profiles
 * removed.
 */
public class MapStateEvent {

    public static final int PROFILES_PLOTTED = 7;

    public static final int PROFILES_UNPLOTTED = 8;

    private final Object source;

    /**
     * Any int is accepted, so compare it with the constants rather than with literal numbers.
     */
    private final int type;

    private final IProfileListProxy profile;

    public MapStateEvent(final Object source, final int type, final IProfileListProxy profile) {
        this.source = source;
        this.type = type;
        this.profile = profile;
    }

    public Object getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public IProfileListProxy getProfile() {
        return profile;
    }
}
