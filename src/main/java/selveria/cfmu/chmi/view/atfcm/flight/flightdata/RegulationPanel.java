/*
 * Builds a read-only Swing panel titled "Regulation": a bold, outlined headline label on top and,
 * below it, a GridBag grid of caption/value label pairs beside a regulation list table. The
 * constructor creates every component once and stores them in final fields. The panel never sets
 * any value text itself; the getters hand out the value labels, the table and one caption to
 * outside code, which fills them.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightdata;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class RegulationPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel regulationInfoValueLabel;
    private final JLabel flsRspByValueLabel;
    private final JTable regulationListTable;
    private final JLabel reroutingRefValueLabel;
    private final JLabel rrpRspByValueLabel;
    private final JLabel mostPenRegValueLabel;
    private final JLabel slotTolViolValueLabel;
    private final JLabel regCauseValueLabel;
    /**
     * Unlike the other captions, which are locals in the constructor, this caption is kept as a
     * field and returned by getLastMsgSentLabel, so outside code can change it after construction.
     */
    private final JLabel lastMsgSentLabel;
    private final JLabel lastMsgSentValueLabel;
    private final JLabel delayValueLabel;
    private final JLabel originatorValueLabel;
    private final JLabel ttoFixValueLabel;
    private final JLabel attValueLabel;
    private final JLabel suspensionStatusValueLabel;

    /**
     * Works in two phases: first every component is created and named, then each is placed in the
     * grid. Every bold font is derived from this panel's font as it is at construction time, so
     * later font changes on the panel do not reach these labels.
     */
    public RegulationPanel() {
        super(new BorderLayout());
        setBorder(new TitledBorder("Regulation"));

        // One Insets instance is passed to every cell below: 2 pixels above and below, 5 pixels
        // left and right.
        Insets insets = new Insets(2, 5, 2, 5);
        JPanel subPanel = new JPanel(new BorderLayout());
        // A single space rather than empty text gives the label one line of height before any
        // value arrives, so the outlined box is visible at once.
        regulationInfoValueLabel = new JLabel(" ");
        regulationInfoValueLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // The component name differs from the field name; any code that looks components up with
        // getName must use this string, not "regulationInfo".
        regulationInfoValueLabel.setName("RerouteInformation");
        regulationInfoValueLabel.setBorder(BorderFactory.createLineBorder(Color.black));
        // Keeps the outlined box at least 100 by 20 pixels.
        regulationInfoValueLabel.setMinimumSize(new Dimension(100, 20));
        regulationInfoValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        JLabel flsRspByLabel = new JLabel("FLS Resp By");
        flsRspByValueLabel = new JLabel();
        flsRspByValueLabel.setName("FlsRespByValue");
        flsRspByValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        regulationListTable = new JTable();
        regulationListTable.setName("RegulationListTable");
        JScrollPane regulationsListScrollPane = new JScrollPane(regulationListTable);
        // The table gets no model here, so it starts with JTable's empty default model. The small
        // preferred height of 10 means the rows it spans are sized by the labels beside it, not by
        // the table.
        regulationsListScrollPane.setPreferredSize(new Dimension(270, 10));

        JLabel reroutingRefLabel = new JLabel("Rerouting Ref");
        reroutingRefValueLabel = new JLabel();
        reroutingRefValueLabel.setName("RrtgRefValue");
        reroutingRefValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        JLabel rrpRspByLabel = new JLabel("RRP Resp By");
        rrpRspByValueLabel = new JLabel();
        rrpRspByValueLabel.setName("RrpRspByValue");
        rrpRspByValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        JLabel mostPenRegLabel = new JLabel("REGUL+");
        mostPenRegValueLabel = new JLabel();
        mostPenRegValueLabel.setName("MostPenRegValue");
        mostPenRegValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        JLabel slotTolViolLabel = new JLabel("Slot Tol Viol");
        slotTolViolValueLabel = new JLabel();
        slotTolViolValueLabel.setName("SlotTolViolValue");
        slotTolViolValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        JLabel regCauseLabel = new JLabel("Regcause");
        regCauseValueLabel = new JLabel();
        regCauseValueLabel.setName("RegCauseValue");
        regCauseValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        lastMsgSentLabel = new JLabel("Last MSG Sent");
        lastMsgSentValueLabel = new JLabel();
        lastMsgSentValueLabel.setName("LastMsgSentValue");
        lastMsgSentValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        JLabel delayLabel = new JLabel("Delay");
        delayValueLabel = new JLabel();
        delayValueLabel.setName("DelayValue");
        delayValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        JLabel originatorLabel = new JLabel("Last MSG From");
        originatorLabel.setToolTipText("Originator of the last Slot Related Message");
        originatorValueLabel = new JLabel();
        originatorValueLabel.setName("OriginatorValue");
        originatorValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        JLabel ttoFixLabel = new JLabel("TTO Fix");
        ttoFixLabel.setToolTipText("Target Time Over Fix Point");
        ttoFixValueLabel = new JLabel();
        ttoFixValueLabel.setName("TtoFixValue");
        ttoFixValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        JLabel attLabel = new JLabel("ATT");
        attLabel.setToolTipText("Actual Time at Target");
        attValueLabel = new JLabel();
        attValueLabel.setName("AttValue");
        attValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        // Starts with no text and is centered, because below it spans the full grid width.
        suspensionStatusValueLabel = new JLabel();
        suspensionStatusValueLabel.setHorizontalAlignment(SwingConstants.CENTER);
        suspensionStatusValueLabel.setName("SuspensionStatusValue");
        suspensionStatusValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        // The headline sits NORTH of subPanel and the grid goes into its CENTER, so the headline
        // always stays above the grid.
        subPanel.add(regulationInfoValueLabel, BorderLayout.NORTH);
        JPanel centerPanel = new JPanel(new GridBagLayout());
        // Grid rows start at 1; row 0 is never used. Caption columns 0 and 2 have weightx 0 and
        // anchor EAST. Value columns 1 and 3 have weightx 1 and fill horizontally, so extra width
        // goes to the values and to the table column.
        centerPanel.add(flsRspByLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        centerPanel.add(flsRspByValueLabel, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        // The table sits in column 4 with gridheight 5, so it spans grid rows 1 to 5. In row 1,
        // columns 2 and 3 are left empty.
        centerPanel.add(regulationsListScrollPane, new GridBagConstraints(4, 1, 1, 5, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 0, 0));

        centerPanel.add(reroutingRefLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        centerPanel.add(reroutingRefValueLabel, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        centerPanel.add(rrpRspByLabel, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        centerPanel.add(rrpRspByValueLabel, new GridBagConstraints(3, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

        centerPanel.add(mostPenRegLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        centerPanel.add(mostPenRegValueLabel, new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        centerPanel.add(slotTolViolLabel, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        centerPanel.add(slotTolViolValueLabel, new GridBagConstraints(3, 3, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

        centerPanel.add(regCauseLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        centerPanel.add(regCauseValueLabel, new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        centerPanel.add(lastMsgSentLabel, new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        centerPanel.add(lastMsgSentValueLabel, new GridBagConstraints(3, 4, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        centerPanel.add(delayLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, insets, 0, 0));
        centerPanel.add(delayValueLabel, new GridBagConstraints(1, 5, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        centerPanel.add(originatorLabel, new GridBagConstraints(2, 5, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, insets, 0, 0));
        centerPanel.add(originatorValueLabel, new GridBagConstraints(3, 5, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

        centerPanel.add(ttoFixLabel, new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, insets, 0, 0));
        centerPanel.add(ttoFixValueLabel, new GridBagConstraints(1, 6, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        centerPanel.add(attLabel, new GridBagConstraints(2, 6, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, insets, 0, 0));
        centerPanel.add(attValueLabel, new GridBagConstraints(3, 6, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        // gridwidth 7 reaches past the five columns in use, so this label runs under every column,
        // the table column included.
        centerPanel.add(suspensionStatusValueLabel, new GridBagConstraints(0, 7, 7, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

        subPanel.add(centerPanel, BorderLayout.CENTER);

        // In the NORTH of a BorderLayout, subPanel gets only its preferred height. Extra height of
        // this panel stays empty below it instead of stretching the grid or the table.
        add(subPanel, BorderLayout.NORTH);
    }

    /**
     * Each getter returns the single instance built in the constructor. As with any Swing
     * component, changes to these should be made on the event dispatch thread.
     */
    public JLabel getDelayValueLabel() {
        return delayValueLabel;
    }

    public JLabel getFlsRspByValueLabel() {
        return flsRspByValueLabel;
    }

    /**
     * Returns the caption label, not its value; the value is returned by getLastMsgSentValueLabel.
     */
    public JLabel getLastMsgSentLabel() {
        return lastMsgSentLabel;
    }

    public JLabel getLastMsgSentValueLabel() {
        return lastMsgSentValueLabel;
    }

    public JLabel getMostPenRegValueLabel() {
        return mostPenRegValueLabel;
    }

    public JLabel getOriginatorValueLabel() {
        return originatorValueLabel;
    }

    public JLabel getRegCauseValueLabel() {
        return regCauseValueLabel;
    }

    /**
     * Holds a single space until outside code sets other text.
     */
    public JLabel getRegulationInfoValueLabel() {
        return regulationInfoValueLabel;
    }

    /**
     * Callers must install their own model, because the table is created with JTable's empty
     * default model.
     */
    public JTable getRegulationListTable() {
        return regulationListTable;
    }

    public JLabel getReroutingRefValueLabel() {
        return reroutingRefValueLabel;
    }

    public JLabel getRrpRspByValueLabel() {
        return rrpRspByValueLabel;
    }

    public JLabel getSlotTolViolValueLabel() {
        return slotTolViolValueLabel;
    }

    public JLabel getTtoFixValueLabel() {
        return ttoFixValueLabel;
    }

    public JLabel getAttValueLabel() {
        return attValueLabel;
    }

    /**
     * This label spans the whole width of the grid's bottom row (row 7).
     */
    public JLabel getSuspensionStatusValueLabel() {
        return suspensionStatusValueLabel;
    }
}
