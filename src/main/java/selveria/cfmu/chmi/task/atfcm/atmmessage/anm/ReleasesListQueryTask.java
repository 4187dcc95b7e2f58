/*
 * Uses ANM_LIST with an NdqAnmList query and converts the AnmListReply array into a list for
 * AnmQueryController.updateReleases.
 */
package selveria.cfmu.chmi.task.atfcm.atmmessage.anm;

import java.util.ArrayList;
import java.util.Arrays;

import selveria.cfmu.chmi.controller.atfcm.atmmessage.anm.AnmQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.AnmListReply;
import selveria.cfmu.cua.domain.atfcm.NdqAnmList;
import selveria.cfmu.standin.server.ServerFunction;

/** Asks the server for the ANM releases of the selected day and hands them to the release selector. */
public class ReleasesListQueryTask extends AtfcmQueryTask<NdqAnmList, AnmListReply[], AnmQueryController> {

    public ReleasesListQueryTask(UsageContext context, NdqAnmList query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.ANM_LIST, query, destination, routingContext, datasetType);
    }

    /**
     * Null becomes an empty list, so updateReleases never gets null from here; a non-null array is
     * copied into a new ArrayList of its own, e.g. two AnmListReply entries give a two-element
     * list that can grow or shrink without affecting the array.
     */
    protected void succeeded(AnmListReply[] reply) {
        getController().updateReleases(reply == null ? new ArrayList<AnmListReply>() : new ArrayList<AnmListReply>(Arrays.asList(reply)));
    }
}
