/*
 * Turns criteria file content into the optimiser's data by a server round trip under
 * CONVERT_FROM_CFF. Both outcomes end in the same controller callback, criteriaFileFormatLoaded,
 * so the window has a single place to react to a load, whether it worked or not.
 */
package selveria.cfmu.chmi.task.atfcm.environment.atcconfigoptimizer;

import selveria.cfmu.chmi.controller.atfcm.environment.atcconfigoptimizer.AtcConfigurationOptimizerQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqConvertFromCriteriaFileFormat;
import selveria.cfmu.cua.domain.atfcm.DbrConvertFromCriteriaFileFormat;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqConvertFromCriteriaFileFormat to the server (CONVERT_FROM_CFF) and calls the window back with the reply. */
public class ConvertFromCriteriaFileFormatQueryTask extends AtfcmQueryTask<DbqConvertFromCriteriaFileFormat, DbrConvertFromCriteriaFileFormat, AtcConfigurationOptimizerQueryController> {

    public ConvertFromCriteriaFileFormatQueryTask(UsageContext context, DbqConvertFromCriteriaFileFormat query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.CONVERT_FROM_CFF, query, destination, routingContext, datasetType);
    }

    protected void succeeded(DbrConvertFromCriteriaFileFormat reply) {
        getController().criteriaFileFormatLoaded(reply);
    }

    protected void failed(AtfcmError error) {
        // On failure the callback receives null in place of a reply. The AtfcmError is not
        // forwarded, so the window cannot learn the cause of the failure from this call.
        getController().criteriaFileFormatLoaded(null);
    }
}
