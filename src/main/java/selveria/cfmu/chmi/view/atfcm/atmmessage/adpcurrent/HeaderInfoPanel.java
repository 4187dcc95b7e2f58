/*
 * Displays a read-only summary of a regulation as bold value labels beside plain captions, plus a
 * non-editable monospaced description area. They are arranged on a seven-column GridBagLayout grid
 * placed inside a single-cell GridLayout. The panel only builds and exposes the widgets: callers
 * write text into them through the getters, and nothing here reads or checks the values.
 */
package selveria.cfmu.chmi.view.atfcm.atmmessage.adpcurrent;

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

/**
 * Panel containing all end-user relevant information related to the regulation
 * used in the query that produced the containing {@link AdpCurrentReplyPanel}.
 */
public class HeaderInfoPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private final JLabel periodValueLabel;
    private final JLabel statusValueLabel;
    private final JLabel trafficVolumeValueLabel;
    private final JTextArea descriptionTextArea;
    private final JLabel windowWidthValueLabel;
    private final JLabel autoLinkValueLabel;
    private final JLabel regulationReasonValueLabel;
    private final JLabel exmFromOthersValueLabel;

    public HeaderInfoPanel() {
        // A GridLayout built with no arguments has one row with a cell per child, so the single
        // columnsPanel added at the end fills the whole panel.
        super(new GridLayout());
        // Turns on delivery of mouse events to processMouseEvent for this panel even when no mouse
        // listener is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);

        JLabel periodLabel = new JLabel("Period");
        this.periodValueLabel = new JLabel();
        this.periodValueLabel.setName("RegulationPeriod");
        // Every value label gets a bold form of the panel's font as it is at construction time,
        // while the captions keep the plain font.
        this.periodValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        JLabel statusLabel = new JLabel("Status");
        this.statusValueLabel = new JLabel();
        this.statusValueLabel.setName("RegulationStatus");
        this.statusValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        JLabel trafficVolumeLabel = new JLabel("Traffic Volume");
        this.trafficVolumeValueLabel = new JLabel();
        this.trafficVolumeValueLabel.setName("RegulationTrafficVolume");
        this.trafficVolumeValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        JLabel descriptionLabel = new JLabel("Description");
        this.descriptionTextArea = new JTextArea();
        this.descriptionTextArea.setBorder(null);
        this.descriptionTextArea.setEditable(false);
        // Copying a JLabel's background, together with no border, zero margin and no focus, makes
        // the description look like a label that can wrap onto several lines.
        this.descriptionTextArea.setBackground(new JLabel().getBackground());
        this.descriptionTextArea.setFocusable(false);
        this.descriptionTextArea.setMargin(new Insets(0, 0, 0, 0));
        // The word wrap style is left off, so long text can break at any character, even in the
        // middle of a word.
        this.descriptionTextArea.setLineWrap(true);
        this.descriptionTextArea.setName("RegulationDescription");
        // The size is the bold panel font plus two points, so 12 becomes 14, and the monospaced
        // face gives every character the same width.
        Font nonProportionalFont = new Font("Monospaced", Font.BOLD,
                getFont().deriveFont(Font.BOLD).getSize() + 2);
        descriptionTextArea.setFont(nonProportionalFont);
        // 60 columns by 3 rows set the preferred size of the area and so of its scroll pane, and
        // longer text scrolls vertically.
        descriptionTextArea.setColumns(60);
        descriptionTextArea.setRows(3);
        JScrollPane descriptionScrollPane = new JScrollPane(
                descriptionTextArea);
        descriptionScrollPane.setBorder(BorderFactory.createEmptyBorder());
        descriptionScrollPane
                .setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        JLabel windowWidthLabel = new JLabel("Window Width");
        this.windowWidthValueLabel = new JLabel();
        this.windowWidthValueLabel.setName("RegulationWindowWidth");
        this.windowWidthValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        JLabel autoLinkLabel = new JLabel("Auto Link");
        this.autoLinkValueLabel = new JLabel();
        this.autoLinkValueLabel.setName("RegulationAutoLink");
        this.autoLinkValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        JLabel regulationReasonLabel = new JLabel("Reg. Reason");
        this.regulationReasonValueLabel = new JLabel();
        this.regulationReasonValueLabel.setName("RegulationReason");
        this.regulationReasonValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        // This is the only value label without a caption, so the text put into it has no label
        // beside it.
        this.exmFromOthersValueLabel = new JLabel();
        this.exmFromOthersValueLabel.setName("RegulationExempted");
        this.exmFromOthersValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        // Columns: 0 holds the Period, Description and Auto Link captions and 1 their values, with
        // the description pane spanning columns 1-3. Columns 2-3 hold Status and Reg. Reason with
        // their values, the reason value spanning columns 3-4. Columns 5-6 hold Traffic Volume,
        // Window Width and the uncaptioned label spanning both. Captions have zero x-weight, so
        // extra width is shared among the value columns.
        JPanel columnsPanel = new JPanel(new GridBagLayout());
        Insets insets = new Insets(5, 5, 5, 5);
        columnsPanel.add(periodLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets,
                0, 0));
        columnsPanel.add(periodValueLabel, new GridBagConstraints(1, 0, 1, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                insets, 0, 0));
        // NORTHEAST pins the caption to the top of the tall description row instead of centring it
        // vertically.
        columnsPanel.add(descriptionLabel, new GridBagConstraints(0, 1, 1, 1,
                0.0, 0.0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE, insets, 0, 0));
        // This is the only component with y-weight and fill BOTH, so row 1 takes all extra height
        // and the description grows with the panel.
        columnsPanel.add(descriptionScrollPane, new GridBagConstraints(1, 1, 3,
                1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                insets, 0, 0));
        columnsPanel.add(autoLinkLabel, new GridBagConstraints(0, 2, 1, 1, 0.0,
                0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets,
                0, 0));
        columnsPanel.add(autoLinkValueLabel, new GridBagConstraints(1, 2, 1, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                insets, 0, 0));
        columnsPanel.add(statusLabel, new GridBagConstraints(2, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets,
                0, 0));
        columnsPanel.add(statusValueLabel, new GridBagConstraints(3, 0, 1, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                insets, 0, 0));
        columnsPanel.add(regulationReasonLabel, new GridBagConstraints(2, 2, 1, 1,
                0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets,
                0, 0));
        columnsPanel.add(regulationReasonValueLabel, new GridBagConstraints(3, 2, 2, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                insets, 0, 0));
        columnsPanel.add(trafficVolumeLabel, new GridBagConstraints(5, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                insets, 0, 0));
        columnsPanel.add(trafficVolumeValueLabel, new GridBagConstraints(6, 0,
                1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        // Row 1 is as tall as the description, so this caption and its value are anchored to the
        // top to stay level with the Description caption.
        columnsPanel.add(windowWidthLabel, new GridBagConstraints(5, 1, 1, 1,
                0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                insets, 0, 0));
        columnsPanel.add(windowWidthValueLabel, new GridBagConstraints(6, 1, 1,
                1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));

        columnsPanel.add(exmFromOthersValueLabel, new GridBagConstraints(5, 2,
                2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0,
                0));

        add(columnsPanel);
    }

    /**
     * The getters return the live components, so setting their text changes the display directly.
     */
    public JLabel getAutoLinkValueLabel() {
        return autoLinkValueLabel;
    }

    public JTextArea getDescriptionTextArea() {
        return descriptionTextArea;
    }

    public JLabel getExmFromOthersValueLabel() {
        return exmFromOthersValueLabel;
    }
    
    public JLabel getPeriodValueLabel() {
        return periodValueLabel;
    }
    
    public JLabel getRegulationReasonValueLabel() {
		return regulationReasonValueLabel;
	}

    public JLabel getStatusValueLabel() {
        return statusValueLabel;
    }

    public JLabel getTrafficVolumeValueLabel() {
        return trafficVolumeValueLabel;
    }

    public JLabel getWindowWidthValueLabel() {
        return windowWidthValueLabel;
    }
}
