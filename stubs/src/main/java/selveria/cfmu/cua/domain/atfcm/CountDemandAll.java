/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * CountDemand alternative: all demands.
 */
public class CountDemandAll extends CountDemand {
}
