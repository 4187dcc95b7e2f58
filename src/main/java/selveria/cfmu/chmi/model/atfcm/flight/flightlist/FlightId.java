package selveria.cfmu.chmi.model.atfcm.flight.flightlist;

import selveria.cfmu.cua.domain.DateTime;

/**
 * Identifies a flight to plot: aircraft id, departure, destination and initial off-block date and
 * time; found tells whether the last reply held the flight.
 */
public class FlightId {

    private String arcid;
    private String adep;
    private String ades;
    private DateTime iobdt;
    private boolean found = true;

    public String getArcid() {
        return arcid;
    }

    public void setArcid(String arcid) {
        this.arcid = arcid;
    }

    public String getAdep() {
        return adep;
    }

    public void setAdep(String adep) {
        this.adep = adep;
    }

    public String getAdes() {
        return ades;
    }

    public void setAdes(String ades) {
        this.ades = ades;
    }

    public DateTime getIobdt() {
        return iobdt;
    }

    public void setIobdt(DateTime iobdt) {
        this.iobdt = iobdt;
    }

    public boolean isFound() {
        return found;
    }

    public void setFound(boolean found) {
        this.found = found;
    }
}
