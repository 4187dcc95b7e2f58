/*
 * Builds a fixed, read-only display of AO flight properties as caption and value pairs on a
 * GridBagLayout of three rows and eight columns. Captions carry fixed text, while the value labels
 * start empty and bold and are handed out through getters so other code fills them in. The
 * equipment value is a left-aligned FlowLayout panel that callers fill with components rather than
 * text. Value columns take all extra width and captions keep their preferred size. Every component
 * gets a name through setName, so other code can look it up by that name.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightdata;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel for AO Properties
 */
public class AoPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Empty at construction; like every value label, it is reachable only through its getter,
     * which callers use to set the text.
     */
    private final JLabel aoValueLabel;

    private final JLabel oprAoValueLabel;

    private final JLabel fplOriginValueLabel;

    private final JLabel aircraftTypeValueLabel;

    private final JLabel initialRFLValueLabel;

    private final JLabel registrationMarkValueLabel;

    private final JLabel rvrValueLabel;

    private final JPanel aircraftEquipmentValuePanel;

    /**
     * Unlike the other captions, this one is kept as a field with a getter, so callers can reach
     * the caption as well as its value.
     */
    private final JLabel ccamsCodeLabel;

    private final JLabel ccamsCodeValueLabel;

    public AoPanel() {
        super(new GridBagLayout());

        final JLabel aoLabel = new JLabel("AO");
        aoLabel.setName("AOLabel");
        aoValueLabel = new JLabel();
        aoValueLabel.setName("AOValue");
        // The bold font is derived from the panel's font when the constructor runs, so a later
        // change to the panel font does not reach these labels.
        aoValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        final JLabel oprAoLabel = new JLabel("OPR AO");
        oprAoLabel.setName("OPRAOLabel");
        oprAoValueLabel = new JLabel();
        oprAoValueLabel.setName("OPRAOValue");
        oprAoValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        final JLabel fplOriginLabel = new JLabel("Last MSG From");
        fplOriginLabel.setName("FPLOriginLabel");
        fplOriginValueLabel = new JLabel();
        fplOriginValueLabel.setName("FPLOriginValue");
        fplOriginValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        // The same tooltip goes on both the caption and the value, so hovering over either one
        // shows it.
        final String fplOriginTooltipText = "Originator of the Last FPL Related Message";
        fplOriginLabel.setToolTipText(fplOriginTooltipText);
        fplOriginValueLabel.setToolTipText(fplOriginTooltipText);

        final JLabel aircraftTypeLabel = new JLabel("Aircraft Type");
        aircraftTypeLabel.setName("AoAircraftTypeLabel");
        aircraftTypeValueLabel = new JLabel();
        aircraftTypeValueLabel.setName("AoAircraftTypeValue");
        aircraftTypeValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        final JLabel initialRFLLabel = new JLabel("Initial RFL");
        initialRFLLabel.setName("RFLLabel");
        initialRFLValueLabel = new JLabel();
        initialRFLValueLabel.setName("RFLValue");
        initialRFLValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        final JLabel registrationMarkLabel = new JLabel("Registration Mark");
        registrationMarkLabel.setName("RegistrationLabel");
        registrationMarkValueLabel = new JLabel();
        registrationMarkValueLabel.setName("RegistrationValue");
        registrationMarkValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        final JLabel rvrLabel = new JLabel("RVR");
        rvrLabel.setName("RVRLabel");
        rvrValueLabel = new JLabel();
        rvrValueLabel.setName("RVRValue");
        rvrValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        ccamsCodeLabel = new JLabel("CCAMS Code");
        ccamsCodeLabel.setName("CCAMSCodeLabel");
        ccamsCodeValueLabel = new JLabel();
        ccamsCodeValueLabel.setName("CCAMSCodeValue");
        ccamsCodeValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        final JLabel aircraftEquipmentLabel = new JLabel("CEQPT");
        aircraftEquipmentLabel.setName("AircraftEquimentLabel");
        aircraftEquipmentValuePanel = new JPanel();
        // JPanel's default layout is a FlowLayout, which makes this cast hold; left alignment with
        // a 2-pixel gap packs the equipment items from the left edge.
        final FlowLayout layout = (FlowLayout) aircraftEquipmentValuePanel.getLayout();
        layout.setAlignment(FlowLayout.LEFT);
        layout.setHgap(2);
        aircraftEquipmentValuePanel.setName("AircraftEquimentValue");
        aircraftEquipmentValuePanel.setFont(getFont().deriveFont(Font.BOLD));

        // Layout
        final Insets insets = new Insets(2, 5, 2, 5);
        // Line 1
        add(aoLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                insets, 0, 0));
        // Value columns 1, 3, 5 and 7 get weightx 1.0 and caption columns get 0.0, so extra width
        // is split evenly over the four value columns while captions keep their preferred width.
        // One Insets object serves every cell because GridBagLayout copies each constraint when it
        // is added.
        add(aoValueLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        add(aircraftTypeLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, insets, 0, 0));
        add(aircraftTypeValueLabel, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));

        add(registrationMarkLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, insets, 0, 0));
        add(registrationMarkValueLabel, new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));

        // Unlike most captions, which use NONE, this one fills its column horizontally, so it
        // stretches to the column width.
        add(ccamsCodeLabel, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        add(ccamsCodeValueLabel, new GridBagConstraints(7, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));

        // Line 2
        add(oprAoLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                insets, 0, 0));
        add(oprAoValueLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        add(initialRFLLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, insets, 0, 0));
        add(initialRFLValueLabel, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        add(rvrLabel, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                insets, 0, 0));
        add(rvrValueLabel, new GridBagConstraints(5, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        // The equipment caption also fills horizontally, and its value panel takes the last column
        // beside it.
        add(aircraftEquipmentLabel, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        add(aircraftEquipmentValuePanel, new GridBagConstraints(7, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));

        // Line 3
        add(fplOriginLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, insets, 0, 0));
        // The origin value spans columns 1 to 7 without fill, so longer originator text is not
        // limited to one column; the origin caption is anchored WEST, unlike the other captions.
        add(fplOriginValueLabel, new GridBagConstraints(1, 2, 7, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, insets, 0, 0));

    }

    /**
     * Returns the live panel; components added to it appear in the equipment cell, laid out left
     * to right.
     */
    public JPanel getAircraftEquipmentValuePanel() {
        return aircraftEquipmentValuePanel;
    }

    public JLabel getAircraftTypeValueLabel() {
        return aircraftTypeValueLabel;
    }

    /**
     * Each getter returns the component this panel displays, so setting its text changes what the
     * panel shows.
     */
    public JLabel getAoValueLabel() {
        return aoValueLabel;
    }

    public JLabel getFplOriginValueLabel() {
        return fplOriginValueLabel;
    }

    public JLabel getInitialRFLValueLabel() {
        return initialRFLValueLabel;
    }

    public JLabel getOprAoValueLabel() {
        return oprAoValueLabel;
    }

    public JLabel getRegistrationMarkValueLabel() {
        return registrationMarkValueLabel;
    }

    public JLabel getRvrValueLabel() {
        return rvrValueLabel;
    }

    /**
     * Returns the caption itself, not the value.
     */
    public JLabel getCcamsCodeLabel() {
        return ccamsCodeLabel;
    }

    public JLabel getCcamsCodeValueLabel() {
        return ccamsCodeValueLabel;
    }

}
