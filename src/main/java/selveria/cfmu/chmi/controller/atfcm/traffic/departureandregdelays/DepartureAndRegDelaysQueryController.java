package selveria.cfmu.chmi.controller.atfcm.traffic.departureandregdelays;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.Query;
import selveria.cfmu.cua.domain.atfcm.Reply;

/**
 * Contract of the query window {@link DepartureAndRegDelaysQueryControllerImpl}.
 */
public interface DepartureAndRegDelaysQueryController extends AtfcmQueryController<Reply, Query> {
}
