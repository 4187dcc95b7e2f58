package selveria.cfmu.chmi.model.atfcm.monitor;

import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.DelayState;
import selveria.cfmu.cua.domain.atfcm.LoadState;
import selveria.cfmu.cua.domain.atfcm.MonitoredRegulation;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a monitor window: the load states of a traffic volume (one per load step from the start
 * of the query period) and the delay states of a regulation (one per delay step), turned into
 * periods of equal state for drawing, plus the regulations and reroutings concerned. Group rows
 * merge the states of their members, keeping the worst state of each step.
 */
public abstract class AbstractMonitor {

    /** The kinds of rows; each monitor window uses some of them. */
    public enum MonitorType {
        AIRSPACE, TRAFFICVOLUMESET, TRAFFICVOLUME, REGULATIONSUMMARY, REGULATION
    }

    /** Load states from best to worst, for merging. */
    private static final List<LoadState> LOAD_SEVERITY = List.of(LoadState.U, LoadState.N, LoadState.L, LoadState.H,
            LoadState.O);
    /** Delay states from best to worst: under 15, 30, 45 minutes, and above. */
    private static final List<DelayState> DELAY_SEVERITY = List.of(DelayState.N, DelayState.L, DelayState.M,
            DelayState.H);

    /** A period of one load state, in milliseconds from the start of the query day. */
    public static class LoadStatePeriod {
        private final long start;
        private final long end;
        private final LoadState loadState;

        public LoadStatePeriod(long start, long end, LoadState loadState) {
            this.start = start;
            this.end = end;
            this.loadState = loadState;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }

        public LoadState getLoadState() {
            return loadState;
        }
    }

    /** A period of one delay state, in absolute milliseconds. */
    public static class DelayStatePeriod {
        private final long start;
        private final long end;
        private final DelayState delayState;

        public DelayStatePeriod(long start, long end, DelayState delayState) {
            this.start = start;
            this.end = end;
            this.delayState = delayState;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }

        public DelayState getDelayState() {
            return delayState;
        }
    }

    private final MonitorType type;
    private final int tvLoadStep;
    private final int regDelayStep;
    private final QueryPeriod queryPeriod;
    private final List<LoadState> loadStates = new ArrayList<LoadState>();
    private final List<DelayState> delayStates = new ArrayList<DelayState>();
    private final List<MonitoredRegulation> regulations = new ArrayList<MonitoredRegulation>();
    private final List<Period> periods = new ArrayList<Period>();
    private List<LoadStatePeriod> loadStatePeriods = new ArrayList<LoadStatePeriod>();
    private List<DelayStatePeriod> delayStatePeriods = new ArrayList<DelayStatePeriod>();
    private int totalRegDelays;

    protected AbstractMonitor(MonitorType type, int tvLoadStep, int regDelayStep, QueryPeriod queryPeriod) {
        this.type = type;
        this.tvLoadStep = tvLoadStep;
        this.regDelayStep = regDelayStep;
        this.queryPeriod = queryPeriod;
    }

    public MonitorType getType() {
        return type;
    }

    public QueryPeriod getQueryPeriod() {
        return queryPeriod;
    }

    public List<LoadState> getLoadStates() {
        return loadStates;
    }

    public List<DelayState> getDelayStates() {
        return delayStates;
    }

    public List<MonitoredRegulation> getRegulations() {
        return regulations;
    }

    public List<Period> getPeriods() {
        return periods;
    }

    public List<LoadStatePeriod> getLoadStatePeriods() {
        return loadStatePeriods;
    }

    public List<DelayStatePeriod> getDelayStatePeriods() {
        return delayStatePeriods;
    }

    public void setDelayStatePeriods(List<DelayStatePeriod> delayStatePeriods) {
        this.delayStatePeriods = delayStatePeriods;
    }

    /** Sum of the average delays of the regulations of this row over all delay steps. */
    public int getTotalRegDelays() {
        return totalRegDelays;
    }

    public boolean hasLoadState(LoadState state) {
        return loadStates.contains(state);
    }

    public boolean hasDelayState(DelayState state) {
        return delayStates.contains(state);
    }

    /** The load state of each load step; a missing array means no states. */
    public void setLoadStates(LoadState[] states) {
        loadStates.clear();
        if (states != null) {
            loadStates.addAll(List.of(states));
        }
    }

