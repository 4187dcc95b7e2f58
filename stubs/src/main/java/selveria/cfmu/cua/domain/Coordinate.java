/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain;

/**
 * A geographical position in decimal degrees (latitude north positive, longitude east positive).
 */
public class Coordinate {
    private double lat;
    private double lon;

    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLon() { return lon; }
    public void setLon(double lon) { this.lon = lon; }
}
