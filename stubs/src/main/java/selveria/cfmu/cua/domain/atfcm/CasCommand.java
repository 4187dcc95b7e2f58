/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.TimeHHMM;

public class CasCommand extends ValueObject {
    private String adep;
    private String ades;
    private String arcid;
    private Date eobd;
    private TimeHHMM eobt;
    private Date iobd;
    private TimeHHMM iobt;

    public String getAdep() { return adep; }
    public void setAdep(String adep) { this.adep = adep; }
    public String getAdes() { return ades; }
    public void setAdes(String ades) { this.ades = ades; }
    public String getArcid() { return arcid; }
    public void setArcid(String arcid) { this.arcid = arcid; }
    public Date getEobd() { return eobd; }
    public void setEobd(Date eobd) { this.eobd = eobd; }
    public TimeHHMM getEobt() { return eobt; }
    public void setEobt(TimeHHMM eobt) { this.eobt = eobt; }
    public Date getIobd() { return iobd; }
    public void setIobd(Date iobd) { this.iobd = iobd; }
    public TimeHHMM getIobt() { return iobt; }
    public void setIobt(TimeHHMM iobt) { this.iobt = iobt; }
}
