/*
 * Connects an OriginatorAddressPanel to user preferences and to the OptionalOriginator domain
 * object. init must run before the other panel methods: it loads the AFTN and SITA address lists
 * into static combo models, selects the radio button for the preferred type, and adds a listener
 * so each radio click swaps the combo box's model and editor through selectionChanged. isValid
 * then checks the text typed in the combo editor against the format of the selected type.
 * createOptionalOriginator turns the same text into either a typed network address or a NONE
 * originator. The editors and models are static, so all panels share them.
 */
package selveria.cfmu.chmi.view.atfcm.message;

import selveria.cfmu.chmi.controller.Controller;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.model.AddressId;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.cua.domain.atfcm.AirNavigationUnitNetworkAddress;
import selveria.cfmu.cua.domain.atfcm.FplAddressType;
import selveria.cfmu.cua.domain.atfcm.OptionalOriginator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTextField;

/**
 * Helper for the OriginatorAddress view
 */
public class OriginatorAddressHelper {

    /**
     * Passed as the first argument to the AFTN editor and required exactly by isAftnAddressValid.
     */
    private static final int AFTN_ADDRESS_LENGTH = 8;

    private static final int SITA_ADDRESS_LENGTH = 7;

    /**
     * Created once in the static block and shared by every panel, unlike the models, which init
     * replaces.
     */
    private static final QueryComboBoxEditor AFTN_COMBOBOX_EDITOR;

    private static final QueryComboBoxEditor SITA_COMBOBOX_EDITOR;

    /**
     * Not final because each init call assigns a fresh model from preferences. Panels already
     * showing the previous model keep it until their next selection change.
     */
    private static ComboBoxModel<String> AFTN_COMBOBOX_MODEL;

    private static ComboBoxModel<String> SITA_COMBOBOX_MODEL;

    static {
        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
        // The editors are built at class load from definition domains looked up by name, so they
        // exist before any init call.
        AFTN_COMBOBOX_EDITOR = new QueryComboBoxEditor(AFTN_ADDRESS_LENGTH, 2, atfmDefDomain.getDefinitionDomain("ALPHABETIC"));
        SITA_COMBOBOX_EDITOR = new QueryComboBoxEditor(SITA_ADDRESS_LENGTH, 2, atfmDefDomain.getDefinitionDomain("ALFANUMERIC"));
    }

    // -----------------------------------------------------------------------------------------
    // single address definition
    // -----------------------------------------------------------------------------------------
    /**
     * types of addresses
     */
    public enum Types {
        /** AFTN address */
        AFTN,
        /** SITA address */
        SITA,
        /** no address */
        NONE;
    }

    /**
     * Initialise view from preferences
     *
     * @param panel panel to initialise
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void init(final OriginatorAddressPanel panel) {
        // The preference value is cast to Object[]; a value of another type makes this throw
        // ClassCastException before anything on the panel is changed.
        AFTN_COMBOBOX_MODEL = new DefaultComboBoxModel((Object[])PreferenceService.getValue(AtfcmPreferences.ATFM_AFTN_ADDRESS_LIST));
        SITA_COMBOBOX_MODEL = new DefaultComboBoxModel((Object[])PreferenceService.getValue(AtfcmPreferences.ATFM_SITA_ADDRESS_LIST));

        // Empty defaults mean an unset preference still gives getType a non-null string, which
        // then maps to NONE.
        String defaultAddress = "";
        String defaultAddressType = "";
        AddressId defAddressId = (AddressId)PreferenceService.getValue(AtfcmPreferences.ATFM_DEFAULT_ADDRESS_Id);
        String defAddessType = (String)PreferenceService.getValue(AtfcmPreferences.ATFM_DEFAULT_ADDRESS_TYPE);

        // The address is trimmed only when it has non-blank content; otherwise the preselected
        // value stays "".
        if (defAddressId != null && StringUtil.isNotBlank(defAddressId.getAddress())) {
            defaultAddress = defAddressId.getAddress().trim();
        }

        if (defAddessType != null && StringUtil.isNotBlank(defAddessType)) {
            defaultAddressType = defAddessType;
        }

        // getType is case-sensitive, so a stored "AFTN" selects the AFTN button, while "aftn" or
        // an unset type selects NONE.
        Types selectedType = getType(defaultAddressType);
        switch (selectedType) {
            case AFTN:
                panel.getAftnRadioButton().setSelected(true);
                break;

            case SITA:
                panel.getSitaRadioButton().setSelected(true);
                break;

            default:
                panel.getNoneRadioButton().setSelected(true);
                break;
        }

        // One listener serves all three buttons. It reads whichever button is selected after the
        // click and passes a null value, so switching type shows no preset address.
        ActionListener selectionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                selectionChanged(panel);
            }
        };

        // Each init call adds another listener, so calling init twice on the same panel runs
        // selectionChanged twice per click.
        panel.getAftnRadioButton().addActionListener(selectionListener);
        panel.getSitaRadioButton().addActionListener(selectionListener);
        panel.getNoneRadioButton().addActionListener(selectionListener);

        // setSelected on a radio button fires no ActionEvent, so this direct call is what loads
        // the first model and editor and preselects the preferred address.
        selectionChanged(panel, selectedType, defaultAddress);
    }

    /**
     * Gets the type from his string representation
     *
     * @param typeString string representation
     *
     * @return address type
     */
    public static Types getType(String typeString) {
        // Exact, case-sensitive match. A null argument throws NullPointerException, and any other
        // string, including "", yields NONE.
        if (typeString.equals("AFTN")) {
            return Types.AFTN;
        }

        if (typeString.equals("SITA")) {
            return Types.SITA;
        }

        return Types.NONE;
    }

