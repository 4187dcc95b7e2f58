/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateAndHms;

public class FlightOplogReply extends ValueObject {
    private String oplogEntry;
    private Long oplogId;
    private int tactId;
    private DateAndHms timeStamp;
    private String correspondent;
    private String ifpsId;
    private String tolEventKind;

    public String getOplogEntry() { return oplogEntry; }
    public void setOplogEntry(String oplogEntry) { this.oplogEntry = oplogEntry; }
    public long getOplogId() { return oplogId == null ? 0 : oplogId; }
    public boolean isOplogIdNull() { return oplogId == null; }
    public void setOplogId(long oplogId) { this.oplogId = oplogId; }
    public int getTactId() { return tactId; }
    public void setTactId(int tactId) { this.tactId = tactId; }
    public DateAndHms getTimeStamp() { return timeStamp; }
    public void setTimeStamp(DateAndHms timeStamp) { this.timeStamp = timeStamp; }
    public String getCorrespondent() { return correspondent; }
    public void setCorrespondent(String correspondent) { this.correspondent = correspondent; }
    public String getIfpsId() { return ifpsId; }
    public void setIfpsId(String ifpsId) { this.ifpsId = ifpsId; }
    public String getTolEventKind() { return tolEventKind; }
    public void setTolEventKind(String tolEventKind) { this.tolEventKind = tolEventKind; }
}
