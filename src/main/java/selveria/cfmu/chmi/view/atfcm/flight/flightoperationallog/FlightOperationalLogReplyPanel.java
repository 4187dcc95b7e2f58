/*
 * Lays out the result view of a flight operational log query and exposes its widgets so other code
 * can fill them. The top half shows the log table under a right-aligned count label. The bottom
 * half shows a strip of four identifier values and a wrap toggle above a scrollable details text
 * area. The panel itself only handles the wrap checkbox, switching line wrapping in the details
 * area. Every other value arrives through the getters.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightoperationallog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * The reply panel class for viewing the response values for a Flight Operational Log.
 *
 */
public class FlightOperationalLogReplyPanel extends JPanel implements ActionListener {

    private static final long serialVersionUID = 1L;

    /**
     * The table is created with the field so its name can be set first thing in the constructor,
     * and callers later install their model through getOplogTable.
     */
    private JTable oplogTable = new JTable();
    private JLabel oplogCountLabel;
    private JPanel infoPanel;
    private JTextArea detailsTextArea;
    private JLabel tactIdValueLabel;
    private JLabel correspondentValueLabel;
    private JLabel ifpsIdValueLabel;
    private JLabel oplogIdValueLabel;

    /**
     * Constructor
     */
    public FlightOperationalLogReplyPanel() {
        // GridLayout(2, 1) gives two rows of equal height. It ignores the BorderLayout names
        // passed to add, so the add order alone puts the table in the top row and the details in
        // the bottom row.
        super(new GridLayout(2, 1));

        this.oplogTable.setName("FlightOperationalLogTable");
        JScrollPane oplogScrollPane = new JScrollPane(this.oplogTable);

        JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        this.oplogCountLabel = new JLabel();
        this.oplogCountLabel.setName("LogCount");
        headerPanel.add(this.oplogCountLabel);

        // createInfoPanel also assigns the four value-label fields, so it must run before any
        // getter for those labels is used.
        this.infoPanel = createInfoPanel();

        this.detailsTextArea = new JTextArea();
        // Line wrapping starts on, matching the wrap checkbox, which createInfoPanel creates
        // already selected.
        this.detailsTextArea.setWrapStyleWord(true);
        this.detailsTextArea.setLineWrap(true);
        this.detailsTextArea.setName("FlightOplogDetails");
        JScrollPane detailsScrollPane = new JScrollPane(this.detailsTextArea);
        detailsScrollPane.setOpaque(true);

        // enlarge the text
        giveTextAreaABiggerFont(this.detailsTextArea, 1.2d);

        JPanel subPanel = new JPanel(new BorderLayout());
        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(headerPanel, BorderLayout.NORTH);
        tablePanel.add(oplogScrollPane, BorderLayout.CENTER);

        subPanel.add(this.infoPanel, BorderLayout.NORTH);
        subPanel.add(detailsScrollPane, BorderLayout.CENTER);

        this.add(tablePanel, BorderLayout.CENTER);
        this.add(subPanel, BorderLayout.SOUTH);
    }

    /**
     * Builds a two-row grid of caption and value pairs. Caption cells anchor east and value cells
     * anchor west with weightx 1.0, so any extra width goes to the values, and the wrap checkbox
     * sits at the end of the second row.
     */
    private JPanel createInfoPanel() {
        JLabel tactIdLabel = new JLabel("TACT_ID:");
        this.tactIdValueLabel = new JLabel();
        // Each value label takes the panel's current font in bold, so the values stand out from
        // their plain captions.
        this.tactIdValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
        JLabel correspondentLabel = new JLabel("Correspondent:");
        this.correspondentValueLabel = new JLabel();
        this.correspondentValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
        JLabel ifpsIdLabel = new JLabel("IFPS_ID:");
        this.ifpsIdValueLabel = new JLabel();
        this.ifpsIdValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
        JLabel oplogIdLabel = new JLabel("OPLOG_ID:");
        this.oplogIdValueLabel = new JLabel();
        this.oplogIdValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
        JCheckBox bWrapText = new JCheckBox("Wrap Text", true);
        // The panel registers itself as this checkbox's listener, which is why actionPerformed can
        // treat the event source as a JCheckBox.
        bWrapText.addActionListener(this);

        JPanel result = new JPanel(new GridBagLayout());
        Insets insets = new Insets(3, 5, 3, 5);
        result.add(tactIdLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, insets, 0, 0));
        result.add(this.tactIdValueLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        result.add(correspondentLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, insets, 0, 0));
        result.add(this.correspondentValueLabel, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));

        result.add(ifpsIdLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, insets, 0, 0));
        result.add(this.ifpsIdValueLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        result.add(oplogIdLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, insets, 0, 0));
        result.add(this.oplogIdValueLabel, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        result.add(bWrapText, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));

        return result;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // The cast relies on the wrap checkbox being the only source registered with this
        // listener. Any other source passed in would throw a ClassCastException.
        JCheckBox cb = (JCheckBox)ae.getSource();
        // Wrapping follows the checkbox state directly. Word-boundary wrapping set in the
        // constructor stays in force whenever wrapping is on.
        this.detailsTextArea.setLineWrap(cb.isSelected());
    }

    /**
     * @return the correspondentValueLabel
     */
    public JLabel getCorrespondentValueLabel() {
        return this.correspondentValueLabel;
    }

    /**
     * @return the ifpsIdValueLabel
     */
    public JLabel getIfpsIdValueLabel() {
        return this.ifpsIdValueLabel;
    }

    /**
     * @return the oplogIdValueLabel
     */
    public JLabel getOplogIdValueLabel() {
        return this.oplogIdValueLabel;
    }

    /**
     * @return the tactIdValueLabel
     */
    public JLabel getTactIdValueLabel() {
        return this.tactIdValueLabel;
    }

    /**
     * Scales the font of the given text area.
     *
     * @param textArea
     *            the {@link JTextArea} you want to give a bit more font to
     * @param fontScaleMultiplier
     *            a multiplier to the font scale for bigger-than-average fonts
     */
    private static void giveTextAreaABiggerFont(JTextArea textArea, double fontScaleMultiplier) {

        // Scaling through an AffineTransform makes the text draw larger by the multiplier in both
        // directions. With 1.2, a 12-point font draws at about 14.4 points, though the font's
        // nominal size stays at 12.
        Font originalFont = textArea.getFont();
        AffineTransform transform = new AffineTransform();
        transform.setToScale(fontScaleMultiplier, fontScaleMultiplier);
        Font biggerFont = originalFont.deriveFont(transform);
        textArea.setFont(biggerFont);
    }

    /**
     * @return the detailsTextArea
     */
    public JTextArea getDetailsTextArea() {
        return this.detailsTextArea;
    }

    /**
     * @return the oplogCountLabel
     */
    public JLabel getOplogCountLabel() {
        return this.oplogCountLabel;
    }

    /**
     * @return the oplogTable
     */
    public JTable getOplogTable() {
        return this.oplogTable;
    }

}
