/*
 * Asks the TACT server for the release activation time of the query/reply record and passes it to
 * the replay controller as epoch milliseconds. Success and failure both end in a
 * setNewReleaseActivationDateTime call.
 */
package selveria.cfmu.chmi.task.atfcm.replay;

import selveria.cfmu.chmi.controller.atfcm.replay.QueryReplyReplayController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.standin.server.ServerFunction;

/** Asks the server from when its query/reply record can be read; 0 when it cannot tell. */
public class RetrieveReleaseActivationDateTimeTask extends AtfcmQueryTask<Object, DateTime, QueryReplyReplayController> {

    public RetrieveReleaseActivationDateTimeTask(UsageContext context) {
        // Nothing is sent with this request: query, routing context and dataset type are all null.
        super(context, ServerFunction.QR_RELEASE_ACTIVATION, null, AtfcmServerDestination.TACT, null, null);
    }

    protected void succeeded(DateTime reply) {
        // A null reply gives 0, the same value as a failure, so the controller cannot tell the two
        // apart.
        getController().setNewReleaseActivationDateTime(reply == null ? 0L : reply.getTime());
    }

    protected void failed(AtfcmError error) {
        // Overrides the base failure handling so the controller always receives a value, here 0.
        getController().setNewReleaseActivationDateTime(0L);
    }
}
