/*
 * Fetches the FMP list for the CASA regulation window and passes it to that window's controller as
 * a list, never as an array or null.
 */
package selveria.cfmu.chmi.task.atfcm.regulation.casaregulation;

import java.util.ArrayList;
import java.util.Arrays;

import selveria.cfmu.chmi.controller.atfcm.regulation.casaregulation.CasaRegulationQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqVolSet;
import selveria.cfmu.cua.domain.atfcm.SelectedTV;
import selveria.cfmu.standin.server.ServerFunction;

/** Asks the server for the traffic volume sets (FMPs) valid on a day and hands them to the window's FMP selector. */
public class FmpListQueryTask extends AtfcmQueryTask<DbqVolSet, SelectedTV[], CasaRegulationQueryController> {

    public FmpListQueryTask(UsageContext context, DbqVolSet query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // Destination, routing context and dataset type come from the caller unchanged; only
        // ENV_FMP is fixed here.
        super(context, ServerFunction.ENV_FMP, query, destination, routingContext, datasetType);
    }

    protected void succeeded(SelectedTV[] reply) {
        // A null reply becomes an empty list. Copying into a new ArrayList gives the controller a
        // growable list rather than the fixed-size view of Arrays.asList; for example, a reply of
        // three SelectedTV becomes a three-element ArrayList in the same order.
        getController().updateFmpList(reply == null ? new ArrayList<SelectedTV>() : new ArrayList<SelectedTV>(Arrays.asList(reply)));
    }
}
