package selveria.cfmu.chmi.task.atfcm;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.chmi.controller.atfcm.flight.towerdeparture.TowerDepartureListQueryController;
import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.Task;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.DbaError;
import selveria.cfmu.cua.domain.atfcm.Reply;
import selveria.cfmu.standin.server.AtfcmServer;
import selveria.cfmu.standin.server.AtfcmServerException;
import selveria.cfmu.standin.server.ServerFunction;

/**
 * Base of the tasks that send one request to the flow-management server: sends the request on the
 * worker thread, then hands the reply to {@link #succeeded(Object)} or the error to
 * {@link #failed(AtfcmError)}. A reply carrying a {@link DbaError} is a refusal and goes to
 * {@link #failed(AtfcmError)} as a business error, unless {@link #passesRefusals()} says the
 * callback reads the error itself. After a failure the task ends in error with the same message.
 *
 * @param <Q> the request
 * @param <R> the reply
 * @param <C> the controller interface called back
 */
public abstract class AtfcmQueryTask<Q, R, C> extends Task<C> {
    private final ServerFunction function;
    private final Q query;
    private final AtfcmServerDestination destination;
    private final RoutingContext routingContext;
    private final DatasetType datasetType;

    protected AtfcmQueryTask(UsageContext context, ServerFunction function, Q query,
            AtfcmServerDestination destination, RoutingContext routingContext, DatasetType datasetType) {
        super(context);
        this.function = function;
        this.query = query;
        this.destination = destination == null ? AtfcmServerDestination.TACT : destination;
        this.routingContext = routingContext;
        this.datasetType = datasetType;
    }

    protected final void execute() throws Exception {
        Object raw;
        try {
            raw = send(function, request());
        } catch (AtfcmServerException e) {
            if (!isCancelled()) {
                failed(new AtfcmError(e.getMessage(), DateHelper.createDateTime(), false));
            }
            throw e;
        }
        if (isCancelled()) {
            return;
        }
        DbaError error = raw instanceof Reply ? ((Reply) raw).getError() : null;
        if (error != null && !passesRefusals()) {
            DateTime stamp = ((Reply) raw).getTimeStamp();
            failed(new AtfcmError(error.getDescription(), stamp == null ? DateHelper.createDateTime() : stamp, true));
            throw new Exception(error.getDescription());
        }
        succeeded(convert(raw));
    }

    /** Sends one request to the server with this task's destination, routing context and dataset type. */
    protected final Object send(ServerFunction serverFunction, Object request) throws AtfcmServerException {
        return AtfcmServer.getInstance().execute(serverFunction, request, destination, routingContext, datasetType);
    }

    /** The request sent; the query by default. */
    protected Object request() {
        return query;
    }

    /** Turns the server's answer into the reply the callback takes; a plain cast by default. */
    @SuppressWarnings("unchecked")
    protected R convert(Object raw) {
        return (R) raw;
    }

    /** True when the success callback reads the reply's error itself. */
    protected boolean passesRefusals() {
        return false;
    }

    protected abstract void succeeded(R reply);

    /** Reports the error to the controller's handleError. */
    @SuppressWarnings("rawtypes")
    protected void failed(AtfcmError error) {
        Object controller = getController();
        if (controller instanceof AtfcmQueryController) {
            ((AtfcmQueryController) controller).handleError(error);
        } else if (controller instanceof CasaQueryController) {
            ((CasaQueryController) controller).handleError(error);
        } else if (controller instanceof TowerDepartureListQueryController) {
            ((TowerDepartureListQueryController) controller).handleError(error);
        }
    }

    protected final Q getQuery() {
        return query;
    }

    protected final AtfcmServerDestination getDestination() {
        return destination;
    }
}
