package selveria.cfmu.chmi.preference.editor;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.model.AddressId;

/**
 * Editor of the default originator address: the user chooses the address type (AFTN or SITA) and
 * picks an address of that type's list preference or types a new one, which joins the list.
 */
public final class AddressIdCustomizer {

    private static final String[] TYPES = {"AFTN", "SITA"};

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
     * Asks for the default address; stores its type and adds it to the list of its type.
     *
     * @return the chosen address, or null when the user cancels or gives none
     */
    public static AddressId edit(final Component parent, final String title, final AddressId current) {
        final JComboBox<String> typeBox = new JComboBox<String>(TYPES);
        final JComboBox<String> addressBox = new JComboBox<String>();
        addressBox.setEditable(true);
        typeBox.addActionListener(e -> {
            addressBox.removeAllItems();
            for (String address : PreferenceService.getValue(listKey((String) typeBox.getSelectedItem()))) {
                addressBox.addItem(address);
            }
        });
        typeBox.setSelectedIndex(-1);
        typeBox.setSelectedItem("SITA".equals(PreferenceService.getValue(defaultTypeKey)) ? "SITA" : "AFTN");
        addressBox.setSelectedItem(current == null ? "" : current.getAddress());
        final JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
        panel.add(new JLabel("Address type"));
        panel.add(typeBox);
        panel.add(new JLabel("Address"));
        panel.add(addressBox);
        if (JOptionPane.showConfirmDialog(parent, panel, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return null;
        }
        final String address = String.valueOf(addressBox.getEditor().getItem()).trim().toUpperCase();
        if (address.isEmpty()) {
            return null;
        }
        final String type = (String) typeBox.getSelectedItem();
        final List<String> list = new ArrayList<String>(Arrays.asList(PreferenceService.getValue(listKey(type))));
        if (!list.contains(address)) {
            list.add(address);
            PreferenceService.setValue(listKey(type), list.toArray(new String[list.size()]));
        }
        PreferenceService.setValue(defaultTypeKey, type);
        return new AddressId(address);
    }

    private static PreferenceKey<String[]> listKey(final String type) {
        return "SITA".equals(type) ? sitaListKey : aftnListKey;
    }
}
