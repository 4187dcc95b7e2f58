/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class NetworkAddress extends ValueObject {
    private FplAddressType fplAddressType;
    private String networkAddressInfo;

    public FplAddressType getFplAddressType() { return fplAddressType; }
    public void setFplAddressType(FplAddressType fplAddressType) { this.fplAddressType = fplAddressType; }
    public String getNetworkAddressInfo() { return networkAddressInfo; }
    public void setNetworkAddressInfo(String networkAddressInfo) { this.networkAddressInfo = networkAddressInfo; }
}
