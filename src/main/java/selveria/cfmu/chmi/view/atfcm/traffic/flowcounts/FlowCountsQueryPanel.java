/*
 * Builds the Swing form for a flow counts query. It holds a date spinner, WEF and UNT time boxes,
 * Where, traffic volume, Type and Duration selectors, an Associated/Linked radio pair and two
 * check boxes. The constructor creates the controls, names most of them, and ties each label to
 * its control with a mnemonic. It then lays them out on one GridBagLayout sub-panel: three rows of
 * label/control pairs followed by two bordered columns. The panel holds no query logic and exposes
 * every input control through a getter, so query code reads and fills them from outside.
 */
package selveria.cfmu.chmi.view.atfcm.traffic.flowcounts;

import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;
import selveria.cfmu.chmi.view.timecombo.TimeComboBox;
import selveria.cfmu.chmi.view.timecombo.TimeComboBoxEditor;

import java.awt.Color;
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
import javax.swing.border.TitledBorder;

/**
 * <p>
 * FlowCountsQueryPanel hosts all the form elements required to construct Flow
 * Counts queries.
 * </p>
 *
 */

@SuppressWarnings({ "serial", "PMD.ClassNamingConventions" })
public class FlowCountsQueryPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * This is the spinner associated with the Date option.
     *
     * @label Date Box
     * @link aggregation
     */
    private final DateSpinner dateSelector;

    /**
     * This is the combo box associated with the WEF (from) time.
     *
     * @label From Box
     * @link aggregation
     */
    private final TimeComboBox wefComboBox;

    /**
     * This is the combo box associated with the UNT (until) time.
     *
     * @label End Box
     * @link aggregation
     */
    private final TimeComboBox untComboBox;

    /**
     * The first selector combo box.
     */
    private final JComboBox<String> whereComboBox;

    /**
     * The second selector combo box.
     */
    private final JComboBox<String> trafficVolumeComboBox;

    // Shown under the Type label in row 2; its cell is the only one in the grid with a non-zero
    // column weight.
    private final JComboBox<String> countRateComboBox;

    // Kept as a field, unlike the other labels, so getDurationLabel can hand it out.
    private final JLabel durationLabel;

    // Holds Integer items, unlike the String selectors.
    private final JComboBox<Integer> durationComboBox;

    // Shares a ButtonGroup with linkedRadioButton, so selecting one clears the other; neither is
    // selected when the panel is built.
    private final JRadioButton associatedRadioButton;

    private final JRadioButton linkedRadioButton;

    // Black-bordered box that stacks both check boxes and takes grid column 7.
    private JPanel invisibleFlightPanel;

    /**
     * This is the invisible flights check box.
     *
     * @label InvisibleFlightsBox
     * @link aggregation
     */
    private final JCheckBox invisibleFlightCheckBox;

    /**
     * This is the show forecast check box.
     *
     * @label ForecastBox
     * @link aggregation
     */
    private final JCheckBox showForecastCheckBox;

    /**
     * Constructs the panel given a <code>DateSpinnerModel</code> to use.
     *
     * @param dateSpinnerModel the model backing the date selector
     */
    public FlowCountsQueryPanel(DateSpinnerModel dateSpinnerModel) {
        // The left-aligned FlowLayout keeps the single sub-panel at its preferred size in the
        // top-left corner rather than stretching it.
        super(new FlowLayout(FlowLayout.LEFT));

        // The widget wraps the given model; its Swing component is reached through getRoot when it
        // is placed in the grid.
        dateSelector = new DateSpinnerWidget(dateSpinnerModel);

        JLabel wefLabel = new JLabel("WEF");
        wefComboBox = new TimeComboBox();
        // Each time box gets its own editor instance, since a Swing component can sit in only one
        // parent at a time.
        wefComboBox.setEditor(new TimeComboBoxEditor());
        wefComboBox.setName("WefTime");
        // With labelFor set, pressing the displayed mnemonic moves focus to the labelled box.
        wefLabel.setLabelFor(wefComboBox);
        wefLabel.setDisplayedMnemonic('f');

        JLabel untLabel = new JLabel("UNT");
        untComboBox = new TimeComboBox();
        untComboBox.setEditor(new TimeComboBoxEditor());
        untComboBox.setName("UntTime");
        untLabel.setLabelFor(untComboBox);
        untLabel.setDisplayedMnemonic('u');

        JLabel whereLabel = new JLabel("Where");
        whereComboBox = new JComboBox<>();
        whereComboBox.setName("WhereBox");
        whereLabel.setLabelFor(whereComboBox);
        whereLabel.setDisplayedMnemonic('W');

        JLabel trafficVolumeLabel = new JLabel("for Traffic Volume");
        trafficVolumeComboBox = new JComboBox<>();
        trafficVolumeComboBox.setEditable(true);
        trafficVolumeComboBox.setName("TrafficVolumeBox");
        // For an editable combo, focus goes to its editor component, so the label targets that.
        // Replacing the editor later would leave the mnemonic pointing at the old component.
        trafficVolumeLabel.setLabelFor(trafficVolumeComboBox.getEditor().getEditorComponent());
        trafficVolumeLabel.setDisplayedMnemonic('V');

        JLabel countRateLabel = new JLabel("Type");
        countRateComboBox = new JComboBox<>();
        countRateComboBox.setName("TypeBox");
        countRateLabel.setLabelFor(countRateComboBox);
        countRateLabel.setDisplayedMnemonic('R');

        durationLabel = new JLabel("Duration");
        durationComboBox = new JComboBox<>();
        durationComboBox.setName("DurationBox");
        durationLabel.setLabelFor(durationComboBox);
        durationLabel.setDisplayedMnemonic('D');

        invisibleFlightCheckBox = new JCheckBox("Show VFR/OAT at Aerodrome");
        invisibleFlightCheckBox.setName("InvisibleFlightCheckBox");
        invisibleFlightCheckBox.setMnemonic('V');
        showForecastCheckBox = new JCheckBox("Show Forecast");
        showForecastCheckBox.setName("ShowForecastCheckBox");
        showForecastCheckBox.setMnemonic('F');
        invisibleFlightPanel = new JPanel();
        // BoxLayout needs the container it manages, so the panel is created first and the layout
        // set afterwards. PAGE_AXIS stacks Show Forecast above the VFR/OAT box.
        invisibleFlightPanel.setLayout(new BoxLayout(invisibleFlightPanel, BoxLayout.PAGE_AXIS));
        invisibleFlightPanel.setName("InvisibleFlightPanel");
        invisibleFlightPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        invisibleFlightPanel.add(showForecastCheckBox);
        invisibleFlightPanel.add(invisibleFlightCheckBox);

        associatedRadioButton = new JRadioButton("Associated");
        linkedRadioButton = new JRadioButton("Linked");
        // The group stays local; it only links the two buttons' selection.
        ButtonGroup flowButtonGroup = new ButtonGroup();
        flowButtonGroup.add(associatedRadioButton);
        flowButtonGroup.add(linkedRadioButton);

        JPanel flowPanel = new JPanel();
        flowPanel.setBorder(new TitledBorder("Flow"));
        // Two equal rows, one radio button each.
        flowPanel.setLayout(new GridLayout(2, 1));
        flowPanel.add(associatedRadioButton);
        flowPanel.add(linkedRadioButton);

        // Grid plan: row 0 is date (columns 0–1), WEF, UNT; row 1 is Where and traffic volume; row
        // 2 is Type and Duration; columns 6 and 7 span all three rows.
        JPanel subPanel = new JPanel(new GridBagLayout());
        Insets labelsInsets = new Insets(5, 5, 0, 0);
        // Both names refer to the same 5-pixel top/left Insets, so labels and options get
        // identical spacing.
        Insets optionsInsets = labelsInsets;

        // Spans columns 0 and 1, sitting above the Where label and box.
        subPanel.add(dateSelector.getRoot(),
                new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        labelsInsets, 0, 0));

        subPanel.add(wefLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, labelsInsets, 0, 0));
        subPanel.add(wefComboBox, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, optionsInsets, 0, 0));

        subPanel.add(untLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, labelsInsets, 0, 0));
        subPanel.add(untComboBox, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, optionsInsets, 0, 0));

        subPanel.add(whereLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, labelsInsets, 0, 0));
        subPanel.add(whereComboBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, optionsInsets, 0, 0));

        subPanel.add(trafficVolumeLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, labelsInsets, 0, 0));
        // Spans columns 3 to 5 with horizontal fill, so it stretches across the WEF box, UNT label
        // and UNT box above it.
        subPanel.add(trafficVolumeComboBox, new GridBagConstraints(3, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, optionsInsets, 0, 0));

        subPanel.add(countRateLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, labelsInsets, 0, 0));
        // Weight 1.0 here gives column 1 any width the sub-panel receives beyond its preferred
        // size.
        subPanel.add(countRateComboBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, labelsInsets, 0, 0));

        subPanel.add(durationLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, labelsInsets, 0, 0));
        subPanel.add(durationComboBox, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, optionsInsets, 0, 0));

        // Spans rows 0–2 and fills vertically; its top inset is 0, unlike the 5-pixel cells, so
        // its border reaches the top of the grid.
        subPanel.add(flowPanel, new GridBagConstraints(6, 0, 1, 3, 0.0, 0.0, GridBagConstraints.NORTH,
                GridBagConstraints.VERTICAL, new Insets(0, 5, 0, 0), 0, 0));

        subPanel.add(invisibleFlightPanel, new GridBagConstraints(7, 0, 1, 3, 0.0, 0.0, GridBagConstraints.NORTH,
                GridBagConstraints.VERTICAL, new Insets(0, 5, 0, 0), 0, 0));
        // The sub-panel is the only child added directly to this panel.
        add(subPanel);

    }

    public JRadioButton getAssociatedRadioButton() {
        return associatedRadioButton;
    }

    public JComboBox<String> getCountRateComboBox() {
        return countRateComboBox;
    }

    // Returns the spinner abstraction; its Swing component comes from getRoot.
    public DateSpinner getDateSelector() {
        return dateSelector;
    }

    public JLabel getDurationLabel() {
        return durationLabel;
    }

    public JComboBox<Integer> getDurationComboBox() {
        return durationComboBox;
    }

    public JRadioButton getLinkedRadioButton() {
        return linkedRadioButton;
    }

    // Because the box is editable, its selected item may be text the user typed rather than an
    // entry of its model.
    public JComboBox<String> getTrafficVolumeComboBox() {
        return trafficVolumeComboBox;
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
     * Returns the invisibleFlights Check Box.
     *
     * @return JCheckBox the invisibleFlights JCheckBox
     */
    public JCheckBox getInvisibleFlightCheckBox() {
        return invisibleFlightCheckBox;
    }

    /**
     * Returns the showForecast CheckBox.
     *
     * @return JCheckBox the showForecast JCheckBox
     */
    public JCheckBox getShowForecastCheckBox() {
        return showForecastCheckBox;
    }

}
