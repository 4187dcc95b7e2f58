/*
 * Declares the query and reply replay window's callbacks. It is typed by the QrrQueryLst reply and
 * QrqQueryLst query, and adds callbacks for unmarshalled queries, a retrieved reply and a new
 * activation time.
 */
package selveria.cfmu.chmi.controller.atfcm.replay;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.chmi.model.atfcm.replay.QrQueryAdapter;
import selveria.cfmu.cua.domain.qr.QrqQueryLst;
import selveria.cfmu.cua.domain.qr.QrrQueryLst;
import selveria.cfmu.cua.domain.qr.QrrReplyData;

import java.util.List;

/**
 * Callbacks the tasks of {@link QueryReplyReplayControllerImpl} make through its stub.
 */
public interface QueryReplyReplayController extends AtfcmQueryController<QrrQueryLst, QrqQueryLst> {

    /**
     * Receives the queries already wrapped as QrQueryAdapter items.
     */
    void queriesUnmarshalled(List<QrQueryAdapter> queries);

    /**
     * The uniqueId string comes with the reply data, so the receiver can match the reply to its
     * request.
     */
    void replyRetrieved(QrrReplyData reply, String uniqueId);

    /**
     * Takes the new activation date and time as a long.
     */
    void setNewReleaseActivationDateTime(long time);
}
