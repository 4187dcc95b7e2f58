/*
 * Builds the query bar for a regulation description: a regulation identifier combo box followed by
 * a date spinner. Both are laid out left to right with 5-pixel gaps. The date spinner is built
 * over the model passed in. Both inputs are reachable through getters so a caller can read the
 * query values.
 */
package selveria.cfmu.chmi.view.atfcm.regulation.regulationdescription;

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
 * Class RegulationDescriptionQueryPanel.
 * 
 */
public class RegulationDescriptionQueryPanel extends JPanel {
    /** Default Serial Version UID. */
    private static final long serialVersionUID = 1L;
    private final DateSpinner dateSelector;
    private final JComboBox<String> regulationIdComboBox;

    /**
     * Creates a new RegulationDescriptionQueryPanel object.
     */
    public RegulationDescriptionQueryPanel(DateSpinnerModel dateSpinnerModel) {
        super(new FlowLayout(FlowLayout.LEFT, 5, 5));

        final AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();

        // Date ...
        final JLabel dateLabel = new JLabel("On");
        // The widget wraps the caller's model; its Swing component is getRoot(), which is what
        // gets labelled and added.
        this.dateSelector = new DateSpinnerWidget(dateSpinnerModel);
        dateLabel.setLabelFor(this.dateSelector.getRoot());
        // Mnemonic N on the "On" label moves focus to the spinner's root component.
        dateLabel.setDisplayedMnemonic('N');
        
        // Regulation Id
        final JLabel regulationIdLabel = new JLabel("Regulation");
        this.regulationIdComboBox = new JComboBox<>();
        // Change width of comboBox
        regulationIdComboBox.setPreferredSize(new Dimension(90,
            (int) regulationIdComboBox.getPreferredSize().getHeight()));
        // The editor must be set before the label link below, because setLabelFor targets the
        // current editor's component; linking first would point the R mnemonic at the replaced
        // default editor.
        this.regulationIdComboBox.setEditor(new QueryComboBoxEditor(7, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));
        this.regulationIdComboBox.setName("RegulationBox");
        regulationIdLabel.setLabelFor(this.regulationIdComboBox.getEditor().getEditorComponent());
        regulationIdLabel.setDisplayedMnemonic('R');

        // Adds components to "this".
        add(regulationIdLabel);
        // The adding order sets the on-screen order: regulation first, then the date.
        add(this.regulationIdComboBox);
        add(dateLabel);
        add(this.dateSelector.getRoot());
    }

    /**
     * @return the date selector
     */
    public DateSpinner getDateSelector() {
        return this.dateSelector;
    }

    /**
     * @return the regulation id combo box
     */
    public JComboBox<String> getRegulationIdComboBox() {
        return this.regulationIdComboBox;
    }
}
