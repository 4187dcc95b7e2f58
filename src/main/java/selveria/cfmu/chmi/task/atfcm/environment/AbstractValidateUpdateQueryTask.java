/*
 * The periods travel as the task's query, while location and day of traffic are held aside and
 * joined with them only when the request object is built. Each subclass picks the server function,
 * and every outcome ends in updatesValidated on an UpdateValidationController.
 */
package selveria.cfmu.chmi.task.atfcm.environment;

import selveria.cfmu.chmi.controller.atfcm.environment.UpdateValidationController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.atfcm.LocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.ValidationReport;
import selveria.cfmu.standin.server.ServerFunction;
import selveria.cfmu.standin.server.ValidateUpdatesRequest;

/**
 * Asks the server to check the edited periods before they are sent; null tells the window the check failed.
 *
 * @param <U> the edited period
 */
public abstract class AbstractValidateUpdateQueryTask<U> extends AtfcmQueryTask<U[], ValidationReport, UpdateValidationController> {

    /**
     * May be null; AerodromeValidateUpdateQueryTask passes none.
     */
    private final LocationQuerySelection location;
    private final Date dayOfTraffic;

    protected AbstractValidateUpdateQueryTask(UsageContext context, ServerFunction function, LocationQuerySelection location,
            Date dayOfTraffic, U[] periods, AtfcmServerDestination destination, RoutingContext routingContext, DatasetType datasetType) {
        super(context, function, periods, destination, routingContext, datasetType);
        this.location = location;
        this.dayOfTraffic = dayOfTraffic;
    }

    /**
     * Builds the object sent to the server from location, day of traffic and the periods from
     * getQuery(), all in one ValidateUpdatesRequest.
     */
    protected Object request() {
        return new ValidateUpdatesRequest(location, dayOfTraffic, getQuery());
    }

    protected void succeeded(ValidationReport reply) {
        getController().updatesValidated(reply);
    }

    /**
     * The error itself is not passed on, so null is the window's only sign of failure.
     */
    protected void failed(AtfcmError error) {
        getController().updatesValidated(null);
    }
}
