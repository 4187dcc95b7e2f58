package selveria.cfmu.chmi.view.atfcm.environment.trafficcapacity;

import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.atfcm.Capacity;

/**
 * Backs one row of the updates table: the edited capacity, a backup taken when the row is built,
 * the environment capacity, and whether the user added the row.
 */
public class TrafficCapacityUpdateModelAdapter {

    /**
     * observed period
     */
    private final Date observedPeriod;

    /**
     * the data that was added to the updatesTable
     */
    private final Capacity data;

    /**
     * was this capacity update manually added by the user?
     */
    private final boolean manuallyAdded;

    /**
     * the backup data to compare the data against to see if the data has changed
     */
    private final Capacity backup;

    /**
     * copy of the env data
     */
    private final Capacity envData;

    public TrafficCapacityUpdateModelAdapter(final Date observedPeriod, final Capacity data, final Capacity envData,
            final boolean manuallyAdded) {
        this.observedPeriod = observedPeriod;
        this.data = data;
        this.envData = envData == null ? null : envData.copy();
        this.manuallyAdded = manuallyAdded;
        // The backup is taken from data at construction, before any edits. isModified compares the
        // same data instance against it.
        this.backup = data.copy();
    }

    public Date getObservedPeriod() {
        return observedPeriod;
    }

    public Capacity getData() {
        return data;
    }

    public Capacity getEnvData() {
        return envData;
    }

    public Capacity getBackup() {
        return backup;
    }

    public boolean isManuallyAdded() {
        return manuallyAdded;
    }

    /**
     * Only the start time, end time, data source and hourly capacity count as modifications; any
     * other field can change without this returning true.
     */
    public boolean isModified() {
        return ((data.getPeriod().getStart().getTime() != backup.getPeriod().getStart().getTime()) ||
                (data.getPeriod().getEnd().getTime() != backup.getPeriod().getEnd().getTime()) ||
                (data.getDataSource() != backup.getDataSource()) ||
                (data.getCapacityHourly() != backup.getCapacityHourly()));
    }

    /**
     * Only a change in hourly capacity counts here. Period or data source changes alone return
     * false.
     */
    public boolean isCapacityModified() {
        if (envData == null) {
            return false;
        }
        return data.getCapacityHourly() != backup.getCapacityHourly();
    }
}
