/*
 * Returns a map of String keys to DateTime stamps from RELEASE_STAMPS and gives the
 * ReleaseNotifierController either that map or, on any error, null.
 */
package selveria.cfmu.chmi.task.atfcm.atmmessage.releasenotifier;

import java.util.Map;

import selveria.cfmu.chmi.controller.atfcm.atmmessage.releasenotifier.ReleaseNotifierController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.standin.server.ServerFunction;

/** Asks the server for its release stamps; a failure is shown by the window as "service unavailable". */
public class ReleaseNotifierQueryTask extends AtfcmQueryTask<Object, Map<String, DateTime>, ReleaseNotifierController> {

    /**
     * Needs only the context: the query, routing context and dataset type are null and the
     * destination is always TACT.
     */
    public ReleaseNotifierQueryTask(UsageContext context) {
        super(context, ServerFunction.RELEASE_STAMPS, null, AtfcmServerDestination.TACT, null, null);
    }

    protected void succeeded(Map<String, DateTime> reply) {
        getController().displayResult(reply);
    }

    /**
     * The AtfcmError is dropped; the window gets the same null for every kind of failure.
     */
    protected void failed(AtfcmError error) {
        getController().displayResult((Map<String, DateTime>) null);
    }
}
