package selveria.cfmu.chmi.task.atfcm.flight.common;

import java.util.ArrayList;
import java.util.List;

import selveria.cfmu.chmi.model.map.IProfileListProxy;
import selveria.cfmu.chmi.model.map.MonitorPaintProvider;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;

/**
 * A list of flight profiles plotted together on the map under one id, with how they are drawn: plot type
 * (1 horizontal, 0 horizontal and vertical), restrictions shown or not, one flight or a list, the period and
 * paint provider of the window, and the legend of the latest position.
 */
public class PlottedProfileList implements IProfileListProxy {
    private final String id;
    private final List<PlottedProfile> profiles;
    private final int plotType;
    private final boolean showRestrictions;
    private final boolean singleFlight;
    private final QueryPeriod period;
    private final MonitorPaintProvider paintProvider;
    private final String latestDescription;

    public PlottedProfileList(String id, List<PlottedProfile> profiles, int plotType, boolean showRestrictions,
            boolean singleFlight, QueryPeriod period, MonitorPaintProvider paintProvider, String latestDescription) {
        this.id = id;
        this.profiles = new ArrayList<PlottedProfile>(profiles);
        this.plotType = plotType;
        this.showRestrictions = showRestrictions;
        this.singleFlight = singleFlight;
        this.period = period;
        this.paintProvider = paintProvider;
        this.latestDescription = latestDescription;
    }

    /** The same list without the given profiles. */
    PlottedProfileList without(List<PlottedProfile> removed) {
        List<PlottedProfile> kept = new ArrayList<PlottedProfile>(profiles);
        kept.removeAll(removed);
        return new PlottedProfileList(id, kept, plotType, showRestrictions, singleFlight, period, paintProvider, latestDescription);
    }

    public String getId() {
        return id;
    }

    public int getProfileCount() {
        return profiles.size();
    }

    public Object getProfileAt(int index) {
        return profiles.get(index);
    }

    public int getPlotType() {
        return plotType;
    }

    public boolean isShowRestrictions() {
        return showRestrictions;
    }

    public boolean isSingleFlight() {
        return singleFlight;
    }

    public QueryPeriod getPeriod() {
        return period;
    }

    public MonitorPaintProvider getPaintProvider() {
        return paintProvider;
    }

    public String getLatestDescription() {
        return latestDescription;
    }
}
