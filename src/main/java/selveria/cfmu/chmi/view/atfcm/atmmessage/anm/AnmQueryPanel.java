/*
 * Builds the ANM query form: a date spinner driven by the supplied model, an editable "Released
 * On" combo box with a date-time editor, and a "Retrieve List" button. All three sit in one
 * GridBag row with their labels, and a hint label for the expected time format sits in a second
 * row under the combo box. The constructor attaches no listeners, and the getters return the
 * controls it created.
 */
package selveria.cfmu.chmi.view.atfcm.atmmessage.anm;

import selveria.cfmu.chmi.view.atfcm.DateTimeComboBox;
import selveria.cfmu.chmi.view.atfcm.DateTimeComboBoxEditor;
import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class represents the ANM Query panel.
 */
public class AnmQueryPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Created over the caller's model; only its root component goes into the layout, so that root
     * is also what the label points to.
     */
    private final DateSpinner dateSelector;
    private final DateTimeComboBox releasedOnComboBox;
    private final JButton retrieveListButton;

    public AnmQueryPanel(DateSpinnerModel selectorModel) {
        super(new FlowLayout(FlowLayout.LEFT));
        JLabel dateLabel = new JLabel("Date");
        dateSelector = new DateSpinnerWidget(selectorModel);
        // Binding the label to the root component lets Alt+D move focus to the spinner.
        dateLabel.setLabelFor(dateSelector.getRoot());
        dateLabel.setDisplayedMnemonic('D');

        JLabel timeStampLabel = new JLabel("DD-HH:MM (Optional)");

        JLabel releasedOnLabel = new JLabel("Released On");
        releasedOnComboBox = new DateTimeComboBox();
        // Only the width is fixed, at 90 pixels. The height is the combo box's own preferred
        // height, read before the editor is replaced.
        releasedOnComboBox.setPreferredSize(new Dimension(90, (int) releasedOnComboBox.getPreferredSize().getHeight()));
        releasedOnComboBox.setName("ReleasedOn");
        releasedOnComboBox.setEditable(true);
        releasedOnComboBox.setEditor(new DateTimeComboBoxEditor());
        // The label points at the editor's component rather than the combo box, so Alt+R focuses
        // the text field. This must follow setEditor, or it would point at the replaced default
        // editor.
        releasedOnLabel.setLabelFor(releasedOnComboBox.getEditor().getEditorComponent());
        releasedOnLabel.setDisplayedMnemonic('R');

        retrieveListButton = new JButton("Retrieve List");
        retrieveListButton.setName("RetrieveListButton");
        retrieveListButton.setMnemonic('L');

        Insets insets = new Insets(0, 5, 0, 5);
        JPanel subPanel = new JPanel(new GridBagLayout());
        // Row 0 holds columns 0 to 4 in order: label, spinner, label, combo box, button. Weights
        // of zero and no fill keep each cell at its preferred size.
        subPanel.add(dateLabel, new GridBagConstraints(
            0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

        subPanel.add(dateSelector.getRoot(), new GridBagConstraints(
            1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

        subPanel.add(releasedOnLabel, new GridBagConstraints(
            2, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

        subPanel.add(releasedOnComboBox, new GridBagConstraints(
            3, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

        subPanel.add(retrieveListButton, new GridBagConstraints(
            4, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

        // For description of the time format
        subPanel.add(timeStampLabel, new GridBagConstraints(
            3, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, insets, 0, 0));

        // The left-aligned FlowLayout keeps the sub-panel at its preferred size in the top-left
        // corner.
        add(subPanel);
    }

    /**
     * Returns the spinner built over the constructor's model.
     */
    public DateSpinner getDateSelector() {
        return dateSelector;
    }

    /**
     * Returns the editable combo box that uses the date-time editor.
     */
    public DateTimeComboBox getReleasedOnComboBox() {
        return releasedOnComboBox;
    }

    /**
     * Returns the button with no action attached.
     */
    public JButton getRetrieveListButton() {
        return retrieveListButton;
    }

}
