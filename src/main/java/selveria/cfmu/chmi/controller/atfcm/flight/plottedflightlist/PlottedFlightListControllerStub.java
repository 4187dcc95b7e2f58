/*
 * Builds the plotted flight list stub, which extends UIControllerStub directly because its
 * contract is a plain Controller with no reply or query type.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.plottedflightlist;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.UIControllerStub;

/**
 * Stub of {@link PlottedFlightListControllerImpl}: runs each call on the Swing thread.
 */
public interface PlottedFlightListControllerStub extends PlottedFlightListController, UIControllerStub {

    final class Factory {

        public static PlottedFlightListControllerStub newInstance(PlottedFlightListControllerImpl ctrl) {
            return ControllerStubs.create(PlottedFlightListControllerStub.class, ctrl);
        }
    }
}
