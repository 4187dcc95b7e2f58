/*
 * Builds the query form for the optimizer: a date spinner for the observed period, WEF and UNT
 * time combo boxes, and combo boxes for AUA or cluster, interval and traffic type. Each control
 * has a label with a mnemonic. The combo boxes start empty and no listeners are attached here. The
 * owning code fills them and reads the user's choices through the getters.
 */
package selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer;

import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;
import selveria.cfmu.chmi.view.timecombo.TimeComboBox;
import selveria.cfmu.chmi.view.timecombo.TimeComboBoxEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Query panel of the ATC configuration optimizer.
 */
public class AtcConfigOptimizerQueryPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final DateSpinner dateSelector;
    private final TimeComboBox wefComboBox;
    private final TimeComboBox untComboBox;
    private final JComboBox<String> trafficTypeComboBox;
    private final JComboBox<String> auaOrClusterComboBox;
    private final JComboBox<String> intervalComboBox;

    /**
     * Constructor to build the {@link AtcConfigOptimizerQueryPanel}.
     * 
     * @param dateSpinnerModel
     *            Date spinner model to use.
     */
    public AtcConfigOptimizerQueryPanel(DateSpinnerModel dateSpinnerModel) {
        // GridBagLayout arranges the controls as three rows of label and control pairs.
        super(new GridBagLayout());

        // Define and set-up the components
        // Date spinner + its label
        JLabel dateLabel = new JLabel("Observed Period");
        this.dateSelector = new DateSpinnerWidget(dateSpinnerModel);
        // The label points at the widget's root component, because that is the component placed in
        // the layout. Together with the mnemonic, Alt+D moves the focus to it.
        dateLabel.setLabelFor(dateSelector.getRoot());
        dateLabel.setDisplayedMnemonic(KeyEvent.VK_D);

        // WEF time combo + its label
        JLabel wefLabel = new JLabel("WEF");
        this.wefComboBox = new TimeComboBox();
        // Fixes the preferred width at 70 pixels and keeps the combo's own preferred height.
        this.wefComboBox.setPreferredSize(new Dimension(70, (int) this.wefComboBox.getPreferredSize().getHeight()));
        this.wefComboBox.setEditor(new TimeComboBoxEditor());
        // Each input gets a component name, which this class never reads back.
        this.wefComboBox.setName("WefTime");
        wefLabel.setLabelFor(wefComboBox);
        wefLabel.setDisplayedMnemonic(KeyEvent.VK_F);

        // UNT time + its label
        JLabel untLabel = new JLabel("UNT");
        this.untComboBox = new TimeComboBox();
        // Uses the same width, editor and naming scheme as the WEF combo, so the two time fields
        // match.
        this.untComboBox.setPreferredSize(new Dimension(70, (int) this.untComboBox.getPreferredSize().getHeight()));
        this.untComboBox.setEditor(new TimeComboBoxEditor());
        this.untComboBox.setName("UntTime");
        untLabel.setLabelFor(untComboBox);
        untLabel.setDisplayedMnemonic(KeyEvent.VK_U);

        // Traffic type combo box + its label
        JLabel trafficTypeLabel = new JLabel("TFC Type");
        this.trafficTypeComboBox = new JComboBox<String>();
        this.trafficTypeComboBox.setName("TrafficType");
        trafficTypeLabel.setLabelFor(trafficTypeComboBox);
        trafficTypeLabel.setDisplayedMnemonic(KeyEvent.VK_T);

        // Units of analysis combo box + its label
        JLabel atcUnitAirspaceLabel = new JLabel("AUA or Cluster");
        this.auaOrClusterComboBox = new JComboBox<String>();
        this.auaOrClusterComboBox.setName("AtcUnitAirspace");
        atcUnitAirspaceLabel.setLabelFor(auaOrClusterComboBox);
        atcUnitAirspaceLabel.setDisplayedMnemonic(KeyEvent.VK_A);

        // Intervals combo box + its label
        JLabel intervalLabel = new JLabel("Interval");
        this.intervalComboBox = new JComboBox<String>();
        this.intervalComboBox.setName("Interval");
        intervalLabel.setLabelFor(intervalComboBox);
        intervalLabel.setDisplayedMnemonic(KeyEvent.VK_I);

        final int INSET_VALUE = 5;

        // Layout
        Insets insets = new Insets(INSET_VALUE, INSET_VALUE, 0, 0);
        // Row 0 holds the date, WEF and UNT, row 1 holds AUA or cluster and interval, and row 2
        // holds traffic type. Labels sit right-aligned in the even columns and controls
        // left-aligned in the odd columns.
        this.add(dateLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, insets, 0, 0));
        // The date widget, the AUA or cluster combo and the traffic type combo all fill column 1
        // horizontally, so each takes the width of the widest of the three.
        this.add(dateSelector.getRoot(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, insets, 0, 0));

        this.add(wefLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, insets, 0, 0));
        this.add(this.wefComboBox, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, insets, 0, 0));

        this.add(untLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, insets, 0, 0));
        // UNT is the only cell with a nonzero weightx. Column 5 therefore takes all the spare
        // width while the other columns stay at their preferred widths, which keeps the form
        // packed to the left.
        this.add(this.untComboBox, new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, insets, 0, 0));

        this.add(atcUnitAirspaceLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, insets, 0, 0));
        this.add(auaOrClusterComboBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, insets, 0, 0));

        this.add(intervalLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, insets, 0, 0));
        this.add(intervalComboBox, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, insets, 0, 0));

        this.add(trafficTypeLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, insets, 0, 0));
        // No cell has a vertical weight, so the grid keeps its preferred height and is centred
        // vertically in the panel.
        this.add(trafficTypeComboBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, insets, 0, 0));
    }

    /**
     * The getters return the live components, so callers fill the items and read the selection on
     * them directly.
     */
    public JComboBox<String> getAuaOrClusterComboBox() {
        return auaOrClusterComboBox;
    }

    public DateSpinner getDateSelector() {
        return dateSelector;
    }

    public JComboBox<String> getIntervalComboBox() {
        return intervalComboBox;
    }

    public JComboBox<String> getTrafficTypeComboBox() {
        return trafficTypeComboBox;
    }

    public TimeComboBox getUntComboBox() {
        return untComboBox;
    }

    public TimeComboBox getWefComboBox() {
        return wefComboBox;
    }

}
