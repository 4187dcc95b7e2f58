/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.qr;

import selveria.cfmu.cua.domain.atfcm.Reply;

/**
 * The recorded queries found.
 */
public class QrrQueryLst extends Reply {
    private QRQuery[] queries;

    public QRQuery[] getQueries() { return queries; }
    public void setQueries(QRQuery[] queries) { this.queries = queries; }
}
