package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.cua.domain.atfcm.FplAddressType;

/**
 * Gives the originator address of the messages a user sends.
 */
public interface AddressSource {

    boolean isAddressValid();

    FplAddressType getAddressType();

    String getAddressInfo();
}
