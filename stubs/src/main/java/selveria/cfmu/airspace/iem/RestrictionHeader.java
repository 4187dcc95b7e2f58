/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.airspace.iem;

/**
 * Identifies a restriction of the environment.
 */
public class RestrictionHeader extends BasicEnvObjectHeader {
}
