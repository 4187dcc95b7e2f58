/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

public class ArchivedPointProfileElementForAru extends ValueObject {
    private PointProfileElement ppElement;
    private DateTime timeOver;
    private LocationFlightLevel locationFlightLevel;

    public PointProfileElement getPpElement() { return ppElement; }
    public void setPpElement(PointProfileElement ppElement) { this.ppElement = ppElement; }
    public DateTime getTimeOver() { return timeOver; }
    public void setTimeOver(DateTime timeOver) { this.timeOver = timeOver; }
    public LocationFlightLevel getLocationFlightLevel() { return locationFlightLevel; }
    public void setLocationFlightLevel(LocationFlightLevel locationFlightLevel) { this.locationFlightLevel = locationFlightLevel; }
}
