package selveria.cfmu.chmi.controller.atfcm;

import selveria.cfmu.chmi.controller.UIControllerStub;
import selveria.cfmu.cua.domain.atfcm.Query;
import selveria.cfmu.cua.domain.atfcm.Reply;

/**
 * Stub of any query window; each window's own stub extends it.
 */
public interface AtfcmQueryControllerStub<R extends Reply, Q extends Query> extends AtfcmQueryController<R, Q>, UIControllerStub {
}
