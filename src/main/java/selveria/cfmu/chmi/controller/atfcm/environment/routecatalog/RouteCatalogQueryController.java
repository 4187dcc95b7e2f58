package selveria.cfmu.chmi.controller.atfcm.environment.routecatalog;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.DbqSr;
import selveria.cfmu.cua.domain.atfcm.DbrSr;

/**
 * Contract of the query window {@link RouteCatalogQueryControllerImpl}.
 */
public interface RouteCatalogQueryController extends AtfcmQueryController<DbrSr, DbqSr> {
}
