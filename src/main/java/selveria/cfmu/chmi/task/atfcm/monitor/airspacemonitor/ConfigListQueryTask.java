/*
 * Runs the ENV_ACF_AS query and turns the reply's array of selected configurations into a list.
 * The list goes to the AirspaceMonitorQueryController's updateConfigurations. Unlike the display
 * tasks, this one hands the controller a list rather than the raw reply.
 */
package selveria.cfmu.chmi.task.atfcm.monitor.airspacemonitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import selveria.cfmu.chmi.controller.atfcm.monitor.airspacemonitor.AirspaceMonitorQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbrAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.SelectedConfiguration;
import selveria.cfmu.standin.server.ServerFunction;

/** Asks the server for the sector configurations of an airspace and hands them to the configuration selector. */
public class ConfigListQueryTask extends AtfcmQueryTask<DbqAtcConfiguration, DbrAtcConfiguration, AirspaceMonitorQueryController> {

    public ConfigListQueryTask(UsageContext context, DbqAtcConfiguration query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // ENV_ACF_AS is fixed here; the query and its routing come from the caller.
        super(context, ServerFunction.ENV_ACF_AS, query, destination, routingContext, datasetType);
    }

    protected void succeeded(DbrAtcConfiguration reply) {
        // A new list is built on each call, so updateConfigurations receives a list rather than
        // null.
        List<SelectedConfiguration> configurations = new ArrayList<SelectedConfiguration>();
        // A null reply or a null array leaves the list empty. An array of three configurations
        // gives a list of three in the same order.
        if (reply != null && reply.getSelectedConfigurations() != null) {
            configurations.addAll(Arrays.asList(reply.getSelectedConfigurations()));
        }
        getController().updateConfigurations(configurations);
    }
}
