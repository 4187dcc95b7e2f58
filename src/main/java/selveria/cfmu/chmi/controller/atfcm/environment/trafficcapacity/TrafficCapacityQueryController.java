/*
 * Declares the traffic capacity window's callbacks: the generic query reply for location capacity,
 * the validation report from UpdateValidationController, and the reply once updates are sent.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.trafficcapacity;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.chmi.controller.atfcm.environment.UpdateValidationController;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbrLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbrModLocationCapacity;

/**
 * Callbacks the tasks of {@link TrafficCapacityQueryControllerImpl} make through its stub.
 */
public interface TrafficCapacityQueryController extends AtfcmQueryController<DbrLocationCapacity, DbqLocationCapacity>, UpdateValidationController {

    /**
     * Receives the DbrModLocationCapacity reply of the update request.
     */
    void updatesSent(DbrModLocationCapacity results);
}
