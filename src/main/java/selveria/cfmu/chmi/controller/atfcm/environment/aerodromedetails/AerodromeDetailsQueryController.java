/*
 * Declares the aerodrome details window's callbacks: the generic query reply, the validation
 * report from UpdateValidationController, and the reply once updates are sent.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.aerodromedetails;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.chmi.controller.atfcm.environment.UpdateValidationController;
import selveria.cfmu.cua.domain.atfcm.DbqAdData;
import selveria.cfmu.cua.domain.atfcm.DbrAdData;
import selveria.cfmu.cua.domain.atfcm.DbrModAdData;

/**
 * Callbacks the tasks of {@link AerodromeDetailsQueryControllerImpl} make through its stub.
 */
public interface AerodromeDetailsQueryController extends AtfcmQueryController<DbrAdData, DbqAdData>, UpdateValidationController {

    /**
     * Receives the DbrModAdData reply of the update request.
     */
    void updatesSent(DbrModAdData results);
}
