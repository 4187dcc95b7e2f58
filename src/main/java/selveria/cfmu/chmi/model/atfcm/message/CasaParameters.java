/*
 * Holds the fields shared by every CASA message window as plain properties that start null and are
 * set one at a time. The message subclasses in this document (FCM, RJT, SMM, SPA, SRJ and slot
 * swap) inherit them and add their own. Nothing is checked or derived here, so the code that fills
 * a message must set every field it later reads.
 */
package selveria.cfmu.chmi.model.atfcm.message;

import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.CountOption;

/**
 * The flight a CASA message is about and the title of the message window.
 */
public class CasaParameters {

    private String title;
    private String arcid;
    private String adep;
    private String ades;
    /**
     * Held as DateTime, with its date, unlike the TimeHHMM times that the subclasses add.
     */
    private DateTime iobtd;
    private DateTime eobtd;
    private DateTime timeStamp;
    private CountOption countOption;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public DateTime getIobtd() {
        return iobtd;
    }

    public void setIobtd(DateTime iobtd) {
        this.iobtd = iobtd;
    }

    public DateTime getEobtd() {
        return eobtd;
    }

    public void setEobtd(DateTime eobtd) {
        this.eobtd = eobtd;
    }

    public DateTime getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(DateTime timeStamp) {
        this.timeStamp = timeStamp;
    }

    public CountOption getCountOption() {
        return countOption;
    }

    public void setCountOption(CountOption countOption) {
        this.countOption = countOption;
    }
}
