/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class FlightOplogDetailedReply extends FlightOplogReply {
    private OplogMessage oplogMsg;

    public OplogMessage getOplogMsg() { return oplogMsg; }
    public void setOplogMsg(OplogMessage oplogMsg) { this.oplogMsg = oplogMsg; }
}
