/*
 * Builds a read-only header block of caption/value pairs for a regulation: period, status, traffic
 * volume, description, window width, auto link and reason. The constructor creates every component
 * and lays it out once, but sets no values. The caller fills the bold value labels and the
 * description area through the getters. A GridLayout wraps a single GridBagLayout panel, so that
 * inner panel stretches to fill the whole header.
 */
package selveria.cfmu.chmi.view.atfcm.regulation.regulationdescription;

import java.awt.AWTEvent;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Header Information Panel for the Regulation Description Panel
 * 
 */
public class HeaderInfoPanel extends JPanel {
    /** Default Serial Version UID. */
    private static final long serialVersionUID = 1L;
    /**
     * The value components are final and reachable only through the getters; their text stays
     * empty until a caller sets it.
     */
    private final JLabel periodValueLabel;
    private final JLabel statusValueLabel;
    private final JLabel trafficVolumeValueLabel;
    private final JTextArea descriptionTextArea;
    private final JLabel windowWidthValueLabel;
    private final JLabel autoLinkValueLabel;
    private final JLabel regulationReasonValueLabel;

    /**
     * Constructor.
     */
    public HeaderInfoPanel() {
        super(new GridLayout());
        // Turns on mouse event delivery to this panel's own event processing, even though no mouse
        // listener is added here.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);

        final JLabel periodLabel = new JLabel("Period");
        this.periodValueLabel = new JLabel();
        // setName gives the component a name by which it can be found in the component tree; each
        // value component below gets one the same way.
        this.periodValueLabel.setName("RegulationPeriod");
        // Each value label is bold, derived from this panel's current font, while the captions
        // keep the default font.
        this.periodValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        final JLabel statusLabel = new JLabel("Status");
        this.statusValueLabel = new JLabel();
        this.statusValueLabel.setName("RegulationStatus");
        this.statusValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        final JLabel trafficVolumeLabel = new JLabel("Traffic Volume");
        this.trafficVolumeValueLabel = new JLabel();
        this.trafficVolumeValueLabel.setName("RegulationTrafficVolume");
        this.trafficVolumeValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        final JLabel descriptionLabel = new JLabel("Description");
        this.descriptionTextArea = new JTextArea();
        // The following steps make the text area look like a label: no border, not editable, not
        // reachable by Tab, no margin, and wrapped lines so a long description grows downward
        // instead of sideways.
        this.descriptionTextArea.setBorder(null);
        this.descriptionTextArea.setEditable(false);
        this.descriptionTextArea.setBackground(new JLabel().getBackground()); // Get default background for JLabel component.
        this.descriptionTextArea.setFocusable(false);
        this.descriptionTextArea.setMargin(new Insets(0, 0, 0, 0));
        this.descriptionTextArea.setLineWrap(true);
        this.descriptionTextArea.setName("RegulationDescription");
        // Monospaced bold, two points larger than the panel font; with a 12-point panel font the
        // description is drawn at 14 points.
        final Font nonProportionalFont = new Font("Monospaced", Font.BOLD, getFont().deriveFont(Font.BOLD).getSize() + 2);
        this.descriptionTextArea.setFont(nonProportionalFont);
        // 60 columns by 3 rows set the area's preferred size; text beyond three rows scrolls
        // vertically, and line wrap makes the area track the viewport width so no horizontal
        // scrolling arises.
        this.descriptionTextArea.setColumns(60);
        this.descriptionTextArea.setRows(3);
        final JScrollPane descriptionScrollPane = new JScrollPane(this.descriptionTextArea);
        // An empty border stops the scroll pane from drawing a frame, so the area sits flush with
        // the labels.
        descriptionScrollPane.setBorder(BorderFactory.createEmptyBorder());
        descriptionScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        final JLabel windowWidthLabel = new JLabel("Window Width");
        this.windowWidthValueLabel = new JLabel();
        this.windowWidthValueLabel.setName("RegulationWindowWidth");
        this.windowWidthValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        final JLabel autoLinkLabel = new JLabel("Auto Link");
        this.autoLinkValueLabel = new JLabel();
        this.autoLinkValueLabel.setName("RegulationAutoLink");
        this.autoLinkValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        final JLabel regulationReasonLabel = new JLabel("Reg. Reason");
        this.regulationReasonValueLabel = new JLabel();
        this.regulationReasonValueLabel.setName("RegulationReason");
        this.regulationReasonValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        final JPanel columnsPanel = new JPanel(new GridBagLayout());
        // Captions sit in columns 0, 2 and 5 with weight 0, and values in columns 1, 3 and 6 with
        // weight 1.0, so extra width is shared among the values; every cell has 5-pixel insets.
        final Insets insets = new Insets(5, 5, 5, 5);
        columnsPanel.add(periodLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        columnsPanel.add(this.periodValueLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        // The caption is anchored NORTHEAST so it lines up with the first line of a multi-row
        // description.
        columnsPanel.add(descriptionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, insets, 0, 0));
        // The description spans columns 1 to 3 of row 1 and is the only cell with a vertical
        // weight, so it takes all extra height and fills its cell both ways.
        columnsPanel.add(descriptionScrollPane, new GridBagConstraints(1, 1, 3, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0, 0));
        columnsPanel.add(autoLinkLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        columnsPanel.add(this.autoLinkValueLabel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

        columnsPanel.add(statusLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        columnsPanel.add(this.statusValueLabel, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        columnsPanel.add(regulationReasonLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        // The reason value spans three columns, 3 to 5, reaching into column 4, which holds no
        // component of its own.
        columnsPanel.add(this.regulationReasonValueLabel, new GridBagConstraints(3, 2, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

        columnsPanel.add(trafficVolumeLabel, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        columnsPanel.add(this.trafficVolumeValueLabel, new GridBagConstraints(6, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            insets, 0, 0));
        // Window width sits under traffic volume in row 1, beside the description, and is anchored
        // to the top like the description caption.
        columnsPanel.add(windowWidthLabel, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, insets, 0, 0));
        columnsPanel.add(this.windowWidthValueLabel, new GridBagConstraints(6, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets,
            0, 0));

        // The inner panel is the only child, so the outer GridLayout gives it the whole area.
        add(columnsPanel);
    }

    /**
     * @return the auto link value label
     */
    public JLabel getAutoLinkValueLabel() {
        // Each getter returns the live component placed in the layout; setting its text changes
        // what the header shows.
        return this.autoLinkValueLabel;
    }

    /**
     * @return the description text area
     */
    public JTextArea getDescriptionTextArea() {
        return this.descriptionTextArea;
    }

    /**
     * @return the period value label
     */
    public JLabel getPeriodValueLabel() {
        return this.periodValueLabel;
    }
    
    /**
     * @return the regulation reason value label
     */
    public JLabel getRegulationReasonValueLabel() {
        return this.regulationReasonValueLabel;
    }

    /**
     * @return the status value label
     */
    public JLabel getStatusValueLabel() {
        return this.statusValueLabel;
    }

    /**
     * @return the traffic volume value label
     */
    public JLabel getTrafficVolumeValueLabel() {
        return this.trafficVolumeValueLabel;
    }

    /**
     * @return the window width label
     */
    public JLabel getWindowWidthValueLabel() {
        return this.windowWidthValueLabel;
    }
}
