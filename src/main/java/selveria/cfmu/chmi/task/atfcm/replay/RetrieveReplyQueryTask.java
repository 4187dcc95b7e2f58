/*
 * Fetches one recorded reply from the TACT server for the replay window. The controller gets
 * exactly one replyRetrieved call per task, on success or failure, tagged with the unique id of
 * the query sent.
 */
package selveria.cfmu.chmi.task.atfcm.replay;

import selveria.cfmu.chmi.controller.atfcm.replay.QueryReplyReplayController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.qr.QrqReplyData;
import selveria.cfmu.cua.domain.qr.QrrReplyData;
import selveria.cfmu.standin.server.ServerFunction;

/** Asks the server for one recorded reply; null tells the window the playback is impossible. */
public class RetrieveReplyQueryTask extends AtfcmQueryTask<QrqReplyData, QrrReplyData, QueryReplyReplayController> {

    public RetrieveReplyQueryTask(UsageContext context, QrqReplyData query, RoutingContext routingContext, DatasetType datasetType) {
        // Destination is fixed to TACT; the query, routing context and dataset type come from the
        // caller.
        super(context, ServerFunction.QR_REPLY_DATA, query, AtfcmServerDestination.TACT, routingContext, datasetType);
    }

    protected void succeeded(QrrReplyData reply) {
        // The id is read back from the query this task sent, so the controller can match the reply
        // to its request.
        getController().replyRetrieved(reply, getQuery().getUniqueId());
    }

    protected void failed(AtfcmError error) {
        // Failure is reported as a null reply with the same id, instead of the base class's error
        // handling.
        getController().replyRetrieved(null, getQuery().getUniqueId());
    }
}
