package selveria.cfmu.chmi.controller.atfcm.atmmessage.adplist;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.NdqAdpDisp;
import selveria.cfmu.cua.domain.atfcm.NdrAdpDisp;
import selveria.cfmu.cua.domain.atfcm.SelectedTV;

import java.util.List;

/**
 * Callbacks the tasks of {@link AdpListQueryControllerImpl} make through its stub.
 */
public interface AdpListQueryController extends AtfcmQueryController<NdrAdpDisp, NdqAdpDisp> {

    void updateFmpList(List<SelectedTV> fmps);
}
