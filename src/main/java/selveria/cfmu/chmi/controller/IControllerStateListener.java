package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.ControllerState;

/**
 * Told of the state changes of a controller; the controller passed is the controller itself, not
 * its stub.
 */
public interface IControllerStateListener<C extends Controller> {

    void stateChanged(C controller, ControllerState previousState, ControllerState newState);

    void propertyChanged(C controller);
}
