package selveria.cfmu.chmi.controller.atfcm.environment.trafficvolumeactivation;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.DbqTvActivation;
import selveria.cfmu.cua.domain.atfcm.DbrModTvActivation;
import selveria.cfmu.cua.domain.atfcm.DbrTvActivation;
import selveria.cfmu.cua.domain.atfcm.ValidationReport;

/**
 * Callbacks the tasks of {@link TrafficVolumeActivationQueryControllerImpl} make through its stub.
 */
public interface TrafficVolumeActivationQueryController extends AtfcmQueryController<DbrTvActivation, DbqTvActivation> {

    void updatesValidated(ValidationReport result);

    void updatesSent(DbrModTvActivation results);
}
