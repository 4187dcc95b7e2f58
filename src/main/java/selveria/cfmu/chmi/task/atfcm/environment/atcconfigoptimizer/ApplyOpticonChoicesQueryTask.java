/*
 * Uses APPLY_OPT_CHOICE and reports to an AtcConfigurationOptimizerQueryController through
 * choicesApplied, with the typed reply on success and null on failure.
 */
package selveria.cfmu.chmi.task.atfcm.environment.atcconfigoptimizer;

import selveria.cfmu.chmi.controller.atfcm.environment.atcconfigoptimizer.AtcConfigurationOptimizerQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqApplyOpticonChoice;
import selveria.cfmu.cua.domain.atfcm.DbrApplyOpticonChoice;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqApplyOpticonChoice to the server (APPLY_OPT_CHOICE) and calls the window back with the reply. */
public class ApplyOpticonChoicesQueryTask extends AtfcmQueryTask<DbqApplyOpticonChoice, DbrApplyOpticonChoice, AtcConfigurationOptimizerQueryController> {

    /**
     * Query and routing are forwarded unchanged; only the server function is fixed.
     */
    public ApplyOpticonChoicesQueryTask(UsageContext context, DbqApplyOpticonChoice query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.APPLY_OPT_CHOICE, query, destination, routingContext, datasetType);
    }

    /**
     * Unlike AerodromeUpdateQueryTask this class does not override passesRefusals, leaving that
     * choice to the base class.
     */
    protected void succeeded(DbrApplyOpticonChoice reply) {
        getController().choicesApplied(reply);
    }

    /**
     * The AtfcmError is not passed on; choicesApplied(null) is the window's only failure signal.
     */
    protected void failed(AtfcmError error) {
        getController().choicesApplied(null);
    }
}
