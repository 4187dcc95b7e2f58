package selveria.cfmu.chmi.controller.atfcm;

import selveria.cfmu.chmi.controller.Controller;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.Query;
import selveria.cfmu.cua.domain.atfcm.Reply;

/**
 * What the tasks and the polling code call on a query window (through its stub).
 *
 * @param <R> the reply type
 * @param <Q> the query type
 */
public interface AtfcmQueryController<R extends Reply, Q extends Query> extends Controller {

    /** Shows a successful reply of the window's query task. */
    void displayResult(R result);

    /** Like displayResult, without the previous-query and obsolete-timer bookkeeping. */
    void queryCompleted(R result, DateTime replyTime);

    /** Reports a failed query task. */
    void handleError(AtfcmError error);

    /** Called by the obsolete timer task with its own id. */
    void setResultsObsolete(long taskId);

    void launchQueryIfActive(boolean polling);

    void setPendingRefresh(boolean pendingRefresh);

    DateTime getLastQueryTime();

    void setPollingActive(boolean active);

    boolean isCurrentQueryValid();
}
