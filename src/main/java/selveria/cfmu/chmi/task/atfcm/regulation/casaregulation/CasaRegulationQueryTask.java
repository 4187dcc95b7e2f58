/*
 * Query task for the CASA regulation window. AtfcmQueryTask carries the request, destination and
 * routing, and this subclass only fixes the server function and forwards a successful reply to its
 * CasaRegulationQueryController.
 */
package selveria.cfmu.chmi.task.atfcm.regulation.casaregulation;

import selveria.cfmu.chmi.controller.atfcm.regulation.casaregulation.CasaRegulationQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqRetrieveMeasure;
import selveria.cfmu.cua.domain.atfcm.DbrRetrieveMeasure;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqRetrieveMeasure to the server (MEA_REG_FMP) and calls the window back with the reply. */
public class CasaRegulationQueryTask extends AtfcmQueryTask<DbqRetrieveMeasure, DbrRetrieveMeasure, CasaRegulationQueryController> {

    public CasaRegulationQueryTask(UsageContext context, DbqRetrieveMeasure query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // Only the server function is fixed here; the same DbqRetrieveMeasure type is sent to
        // MEA_REG_DATA by RegulationDescriptionQueryTask.
        super(context, ServerFunction.MEA_REG_FMP, query, destination, routingContext, datasetType);
    }

    /**
     * No failed override is given, so a failed query is handled by AtfcmQueryTask alone and the
     * controller gets no call from this class.
     */
    protected void succeeded(DbrRetrieveMeasure reply) {
        getController().displayResult(reply);
    }
}
