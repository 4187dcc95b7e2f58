/*
 * Wraps one recorded query for replay. The constructor takes the stored QRQuery and its
 * already-unmarshalled query from a QrQueryAdapter, then parses the query type name. From those it
 * derives the ATFCM restorable type that the function and criteria getters pass to QueryHelper.
 * The reply is attached later through setQrReply, which unmarshals it and caches both the reply
 * object and its error flag. Until that call, getReply returns null and hasErrors returns false.
 */
package selveria.cfmu.chmi.view.atfcm.replay;

import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.atfcm.replay.QueryHelper;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.replay.QrQueryAdapter;
import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.qr.QRQuery;
import selveria.cfmu.cua.domain.qr.QrrReplyData;
import selveria.cfmu.cua.domain.qr.QueryType;

/**
 * Adapter over a QrQuery and its QrrReplyData. The adapter unmarshalls the xml
 * reply to a java object.
 */
public class QueryReplyReplayModelAdapter {

	private final QRQuery qrQuery;
	private final QueryType queryType;
	private final AtfcmRestorableType atfcmQueryType;
	private final Object query;
	private Object reply;
	private QrrReplyData qrReply;
	private boolean errors;

	public QueryReplyReplayModelAdapter(final QrQueryAdapter queryAdapter) {
		qrQuery = queryAdapter.getQrQuery();
		query = queryAdapter.getUnmarshalledQuery();
		// The type is parsed once here and reused by the other getters; getDestination instead
		// passes the raw type string from the QRQuery.
		queryType = QueryType.valueOf(qrQuery.getQueryType());
		atfcmQueryType = QueryHelper.getAtfcmQueryType(queryType, query);
	}

	public DateTime getStamp() {
		return DateHelper.createDateTime(qrQuery.getTimestamp().getTime());
	}

	public String getFunction() {
		return QueryHelper.getQueryFunction(queryType, atfcmQueryType);
	}

	public String getQueryCriteria() {
		return QueryHelper.getQueryMainCriteria(atfcmQueryType, query);
	}

	public AtfcmRestorableType getAtfcmQueryType() {
		return atfcmQueryType;
	}

	public QueryType getQueryType() {
		return queryType;
	}

	public Object getQuery() {
		return query;
	}

	public QRQuery getQrQuery() {
		return qrQuery;
	}

	/**
	 * Each call replaces the stored reply data, its unmarshalled form and the error flag. The
	 * error check runs on the object unwrapped from the MethodResult, not on the MethodResult
	 * itself.
	 */
	@SuppressWarnings("unchecked")
	public void setQrReply(final QrrReplyData qrReply) {
		this.qrReply = qrReply;
		// unmarshall reply
		MethodResult<?> result = (MethodResult<?>) QueryHelper.unmarshalReply(queryType, qrReply);
		reply = result.getResult();
		errors = QueryHelper.hasErrors(queryType, reply);
    }

	public Object getReply() {
		return reply;
	}
	public QrrReplyData getQrReply() {
		return qrReply;
	}

	public AtfcmServerDestination getDestination() {
		return QueryHelper.getDestination(qrQuery.getQueryType());
	}

	/**
	 * Reflects only the most recent setQrReply call, and is false if no reply has been set yet.
	 */
	public boolean hasErrors() {
		return errors;
	}
}
