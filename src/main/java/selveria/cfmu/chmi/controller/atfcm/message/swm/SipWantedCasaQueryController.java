package selveria.cfmu.chmi.controller.atfcm.message.swm;

import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryController;
import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.cua.domain.atfcm.CasSipWantedMessage;
import selveria.cfmu.cua.domain.atfcm.DbaSipWantedMessage;
import selveria.cfmu.cua.domain.atfcm.DbcSipWantedMessage;

/**
 * Contract of the CASA message dialog {@link SipWantedCasaQueryControllerImpl}.
 */
public interface SipWantedCasaQueryController extends CasaQueryController<DbcSipWantedMessage, DbaSipWantedMessage, CasSipWantedMessage, CasaParameters> {
}
