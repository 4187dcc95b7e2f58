/*
 * Plain mutable bean for one dated overwrite; all fields stay null until their setters run.
 */
package selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts;

import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.TimeHHMM;

/**
 * A temporary OTMV overwrite: peak and sustained values for a day between two times of day.
 */
public class TemporaryOtmvValues {

    private Date date;
    /**
     * wef and unt hold only times of day, and the day comes from date, so all three are needed to
     * place the overwrite in time. Nothing here checks that wef lies before unt.
     */
    private TimeHHMM wef;
    private TimeHHMM unt;
    private Integer peakOtmv;
    private Integer sustainedOtmv;
    /**
     * Free text carried with the overwrite; no logic here reads it.
     */
    private String remark;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public TimeHHMM getWef() {
        return wef;
    }

    public void setWef(TimeHHMM wef) {
        this.wef = wef;
    }

    public TimeHHMM getUnt() {
        return unt;
    }

    public void setUnt(TimeHHMM unt) {
        this.unt = unt;
    }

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
