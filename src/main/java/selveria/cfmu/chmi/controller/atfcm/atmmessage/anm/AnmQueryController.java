package selveria.cfmu.chmi.controller.atfcm.atmmessage.anm;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.AnmListReply;
import selveria.cfmu.cua.domain.atfcm.NdqAnm;
import selveria.cfmu.cua.domain.atfcm.NdrAnm;

import java.util.List;

/**
 * Callbacks the tasks of {@link AnmQueryControllerImpl} make through its stub.
 */
public interface AnmQueryController extends AtfcmQueryController<NdrAnm, NdqAnm> {

    void updateReleases(List<AnmListReply> releases);
}
