/*
 * Lists recorded queries for the query/reply replay window. The server reply is walked once: each
 * recorded message is unmarshalled with the marshaller for its query type and version and wrapped
 * with its record in a QrQueryAdapter. The controller then receives the adapters first and the raw
 * reply second. A record that cannot be unmarshalled still yields an adapter, with a null result.
 */
package selveria.cfmu.chmi.task.atfcm.replay;

import java.util.ArrayList;
import java.util.List;

import selveria.cfmu.chmi.controller.atfcm.replay.QueryReplyReplayController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.replay.QrQueryAdapter;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.NMVersionHelper;
import selveria.cfmu.cua.domain.qr.QRMarshaller;
import selveria.cfmu.cua.domain.qr.QRQuery;
import selveria.cfmu.cua.domain.qr.QrqQueryLst;
import selveria.cfmu.cua.domain.qr.QrrQueryLst;
import selveria.cfmu.cua.domain.qr.QueryType;
import selveria.cfmu.standin.server.ServerFunction;

/**
 * Asks the server for the recorded queries matching the replay criteria; each recorded query is unmarshalled and
 * handed to the window before the list itself, whose rows are built from them.
 */
public class QueryReplyReplayQueryTask extends AtfcmQueryTask<QrqQueryLst, QrrQueryLst, QueryReplyReplayController> {

    public QueryReplyReplayQueryTask(UsageContext context, QrqQueryLst query, RoutingContext routingContext, DatasetType datasetType) {
        // The destination is always TACT; unlike the other query tasks, the caller cannot choose
        // it.
        super(context, ServerFunction.QR_QUERY_LST, query, AtfcmServerDestination.TACT, routingContext, datasetType);
    }

    protected void succeeded(QrrQueryLst reply) {
        List<QrQueryAdapter> adapters = new ArrayList<QrQueryAdapter>();
        // A null reply or a null query list leaves the adapter list empty, but both controller
        // calls below still run, with displayResult receiving the reply as it came.
        if (reply != null && reply.getQueries() != null) {
            for (QRQuery query : reply.getQueries()) {
                Object unmarshalled;
                // Any exception here gives a null result: an unknown type name (QueryType.valueOf
                // throws IllegalArgumentException), a failed version parse, or a failed unmarshal.
                try {
                    unmarshalled = QRMarshaller.getInstance().get(QueryType.valueOf(query.getQueryType()))
                            .unmarshallQuery(query.getMessage(), NMVersionHelper.parse(query.getVersion())).getResult();
                } catch (Exception e) {
                    unmarshalled = null;
                }
                // Added even when unmarshalling failed, so there is one adapter per recorded
                // query, in reply order.
                adapters.add(new QrQueryAdapter(query, unmarshalled));
            }
        }
        // Must come before displayResult, since the rows shown for the reply are built from these
        // adapters.
        getController().queriesUnmarshalled(adapters);
        getController().displayResult(reply);
    }
}
