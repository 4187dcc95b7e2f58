/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/** The originator of a CASA command: none, an air navigation unit id or a network address. */
public class OptionalOriginator extends ValueObject {
    public enum Discriminant {
        NONE, ANU_IDENTIFIER, ANU_NETWORK_ADDRESS
    }

    private Discriminant discriminant = Discriminant.NONE;
    private String ANU_IDENTIFIER;
    private AirNavigationUnitNetworkAddress ANU_NETWORK_ADDRESS;

    public Discriminant getDiscriminant() { return discriminant; }
    public String getANU_IDENTIFIER() { return ANU_IDENTIFIER; }
    public AirNavigationUnitNetworkAddress getANU_NETWORK_ADDRESS() { return ANU_NETWORK_ADDRESS; }

    public void setANU_IDENTIFIER(String anuIdentifier) {
        setNONE();
        this.ANU_IDENTIFIER = anuIdentifier;
        this.discriminant = Discriminant.ANU_IDENTIFIER;
    }

    public void setANU_NETWORK_ADDRESS(AirNavigationUnitNetworkAddress anuNetworkAddress) {
        setNONE();
        this.ANU_NETWORK_ADDRESS = anuNetworkAddress;
        this.discriminant = Discriminant.ANU_NETWORK_ADDRESS;
    }

    public void setNONE() {
        this.ANU_IDENTIFIER = null;
        this.ANU_NETWORK_ADDRESS = null;
        this.discriminant = Discriminant.NONE;
    }
}