    /**
     * Gets the address type selected in the view
     *
     * @param panel panel to get selected address from
     *
     * @return selected address
     */
    public static Types getSelectedAddressType(final OriginatorAddressPanel panel) {
        // The ButtonGroup allows at most one selected button; if none is selected this also
        // returns NONE.
        if (panel.getAftnRadioButton().isSelected()) {
            return Types.AFTN;
        } else if (panel.getSitaRadioButton().isSelected()) {
            return Types.SITA;
        }

        return Types.NONE;
    }

    /**
     * Creates an optional originator form view
     *
     * @param panel panel to create optional originator from
     *
     * @return optional originator
     */
    public static OptionalOriginator createOptionalOriginator(final OriginatorAddressPanel panel) {
        OptionalOriginator optionalOriginator = new OptionalOriginator();
        AirNavigationUnitNetworkAddress createAddress = createAddress(panel);

        // createAddress returns null only for NONE, which is stored as the explicit NONE choice
        // instead of an address.
        if (createAddress != null) {
            optionalOriginator.setANU_NETWORK_ADDRESS(createAddress);
        } else {
            optionalOriginator.setNONE();
        }

        return optionalOriginator;
    }

    /**
     * Reads the editor's text field rather than the combo's selected item, so typed text that has
     * not been committed is used, untrimmed. For NONE no address is built and null is returned.
     */
    public static AirNavigationUnitNetworkAddress createAddress(final OriginatorAddressPanel panel) {
        AirNavigationUnitNetworkAddress address = null;
        switch (getSelectedAddressType(panel)) {
            case AFTN:
                JTextField addressField = (JTextField)panel.getAddressComboBox().getEditor().getEditorComponent();
                address = new AirNavigationUnitNetworkAddress();
                address.setType(FplAddressType.AFTN);
                address.setInfo(addressField.getText());
                break;

            case SITA:
                JTextField addressField2 = (JTextField)panel.getAddressComboBox().getEditor().getEditorComponent();
                address = new AirNavigationUnitNetworkAddress();
                address.setType(FplAddressType.SITA);
                address.setInfo(addressField2.getText());
                break;

            default:
                break;
        }

        return address;
    }

    /**
     * The model is set before setSelectedItem so the value applies to the new list. A null value
     * leaves no address selected.
     */
    private static void selectionChanged(final OriginatorAddressPanel panel, Types type, String value) {
        switch (type) {
            case AFTN:
                panel.getAddressComboBox().setModel(AFTN_COMBOBOX_MODEL);
                panel.getAddressComboBox().setSelectedItem(value);
                panel.getAddressComboBox().setEditor(AFTN_COMBOBOX_EDITOR);
                panel.getAddressComboBox().setEditable(true);
                panel.getAddressComboBox().setEnabled(true);
                break;

            case SITA:
                panel.getAddressComboBox().setModel(SITA_COMBOBOX_MODEL);
                panel.getAddressComboBox().setSelectedItem(value);
                panel.getAddressComboBox().setEditor(SITA_COMBOBOX_EDITOR);
                panel.getAddressComboBox().setEditable(true);
                panel.getAddressComboBox().setEnabled(true);
                break;

            // NONE disables the box, gives it a new empty model and removes its editor.
            // createAddress and isValid never read the editor in this state.
            default:
                panel.getAddressComboBox().setEnabled(false);
                panel.getAddressComboBox().setModel(new DefaultComboBoxModel<String>());
                panel.getAddressComboBox().setEditable(false);
                panel.getAddressComboBox().setEditor(null);
                break;
        }
    }

