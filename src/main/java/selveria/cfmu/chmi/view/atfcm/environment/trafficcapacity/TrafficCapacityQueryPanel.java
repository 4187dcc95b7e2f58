/*
 * Builds a query form from two parts. A GridBagLayout grid holds the observed-period date selector
 * on its first row and the "Where" and "Is" combo boxes on its second. A titled column of three
 * mutually exclusive category radio buttons sits to its right. The date selector's range comes
 * from the DateSpinnerModel passed to the constructor. Both combo boxes start empty and no radio
 * button starts selected; other code fills the choices and reads the query through the getters.
 */
package selveria.cfmu.chmi.view.atfcm.environment.trafficcapacity;

import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Traffic capacity query panel<br>
 * 
 */
public class TrafficCapacityQueryPanel extends JPanel {

    /** */
    private static final long serialVersionUID = 1L;

    /** Date selector */
    private final DateSpinner dateSelector;

    /** Where combo box */
    private final JComboBox<String> whereComboBox;

    /** Is combo box */
    private final JComboBox<String> isComboBox;

    /** Global radio button */
    private final JRadioButton globalRadioButton;

    /** Departure radio button */
    private final JRadioButton departureRadioButton;

    /** Arrival radio button */
    private final JRadioButton arrivalRadioButton;

    /** Category panel */
    private final JPanel categoryPanel;

    /**
     * Constructor for TrafficCapacityQueryPanel.
     * 
     * @param dateSpinnerModel
     *            to get the date range
     */
    public TrafficCapacityQueryPanel(final DateSpinnerModel dateSpinnerModel) {

        // A left-aligned FlowLayout places the grid and the category column side by side at their
        // preferred sizes, in the order they are added at the end of the constructor.
        super(new FlowLayout(FlowLayout.LEFT));

        final JLabel dateLabel = new JLabel("Observed period");
        dateSelector = new DateSpinnerWidget(dateSpinnerModel);
        dateLabel.setLabelFor(dateSelector.getRoot());
        // The mnemonic matches the label text case-insensitively, so the underline falls on the
        // first d, at the end of "Observed".
        dateLabel.setDisplayedMnemonic('d');

        final JLabel whereLabel = new JLabel("Where");
        whereComboBox = new JComboBox<String>();
        whereComboBox.setName("WhereBox");
        // Not editable, so the user can only pick among items supplied by other code and the label
        // can target the combo box itself. The editable Is box below must target its editor
        // component instead.
        whereComboBox.setEditable(false);
        whereLabel.setLabelFor(whereComboBox);
        whereLabel.setDisplayedMnemonic('h');

        final JLabel isLabel = new JLabel("Is");
        isComboBox = new JComboBox<String>();
        isComboBox.setName("IsBox");
        isComboBox.setEditable(true);
        // The preferred height of 0 is made up by this box's vertical fill in the grid, which
        // stretches it to the height of its row. Its width stays at 100 pixels.
        isComboBox.setPreferredSize(new Dimension(100, 0));
        isLabel.setLabelFor(isComboBox.getEditor().getEditorComponent());
        isLabel.setDisplayedMnemonic('i');

        globalRadioButton = new JRadioButton("Glob");
        globalRadioButton.setName("Global");
        globalRadioButton.setMnemonic('g');
        departureRadioButton = new JRadioButton("Dep");
        departureRadioButton.setName("Departure");
        departureRadioButton.setMnemonic('p');
        arrivalRadioButton = new JRadioButton("Arr");
        arrivalRadioButton.setName("Arrival");
        arrivalRadioButton.setMnemonic('r');
        // The group makes the three buttons exclusive but leaves all of them unselected at first.
        // It is kept only locally, so callers read the choice by asking each button through its
        // getter.
        final ButtonGroup categoryButtonGroup = new ButtonGroup();
        categoryButtonGroup.add(globalRadioButton);
        categoryButtonGroup.add(departureRadioButton);
        categoryButtonGroup.add(arrivalRadioButton);
        categoryPanel = new JPanel(new GridLayout(3, 1, 0, 0));
        categoryPanel.setName("CategoryPanel");
        categoryPanel.setBorder(new TitledBorder("Cat"));
        categoryPanel.add(globalRadioButton);
        categoryPanel.add(departureRadioButton);
        categoryPanel.add(arrivalRadioButton);

        // One Insets instance serves every constraint, giving each cell 3 pixels of space on every
        // side.
        final Insets insets = new Insets(3, 3, 3, 3);
        final JPanel subPanel = new JPanel(new GridBagLayout());
        subPanel.add(dateLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, insets, 0, 0));
        // Spanning columns 1 to 3 lets the date selector run across the Where box, the Is label
        // and the Is box of the row below.
        subPanel.add(dateSelector.getRoot(), new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        subPanel.add(whereLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, insets, 0, 0));
        subPanel.add(whereComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        subPanel.add(isLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, insets, 0, 0));
        // Vertical-only fill keeps the Is box at its 100-pixel preferred width while its height
        // follows the row.
        subPanel.add(isComboBox, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.VERTICAL, insets, 0, 0));

        add(subPanel);
        add(categoryPanel);
    }

    /**
     * @return the categoryPanel
     */
    public JPanel getCategoryPanel() {
        return categoryPanel;
    }

    /**
     * @return the arrivalRadioButton
     */
    public JRadioButton getArrivalRadioButton() {
        return arrivalRadioButton;
    }

    /**
     * @return the dateSelector
     */
    public DateSpinner getDateSelector() {
        return dateSelector;
    }

    /**
     * @return the departureRadioButton
     */
    public JRadioButton getDepartureRadioButton() {
        return departureRadioButton;
    }

    /**
     * @return the globalRadioButton
     */
    public JRadioButton getGlobalRadioButton() {
        return globalRadioButton;
    }

    /**
     * @return the isComboBox
     */
    public JComboBox<String> getIsComboBox() {
        return isComboBox;
    }

    /**
     * @return the whereComboBox
     */
    public JComboBox<String> getWhereComboBox() {
        return whereComboBox;
    }

}
