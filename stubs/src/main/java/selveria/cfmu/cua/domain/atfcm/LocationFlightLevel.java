/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class LocationFlightLevel extends ValueObject {
    private Integer entryFlightLevel;
    private Integer exitFlightLevel;
    private Trend middleTrend;
    private Trend trendAfterExit;
    private Trend trendBeforeEntry;

    public int getEntryFlightLevel() { return entryFlightLevel == null ? 0 : entryFlightLevel; }
    public boolean isEntryFlightLevelNull() { return entryFlightLevel == null; }
    public void setEntryFlightLevel(int entryFlightLevel) { this.entryFlightLevel = entryFlightLevel; }
    public int getExitFlightLevel() { return exitFlightLevel == null ? 0 : exitFlightLevel; }
    public boolean isExitFlightLevelNull() { return exitFlightLevel == null; }
    public void setExitFlightLevel(int exitFlightLevel) { this.exitFlightLevel = exitFlightLevel; }
    public Trend getMiddleTrend() { return middleTrend; }
    public void setMiddleTrend(Trend middleTrend) { this.middleTrend = middleTrend; }
    public Trend getTrendAfterExit() { return trendAfterExit; }
    public void setTrendAfterExit(Trend trendAfterExit) { this.trendAfterExit = trendAfterExit; }
    public Trend getTrendBeforeEntry() { return trendBeforeEntry; }
    public void setTrendBeforeEntry(Trend trendBeforeEntry) { this.trendBeforeEntry = trendBeforeEntry; }
}
