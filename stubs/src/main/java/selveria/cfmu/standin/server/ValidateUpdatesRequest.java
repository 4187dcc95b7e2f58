// Stand-in of the flow-management server (in-process): request of its "validate updates" functions.
package selveria.cfmu.standin.server;

import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.atfcm.LocationQuerySelection;

/** Edited periods to check before they are sent, for a day (and, for capacities, a location). */
public class ValidateUpdatesRequest {
    private final LocationQuerySelection location;
    private final Date dayOfTraffic;
    private final Object[] updates;

    public ValidateUpdatesRequest(LocationQuerySelection location, Date dayOfTraffic, Object[] updates) {
        this.location = location;
        this.dayOfTraffic = dayOfTraffic;
        this.updates = updates;
    }

    public LocationQuerySelection getLocation() {
        return location;
    }

    public Date getDayOfTraffic() {
        return dayOfTraffic;
    }

    public Object[] getUpdates() {
        return updates;
    }
}
