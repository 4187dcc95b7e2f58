/*
 * Modal dialog with two radio buttons, each enabling its own text field, plus OK and Cancel. The
 * caller fills it through the setters and shows it, then reads isOk and the field texts after it
 * closes. Both texts can be read whichever button is selected.
 */
package selveria.cfmu.chmi.preference.editor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Modal dialog choosing the aerodrome or the aerodrome set of the tower departure list.
 */
public class IdentifierChooser extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JRadioButton aerodromeButton = new JRadioButton("Aerodrome");

    private final JRadioButton aerodromeSetButton = new JRadioButton("Aerodrome Set");

    private final JTextField aerodromeField = new JTextField(10);

    private final JTextField aerodromeSetField = new JTextField(10);

    /**
     * Set only by close, so it stays false when the window is closed by its frame button, because
     * DISPOSE_ON_CLOSE disposes without calling close.
     */
    private boolean ok;

    public IdentifierChooser(final Frame owner) {
        super(owner, "Departure List Identifier", true);
        final ButtonGroup group = new ButtonGroup();
        group.add(aerodromeButton);
        group.add(aerodromeSetButton);
        aerodromeButton.setSelected(true);
        // One listener is enough: the ButtonGroup changes the selection of aerodromeButton on
        // every switch, firing its item event either way.
        aerodromeButton.addItemListener(e -> updateFields());
        // Needed because the selection at 822 happened before the listener existed; it enables the
        // aerodrome field and disables the set field.
        updateFields();

        final JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(aerodromeButton);
        fields.add(aerodromeField);
        fields.add(aerodromeSetButton);
        fields.add(aerodromeSetField);

        final JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> close(true));
        final JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> close(false));
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in either field triggers OK.
        getRootPane().setDefaultButton(okButton);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }

    private void updateFields() {
        aerodromeField.setEnabled(aerodromeButton.isSelected());
        aerodromeSetField.setEnabled(!aerodromeButton.isSelected());
    }

    private void close(final boolean okPressed) {
        ok = okPressed;
        dispose();
    }

    public boolean isOk() {
        return ok;
    }

    public String getAerodrome() {
        // Trimmed and upper-cased, e.g. " lfpg " gives "LFPG".
        return aerodromeField.getText().trim().toUpperCase();
    }

    public void setAerodrome(final String aerodrome) {
        aerodromeField.setText(aerodrome);
    }

    public String getAerodromeSet() {
        return aerodromeSetField.getText().trim().toUpperCase();
    }

    public void setAerodromeSet(final String aerodromeSet) {
        aerodromeSetField.setText(aerodromeSet);
    }

    public boolean isAerodromeSelected() {
        return aerodromeButton.isSelected();
    }

    public void setAerodromeSelected(final boolean selected) {
        // Both buttons are set because, in a ButtonGroup, setSelected(false) on the selected
        // button does not clear it; the button given true is the one that ends up selected.
        aerodromeButton.setSelected(selected);
        aerodromeSetButton.setSelected(!selected);
    }

    public void setAerodromeSetSelected(final boolean selected) {
        // Inverts the flag and reuses setAerodromeSelected, so true selects the set button.
        setAerodromeSelected(!selected);
    }
}
