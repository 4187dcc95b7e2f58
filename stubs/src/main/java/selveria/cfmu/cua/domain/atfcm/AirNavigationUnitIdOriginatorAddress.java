/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * OriginatorAddress alternative: an air navigation unit by its id.
 */
public class AirNavigationUnitIdOriginatorAddress extends OriginatorAddress {
    private String anuId;

    public String getAnuId() { return anuId; }
    public void setAnuId(String anuId) { this.anuId = anuId; }
}
