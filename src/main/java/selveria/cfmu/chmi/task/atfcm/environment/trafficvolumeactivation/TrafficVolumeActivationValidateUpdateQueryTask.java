package selveria.cfmu.chmi.task.atfcm.environment.trafficvolumeactivation;

import selveria.cfmu.chmi.controller.atfcm.environment.trafficvolumeactivation.TrafficVolumeActivationQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.atfcm.TvActivationUpdate;
import selveria.cfmu.cua.domain.atfcm.ValidationReport;
import selveria.cfmu.standin.server.ServerFunction;
import selveria.cfmu.standin.server.ValidateUpdatesRequest;

/** Asks the server to check the edited activation periods before they are sent; null tells the window the check failed. */
public class TrafficVolumeActivationValidateUpdateQueryTask extends AtfcmQueryTask<TvActivationUpdate[], ValidationReport, TrafficVolumeActivationQueryController> {

    private final Date dayOfTraffic;

    public TrafficVolumeActivationValidateUpdateQueryTask(UsageContext context, Date dayOfTraffic, TvActivationUpdate[] periods,
            AtfcmServerDestination destination, RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.VAL_TV_ACT, periods, destination, routingContext, datasetType);
        this.dayOfTraffic = dayOfTraffic;
    }

    protected Object request() {
        return new ValidateUpdatesRequest(null, dayOfTraffic, getQuery());
    }

    protected void succeeded(ValidationReport reply) {
        getController().updatesValidated(reply);
    }

    protected void failed(AtfcmError error) {
        getController().updatesValidated(null);
    }
}
