/*
 * Builds a left-aligned row of query inputs: a regulation combo box, then a date spinner, each
 * with a label that carries a keyboard mnemonic. The date lives in the caller's DateSpinnerModel,
 * and both inputs are handed out through getters so other code can read their values and add
 * listeners.
 */
package selveria.cfmu.chmi.view.atfcm.atmmessage.adphistory;

import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Panel containing the query widgets.
 *
 */
public class AdpHistoryQueryPanel extends JPanel {
    
    private static final long serialVersionUID = 1L;
    private final DateSpinner dateSelector;
    private final JComboBox<String> regulationIdComboBox;

    public AdpHistoryQueryPanel(DateSpinnerModel dateSpinnerModel) {
        super(new FlowLayout(FlowLayout.LEFT, 5, 5));

        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();

        //Labels
        JLabel dateLabel = new JLabel("On");
        dateSelector = new DateSpinnerWidget(dateSpinnerModel);
        dateLabel.setLabelFor(dateSelector.getRoot());
        dateLabel.setDisplayedMnemonic('N');

        JLabel regulationIdLabel = new JLabel("Regulation");

        regulationIdComboBox = new JComboBox<String>();
        // Only the width is fixed, at 90 pixels; the height keeps the box's own preferred value.
        regulationIdComboBox
                .setPreferredSize(new Dimension(90, (int) regulationIdComboBox.getPreferredSize().getHeight()));
        // The editor is replaced before the label is bound below, because setLabelFor takes the
        // current editor's component; binding first would point the R mnemonic at the discarded
        // default editor.
        regulationIdComboBox.setEditor(new QueryComboBoxEditor(7, 2, atfmDefDomain
                .getDefinitionDomain("EXTENDEDALFANUMERIC")));
        regulationIdComboBox.setName("RegulationBox");
        regulationIdLabel.setLabelFor(regulationIdComboBox.getEditor().getEditorComponent());
        regulationIdLabel.setDisplayedMnemonic('R');

        // Layout the components on the panel
        add(regulationIdLabel);
        // The order of the add calls sets the left-to-right order in the FlowLayout.
        add(regulationIdComboBox);
        add(dateLabel);
        add(dateSelector.getRoot());
    }

    public DateSpinner getDateSelector() {
        return dateSelector;
    }

    public JComboBox<String> getRegulationIdComboBox() {
        return regulationIdComboBox;
    }
}
