/*
 * Builds a query form for regulations. A date spinner sits on top; below it, an options box holds
 * an Active Only check box and two mutually exclusive radio buttons, All FMPs and Selected FMPs.
 * Underneath, an FMP selection panel takes the rest of the height. The constructor only lays out
 * the components: it adds no listeners and selects neither radio button. The getters expose each
 * widget, so other code reads the choices and wires up behaviour.
 */
package selveria.cfmu.chmi.view.atfcm.regulation.casaregulation;

import selveria.cfmu.chmi.view.atfcm.regulation.common.FmpSelectPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Casa Regulation query panel
 * 
 */
public class CasaRegulationQueryPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final FmpSelectPanel fmpSelectPanel;
    private final DateSpinner dateSelector;
    private final JCheckBox activeOnlyCheckBox;
    private final JRadioButton allFmpRadioButton;
    private final JRadioButton selectedFmpRadioButton;
    private final JPanel regulationsPanel;

    public CasaRegulationQueryPanel(DateSpinnerModel dateSpinnerModel) {
        super(new BorderLayout());

        // The spinner is built on the caller's DateSpinnerModel and goes into a titled panel at
        // the top.
        dateSelector = new DateSpinnerWidget(dateSpinnerModel);
        JPanel datePanel = new JPanel();
        datePanel.setBorder(new TitledBorder("Date"));
        datePanel.add(dateSelector.getRoot());

        activeOnlyCheckBox = new JCheckBox("Active Only");
        activeOnlyCheckBox.setName("ActiveOnlyCheckBox");
        // Mnemonic matching ignores case, so 'T' is triggered by the t key even though the label
        // contains only a lowercase t.
        activeOnlyCheckBox.setMnemonic('T');

        allFmpRadioButton = new JRadioButton("All FMPs");
        allFmpRadioButton.setName("AllFMPRadioButton");
        allFmpRadioButton.setMnemonic('M');

        selectedFmpRadioButton = new JRadioButton("Selected FMPs");
        selectedFmpRadioButton.setName("SelectedFMPRadioButton");
        selectedFmpRadioButton.setMnemonic('S');

        // The group lets at most one of the two radio buttons be selected. Both start unselected,
        // and once the user picks one, the buttons alone can't clear the choice again. The group
        // is not kept in a field, so only these local calls tie the buttons together.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(allFmpRadioButton);
        buttonGroup.add(selectedFmpRadioButton);

        // GridLayout(3, 1) gives the check box and the two radio buttons rows of equal height,
        // stacked in the order they are added.
        regulationsPanel = new JPanel(new GridLayout(3, 1));
        regulationsPanel.setBorder(new TitledBorder("Regulation(s)"));
        regulationsPanel.add(activeOnlyCheckBox);
        regulationsPanel.add(allFmpRadioButton);
        regulationsPanel.add(selectedFmpRadioButton);

        fmpSelectPanel = new FmpSelectPanel();

        // The options box keeps its preferred height in NORTH, and the FMP selection panel in
        // CENTER takes all remaining space.
        JPanel regPanel = new JPanel(new BorderLayout());
        regPanel.add(regulationsPanel, BorderLayout.NORTH);
        regPanel.add(fmpSelectPanel, BorderLayout.CENTER);

        add(datePanel, BorderLayout.NORTH);
        add(regPanel, BorderLayout.CENTER);
    }

    /**
     * @return Returns the activeOnlyCheckBox.
     */
    public JCheckBox getActiveOnlyCheckBox() {
        return activeOnlyCheckBox;
    }

    /**
     * @return Returns the allFmpRadioButton.
     */
    public JRadioButton getAllFmpRadioButton() {
        return allFmpRadioButton;
    }

    /**
     * @return Returns the dateSelector.
     */
    public DateSpinner getDateSelector() {
        return dateSelector;
    }

    /**
     * @return Returns the fmpSelectPanel.
     */
    public FmpSelectPanel getFmpSelectPanel() {
        return fmpSelectPanel;
    }

    /**
     * @return Returns the selectedFmpRadioButton.
     */
    public JRadioButton getSelectedFmpRadioButton() {
        return selectedFmpRadioButton;
    }

    /**
     * @return Returns the regulationsPanel.
     */
    public JPanel getRegulationsPanel() {
        return regulationsPanel;
    }
}
