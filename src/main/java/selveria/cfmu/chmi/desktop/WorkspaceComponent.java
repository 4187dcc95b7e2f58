/*
 * Holds one saved window of a workspace as four values that the constructor sets once and the
 * getters hand back unchanged. Nothing is checked, so any of the owner, type, state or bounds may
 * be null, and readers must allow for that.
 */
package selveria.cfmu.chmi.desktop;

import selveria.cfmu.chmi.model.BoundsAndStates;

/**
 * One window of a saved workspace: its owner application, its type, its restorable state and its
 * bounds.
 */
public class WorkspaceComponent {

    private final WorkspaceComponentOwner owner;

    private final Enum<?> type;

    private final RestorableState state;

    private final BoundsAndStates boundsAndStates;

    public WorkspaceComponent(final WorkspaceComponentOwner owner, final Enum<?> type, final RestorableState state,
            final BoundsAndStates boundsAndStates) {
        this.owner = owner;
        this.type = type;
        this.state = state;
        this.boundsAndStates = boundsAndStates;
    }

    public WorkspaceComponentOwner getOwner() {
        return owner;
    }

    public Enum<?> getType() {
        return type;
    }

    public RestorableState getState() {
        return state;
    }

    public BoundsAndStates getBoundsAndStates() {
        return boundsAndStates;
    }
}
