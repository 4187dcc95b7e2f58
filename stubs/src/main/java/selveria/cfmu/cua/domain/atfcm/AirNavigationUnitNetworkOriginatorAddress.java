/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * OriginatorAddress alternative: an air navigation unit by its network address.
 */
public class AirNavigationUnitNetworkOriginatorAddress extends OriginatorAddress {
    private NetworkAddress networkAddress;

    public NetworkAddress getNetworkAddress() { return networkAddress; }
    public void setNetworkAddress(NetworkAddress networkAddress) { this.networkAddress = networkAddress; }
}
