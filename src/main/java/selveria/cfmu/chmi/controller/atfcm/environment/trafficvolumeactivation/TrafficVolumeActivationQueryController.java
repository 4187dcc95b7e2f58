/*
 * Declares the traffic volume activation window's callbacks: the generic query reply, the
 * validation report from UpdateValidationController, and the reply after updates are sent.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.trafficvolumeactivation;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.chmi.controller.atfcm.environment.UpdateValidationController;
import selveria.cfmu.cua.domain.atfcm.DbqTvActivation;
import selveria.cfmu.cua.domain.atfcm.DbrModTvActivation;
import selveria.cfmu.cua.domain.atfcm.DbrTvActivation;

/**
 * Callbacks the tasks of {@link TrafficVolumeActivationQueryControllerImpl} make through its stub.
 */
public interface TrafficVolumeActivationQueryController extends AtfcmQueryController<DbrTvActivation, DbqTvActivation>, UpdateValidationController {

    /**
     * The update reply is DbrModTvActivation, a type apart from the DbrTvActivation query reply.
     */
    void updatesSent(DbrModTvActivation results);
}
