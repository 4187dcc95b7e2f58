package selveria.cfmu.chmi.controller;

/**
 * Stub of {@link FlightManagementControllerImpl}: runs each call on the Swing thread.
 */
public interface FlightManagementControllerStub extends UIControllerStub {

    final class Factory {

        public static FlightManagementControllerStub newInstance(FlightManagementControllerImpl ctrl) {
            return ControllerStubs.create(FlightManagementControllerStub.class, ctrl);
        }
    }
}
