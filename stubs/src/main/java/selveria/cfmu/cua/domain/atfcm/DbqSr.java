/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

public class DbqSr extends Query {
    private String aircraftId;
    private DateTime iobt;
    private String adepId;
    private String adesId;
    private String cpgConstraints;
    private Integer eet;
    private RouteSearchMode kind;

    public String getAircraftId() { return aircraftId; }
    public void setAircraftId(String aircraftId) { this.aircraftId = aircraftId; }
    public DateTime getIobt() { return iobt; }
    public void setIobt(DateTime iobt) { this.iobt = iobt; }
    public String getAdepId() { return adepId; }
    public void setAdepId(String adepId) { this.adepId = adepId; }
    public String getAdesId() { return adesId; }
    public void setAdesId(String adesId) { this.adesId = adesId; }
    public String getCpgConstraints() { return cpgConstraints; }
    public void setCpgConstraints(String cpgConstraints) { this.cpgConstraints = cpgConstraints; }
    public int getEet() { return eet == null ? 0 : eet; }
    public boolean isEetNull() { return eet == null; }
    public void setEet(int eet) { this.eet = eet; }
    public RouteSearchMode getKind() { return kind; }
    public void setKind(RouteSearchMode kind) { this.kind = kind; }
}
