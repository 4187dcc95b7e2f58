package selveria.cfmu.chmi.task.atfcm.environment.trafficcapacity;

import selveria.cfmu.chmi.controller.atfcm.environment.trafficcapacity.TrafficCapacityQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.atfcm.CapacityUpdate;
import selveria.cfmu.cua.domain.atfcm.LocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.ValidationReport;
import selveria.cfmu.standin.server.ServerFunction;
import selveria.cfmu.standin.server.ValidateUpdatesRequest;

/** Asks the server to check the edited capacity periods before they are sent; null tells the window the check failed. */
public class TrafficCapacityValidateUpdateQueryTask extends AtfcmQueryTask<CapacityUpdate[], ValidationReport, TrafficCapacityQueryController> {

    private final Date dayOfTraffic;
    private final LocationQuerySelection location;

    public TrafficCapacityValidateUpdateQueryTask(UsageContext context, LocationQuerySelection location, Date dayOfTraffic, CapacityUpdate[] periods,
            AtfcmServerDestination destination, RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.VAL_CAP, periods, destination, routingContext, datasetType);
        this.location = location;
        this.dayOfTraffic = dayOfTraffic;
    }

    protected Object request() {
        return new ValidateUpdatesRequest(location, dayOfTraffic, getQuery());
    }

    protected void succeeded(ValidationReport reply) {
        getController().updatesValidated(reply);
    }

    protected void failed(AtfcmError error) {
        getController().updatesValidated(null);
    }
}
