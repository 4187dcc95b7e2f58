package selveria.cfmu.chmi.controller;

import selveria.cfmu.airspace.iem.BasicEnvObjectHeader;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.BooleanStatus;

/**
 * The environment application as the ATFCM module uses it.
 */
public interface EnvApplicationControllerStub extends Controller {

    /**
     * Shows the details of an environment object as valid at the given time.
     *
     * @return whether it could be shown, and if not why.
     */
    BooleanStatus showDetailInCurrentDR(UsageContext context, BasicEnvObjectHeader header, DateTime time);
}
