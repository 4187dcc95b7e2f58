/*
 * Lays out a query form with a titled date section on top and, below it, a titled pair of radio
 * buttons above an FMP selection panel. The date comes from a caller-supplied DateSpinnerModel.
 * The radio buttons and the select panel are built independently: nothing here enables, disables
 * or fills the select panel when the choice changes, so any such link must be made by the code
 * that uses the getters.
 */
package selveria.cfmu.chmi.view.atfcm.atmmessage.adplist;

import selveria.cfmu.chmi.view.atfcm.regulation.common.FmpSelectPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Panel containing the query widgets.
 *
 */
public class AdpListQueryPanel extends JPanel {
    
    private static final long serialVersionUID = 1L;
    private final FmpSelectPanel fmpSelectPanel;
    private final DateSpinner dateSelector;
    private final JRadioButton allFmpRadioButton;
    private final JRadioButton selectedFmpRadioButton;

    public AdpListQueryPanel(DateSpinnerModel dateSpinnerModel) {
        super(new BorderLayout());
        // Date widgets

        dateSelector = new DateSpinnerWidget(dateSpinnerModel);
        JPanel datePanel = new JPanel();
        datePanel.setBorder(new TitledBorder("Date"));
        datePanel.add(dateSelector.getRoot());
        // All FMP and Selected FMP widgets

        allFmpRadioButton = new JRadioButton("All FMPs");
        allFmpRadioButton.setName("AllFMPRadioButton");
        allFmpRadioButton.setMnemonic('M');
        selectedFmpRadioButton = new JRadioButton("Selected FMPs");
        selectedFmpRadioButton.setName("SelectedFMPRadioButton");
        selectedFmpRadioButton.setMnemonic('S');

        // The group makes the two buttons mutually exclusive; neither is selected at start, so
        // callers must choose a default or handle the case where no button is selected.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(allFmpRadioButton);
        buttonGroup.add(selectedFmpRadioButton);

        // Two rows and one column stack the buttons vertically with equal heights.
        JPanel regulationsPanel = new JPanel(
                new GridLayout(2, 1));
        regulationsPanel.setBorder(new TitledBorder("Regulation(s)"));
        regulationsPanel.add(allFmpRadioButton);
        regulationsPanel.add(selectedFmpRadioButton);

        // Build the FMP select Panel
        fmpSelectPanel = new FmpSelectPanel();
        // Layout the panels
        JPanel regPanel = new JPanel(new BorderLayout());
        // NORTH keeps the radio buttons at their preferred height, while CENTER gives the select
        // panel all remaining space.
        regPanel.add(regulationsPanel, BorderLayout.NORTH);
        regPanel.add(fmpSelectPanel, BorderLayout.CENTER);

        add(datePanel, BorderLayout.NORTH);
        add(regPanel, BorderLayout.CENTER);
    }

    public JRadioButton getAllFmpRadioButton() {
        return allFmpRadioButton;
    }

    public DateSpinner getDateSelector() {
        return dateSelector;
    }

    public FmpSelectPanel getFmpSelectPanel() {
        return fmpSelectPanel;
    }

    public JRadioButton getSelectedFmpRadioButton() {
        return selectedFmpRadioButton;
    }
}
