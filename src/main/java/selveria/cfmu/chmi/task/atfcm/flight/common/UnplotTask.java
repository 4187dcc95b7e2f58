package selveria.cfmu.chmi.task.atfcm.flight.common;

import java.util.ArrayList;
import java.util.List;

import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.flight.flightlist.FlightId;
import selveria.cfmu.chmi.model.map.IProfile;
import selveria.cfmu.chmi.model.map.IProfileListProxy;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.task.Task;

/**
 * Removes plotted profiles from the map: the whole list (the map fires "profiles removed"), or one flight of it
 * (the map fires "profiles plotted" with the shrunk list, or "profiles removed" when nothing is left). Nothing
 * to do without a list or a map.
 */
public class UnplotTask extends Task<Object> {
    private final MapApplicationControllerStub map;
    private final IProfileListProxy proxy;
    private final FlightId flight;

    public UnplotTask(UsageContext context, MapApplicationControllerStub map, IProfileListProxy proxy) {
        this(context, map, proxy, null);
    }

    public UnplotTask(UsageContext context, MapApplicationControllerStub map, IProfileListProxy proxy, FlightId flight) {
        super(context);
        this.map = map;
        this.proxy = proxy;
        this.flight = flight;
    }

    protected void execute() {
        MapComponent component = map == null || proxy == null ? null : map.getMapComponent(getContext());
        if (component == null) {
            return;
        }
        if (flight == null || !(proxy instanceof PlottedProfileList)) {
            component.unplotProfiles(proxy);
            return;
        }
        List<PlottedProfile> removed = new ArrayList<PlottedProfile>();
        for (int i = 0; i < proxy.getProfileCount(); i++) {
            IProfile profile = (IProfile) proxy.getProfileAt(i);
            if (profile.getArcId().equals(flight.getArcid()) && profile.getIfplId().startsWith(flight.getAdep() + "-")
                    && (flight.getIobdt() == null || flight.getIobdt().equals(profile.getIobdt()))) {
                removed.add((PlottedProfile) profile);
            }
        }
        PlottedProfileList rest = ((PlottedProfileList) proxy).without(removed);
        if (rest.getProfileCount() == 0) {
            component.unplotProfiles(proxy);
        } else {
            component.plotProfiles(rest);
        }
    }
}