    /**
     * Called by the radio listener; it derives the type from the buttons instead of taking it as
     * an argument.
     */
    private static void selectionChanged(final OriginatorAddressPanel panel) {
        selectionChanged(panel, getSelectedAddressType(panel), null);
    }

    /**
     * Checks if an AFTN address is valid
     *
     * @param aftnAddress address to check
     *
     * @return whether the address is valid
     */
    public static boolean isAftnAddressValid(String aftnAddress) {
        // Exactly 8 characters, each passing Character.isLetter, which accepts either case. For
        // example, "ABCDEFGH" passes and "ABCDEFG1" fails. A null argument throws
        // NullPointerException.
        if (aftnAddress.length() != AFTN_ADDRESS_LENGTH) {
            return false;
        }
        for (int i = 0; i < aftnAddress.length(); i++) {
            if (!Character.isLetter(aftnAddress.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if a sita address is valid
     *
     * @param sitaAddress address to check
     *
     * @return whether the address is valid
     */
    public static boolean isSitaAddressValid(String sitaAddress) {
        if (sitaAddress.length() != SITA_ADDRESS_LENGTH) {
            return false;
        }
        // Positions 0 to 2 must be letters and positions 3 to 6 letters or digits. In addition, at
        // least one of positions 5 and 6 must be a letter: "ABC12D3" passes because position 5 is
        // 'D', while "ABCDE12" fails.
        for (int i = 0; i < 3; i++) {
            if (!Character.isLetter(sitaAddress.charAt(i))) {
                return false;
            }
        }
        for (int i = 3; i < sitaAddress.length(); i++) {
            if (!Character.isLetterOrDigit(sitaAddress.charAt(i))) {
                return false;
            }
        }
        if (!Character.isLetter(sitaAddress.charAt(5)) && !Character.isLetter(sitaAddress.charAt(6))) {
            return false;
        }
        return true;
    }

    /**
     * Checks if an originator address entered in the view is valid
     *
     * @param panel panel to get address form
     * @param controller controller to be notified when error is detected
     *
     * @return whether the address is valid
     */
    public static boolean isValid(OriginatorAddressPanel panel, Controller controller) {
        // Only an AFTN or SITA selection is checked; NONE is always valid. On failure the
        // controller shows an OK-only warning, focus moves to the address field and false is
        // returned.
        switch (getSelectedAddressType(panel)) {
            case AFTN:
                JTextField aftnField = (JTextField)panel.getAddressComboBox().getEditor().getEditorComponent();
                if (!isAftnAddressValid(aftnField.getText())) {
                    controller.notifyMessage(MessageLevel.WARNING, "Warning", "", "Please enter a valid  AFTN reference, e.g. AAAAAAAA - 8 Alphabetics.", PromptOptions.OK);
                    aftnField.requestFocus();
                    return false;
                }
                break;

            case SITA:
                JTextField sitaField = (JTextField)panel.getAddressComboBox().getEditor().getEditorComponent();
                if (!isSitaAddressValid(sitaField.getText())) {
                    controller
                            .notifyMessage(
                                            MessageLevel.WARNING,
                                            "Warning",
                                            "",
                                            "Please enter a valid SITA reference. Rules:\nin position 1 .. 3 : alphabetics\nin position 4 .. 5 : any combination of alphabetic and numeric\nin position 6 .. 7 : a combination of:\n                       - 2 alphabetics\n                       - one numeric and one alphabetic\n                       - one alphabetic and one numeric\n",
                                            PromptOptions.OK);
                    sitaField.requestFocus();
                    return false;
                }
                break;

            default:
                break;
        }
        return true;
    }
}
