package selveria.cfmu.chmi.controller.atfcm.message;

import selveria.cfmu.chmi.controller.UIControllerStub;
import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.cua.domain.atfcm.CasCommand;
import selveria.cfmu.cua.domain.atfcm.Query;
import selveria.cfmu.cua.domain.atfcm.Reply;

/**
 * Stub of any CASA message dialog; each dialog's own stub extends it.
 */
public interface CasaQueryControllerStub<Q extends Query, R extends Reply, C extends CasCommand, P extends CasaParameters> extends CasaQueryController<Q, R, C, P>, UIControllerStub {
}
