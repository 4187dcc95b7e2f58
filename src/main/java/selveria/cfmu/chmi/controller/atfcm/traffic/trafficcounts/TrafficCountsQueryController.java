package selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrTvOtmv;

/**
 * Callbacks the tasks of {@link TrafficCountsQueryControllerImpl} make through its stub.
 */
public interface TrafficCountsQueryController extends AtfcmQueryController<DbrCountGeneral, DbqCountGeneral> {

    void updateOtmvs(DbrTvOtmv result);
}
