/*
 * Builds a titled "Status" box that shows eight flight status values as bold labels in a
 * four-column grid of caption and value pairs. The constructor creates every caption and value
 * label, places them, and leaves each value label empty. The getters hand out the value labels so
 * other code can write text into them. The captions are local to the constructor, so the eight
 * value labels are the panel's only shared state.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightdata;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This {@link StatusPanel} is the panel containing status information of a
 * flight.
 */
public class StatusPanel extends JPanel {

    /** Default serial version UID for saved components. */
    private static final long serialVersionUID = 1L;
    /**
     * Each value label is final and assigned once in the constructor, so its getter returns the
     * same non-null instance for the panel's whole lifetime.
     */
    private final JLabel flightTypeValueLabel;
    private final JLabel lateFilerValueLabel;
    private final JLabel exemptedFlightValueLabel;
    private final JLabel lateUpdaterValueLabel;
    private final JLabel rfiValueLabel;
    private final JLabel tisValueLabel;
    private final JLabel reaValueLabel;
    private final JLabel trsValueLabel;

    /**
     * A caption goes in an even column (0 or 2) and its value in the next odd column, which gives
     * two pairs per row over rows 0 to 3.
     */
    public StatusPanel() {
        super(new BorderLayout());
        this.setBorder(new TitledBorder("Status"));
        // Flight Type
        JLabel flightTypeLabel = new JLabel("Flight Type");
        // setName gives the value label an identifier that does not depend on its caption text;
        // changing the string changes what Component.getName returns for that label.
        this.flightTypeValueLabel = new JLabel();
        this.flightTypeValueLabel.setName("FltTypeValue");
        // Deriving from this panel's font at construction keeps the default family and size and
        // only switches the style to bold, so values stand out from the plain captions; every
        // value label below repeats this step.
        this.flightTypeValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
        // Late filer
        JLabel lateFilerLabel = new JLabel("Late Filer");
        this.lateFilerValueLabel = new JLabel();
        this.lateFilerValueLabel.setName("LateFilerValue");
        this.lateFilerValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
        // Exempted flight
        JLabel exemptedFlightLabel = new JLabel("Exempt Flight");
        this.exemptedFlightValueLabel = new JLabel();
        this.exemptedFlightValueLabel.setName("ExemptFltValue");
        this.exemptedFlightValueLabel
            .setFont(this.getFont().deriveFont(Font.BOLD));
        // Late updater
        JLabel lateUpdaterLabel = new JLabel("Late Updater");
        this.lateUpdaterValueLabel = new JLabel();
        this.lateUpdaterValueLabel.setName("UpdaterValue");
        this.lateUpdaterValueLabel
            .setFont(this.getFont().deriveFont(Font.BOLD));
        // RFI, TIS, REA, TRS
        JLabel rfiLabel = new JLabel("RFI");
        this.rfiValueLabel = new JLabel();
        this.rfiValueLabel.setName("RFIValue");
        this.rfiValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
        JLabel tisLabel = new JLabel("TIS");
        this.tisValueLabel = new JLabel();
        this.tisValueLabel.setName("TISValue");
        this.tisValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
        JLabel reaLabel = new JLabel("Ready To Depart");
        this.reaValueLabel = new JLabel();
        this.reaValueLabel.setName("REAValue");
        this.reaValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
        JLabel trsLabel = new JLabel("TRS");
        this.trsValueLabel = new JLabel();
        this.trsValueLabel.setName("TRSValue");
        this.trsValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
        // Constraints
        Insets insets = new Insets(2, 5, 2, 5);
        JPanel subPanel = new JPanel(new GridBagLayout());
        // Caption cells use weightx 0 and fill NONE, so they keep their preferred width, and
        // anchor EAST pushes the text toward its value; value cells use weightx 1.0 and fill
        // HORIZONTAL, so spare width is shared between columns 1 and 3 and the value labels
        // stretch into it.
        subPanel.add(flightTypeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
            0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        subPanel.add(this.flightTypeValueLabel, new GridBagConstraints(1, 0, 1,
            1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            insets, 0, 0));
        subPanel.add(lateFilerLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        subPanel.add(this.lateFilerValueLabel, new GridBagConstraints(3, 0, 1,
            1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            insets, 0, 0));
        subPanel
            .add(exemptedFlightLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        subPanel.add(this.exemptedFlightValueLabel, new GridBagConstraints(1, 1,
            1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            insets, 0, 0));
        subPanel.add(lateUpdaterLabel, new GridBagConstraints(2, 1, 1, 1, 0, 0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        subPanel.add(this.lateUpdaterValueLabel, new GridBagConstraints(3, 1, 1,
            1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            insets, 0, 0));
        subPanel.add(rfiLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        subPanel.add(this.rfiValueLabel, new GridBagConstraints(1, 2, 1, 1, 1.0,
            0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0,
            0));
        subPanel.add(tisLabel, new GridBagConstraints(2, 2, 1, 1, 0, 0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        subPanel.add(this.tisValueLabel, new GridBagConstraints(3, 2, 1, 1, 1.0,
            0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0,
            0));
        subPanel.add(reaLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        subPanel.add(this.reaValueLabel, new GridBagConstraints(1, 3, 1, 1, 1.0,
            0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0,
            0));
        subPanel.add(trsLabel, new GridBagConstraints(2, 3, 1, 1, 0, 0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        subPanel.add(this.trsValueLabel, new GridBagConstraints(3, 3, 1, 1, 1.0,
            0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0,
            0));
        // Placing the grid at NORTH keeps it at its preferred height, so when the panel is taller
        // than needed the rows stay together at the top instead of spreading out.
        this.add(subPanel, BorderLayout.NORTH);
    }

    /**
     * Returns the value label beside "Exempt Flight" at row 1, column 1, for callers to fill with
     * text; as with any Swing component, that should happen on the event dispatch thread.
     */
    public JLabel getExemptedFlightValueLabel() {
        return this.exemptedFlightValueLabel;
    }

    public JLabel getFlightTypeValueLabel() {
        return this.flightTypeValueLabel;
    }

    public JLabel getLateFilerValueLabel() {
        return this.lateFilerValueLabel;
    }

    public JLabel getLateUpdaterValueLabel() {
        return this.lateUpdaterValueLabel;
    }

    /**
     * This label is shown beside the "Ready To Depart" caption at row 3, column 1.
     */
    public JLabel getReaValueLabel() {
        return this.reaValueLabel;
    }

    public JLabel getRfiValueLabel() {
        return this.rfiValueLabel;
    }

    public JLabel getTisValueLabel() {
        return this.tisValueLabel;
    }

    public JLabel getTrsValueLabel() {
        return this.trsValueLabel;
    }
}
