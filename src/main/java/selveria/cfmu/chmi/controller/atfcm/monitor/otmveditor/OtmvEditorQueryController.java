package selveria.cfmu.chmi.controller.atfcm.monitor.otmveditor;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.DbqTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrModTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrTvOtmv;

/**
 * Callbacks the tasks of {@link OtmvEditorQueryControllerImpl} make through its stub.
 */
public interface OtmvEditorQueryController extends AtfcmQueryController<DbrTvOtmv, DbqTvOtmv> {

    void updatesSent(DbrModTvOtmv reply);
}
