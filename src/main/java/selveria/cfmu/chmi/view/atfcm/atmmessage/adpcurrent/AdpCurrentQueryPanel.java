/*
 * Lays out, left to right, a Regulation caption with an editable combo, then an On caption with a
 * date spinner built on the caller's model. Each caption is bound to its input with a mnemonic.
 * Getters hand both inputs to the code that builds the query.
 */
package selveria.cfmu.chmi.view.atfcm.atmmessage.adpcurrent;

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
 * Panel used to select a date and a regulation ID to create an ADP Query.
 * <p>
 * The RegulationId combo-box starts empty.
 */
public class AdpCurrentQueryPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private final DateSpinner dateSelector;
    private final JComboBox<String> regulationIdComboBox;

    /**
     * Creates a new query panel whose date selector uses the given model.
     */
    public AdpCurrentQueryPanel(final DateSpinnerModel dateSpinnerModel) {
        super(new FlowLayout(FlowLayout.LEFT, 5, 5));
        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
        JLabel dateLabel = new JLabel("On");
        this.dateSelector = new DateSpinnerWidget(dateSpinnerModel);
        // Pressing the N mnemonic moves focus to the date spinner's root component.
        dateLabel.setLabelFor(dateSelector.getRoot());
        dateLabel.setDisplayedMnemonic('N');
        JLabel regulationIdLabel = new JLabel("Regulation");
        this.regulationIdComboBox = new JComboBox<String>();
        // The width is fixed at 90 pixels, and the height is kept at the combo's default.
        this.regulationIdComboBox.setPreferredSize(new Dimension(90,
                (int) regulationIdComboBox.getPreferredSize().getHeight()));
        this.regulationIdComboBox.setEditor(new QueryComboBoxEditor(7, 2,
                atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));
        this.regulationIdComboBox.setName("RegulationBox");
        // This must come after setEditor, because the label targets the new editor's text
        // component and so the R mnemonic lands in the editable field. Bound before the editor
        // swap, it would point at the discarded default editor.
        regulationIdLabel.setLabelFor(regulationIdComboBox.getEditor()
                .getEditorComponent());
        regulationIdLabel.setDisplayedMnemonic('R');
        add(regulationIdLabel);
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
