// Stand-in of the flow-management server (in-process): its record of the queries and replies, for Query Replay.
package selveria.cfmu.standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.cua.NMVersionHelper;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.AcFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AdCountQuery;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AdLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.AoCountQuery;
import selveria.cfmu.cua.domain.atfcm.AoFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AsCountQuery;
import selveria.cfmu.cua.domain.atfcm.AsFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AsLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.AzCountQuery;
import selveria.cfmu.cua.domain.atfcm.AzFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AzLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.Reply;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.qr.QRMarshaller;
import selveria.cfmu.cua.domain.qr.QRQuery;
import selveria.cfmu.cua.domain.qr.QRTypeMarshaller;
import selveria.cfmu.cua.domain.qr.QrqQueryLst;
import selveria.cfmu.cua.domain.qr.QrqReplyData;
import selveria.cfmu.cua.domain.qr.QrrQueryLst;
import selveria.cfmu.cua.domain.qr.QrrReplyData;
import selveria.cfmu.cua.domain.qr.QueryType;

/**
 * Every query the server answered, with its reply, both written as text by the domain library's replay
 * marshaller. Queries of a function without a replay name are not kept.
 */
class QueryReplayLog {
    private final long activation = System.currentTimeMillis();
    private final List<QRQuery> queries = new ArrayList<QRQuery>();
    private final Map<String, String> replies = new LinkedHashMap<String, String>();

    /** The moment the record began. */
    DateTime getActivation() {
        return DateHelper.createDateTime(activation);
    }

    /** QR_RELEASE_ACTIVATION: the start (UTC) of the day the record began, so that day's queries can be listed. */
    DateTime getReleaseActivation() {
        return DateHelper.createDateTime(activation / World.DAY * World.DAY);
    }

    void record(ServerFunction function, Object query, AtfcmServerDestination destination, Object reply) {
        QueryType type = queryType(function, query, destination);
        if (type == null) {
            return;
        }
        QRTypeMarshaller marshaller = QRMarshaller.getInstance().get(type);
        QRQuery entry = new QRQuery();
        entry.setUniqueId(Integer.toString(queries.size() + 1));
        entry.setQueryType(type.name());
        entry.setTimestamp(DateHelper.createDateTime());
        // the user of the session (the one signed in)
        entry.setUserId(ChmiAccess.getProfile() == null ? System.getProperty("user.name") : ChmiAccess.getProfile().getUserName());
        entry.setClientId("CHMI");
        entry.setReplyFailed(!(reply instanceof Reply) || ((Reply) reply).getError() != null);
        entry.setMessage(marshaller.marshallQuery(query));
        entry.setVersion(NMVersionHelper.CURRENT);
        queries.add(entry);
        replies.put(entry.getUniqueId(), reply == null ? null : marshaller.marshallReply(reply));
    }

    /** QR_QUERY_LST: the recorded queries of the period, user and query types asked for. */
    QrrQueryLst list(QrqQueryLst request) {
        long start = request.getQueryPeriod() == null ? Long.MIN_VALUE : request.getQueryPeriod().getWefDateTime().getTime();
        long end = request.getQueryPeriod() == null ? Long.MAX_VALUE : request.getQueryPeriod().getUntDateTime().getTime();
        List<String> types = request.getQueryTypes() == null || request.getQueryTypes().length == 0 ? null
                : Arrays.asList(request.getQueryTypes());
        boolean failed = request.getIncludeRepliesWithStatusFailed() == selveria.cfmu.cua.domain.atfcm.StatusYesNo.Y;
        List<QRQuery> found = new ArrayList<QRQuery>();
        for (QRQuery query : queries) {
            long time = query.getTimestamp().getTime();
            if (time >= start && time < end && (types == null || types.contains(query.getQueryType()))
                    && (request.getUserId() == null || request.getUserId().length() == 0 || request.getUserId().equalsIgnoreCase(query.getUserId()))
                    && (failed || !query.isReplyFailed())) {
                found.add(query);
            }
        }
        QrrQueryLst reply = new QrrQueryLst();
        reply.setQueries(found.toArray(new QRQuery[found.size()]));
        return reply;
    }

    /** QR_REPLY_DATA: the recorded reply of one query; a refusal when the id is unknown. */
    QrrReplyData reply(QrqReplyData request) {
        QrrReplyData reply = new QrrReplyData();
        if (!replies.containsKey(request.getUniqueId())) {
            return AtfcmServer.refusal(reply, "UNKNOWN_QUERY", "No recorded query " + request.getUniqueId() + ".");
        }
        reply.setMessage(replies.get(request.getUniqueId()));
        reply.setVersion(NMVersionHelper.CURRENT);
        return reply;
    }

    private static QueryType queryType(ServerFunction function, Object query, AtfcmServerDestination destination) {
        String code = function.getCode();
        if (code == null) {
            return null;
        }
        if (code.endsWith("_")) {
            String kind = locationKind(query);
            if (kind == null) {
                return null;
            }
            code = code + kind;
        }
        try {
            return QueryType.valueOf(destination.name().toLowerCase() + "_" + code);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String locationKind(Object query) {
        Object selection = null;
        if (query instanceof DbqFlightGeneral) {
            selection = ((DbqFlightGeneral) query).getSelection();
        } else if (query instanceof DbqCountGeneral) {
            selection = ((DbqCountGeneral) query).getSelection();
        } else if (query instanceof DbqLocationCapacity && ((DbqLocationCapacity) query).getLocations() != null
                && ((DbqLocationCapacity) query).getLocations().length > 0) {
            selection = ((DbqLocationCapacity) query).getLocations()[0];
        } else if (query instanceof ValidateUpdatesRequest) {
            selection = ((ValidateUpdatesRequest) query).getLocation();
        }
        if (selection == null || selection instanceof AcFlightQuery) {
            return null;
        }
        if (selection instanceof AdFlightQuery || selection instanceof AdCountQuery || selection instanceof AdLocationQuerySelection) {
            return "ad";
        } else if (selection instanceof AoFlightQuery || selection instanceof AoCountQuery) {
            return "ao";
        } else if (selection instanceof AsFlightQuery || selection instanceof AsCountQuery || selection instanceof AsLocationQuerySelection) {
            return "as";
        } else if (selection instanceof AzFlightQuery || selection instanceof AzCountQuery || selection instanceof AzLocationQuerySelection) {
            return "az";
        } else if (selection instanceof RgFlightQuery) {
            return "rg";
        }
        String name = selection.getClass().getSimpleName();
        return name.startsWith("Sp") ? "pt" : name.startsWith("Tv") ? "tv" : null;
    }
}
