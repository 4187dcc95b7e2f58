/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.airspace.iem;

/**
 * Kinds of environment objects.
 */
public enum EnvObjectType {
    FLOW, TRAFFIC_VOLUME, TRAFFIC_VOLUME_SET, AIRSPACE
}
