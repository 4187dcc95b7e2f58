/*
 * Fetches the ATFCM information text under AIM_FILE and hands it to the information controller.
 * Success and failure both end in the same displayResult method, with the reply or with null.
 */
package selveria.cfmu.chmi.task.atfcm.environment.atfcminformation;

import selveria.cfmu.chmi.controller.atfcm.environment.atfcminformation.AtfcmInformationController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.NdqAimFile;
import selveria.cfmu.cua.domain.atfcm.NdrAim;
import selveria.cfmu.standin.server.ServerFunction;

/** Asks the server for the ATFCM information text; a failure clears the window's text. */
public class AtfcmInformationQueryTask extends AtfcmQueryTask<NdqAimFile, NdrAim, AtfcmInformationController> {

    public AtfcmInformationQueryTask(UsageContext context, NdqAimFile query, RoutingContext routingContext, DatasetType datasetType) {
        // The destination is fixed to TACT; unlike the other tasks here, the caller cannot choose
        // it.
        super(context, ServerFunction.AIM_FILE, query, AtfcmServerDestination.TACT, routingContext, datasetType);
    }

    protected void succeeded(NdrAim reply) {
        getController().displayResult(reply);
    }

    protected void failed(AtfcmError error) {
        // The cast selects which displayResult overload receives the null.
        getController().displayResult((NdrAim) null);
    }
}
