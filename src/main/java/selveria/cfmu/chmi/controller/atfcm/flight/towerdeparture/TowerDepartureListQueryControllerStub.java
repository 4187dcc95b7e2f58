/*
 * Builds the tower departure list stub, which extends UIControllerStub rather than the ATFCM query
 * stub, since its contract is not typed by a reply and query pair.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.towerdeparture;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.UIControllerStub;

/**
 * Stub of {@link TowerDepartureListQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface TowerDepartureListQueryControllerStub extends TowerDepartureListQueryController, UIControllerStub {

    final class Factory {

        /**
         * Hands the stub interface's class literal and the implementation to
         * ControllerStubs.create and returns the result as this stub type.
         */
        public static TowerDepartureListQueryControllerStub newInstance(TowerDepartureListQueryControllerImpl ctrl) {
            return ControllerStubs.create(TowerDepartureListQueryControllerStub.class, ctrl);
        }
    }
}
