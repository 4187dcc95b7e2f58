package selveria.cfmu.chmi.controller;

/**
 * Marker of the stubs of UI controllers.
 */
public interface UIControllerStub extends Controller {
}
