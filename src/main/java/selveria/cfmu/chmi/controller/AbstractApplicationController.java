package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.desktop.RestorableState;
import selveria.cfmu.chmi.model.BoundsAndStates;

/**
 * Base of an application controller: the desktop-level controller of a module, parent of its
 * windows.
 *
 * @param <S> the controller's own stub interface.
 */
public abstract class AbstractApplicationController<S> extends AbstractController<S> {

    @Override
    protected void doStart() {
        doSelfStart();
    }

    @Override
    protected void doShutdown() {
        doSelfShutdown();
        super.doShutdown();
    }

    /**
     * Starts the application; reports with notifyStartProcedureStatus.
     */
    protected abstract void doSelfStart();

    protected abstract void doSelfShutdown();

    /**
     * Reopens a window saved with a workspace.
     */
    public abstract Controller restoreWorkspaceComponent(Enum<?> componentType, RestorableState parameters, BoundsAndStates boundsAndStates);

    /**
     * Reopens a window from a recorded query and reply.
     */
    public abstract Controller playback(Enum<?> componentType, RestorableState parameters, BoundsAndStates boundsAndStates);

    public abstract boolean isArchive(RestorableState parameters);
}
