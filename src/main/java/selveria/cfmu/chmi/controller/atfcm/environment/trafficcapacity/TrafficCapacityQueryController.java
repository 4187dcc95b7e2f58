package selveria.cfmu.chmi.controller.atfcm.environment.trafficcapacity;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbrLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbrModLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.ValidationReport;

/**
 * Callbacks the tasks of {@link TrafficCapacityQueryControllerImpl} make through its stub.
 */
public interface TrafficCapacityQueryController extends AtfcmQueryController<DbrLocationCapacity, DbqLocationCapacity> {

    void updatesValidated(ValidationReport result);

    void updatesSent(DbrModLocationCapacity results);
}
