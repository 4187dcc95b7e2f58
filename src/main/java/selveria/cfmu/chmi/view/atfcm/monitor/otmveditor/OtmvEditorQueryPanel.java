package selveria.cfmu.chmi.view.atfcm.monitor.otmveditor;

import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;

import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * {@link JPanel} used by the {@link OtmvEditorPanel} to host controls for
 * querying OTMVs.
 */
public class OtmvEditorQueryPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final DateSpinner dateSelector;

    private final JComboBox<String> idComboBox;

    /**
     * Creates a {@link OtmvEditorQueryPanel} hosting a date selector backed by
     * the given {@code DateSpinnerModel}
     *
     * @param dateSpinnerModel the {@code DateSpinnerModel} providing support for the date spinners.
     */
    public OtmvEditorQueryPanel(DateSpinnerModel dateSpinnerModel) {
        super.setLayout(new FlowLayout(FlowLayout.LEADING));

        final JLabel dateLabel = new JLabel("Observed Period:");
        dateSelector = new DateSpinnerWidget(dateSpinnerModel);
        // The mnemonic (Alt+P) moves focus to the spinner's root component.
        dateLabel.setLabelFor(dateSelector.getRoot());
        dateLabel.setDisplayedMnemonic(KeyEvent.VK_P);

        final JLabel idLabel = new JLabel("Traffic Volume:");
        idComboBox = new JComboBox<String>();
        idComboBox.setName("idComboBox");
        idComboBox.setEditable(true);
        // Because the combo is editable, the label points at its editor component, so the mnemonic
        // (Alt+T) focuses the text field rather than the combo itself.
        idLabel.setLabelFor(idComboBox.getEditor().getEditorComponent());
        idLabel.setDisplayedMnemonic(KeyEvent.VK_T);

        // Set the ID combo to be the same size as the date spinner.
        idComboBox.setPreferredSize(dateSelector.getRoot().getPreferredSize());

        // Add all components to this panel.
        add(dateLabel);
        add(dateSelector.getRoot());
        add(idLabel);
        add(idComboBox);
    }

    public DateSpinner getDateSelector() {
        return dateSelector;
    }

    /**
     * Gets the traffic volume id currently set in the traffic volume combo
     * box.
     *
     * @return the traffic volume id.
     * 
     */
    public String getId() {
        // Returns the editor's current text, so typed but uncommitted input is included. The cast
        // requires the editor component to be a JTextField.
        return ((JTextField) idComboBox.getEditor().getEditorComponent()).getText();
    }

    /**
     * Gets the traffic volume id combobox .
     *
     * @return the traffic volume id combobox.
     * 
     */
    public JComboBox<String> getIdComboBox() {
        return idComboBox;
    }

    /**
     * Sets the traffic volume id currently set in the traffic volume combo
     * box.
     *
     * @param id the traffic volume id.
     * 
     */
    public void setId(String id) {
        // The combo is editable, so an id that is not in its list is still shown in the editor.
        idComboBox.setSelectedItem(id);
    }

    /**
     * Sets update mode for the controls.
     * 
     * @param isUpdateMode {@code true} if update mode is ON, {@code false}
     *        otherwise.
     */
    public void setUpdateMode(boolean isUpdateMode) {
        // Update mode locks the query controls so the date and traffic volume cannot change while
        // OTMVs are being edited.
        dateSelector.setEnabled(!isUpdateMode);
        idComboBox.setEnabled(!isUpdateMode);
    }
    
    /**
     * Adds a {@link DateSpinnerListener} to this {@link OtmvEditorQueryPanel}.
     *
     * @param listener the {@code DateSpinnerListener} to add to this {@link OtmvEditorQueryPanel}.
     */
    public void addDateSelectorActionListener(DateSpinnerListener listener) {
        dateSelector.addListener(listener);
    }
}
