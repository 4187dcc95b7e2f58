/*
 * Merges optimiser criteria on the server by sending the caller's query under MERGE_OPT_CRIT
 * through the base query task. The outcome returns to the controller's criteriaMerged in both
 * cases: the reply on success, null on failure.
 */
package selveria.cfmu.chmi.task.atfcm.environment.atcconfigoptimizer;

import selveria.cfmu.chmi.controller.atfcm.environment.atcconfigoptimizer.AtcConfigurationOptimizerQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqMergeOpticonCriteria;
import selveria.cfmu.cua.domain.atfcm.DbrMergeOpticonCriteria;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqMergeOpticonCriteria to the server (MERGE_OPT_CRIT) and calls the window back with the reply. */
public class MergeOpticonCriteriaQueryTask extends AtfcmQueryTask<DbqMergeOpticonCriteria, DbrMergeOpticonCriteria, AtcConfigurationOptimizerQueryController> {

    public MergeOpticonCriteriaQueryTask(UsageContext context, DbqMergeOpticonCriteria query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.MERGE_OPT_CRIT, query, destination, routingContext, datasetType);
    }

    protected void succeeded(DbrMergeOpticonCriteria reply) {
        getController().criteriaMerged(reply);
    }

    protected void failed(AtfcmError error) {
        // Failure is signalled only by a null argument, and the AtfcmError goes no further than
        // this method. criteriaMerged has to cope with null.
        getController().criteriaMerged(null);
    }
}
