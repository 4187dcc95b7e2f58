package selveria.cfmu.chmi.model.atfcm.replay;

import selveria.cfmu.cua.domain.qr.QRQuery;

/**
 * A recorded query of the replay store together with its unmarshalled query object (null when it
 * could not be read).
 */
public class QrQueryAdapter {

    private final QRQuery qrQuery;
    private final Object unmarshalledQuery;

    public QrQueryAdapter(QRQuery qrQuery, Object unmarshalledQuery) {
        this.qrQuery = qrQuery;
        this.unmarshalledQuery = unmarshalledQuery;
    }

    public QRQuery getQrQuery() {
        return qrQuery;
    }

    public Object getUnmarshalledQuery() {
        return unmarshalledQuery;
    }
}