    /**
     * Takes the regulation and its average delay of each delay step. A step outside the
     * regulation's period has no state.
     */
    public void setDelayStates(MonitoredRegulation regulation, int[] delays) {
        setRegulation(regulation);
        delayStates.clear();
        if (delays == null) {
            return;
        }
        for (int i = 0; i < delays.length; i++) {
            long start = getStepStart(regDelayStep, i);
            boolean active = regulation.getStart() == null || regulation.getEnd() == null
                    || (start < regulation.getEnd().getTime() && start + regDelayStep * 60000L > regulation.getStart().getTime());
            delayStates.add(active ? toDelayState(delays[i]) : null);
        }
    }

    /** Under 15 minutes N, under 30 L, under 45 M, else H. */
    public static DelayState toDelayState(int delay) {
        return delay < 15 ? DelayState.N : delay < 30 ? DelayState.L : delay < 45 ? DelayState.M : DelayState.H;
    }

    public void setRegulation(MonitoredRegulation regulation) {
        if (!regulations.contains(regulation)) {
            regulations.add(regulation);
        }
    }

    public void setPeriods(Period[] reroutings) {
        periods.clear();
        if (reroutings != null) {
            periods.addAll(List.of(reroutings));
        }
    }

    public void mergeRegulations(List<MonitoredRegulation> others) {
        for (MonitoredRegulation regulation : others) {
            setRegulation(regulation);
        }
    }

    public void mergePeriods(List<Period> others) {
        for (Period period : others) {
            if (!periods.contains(period)) {
                periods.add(period);
            }
        }
    }

    /** Keeps the worse state of each step. */
    public void mergeLoadStates(List<LoadState> others) {
        merge(loadStates, others, LOAD_SEVERITY);
    }

    /** Keeps the worse state of each step. */
    public void mergeDelayStates(List<DelayState> others) {
        merge(delayStates, others, DELAY_SEVERITY);
    }

    private static <S> void merge(List<S> states, List<S> others, List<S> severity) {
        for (int i = 0; i < others.size(); i++) {
            S other = others.get(i);
            if (i >= states.size()) {
                states.add(other);
            } else if (other != null && (states.get(i) == null || severity.indexOf(other) > severity.indexOf(states.get(i)))) {
                states.set(i, other);
            }
        }
    }

    /** Turns the load states into periods of equal state. */
    public void compileLoadStates() {
        loadStatePeriods = new ArrayList<LoadStatePeriod>();
        long dayStart = queryPeriod.getDate().getTime();
        for (int i = 0; i < loadStates.size();) {
            int j = i;
            while (j < loadStates.size() && loadStates.get(j) == loadStates.get(i)) {
                j++;
            }
            if (loadStates.get(i) != null) {
                loadStatePeriods.add(new LoadStatePeriod(getStepStart(tvLoadStep, i) - dayStart,
                        getStepStart(tvLoadStep, j) - dayStart, loadStates.get(i)));
            }
            i = j;
        }
    }

    /** Turns the delay states into periods of equal state and sums the delays of the regulations. */
    public void compileDelayStates() {
        delayStatePeriods = new ArrayList<DelayStatePeriod>();
        for (int i = 0; i < delayStates.size();) {
            int j = i;
            while (j < delayStates.size() && delayStates.get(j) == delayStates.get(i)) {
                j++;
            }
            if (delayStates.get(i) != null) {
                delayStatePeriods.add(new DelayStatePeriod(getStepStart(regDelayStep, i), getStepStart(regDelayStep, j),
                        delayStates.get(i)));
            }
            i = j;
        }
        totalRegDelays = 0;
        for (MonitoredRegulation regulation : regulations) {
            if (regulation.getDelayedTrafficAverageDelays() != null) {
                for (int delay : regulation.getDelayedTrafficAverageDelays()) {
                    totalRegDelays += delay;
                }
            }
        }
    }

    /** The summary of a group of regulations: the merged delay states and the total of their delays. */
    public void compileRegSummary() {
        compileDelayStates();
    }

    /** Absolute start of a step of the given length (minutes) from the start of the query period. */
    private long getStepStart(int step, int index) {
        return queryPeriod.getDate().getTime() + queryPeriod.getWefTime().getTime() + index * step * 60000L;
    }
}
