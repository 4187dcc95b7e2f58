package selveria.cfmu.chmi.model.atfcm;

import selveria.cfmu.cua.domain.DateTime;

/**
 * Error returned by a server task: its text, when it happened, and whether the server refused the
 * request (business error) rather than failing.
 */
public class AtfcmError {

    private final String msg;

    private final DateTime timeStamp;

    private final boolean adapterBusinessException;

    public AtfcmError(final String msg, final DateTime timeStamp, final boolean adapterBusinessException) {
        this.msg = msg;
        this.timeStamp = timeStamp;
        this.adapterBusinessException = adapterBusinessException;
    }

    public String getMsg() {
        return msg;
    }

    public DateTime getTimeStamp() {
        return timeStamp;
    }

    public boolean isAdapterBusinessException() {
        return adapterBusinessException;
    }
}
