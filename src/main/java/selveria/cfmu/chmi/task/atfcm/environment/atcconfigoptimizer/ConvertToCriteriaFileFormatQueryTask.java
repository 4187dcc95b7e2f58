/*
 * Produces criteria file text from the optimiser window's data through the server. The task
 * carries the target filename alongside the request: the name is captured at construction and
 * returned with the outcome in both hooks. The controller therefore knows where to write without
 * keeping its own state between sending and the reply.
 */
package selveria.cfmu.chmi.task.atfcm.environment.atcconfigoptimizer;

import selveria.cfmu.chmi.controller.atfcm.environment.atcconfigoptimizer.AtcConfigurationOptimizerQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqConvertToCriteriaFileFormat;
import selveria.cfmu.cua.domain.atfcm.DbrConvertToCriteriaFileFormat;
import selveria.cfmu.standin.server.ServerFunction;

/** Asks the server to write the cost modifiers in the criteria file format; the window then saves the text to the file. */
public class ConvertToCriteriaFileFormatQueryTask
        extends AtfcmQueryTask<DbqConvertToCriteriaFileFormat, DbrConvertToCriteriaFileFormat, AtcConfigurationOptimizerQueryController> {

    /**
     * Never sent to the server; it only travels with the task to criteriaFileFormatGenerated.
     */
    private final String filename;

    public ConvertToCriteriaFileFormatQueryTask(UsageContext context, DbqConvertToCriteriaFileFormat query,
            AtfcmServerDestination destination, String filename, RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.CONVERT_TO_CFF, query, destination, routingContext, datasetType);
        this.filename = filename;
    }

    protected void succeeded(DbrConvertToCriteriaFileFormat reply) {
        getController().criteriaFileFormatGenerated(reply, filename);
    }

    protected void failed(AtfcmError error) {
        // A failed conversion still reports the filename, with null in place of the reply. The
        // AtfcmError is not passed on.
        getController().criteriaFileFormatGenerated(null, filename);
    }
}
