/*
 * Plain mutable bean filled through setters. Every limit is an Integer that stays null until it is
 * set, so readers must tell an unset limit apart from zero themselves.
 */
package selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts;

import java.util.List;

/**
 * The user's OTMV limits for one location and duration: peak, sustained, the high sustained
 * occupancy thresholds and the temporary overwrites.
 */
public class OtmvValues {

    private Integer peakOtmv;
    private Integer sustainedOtmv;
    private Integer highOtmvOccurrence;
    private Integer highOtmvElapse;
    /**
     * Stored and returned as given, without copying or sorting. Callers decide between an
     * overwrite and the base peak and sustained values above, and they also handle a null list.
     */
    private List<TemporaryOtmvValues> temporaryOtmvValuesList;

    public Integer getPeakOtmv() {
        return peakOtmv;
    }

    public void setPeakOtmv(Integer peakOtmv) {
        this.peakOtmv = peakOtmv;
    }

    public Integer getSustainedOtmv() {
        return sustainedOtmv;
    }

    public void setSustainedOtmv(Integer sustainedOtmv) {
        this.sustainedOtmv = sustainedOtmv;
    }

    public Integer getHighOtmvOccurrence() {
        return highOtmvOccurrence;
    }

    public void setHighOtmvOccurrence(Integer highOtmvOccurrence) {
        this.highOtmvOccurrence = highOtmvOccurrence;
    }

    public Integer getHighOtmvElapse() {
        return highOtmvElapse;
    }

    public void setHighOtmvElapse(Integer highOtmvElapse) {
        this.highOtmvElapse = highOtmvElapse;
    }

    public List<TemporaryOtmvValues> getTemporaryOtmvValuesList() {
        return temporaryOtmvValuesList;
    }

    public void setTemporaryOtmvValuesList(List<TemporaryOtmvValues> temporaryOtmvValuesList) {
        this.temporaryOtmvValuesList = temporaryOtmvValuesList;
    }
}
