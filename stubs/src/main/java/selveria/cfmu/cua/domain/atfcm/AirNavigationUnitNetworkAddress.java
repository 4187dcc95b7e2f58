/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class AirNavigationUnitNetworkAddress extends ValueObject {
    private FplAddressType type;
    private String info;

    public FplAddressType getType() { return type; }
    public void setType(FplAddressType type) { this.type = type; }
    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
}
