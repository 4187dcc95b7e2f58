/*
 * Immutable value that holds one address string and is compared by that string.
 */
package selveria.cfmu.chmi.preference.model;

import java.io.Serializable;

/**
 * Default originator address of the messages the user sends.
 */
public class AddressId implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String address;

    public AddressId(final String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(final Object obj) {
        // Comparing the String.valueOf forms lets a null address equal another null address
        // without a NullPointerException. hashCode uses the same form, so the two methods stay
        // consistent.
        return obj instanceof AddressId && String.valueOf(address).equals(String.valueOf(((AddressId) obj).address));
    }

    @Override
    public int hashCode() {
        return String.valueOf(address).hashCode();
    }

    @Override
    public String toString() {
        return address;
    }
}
