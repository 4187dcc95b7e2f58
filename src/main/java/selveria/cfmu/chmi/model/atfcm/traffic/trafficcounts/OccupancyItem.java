/*
 * Plain mutable bean: every field starts null, and each getter returns what its setter stored,
 * including the OTMV map object itself.
 */
package selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts;

import java.util.Map;

/**
 * The occupancy settings of one location: its default duration and the OTMV values per duration.
 */
public class OccupancyItem {

    private String where;
    private String is;
    private Integer defaultDuration;
    /**
     * The keys are durations. Looking up defaultDuration returns null when the map has no entry
     * for it, because nothing here ties the default to a key.
     */
    private Map<Integer, OtmvValues> otmvValuesMap;

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public String getIs() {
        return is;
    }

    public void setIs(String is) {
        this.is = is;
    }

    public Integer getDefaultDuration() {
        return defaultDuration;
    }

    public void setDefaultDuration(Integer defaultDuration) {
        this.defaultDuration = defaultDuration;
    }

    public Map<Integer, OtmvValues> getOtmvValuesMap() {
        return otmvValuesMap;
    }

    public void setOtmvValuesMap(Map<Integer, OtmvValues> otmvValuesMap) {
        this.otmvValuesMap = otmvValuesMap;
    }
}
