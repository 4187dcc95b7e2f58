/*
 * Gives the route catalog query window a stub typed with DbrSr and DbqSr, matching its contract,
 * which adds no callbacks beyond the generic query ones.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.routecatalog;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqSr;
import selveria.cfmu.cua.domain.atfcm.DbrSr;

/**
 * Stub of {@link RouteCatalogQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface RouteCatalogQueryControllerStub extends RouteCatalogQueryController, AtfcmQueryControllerStub<DbrSr, DbqSr> {

    final class Factory {

        /**
         * Callers need the implementation class to obtain the stub.
         */
        public static RouteCatalogQueryControllerStub newInstance(RouteCatalogQueryControllerImpl ctrl) {
            return ControllerStubs.create(RouteCatalogQueryControllerStub.class, ctrl);
        }
    }
}
