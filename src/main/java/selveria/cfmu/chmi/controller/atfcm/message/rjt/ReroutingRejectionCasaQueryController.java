package selveria.cfmu.chmi.controller.atfcm.message.rjt;

import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryController;
import selveria.cfmu.chmi.model.atfcm.message.rjt.RjtCasaParameters;
import selveria.cfmu.cua.domain.atfcm.CasRerouteRejection;
import selveria.cfmu.cua.domain.atfcm.DbaRerouteProposalReject;
import selveria.cfmu.cua.domain.atfcm.DbcRerouteProposalReject;

/**
 * Contract of the CASA message dialog {@link ReroutingRejectionCasaQueryControllerImpl}.
 */
public interface ReroutingRejectionCasaQueryController extends CasaQueryController<DbcRerouteProposalReject, DbaRerouteProposalReject, CasRerouteRejection, RjtCasaParameters> {
}
