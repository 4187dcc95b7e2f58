/*
 * Builds a Swing query form for traffic counts and hands its widgets to other code through
 * getters; it holds no listeners or query logic of its own. The constructor creates every widget
 * and nests them in sub-panels: a period grid (date, WEF/UNT times, Where/Is), a Type row (count
 * rate, TL/TD/RD, duration) and a bordered column of forecast and VFR/OAT checkboxes. These are
 * placed in mainPanel's grid. The FL panel and the category panel are built up front but left out
 * of the grid. The public show/remove methods later swap one of them into the shared middle
 * column.
 */
package selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts;

import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;
import selveria.cfmu.chmi.view.timecombo.TimeComboBox;
import selveria.cfmu.chmi.view.timecombo.TimeComboBoxEditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * All input widgets are final and created once in the constructor. The container fields are
 * assigned only there too, so the show/remove methods move existing panels in and out rather than
 * rebuilding them.
 */
public class TrafficCountsQueryPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Built from the caller's model. Its root component fills the first two columns of the period
     * grid's top row.
     */
    private final DateSpinner dateSelector;

    private final JComboBox<String> whereComboBox;
    private final JComboBox<String> isComboBox;
    private final TimeComboBox wefComboBox;
    private final TimeComboBox untComboBox;
    /**
     * The names given with setName differ from the field names: the MNM field is named BottomLevel
     * and the MAX field TopLevel. Code that finds components by name must use those strings.
     */
    private final JTextField minimumTextField;
    private final JTextField maximumTextField;
    /**
     * The three buttons share one ButtonGroup, so selecting one clears the others. Nothing here
     * selects one, so all start unselected until a caller sets one.
     */
    private final JRadioButton globalRadioButton;
    private final JRadioButton departureRadioButton;
    private final JRadioButton arrivalRadioButton;
    private final JComboBox<String> countRateComboBox;
    private final JCheckBox tlCheckBox;
    private final JCheckBox tdCheckBox;
    private final JCheckBox rdCheckBox;
    private final JLabel durationLabel;
    private final JComboBox<Integer> durationComboBox;
    /**
     * Both panels are placed only by the public show methods, and both go into the same mainPanel
     * cell: column 1, spanning rows 0 and 1.
     */
    private JPanel flPanel;
    private JPanel categoryPanel;
    private JPanel mainPanel;
    /**
     * This panel stays in column 2 for the panel's whole life. The visibility methods hide or show
     * only the VFR/OAT checkbox inside it.
     */
    private JPanel invisibleFlightPanel;
    private final JCheckBox invisibleFlightCheckBox;
    private final JCheckBox showForecastCheckBox;

    /**
     * Every label gets setLabelFor plus a displayed mnemonic, so pressing the mnemonic key moves
     * focus to the linked combo box or text field rather than to the label.
     */
    public TrafficCountsQueryPanel(final DateSpinnerModel dateSpinnerModel) {

        super(new FlowLayout(FlowLayout.LEFT));
        dateSelector = new DateSpinnerWidget(dateSpinnerModel);

        final JLabel whereLabel = new JLabel("Where");
        whereComboBox = new JComboBox<String>();
        whereComboBox.setName("WhereBox");
        whereLabel.setLabelFor(whereComboBox);
        whereLabel.setDisplayedMnemonic('W');

        final JLabel isLabel = new JLabel("Is");
        isComboBox = new JComboBox<String>();
        isComboBox.setName("IsBox");
        isLabel.setLabelFor(isComboBox);
        isLabel.setDisplayedMnemonic('S');

        final JLabel wefLabel = new JLabel("WEF");
        wefComboBox = new TimeComboBox();
        wefComboBox.setEditor(new TimeComboBoxEditor());
        wefComboBox.setName("WefTime");
        wefLabel.setLabelFor(wefComboBox);
        wefLabel.setDisplayedMnemonic('f');

        final JLabel untLabel = new JLabel("UNT");
        untComboBox = new TimeComboBox();
        untComboBox.setEditor(new TimeComboBoxEditor());
        untComboBox.setName("UntTime");
        untLabel.setLabelFor(untComboBox);
        untLabel.setDisplayedMnemonic('u');

        final JLabel maximumLabel = new JLabel("MAX");
        maximumTextField = new JTextField();
        maximumTextField.setName("TopLevel");
        maximumTextField.setColumns(3);
        maximumLabel.setLabelFor(maximumTextField);
        maximumLabel.setDisplayedMnemonic('p');

        final JLabel minimumLabel = new JLabel("MNM");
        minimumTextField = new JTextField();
        minimumTextField.setName("BottomLevel");
        minimumTextField.setColumns(3);
        minimumLabel.setLabelFor(minimumTextField);
        minimumLabel.setDisplayedMnemonic('b');

        globalRadioButton = new JRadioButton("Glob");
        globalRadioButton.setName("Global");
        globalRadioButton.setMnemonic('G');
        departureRadioButton = new JRadioButton("Dep");
        departureRadioButton.setName("Departure");
        departureRadioButton.setMnemonic('D');
        arrivalRadioButton = new JRadioButton("Arr");
        arrivalRadioButton.setName("Arrival");
        arrivalRadioButton.setMnemonic('r');

        final ButtonGroup categoryButtonGroup = new ButtonGroup();
        categoryButtonGroup.add(globalRadioButton);
        categoryButtonGroup.add(departureRadioButton);
        categoryButtonGroup.add(arrivalRadioButton);

        countRateComboBox = new JComboBox<String>();
        countRateComboBox.setName("CountRate");

        tlCheckBox = new JCheckBox("TL");
        tdCheckBox = new JCheckBox("TD");
        rdCheckBox = new JCheckBox("RD");

        tlCheckBox.setName("tlCheckBox");
        tdCheckBox.setName("tdCheckBox");
        rdCheckBox.setName("rdCheckBox");

        durationLabel = new JLabel("Duration");
        durationComboBox = new JComboBox<Integer>();
        durationComboBox.setName("DurationBox");

        // The size is read while the combo box is still empty, and it is then fixed with
        // setPreferredSize. Items added later therefore do not change it. Example: a preferred
        // width of 61 becomes 61 + 61/2 = 61 + 30 = 91 through integer division; the height stays
        // the same.
        final Dimension dim = durationComboBox.getPreferredSize();
        // we need a bit more space for the Duration panel than
        // recommended by the layout manager.
        durationComboBox.setPreferredSize(new Dimension(dim.width + dim.width / 2, dim.height));
        durationLabel.setLabelFor(durationComboBox);
        durationLabel.setDisplayedMnemonic('t');

        // Gives the FL grid 3 px of vertical and 5 px of horizontal padding around each cell.
        final Insets insets = new Insets(3, 5, 3, 5);

        // Two-by-two grid with labels in column 0 and fields in column 1, MAX on row 0 and MNM on
        // row 1. All four cells anchor EAST, so short labels sit right-aligned against their
        // fields.
        flPanel = new JPanel(new GridBagLayout());
        flPanel.setBorder(new TitledBorder("FL"));
        flPanel.add(maximumLabel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        flPanel.add(maximumTextField,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        flPanel.add(minimumLabel,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        flPanel.add(minimumTextField,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

        categoryPanel = new JPanel();
        categoryPanel.setLayout(new BoxLayout(categoryPanel, BoxLayout.Y_AXIS));
        categoryPanel.setBorder(new TitledBorder("Cat"));
        categoryPanel.add(globalRadioButton);
        categoryPanel.add(departureRadioButton);
        categoryPanel.add(arrivalRadioButton);

        invisibleFlightCheckBox = new JCheckBox("Show VFR/OAT at Aerodrome");
        invisibleFlightCheckBox.setName("InvisibleFlightCheckBox");
        invisibleFlightCheckBox.setMnemonic('V');
        showForecastCheckBox = new JCheckBox("Show Forecast");
        showForecastCheckBox.setName("ShowForecastCheckBox");
        showForecastCheckBox.setMnemonic('F');

        // Stacks the forecast checkbox above the VFR/OAT checkbox inside a black line border. The
        // border stays even when the VFR/OAT box is hidden.
        invisibleFlightPanel = new JPanel();
        invisibleFlightPanel.setName("InvisibleFlightPanel");
        invisibleFlightPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        invisibleFlightPanel.setLayout(new BoxLayout(invisibleFlightPanel, BoxLayout.PAGE_AXIS));
        invisibleFlightPanel.add(showForecastCheckBox);
        invisibleFlightPanel.add(invisibleFlightCheckBox);

        // A GridLayout built with no arguments puts everything in a single row, so TL, TD and RD
        // sit side by side in equal-width cells.
        final JPanel rdtdtlPanel = new JPanel(new GridLayout());
        rdtdtlPanel.add(tlCheckBox, null);
        rdtdtlPanel.add(tdCheckBox, null);
        rdtdtlPanel.add(rdCheckBox, null);

        final JPanel subTypePanel = new JPanel();
        subTypePanel.add(countRateComboBox);
        subTypePanel.add(rdtdtlPanel, null);
        subTypePanel.add(durationLabel);
        subTypePanel.add(durationComboBox);

        // Zero gaps let the sub-panel sit tight against the titled border.
        final JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        typePanel.setBorder(new TitledBorder("Type"));
        typePanel.add(subTypePanel, null);

        // Row 0 holds the date (columns 0–1), then WEF label/combo (2–3), then UNT label/combo
        // (4–5). Row 1 holds Where label/combo (0–1), the Is label (2) and the Is combo, which
        // spans columns 3–5 and fills them so it reaches under the UNT controls.
        final JPanel periodPanel = new JPanel(new GridBagLayout());
        periodPanel.add(whereLabel,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        periodPanel.add(wefLabel,
                new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        periodPanel.add(wefComboBox,
                new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        periodPanel.add(dateSelector.getRoot(),
                new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        periodPanel.add(whereComboBox,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        periodPanel.add(isLabel,
                new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        periodPanel.add(isComboBox, new GridBagConstraints(3, 1, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5),
                0, 0));
        periodPanel.add(untLabel,
                new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        periodPanel.add(untComboBox,
                new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        // Column 0 holds the period grid over the Type panel. Column 1 is left empty for the FL or
        // category panel; an empty GridBag column takes no width. Column 2 holds the checkbox
        // panel across both rows. It is the only cell with nonzero weights, so any spare space
        // goes to it, and it stretches only vertically, anchored to the top.
        mainPanel = new JPanel(new GridBagLayout());

        mainPanel.add(periodPanel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(typePanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        mainPanel.add(invisibleFlightPanel,
                new GridBagConstraints(2, 0, 1, 2, 0.5, 0.5, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        // The outer left-aligned FlowLayout sizes mainPanel to its preferred size.
        add(mainPanel);
    }

    /**
     * Adding a component that already has a parent removes it from that parent first, so repeated
     * calls do not duplicate it. Removing a component that is not a child has no effect.
     */
    private void setCategoryPanelVisible(final boolean visible) {

        if (visible)
            mainPanel.add(categoryPanel,
                    new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        else
            mainPanel.remove(categoryPanel);
    }

    /**
     * Uses the same cell as the category panel. Callers must remove the other panel first, as the
     * public methods do, or the two would overlap.
     */
    private void setFlPanelVisible(final boolean visible) {

        if (visible)
            mainPanel.add(flPanel,
                    new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        else
            mainPanel.remove(flPanel);
    }

    private void setInvisibleFlightsVisible(boolean visible) {
        invisibleFlightCheckBox.setVisible(visible);
    }

    /**
     * Removing before adding ensures the shared column-1 cell never holds both panels at once.
     */
    public void showCategoryPanelAndRemoveFlPanel() {

        setFlPanelVisible(false);
        setCategoryPanelVisible(true);

        // ensure the main panel lays out its components
        // in the changed space
        mainPanel.revalidate();
        mainPanel.repaint();
    }

    public void showFlPanelAndRemoveCategoryPanel() {

        setCategoryPanelVisible(false);
        setFlPanelVisible(true);

        // ensure the main panel lays out its components
        // in the changed space
        mainPanel.revalidate();
        mainPanel.repaint();
    }

    /**
     * Unlike the two show methods, this calls only doLayout. That re-positions mainPanel's
     * children within its current bounds right away, without invalidating ancestors or requesting
     * a repaint.
     */
    public void removeFlAndCategoryPanels() {

        setCategoryPanelVisible(false);
        setFlPanelVisible(false);

        // ensure the main panel lays out its components
        // in the changed space
        mainPanel.doLayout();
    }

    /**
     * Same doLayout-only refresh as removeFlAndCategoryPanels, applied after the VFR/OAT checkbox
     * is shown.
     */
    public void showInvisibleFlights() {
        setInvisibleFlightsVisible(true);

        mainPanel.doLayout();
    }

    /**
     * Same as showInvisibleFlights with the checkbox hidden.
     */
    public void hideInvisibleFlights() {
        setInvisibleFlightsVisible(false);

        mainPanel.doLayout();
    }

    /**
     * Every getter returns the live widget, not a copy. Callers fill the combo models, which all
     * start empty, and read or change selections directly on these objects.
     */
    public JRadioButton getArrivalRadioButton() {
        return arrivalRadioButton;
    }

    public JComboBox<String> getCountRateComboBox() {
        return countRateComboBox;
    }

    public DateSpinner getDateSelector() {
        return dateSelector;
    }

    public JRadioButton getDepartureRadioButton() {
        return departureRadioButton;
    }

    /**
     * The label is exposed along with its combo box, so callers can change or hide both together.
     */
    public JLabel getDurationLabel() {
        return durationLabel;
    }

    public JComboBox<Integer> getDurationComboBox() {
        return durationComboBox;
    }

    public JRadioButton getGlobalRadioButton() {
        return globalRadioButton;
    }

    public JComboBox<String> getIsComboBox() {
        return isComboBox;
    }

    public JTextField getMaximumTextField() {
        return maximumTextField;
    }

    public JTextField getMinimumTextField() {
        return minimumTextField;
    }

    public JCheckBox getRdCheckBox() {
        return rdCheckBox;
    }

    public JCheckBox getTdCheckBox() {
        return tdCheckBox;
    }

    public JCheckBox getTlCheckBox() {
        return tlCheckBox;
    }

    public TimeComboBox getUntComboBox() {
        return untComboBox;
    }

    public TimeComboBox getWefComboBox() {
        return wefComboBox;
    }

    public JComboBox<String> getWhereComboBox() {
        return whereComboBox;
    }

    /**
     * Returns the checkbox whether or not it is currently visible. Its selected state is kept
     * while it is hidden.
     */
    public JCheckBox getInvisibleFlightCheckBox() {
        return invisibleFlightCheckBox;
    }

    public JCheckBox getShowForecastCheckBox() {
        return showForecastCheckBox;
    }
}
