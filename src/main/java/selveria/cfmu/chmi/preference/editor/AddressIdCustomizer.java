package selveria.cfmu.chmi.preference.editor;

import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.model.AddressId;

/**
 * Editor of the default originator address: the addresses offered are those of the AFTN or SITA
 * list preference, according to the default address type preference.
 */
public final class AddressIdCustomizer {

    private static PreferenceKey<String[]> aftnListKey;

    private static PreferenceKey<String[]> sitaListKey;

    private static PreferenceKey<String> defaultTypeKey;

    private AddressIdCustomizer() {
    }

    public static void setAddressListPreferences(final PreferenceKey<String[]> aftnList,
            final PreferenceKey<String[]> sitaList, final PreferenceKey<String> defaultType) {
        aftnListKey = aftnList;
        sitaListKey = sitaList;
        defaultTypeKey = defaultType;
    }

    /**
     * @return the addresses the default address may be chosen from, as AddressIds
     */
    public static AddressId[] getProposedAddresses() {
        if (defaultTypeKey == null) {
            return new AddressId[0];
        }
        final String type = PreferenceService.getValue(defaultTypeKey);
        final String[] list = "SITA".equalsIgnoreCase(type) ? PreferenceService.getValue(sitaListKey)
                : "AFTN".equalsIgnoreCase(type) ? PreferenceService.getValue(aftnListKey) : null;
        final AddressId[] addresses = new AddressId[list == null ? 0 : list.length];
        for (int i = 0; i < addresses.length; i++) {
            addresses[i] = new AddressId(list[i]);
        }
        return addresses;
    }
}
