package selveria.cfmu.chmi.controller;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.UIControllerState;

/**
 * A UI controller whose view hosts the views of child UI controllers. Children registered with
 * autoStart are started by the framework once the registering call has finished.
 *
 * @param <S> the controller's own stub interface.
 * @param <C> the type of the children.
 */
public abstract class AbstractComposedUIController<S extends UIControllerStub, C extends AbstractUIController<?>> extends AbstractUIController<S> {

    private final List<C> childrenToStart = new ArrayList<C>();

    protected void registerChildController(final C child, final boolean autoStart) {
        super.registerChildController(child);
        if (autoStart) {
            childrenToStart.add(child);
            SwingUtilities.invokeLater(this::startChildren);
        }
    }

    @Override
    protected final void stateChanged(final UIControllerState previousUIState, final UIControllerState newUIState,
                                      final ControllerState previousState, final ControllerState newState) {
        doStateChanged(previousUIState, newUIState, previousState, newState);
        startChildren();
    }

    /**
     * The subclass hook of every state change.
     */
    protected void doStateChanged(final UIControllerState previousUIState, final UIControllerState newUIState,
                                  final ControllerState previousState, final ControllerState newState) {
    }

    private void startChildren() {
        if (getState() != ControllerState.RUNNING) {
            return;
        }
        final List<C> children = new ArrayList<C>(childrenToStart);
        childrenToStart.clear();
        for (C child : children) {
            if (child.getState() == ControllerState.NEW) {
                child.start(null);
            }
        }
    }
}
