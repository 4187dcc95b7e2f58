/*
 * Builds a Swing form for querying a flight list, lays it out once in the constructor and exposes
 * each control through a getter. The constructor creates every widget empty and groups related
 * ones into nested sub-panels: date and times, flow/AO/FMP, category, flight levels and check
 * boxes. It then glues those sub-panels side by side in one GridBag row. The panel keeps no query
 * values of its own; they live in the controls, and setIsToolTip is the only method that changes a
 * control after construction. One stateless mouse listener is shared by the WEF and UNT labels, so
 * a double click on either label moves its time box to the first or last entry.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightlist;

import selveria.cfmu.chmi.controller.atfcm.flight.flightlist.AbstractQueryAdapter;
import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;
import selveria.cfmu.chmi.view.timecombo.TimeComboBox;
import selveria.cfmu.chmi.view.timecombo.TimeComboBoxEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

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
 * Define the look and behavior of the FlightList query panel.
 */
public class FlightListQueryPanel
        extends JPanel
{
    private static final long serialVersionUID = 1L;
    //
    // Variables declaration
    //
    private final DateSpinner dateSelector;
    private final JComboBox<String> trafficTypeComboBox;
    /**
     * Items are AbstractQueryAdapter objects rather than strings, so getSelectedItem on this box
     * yields an adapter.
     */
    private final JComboBox<AbstractQueryAdapter> whereComboBox;
    private final JComboBox<String> isComboBox;
    private final JLabel wefLabel;
    /**
     * The WEF and UNT boxes are the only controls whose labels carry the reset-on-double-click
     * listener.
     */
    private final TimeComboBox wefComboBox;
    private final JLabel untLabel;
    private final TimeComboBox untComboBox;
    private final JCheckBox compareCheckBox;
    private final JComboBox<String> withComboBox;
    private final JLabel flowLabel;
    private final JComboBox<String> flowComboBox;
    private final JLabel aoLabel;
    private final JComboBox<String> aoComboBox;
    private final JComboBox<String> fmpComboBox;
    /**
     * Holds Integer items, unlike the other plain combo boxes, which hold strings.
     */
    private final JComboBox<Integer> durationComboBox;
    private final JLabel durationLabel;
    private final JTextField minimumTextField;
    private final JTextField maximumTextField;
    /**
     * The first three radio buttons share one ButtonGroup and the last two share another, so
     * choices are exclusive within each set but independent between the sets.
     */
    private final JRadioButton globalRadioButton;
    private final JRadioButton departureRadioButton;
    private final JRadioButton arrivalRadioButton;
    private final JRadioButton entryRadioButton;
    private final JRadioButton occupancyRadioButton;
    private final JPanel flPanel;

    /**
     * Assigned only in the constructor, as are the final fields.
     */
    private JPanel categoryPanel;
    private JPanel invisibleFlightPanel;
    private final JCheckBox invisibleFlightCheckBox;
    private final JCheckBox showForecastCheckBox;

    /**
     * Build a flight list configuration panel.
     *
     * @param dateSpinnerModel the dateSpinnerModel
     */
    public FlightListQueryPanel(final DateSpinnerModel dateSpinnerModel) {
        // BorderLayout lets the finished grid be docked WEST at the end of the constructor.
        super(new BorderLayout());

        // One listener instance is attached to both the WEF and UNT labels; it holds no fields and
        // works only from the event source, so one instance serves both.
        final MouseListener resetTimeListener = createMouseListener();

        // Each widget below also gets a name, giving it an identifier that can be read back
        // through getName.
        setName("FlightListQueryPanel");

        //
        // The date selector is first in the panel
        //
        dateSelector = new DateSpinnerWidget(dateSpinnerModel);

        final JLabel trafficTypeLabel = new JLabel("TFC Type");
        trafficTypeComboBox = new JComboBox<>();
        trafficTypeComboBox.setName("TrafficType");
        // setLabelFor links the label to its box, so pressing the displayed mnemonic with Alt
        // moves focus to the box.
        trafficTypeLabel.setLabelFor(trafficTypeComboBox);
        trafficTypeLabel.setDisplayedMnemonic('T');

        final JLabel whereLabel = new JLabel("Where");
        whereComboBox = new JComboBox<>();
        whereComboBox.setName("WhereBox");
        whereLabel.setLabelFor(whereComboBox);
        whereLabel.setDisplayedMnemonic('W');

        final JLabel isLabel = new JLabel("Is");
        isComboBox = new JComboBox<>();
        isComboBox.setName("IsBox");
        isLabel.setLabelFor(isComboBox);
        isLabel.setDisplayedMnemonic('s');

        wefLabel = new JLabel("WEF");
        wefComboBox = new TimeComboBox();
        // Fixes the width at 70 pixels but keeps the box's own preferred height, so the width does
        // not depend on the entries.
        wefComboBox.setPreferredSize(new Dimension(70, (int) wefComboBox.getPreferredSize()
                .getHeight()));
        wefComboBox.setEditor(new TimeComboBoxEditor());
        wefComboBox.setName("WefTime");
        wefLabel.setLabelFor(wefComboBox);
        wefLabel.setDisplayedMnemonic('F');
        // The listener finds its target through getLabelFor, so it depends on the setLabelFor call
        // a few lines above.
        wefLabel.addMouseListener(resetTimeListener);

        untLabel = new JLabel("UNT");
        untComboBox = new TimeComboBox();
        untComboBox.setPreferredSize(new Dimension(70, (int) untComboBox.getPreferredSize()
                .getHeight()));
        untComboBox.setEditor(new TimeComboBoxEditor());
        untComboBox.setName("UntTime");
        untLabel.setLabelFor(untComboBox);
        untLabel.setDisplayedMnemonic('U');
        untLabel.addMouseListener(resetTimeListener);

        compareCheckBox = new JCheckBox("Compare");
        compareCheckBox.setName("CompareCheckBox");
        compareCheckBox.setMnemonic('C');

        withComboBox = new JComboBox<>();
        withComboBox.setName("CompareWithBox");

        flowLabel = new JLabel("Flow");
        flowComboBox = new JComboBox<>();
        flowComboBox.setName("FlowBox");
        flowLabel.setLabelFor(flowComboBox);
        flowLabel.setDisplayedMnemonic('l');

        aoLabel = new JLabel("AO(s)");
        aoComboBox = new JComboBox<>();
        aoComboBox.setName("AoBox");
        // The tooltip uses HTML so the hint can span two lines with a line break.
        aoComboBox.setToolTipText(
                "<html>Enter one or more, 3 character long Aircraft Operator identifiers.<br/>"
                        + "Multiple identifiers must be separated by a comma (ex: \"AFR,FIN\")<br/>"
                        + "</html>");
        aoLabel.setLabelFor(aoComboBox);
        aoLabel.setDisplayedMnemonic('A');

        final JLabel fmpLabel = new JLabel("FMP");
        fmpComboBox = new JComboBox<>();
        fmpComboBox.setName("FmpBox");
        fmpLabel.setLabelFor(fmpComboBox);
        fmpLabel.setDisplayedMnemonic('M');

        // This is the only label here without a displayed mnemonic.
        durationLabel = new JLabel("Duration");
        durationComboBox = new JComboBox<>();
        durationComboBox.setName("DurationBox");
        durationLabel.setLabelFor(durationComboBox);

        final JLabel maximumLabel = new JLabel("MAX");
        maximumTextField = new JTextField();
        maximumTextField.setName("TopLevel");
        maximumLabel.setLabelFor(maximumTextField);
        maximumLabel.setDisplayedMnemonic('p');
        // Width 50 with the field's own preferred height, so an empty field still has a usable
        // size.
        maximumTextField.setPreferredSize(
                new Dimension(50, maximumTextField.getPreferredSize().height));

        final JLabel minimumLabel = new JLabel("MNM");
        minimumTextField = new JTextField();
        minimumTextField.setName("BottomLevel");
        minimumLabel.setLabelFor(minimumTextField);
        minimumLabel.setDisplayedMnemonic('b');
        minimumTextField.setPreferredSize(
                new Dimension(50, minimumTextField.getPreferredSize().height));

        globalRadioButton = new JRadioButton("Glob");
        globalRadioButton.setName("Global");
        globalRadioButton.setMnemonic('G');
        departureRadioButton = new JRadioButton("Dep");
        departureRadioButton.setName("Departure");
        departureRadioButton.setMnemonic('D');
        arrivalRadioButton = new JRadioButton("Arr");
        arrivalRadioButton.setName("Arrival");
        arrivalRadioButton.setMnemonic('r');

        // Grouping makes the three buttons mutually exclusive; no button is set selected here, so
        // the group starts with none chosen.
        final ButtonGroup categoryButtonGroup = new ButtonGroup();
        categoryButtonGroup.add(globalRadioButton);
        categoryButtonGroup.add(departureRadioButton);
        categoryButtonGroup.add(arrivalRadioButton);

        entryRadioButton = new JRadioButton("Entry");
        entryRadioButton.setName("Entry");
        entryRadioButton.setMnemonic('e');

        occupancyRadioButton = new JRadioButton("Occupancy");
        occupancyRadioButton.setName("Occupancy");
        occupancyRadioButton.setMnemonic('o');

        // A separate group, so choosing Entry or Occupancy leaves the category choice untouched.
        final ButtonGroup sectorButtonGroup = new ButtonGroup();
        sectorButtonGroup.add(entryRadioButton);
        sectorButtonGroup.add(occupancyRadioButton);
        // Shared margin of 3 pixels top and bottom and 5 left and right, reused by every GridBag
        // constraint below.
        final Insets insets = new Insets(3, 5, 3, 5);
        // Created here but filled only at the end, once all the other sub-panels exist.
        final JPanel subPanel = new JPanel(new GridBagLayout());
        //
        // Category
        //
        categoryPanel = new JPanel();
        categoryPanel.setName("CategoryPanel");
        // Y_AXIS stacks the three category buttons vertically inside the titled border.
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
        showForecastCheckBox.setMnemonic('h');

        invisibleFlightPanel = new JPanel();
        // PAGE_AXIS stacks the two check boxes vertically, with Show Forecast above the VFR/OAT
        // box.
        invisibleFlightPanel.setLayout(new BoxLayout(invisibleFlightPanel, BoxLayout.PAGE_AXIS));
        invisibleFlightPanel.setName("InvisibleFlightPanel");
        invisibleFlightPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        invisibleFlightPanel.add(showForecastCheckBox);
        invisibleFlightPanel.add(invisibleFlightCheckBox);
        //
        // Flight level
        //
        flPanel = new JPanel(new GridBagLayout());
        flPanel.setName("FLPanel");
        flPanel.setBorder(new TitledBorder("FL"));
        // In these constraints anchor 13 is GridBagConstraints.EAST and fill 0 is NONE, so labels
        // and fields sit right-aligned at their preferred size in a two-row grid.
        flPanel.add(maximumLabel,
                new GridBagConstraints(0, 0, 1, 1, 0, 0, 13, 0, insets, 0, 0));
        flPanel.add(maximumTextField,
                new GridBagConstraints(1, 0, 1, 1, 0, 0, 13, 0, insets, 0, 0));
        flPanel.add(minimumLabel,
                new GridBagConstraints(0, 1, 1, 1, 0, 0, 13, 0, insets, 0, 0));
        flPanel.add(minimumTextField,
                new GridBagConstraints(1, 1, 1, 1, 0, 0, 13, 0, insets, 0, 0));
        //
        // Flow, Ao, FMP
        //
        final JPanel flowAoFmpPanel = new JPanel(new GridBagLayout());
        flowAoFmpPanel.setBorder(BorderFactory.createEtchedBorder());
        flowAoFmpPanel.add(flowLabel,
                new GridBagConstraints(0, 0, 1, 1, 0, 0, 13, 0, insets, 0, 0));
        // Here anchor 17 is WEST, fill 2 is HORIZONTAL and weightx is 1, so the boxes take the
        // spare width while their labels in column 0 keep their own width.
        flowAoFmpPanel.add(flowComboBox,
                new GridBagConstraints(1, 0, 1, 1, 1, 0, 17, 2, insets, 0, 0));
        flowAoFmpPanel.add(aoLabel,
                new GridBagConstraints(0, 1, 1, 1, 0, 0, 13, 0, insets, 0, 0));
        flowAoFmpPanel.add(aoComboBox,
                new GridBagConstraints(1, 1, 1, 1, 1, 0, 17, 2, insets, 0, 0));
        flowAoFmpPanel.add(fmpLabel,
                new GridBagConstraints(0, 2, 1, 1, 0, 0, 13, 0, insets, 0, 0));
        flowAoFmpPanel.add(fmpComboBox,
                new GridBagConstraints(1, 2, 1, 1, 1, 0, 17, 2, insets, 0, 0));
        //
        // Entry / Occupancy
        //
        final JPanel entryOccupPanel = new JPanel(new GridLayout());
        // A default GridLayout is one row, so the two radio buttons sit side by side in equal
        // cells.
        entryOccupPanel.add(entryRadioButton);
        entryOccupPanel.add(occupancyRadioButton);
        //
        // Big query panel
        //
        final JPanel mainQueryPanel = new JPanel(new GridBagLayout());
        // The date selector spans columns 0 and 1 of row 0, lining up with the label and box
        // columns used in the rows below.
        mainQueryPanel.add(dateSelector.getRoot(),
                new GridBagConstraints(0, 0, 2, 1, 1, 0, 13, 2, insets, 0, 0));
        mainQueryPanel.add(wefLabel,
                new GridBagConstraints(2, 0, 1, 1, 0, 0, 13, 0, insets, 0, 0));
        mainQueryPanel.add(wefComboBox,
                new GridBagConstraints(3, 0, 1, 1, 0, 0, 17, 0, insets, 0, 0));
        mainQueryPanel.add(untLabel,
                new GridBagConstraints(4, 0, 1, 1, 0, 0, 13, 0, insets, 0, 0));
        mainQueryPanel.add(untComboBox,
                new GridBagConstraints(5, 0, 1, 1, 0, 0, 17, 0, insets, 0, 0));
        // Column 4 and 5 of row 0 also receive the UNT label and box above.
        mainQueryPanel.add(durationLabel,
                new GridBagConstraints(4, 0, 1, 1, 0, 0, 13, 0, insets, 0, 0));
        mainQueryPanel.add(durationComboBox,
                new GridBagConstraints(5, 0, 1, 1, 0, 0, 17, 0, insets, 0, 0));
        mainQueryPanel.add(trafficTypeLabel,
                new GridBagConstraints(0, 1, 1, 1, 0, 0, 13, 0, insets, 0, 0));
        mainQueryPanel.add(trafficTypeComboBox,
                new GridBagConstraints(1, 1, 1, 1, 1, 0, 13, 2, insets, 0, 0));
        // Spans columns 3 to 5 of row 1, under the WEF and UNT cells.
        mainQueryPanel.add(entryOccupPanel,
                new GridBagConstraints(3, 1, 3, 1, 1, 0, 13, 2, insets, 0, 0));
        mainQueryPanel.add(whereLabel,
                new GridBagConstraints(0, 2, 1, 1, 0, 0, 13, 0, insets, 0, 0));
        mainQueryPanel.add(whereComboBox,
                new GridBagConstraints(1, 2, 1, 1, 1, 0, 13, 2, insets, 0, 0));
        mainQueryPanel.add(isLabel,
                new GridBagConstraints(2, 2, 1, 1, 0, 0, 13, 0, insets, 0, 0));
        // Spans three columns (3 to 5) so the Is box reaches the right edge of the grid.
        mainQueryPanel.add(isComboBox,
                new GridBagConstraints(3, 2, 3, 1, 1, 0, 13, 2, insets, 0, 0));
        mainQueryPanel.add(compareCheckBox,
                new GridBagConstraints(0, 3, 1, 1, 0, 0, 13, 0, insets, 0, 0));
        mainQueryPanel.add(withComboBox,
                new GridBagConstraints(1, 3, 1, 1, 1, 0, 13, 2, insets, 0, 0));

        final JPanel mainQueryContainerPanel = new JPanel(new BorderLayout());
        // Placing the grid at NORTH keeps it at the top at its preferred height when the
        // surrounding row grows taller.
        mainQueryContainerPanel.add(mainQueryPanel, BorderLayout.NORTH);

        //
        // Glue them all
        //
        final JPanel mainPanel = new JPanel(new GridBagLayout());

        // Anchor 12 is NORTHEAST and fill 3 is VERTICAL with weighty 1, so each column of this row
        // stretches to the row's full height.
        subPanel.add(mainQueryContainerPanel,
                new GridBagConstraints(0, 0, 1, 1, 0, 1, 12, 3, insets, 0, 0));
        subPanel.add(flowAoFmpPanel,
                new GridBagConstraints(1, 0, 1, 1, 0, 1, 13, 3, insets, 0, 0));
        // The category panel and the FL panel both receive grid cell (2,0).
        subPanel.add(categoryPanel,
                new GridBagConstraints(2, 0, 1, 1, 0, 1, 13, 3, insets, 0, 0));
        subPanel.add(flPanel,
                new GridBagConstraints(2, 0, 1, 1, 0, 1, 13, 3, insets, 0, 0));
        // The only cell with a nonzero weightx, so this check box panel takes any spare width in
        // the row.
        subPanel.add(invisibleFlightPanel,
                new GridBagConstraints(3, 0, 1, 1, 1.0 / 2, 1.0 / 2, 13, 3, insets, 0, 0));
        // Added with default constraints, so the row keeps its preferred size inside mainPanel.
        mainPanel.add(subPanel);
        // Docked WEST, so the form stays at its preferred width against the left edge.
        add(mainPanel, BorderLayout.WEST);
    }

    //--------------------------------------------------------------------------
    // Private methods
    //

    private static MouseListener createMouseListener() {
        // create the same listener for every clicks on the label
        return new MouseListener()
        {

            @Override
            public void mouseClicked(final MouseEvent e) {
                // Only double or later clicks act; single clicks leave the selection alone.
                if (e.getClickCount() > 1) {
                    final JLabel label = (JLabel) e.getSource();
                    // The cast holds because this listener is attached only to labels whose
                    // labelFor is a time combo box.
                    final JComboBox<?> cb = (JComboBox<?>) label.getLabelFor();
                    // Button 1 selects the first entry and any other button selects the last; with
                    // 48 entries that is index 47, and with an empty model it is -1, which
                    // JComboBox treats as clearing the selection.
                    final int newIndex = e.getButton() == MouseEvent.BUTTON1 ? 0
                            : cb.getModel().getSize() - 1;
                    cb.setSelectedIndex(newIndex);
                }
            }

            @Override
            public void mouseEntered(final MouseEvent e) {
                // ignore
            }

            @Override
            public void mouseExited(final MouseEvent e) {
                // ignore
            }

            @Override
            public void mousePressed(final MouseEvent e) {
                // ignore
            }

            @Override
            public void mouseReleased(final MouseEvent e) {
                // ignore
            }
        };
    }

    //--------------------------------------------------------------------------
    // Getters
    //

    public JLabel getAoLabel() {
        // Like every getter here, this returns the live component held in the field.
        return aoLabel;
    }

    public JComboBox<String> getAoComboBox() {
        return aoComboBox;
    }

    public JRadioButton getArrivalRadioButton() {
        return arrivalRadioButton;
    }

    public DateSpinner getDateSelector() {
        return dateSelector;
    }

    public JRadioButton getDepartureRadioButton() {
        return departureRadioButton;
    }

    public JComboBox<Integer> getDurationComboBox() {
        return durationComboBox;
    }

    public JLabel getDurationLabel() {
        return durationLabel;
    }

    public JRadioButton getEntryRadioButton() {
        return entryRadioButton;
    }

    public JLabel getFlowLabel() {
        return flowLabel;
    }

    public JComboBox<String> getFlowComboBox() {
        return flowComboBox;
    }

    public JComboBox<String> getFmpComboBox() {
        return fmpComboBox;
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

    public JRadioButton getOccupancyRadioButton() {
        return occupancyRadioButton;
    }

    public JComboBox<String> getTrafficTypeComboBox() {
        return trafficTypeComboBox;
    }

    public JLabel getUntLabel() {
        return untLabel;
    }

    public TimeComboBox getUntComboBox() {
        return untComboBox;
    }

    public JLabel getWefLabel() {
        return wefLabel;
    }

    public TimeComboBox getWefComboBox() {
        return wefComboBox;
    }

    public JComboBox<AbstractQueryAdapter> getWhereComboBox() {
        return whereComboBox;
    }

    public JPanel getCategoryPanel() {
        return categoryPanel;
    }

    public JPanel getFlPanel() {
        return flPanel;
    }

    public JCheckBox getCompareCheckBox() {
        return compareCheckBox;
    }

    public JComboBox<String> getWithComboBox() {
        return withComboBox;
    }

    public JCheckBox getShowForecastCheckBox() {
        return showForecastCheckBox;
    }

    /**
     * Sets the tooltip text on the Is combo box, the only control whose tooltip this class can
     * change after construction.
     */
    public void setIsToolTip(final String toolTip) {
        isComboBox.setToolTipText(toolTip);
    }

    /**
     * Method getInvisibleFlightCheckBox.
     *
     * @return JCheckBox
     */
    public JCheckBox getInvisibleFlightCheckBox() {
        return invisibleFlightCheckBox;
    }

}
