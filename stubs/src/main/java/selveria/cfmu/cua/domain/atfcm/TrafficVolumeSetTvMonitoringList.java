/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class TrafficVolumeSetTvMonitoringList extends ValueObject {
    private String[] trafficVolumeSetIds;

    public String[] getTrafficVolumeSetIds() { return trafficVolumeSetIds; }
    public void setTrafficVolumeSetIds(String[] trafficVolumeSetIds) { this.trafficVolumeSetIds = trafficVolumeSetIds; }
}
