/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.common.iem;

/**
 * Kinds of data sets.
 */
public enum DatasetType {
    FORECAST, OPERATIONAL, SIMULATION
}
