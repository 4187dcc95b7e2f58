/*
 * Sorts each flight into one of three display classes and wraps it as a PlottedProfile with that
 * class's colour and legend. All profiles go to the map component at once, inside a
 * PlottedProfileList that also carries the window's plot settings. Colour and legend preferences
 * are read inside the loop, so each flight reads them anew, while the latest-position legend is
 * read once per run. UnplotTask can later remove all or part of such a list.
 */
package selveria.cfmu.chmi.task.atfcm.flight.common;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.model.map.MonitorPaintProvider;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.task.Task;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;

/**
 * Plots flight profiles on the map under the given id: airborne flights in the "actual" colour, regulated ones
 * in the "regulated" colour, the others in the "estimated" colour (colours and legends from the preferences).
 * The map then fires its "profiles plotted" event, which the window picks up by id. Without a map the task
 * ends with a warning.
 */
public class PlotTask extends Task<Object> {
    /**
     * Passed through unchanged to the profile list; this task does not interpret it.
     */
    private final int plotType;
    private final MapApplicationControllerStub map;
    private final QueryPeriod period;
    private final List<FieldDataSet> flights;
    private final MonitorPaintProvider paintProvider;
    /**
     * Becomes the id of the PlottedProfileList handed to the map.
     */
    private final String profileProxyId;
    private final boolean showRestrictions;
    private final boolean singleFlight;
    private final PreferenceKey<Color> actualColour;
    private final PreferenceKey<Color> estimatedColour;
    private final PreferenceKey<Color> regulatedColour;
    private final PreferenceKey<String> actualDescription;
    private final PreferenceKey<String> estimatedDescription;
    private final PreferenceKey<String> regulatedDescription;
    private final PreferenceKey<String> latestDescription;

    public PlotTask(UsageContext context, int plotType, MapApplicationControllerStub map, QueryPeriod period,
            List<FieldDataSet> flights, MonitorPaintProvider paintProvider, String profileProxyId, boolean showRestrictions,
            boolean singleFlight, PreferenceKey<Color> actualColour, PreferenceKey<Color> estimatedColour,
            PreferenceKey<Color> regulatedColour, PreferenceKey<String> actualDescription,
            PreferenceKey<String> estimatedDescription, PreferenceKey<String> regulatedDescription,
            PreferenceKey<String> latestDescription) {
        super(context);
        this.plotType = plotType;
        this.map = map;
        this.period = period;
        this.flights = flights;
        this.paintProvider = paintProvider;
        this.profileProxyId = profileProxyId;
        this.showRestrictions = showRestrictions;
        this.singleFlight = singleFlight;
        this.actualColour = actualColour;
        this.estimatedColour = estimatedColour;
        this.regulatedColour = regulatedColour;
        this.actualDescription = actualDescription;
        this.estimatedDescription = estimatedDescription;
        this.regulatedDescription = regulatedDescription;
        this.latestDescription = latestDescription;
    }

    protected void execute() {
        // A null stub and a missing component are treated alike: warnings are reported and no
        // profile is plotted.
        MapComponent component = map == null ? null : map.getMapComponent(getContext());
        if (component == null) {
            reportWarnings();
            return;
        }
        List<PlottedProfile> profiles = new ArrayList<PlottedProfile>();
        for (FieldDataSet flight : flights) {
            // ATOT is checked first, so a flight with both an actual and a calculated take-off
            // time is drawn in the actual colour. Only flights with neither time fall to the
            // estimated colour.
            if (flight.getAtot() != null) {
                profiles.add(new PlottedProfile(flight, PreferenceService.getValue(actualColour), PreferenceService.getValue(actualDescription)));
            } else if (flight.getCtot() != null) {
                profiles.add(new PlottedProfile(flight, PreferenceService.getValue(regulatedColour), PreferenceService.getValue(regulatedDescription)));
            } else {
                profiles.add(new PlottedProfile(flight, PreferenceService.getValue(estimatedColour), PreferenceService.getValue(estimatedDescription)));
            }
        }
        // Everything is plotted in one call. PlottedProfileList copies the list, so later changes
        // to profiles do not reach it. An empty flights list still makes the call, with an empty
        // profile list.
        component.plotProfiles(new PlottedProfileList(profileProxyId, profiles, plotType, showRestrictions, singleFlight,
                period, paintProvider, PreferenceService.getValue(latestDescription)));
    }
}
