/*
 * Declares the AtcConfiguration window's callbacks: the generic query reply, the validation report
 * shared through UpdateValidationController, and the reply after updates are sent.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.atcconfiguration;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.chmi.controller.atfcm.environment.UpdateValidationController;
import selveria.cfmu.cua.domain.atfcm.DbqAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbrAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbrModAtcConfiguration;

/**
 * Callbacks the tasks of {@link AtcConfigurationQueryControllerImpl} make through its stub.
 */
public interface AtcConfigurationQueryController extends AtfcmQueryController<DbrAtcConfiguration, DbqAtcConfiguration>, UpdateValidationController {

    /**
     * Receives the DbrModAtcConfiguration reply of the update request.
     */
    void updatesSent(DbrModAtcConfiguration results);
}
