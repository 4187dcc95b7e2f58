/*
 * Wraps one aerodrome details entry for the update scenario. The caller's AdDataReply is kept by
 * reference as the editable data. Copies made at construction serve as the backup for change
 * detection and as a snapshot of the environment data. isModified compares the live data with the
 * backup and delegates the runway comparison to isRunwaysMatch, which ignores order. The observed
 * period and the manually-added flag are passed through unchanged.
 */
package selveria.cfmu.chmi.view.atfcm.environment.aerodromedetails;

import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.atfcm.AdDataReply;
import selveria.cfmu.cua.domain.atfcm.RunwayData;

/**
 * Class to adapt one existing details entry to the update scenario model.
 */
public class AerodromeUpdateModelAdapter {

    private final Date observedPeriod;
    private final AdDataReply data;
    private final boolean manuallyAdded;

    private final AdDataReply backup;
    private final AdDataReply envData;

    /**
     * Constructor.
     * 
     * @param observedPeriod
     * @param data
     * @param envData
     * @param manuallyAdded
     */
    public AerodromeUpdateModelAdapter(Date observedPeriod, AdDataReply data, AdDataReply envData, boolean manuallyAdded) {

        this.observedPeriod = observedPeriod;
        this.data = data;
        // envData is stored as the result of copy(), while data keeps the caller's reference, so
        // edits through getData act on the caller's object. A null data or envData throws
        // NullPointerException here.
        this.envData = envData.copy();
        this.manuallyAdded = manuallyAdded;

        // The backup is taken from data as passed in, so every later edit to data shows up in
        // isModified.
        this.backup = data.copy();
    }

    public Date getObservedPeriod() {
        return this.observedPeriod;
    }

    public AdDataReply getData() {
        return this.data;
    }

    public AdDataReply getEnvData() {
        return this.envData;
    }

    /**
     * Get a clone of the object data for change detection.
     * 
     * @return The backup data.
     */
    public AdDataReply getBackup() {
        return this.backup;
    }

    public boolean isManuallyAdded() {
        return this.manuallyAdded;
    }

    /**
     * Stops at the first difference. The data source is compared with !=, and the period start and
     * end with their getTime values, so separate Date objects at the same instant count as equal.
     * The runway check runs last, only if everything else matches.
     */
    public boolean isModified() {
        return this.data.getDataSource() != this.backup.getDataSource()
                        || this.data.getPeriod().getStart().getTime() != this.backup.getPeriod().getStart().getTime()
                        || this.data.getPeriod().getEnd().getTime() != this.backup.getPeriod().getEnd().getTime()
                        || !isRunwaysMatch(this.data.getRunwayData(), this.backup.getRunwayData());
    }
    
    /**
     * Returns true when both arrays have the same length and each runway in runways has an equal
     * entry somewhere in backupRunways, in any order. For example, [A,B] against [B,A] gives true.
     * Matching does not use up backup entries, so [A,A] against [A,B] also gives true. Two empty
     * arrays give true.
     */
    public static boolean isRunwaysMatch(RunwayData[] runways, RunwayData[] backupRunways) {
        if (runways.length != backupRunways.length) {
            return false;
        } 
        for (RunwayData runway : runways) {
            boolean runwayFound = false;
            for (RunwayData backupRunway : backupRunways) {
                // Two runways are equal when arrival taxi time, departure taxi time, TIS and TRS
                // are each either null-flagged on both sides or set on both and equal. Usage must
                // also be equal with ==, and the direction equal by equals.
                if ((((runway.isArrTaxiTimeNull() == true) && (backupRunway.isArrTaxiTimeNull() == true))
                                || ((runway.isArrTaxiTimeNull() != true) && (backupRunway.isArrTaxiTimeNull() != true) && runway.getArrTaxiTime() == backupRunway.getArrTaxiTime()))
                        && (((runway.isDepTaxiTimeNull() == true) && (backupRunway.isDepTaxiTimeNull() == true))
                                        || ((runway.isDepTaxiTimeNull() != true) && (backupRunway.isDepTaxiTimeNull() != true) && runway.getDepTaxiTime() == backupRunway
                                                        .getDepTaxiTime()))
                        && runway.getUsage() == backupRunway.getUsage()
                        && (((runway.isTisNull() == true) && (backupRunway.isTisNull() == true))
                                        || ((runway.isTisNull() != true) && (backupRunway.isTisNull() != true) && runway.getTis() == backupRunway.getTis()))
                        && (((runway.isTrsNull() == true) && (backupRunway.isTrsNull() == true))
                                        || ((runway.isTrsNull() != true) && (backupRunway.isTrsNull() != true) && runway.getTrs() == backupRunway.getTrs()))
                        && runway.getRunwayDir().equals(backupRunway.getRunwayDir())) {
                    runwayFound = true;
                    // The first match is enough, so the search for this runway stops here.
                    break;
                } 
            }
            if (runwayFound == false) {
                return false;
            } 
        }
        return true;
    }
}
