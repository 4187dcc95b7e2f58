/*
 * Callback that receives changed OtmvValues together with the sector, unit code and index they
 * apply to.
 */
package selveria.cfmu.chmi.preference;

import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.OtmvValues;

import java.util.EventListener;

public interface OccupancyPreferenceListener extends EventListener {
    
    public void otmvValuesChanged(String sector, String unitCode, Integer index, OtmvValues otmvValues);
}
