package selveria.cfmu.chmi.controller.atfcm.atmmessage.aim;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.NdqAimList;
import selveria.cfmu.cua.domain.atfcm.NdrAim;
import selveria.cfmu.cua.domain.atfcm.NdrAimList;

/**
 * Callbacks the tasks of {@link AimQueryControllerImpl} make through its stub.
 */
public interface AimQueryController extends AtfcmQueryController<NdrAimList, NdqAimList> {

    void refreshAimDetails(NdrAim result);
}
