/*
 * Assembles the result area for a regulation description. The header panel sits on top, with two
 * titled tables below it for sub periods and supplementary periods. The tables start without data.
 * Callers reach the tables, their scroll panes and the header through getters to fill them.
 */
package selveria.cfmu.chmi.view.atfcm.regulation.regulationdescription;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

/**
 * Class RegulationDescriptionReplyPanel.
 * 
 */
public class RegulationDescriptionReplyPanel extends JPanel {
    /** Default Serial Version UID. */
    private static final long serialVersionUID = 1L;
    /**
     * Field initialisers run before the constructor body, so this panel and subPeriodsTable
     * already exist when the constructor uses them.
     */
    private final HeaderInfoPanel headerInfoPanel = new HeaderInfoPanel();
    private final JScrollPane subPeriodsScrollPane;
    private final JTable subPeriodsTable = new JTable();
    private final JScrollPane supplementaryPeriodsScrollPane;
    private final JTable supplementaryPeriodsTable;

    /**
     * Creates a new RegulationDescriptionReplyPanel object.
     */
    public RegulationDescriptionReplyPanel() {
        super(new BorderLayout());

        this.subPeriodsTable.setName("SubPeriodsTable");
        // Wrapping each table in a scroll pane gives it a visible column header and scrolling for
        // long lists.
        this.subPeriodsScrollPane = new JScrollPane(this.subPeriodsTable);
        final JPanel subPeriodsPanel = new JPanel(new BorderLayout());
        subPeriodsPanel.setBorder(new TitledBorder("Sub Periods"));
        subPeriodsPanel.add(this.subPeriodsScrollPane, BorderLayout.CENTER);

        this.supplementaryPeriodsTable = new JTable();
        this.supplementaryPeriodsTable.setName("SupplementaryPeriodsTable");
        this.supplementaryPeriodsScrollPane = new JScrollPane(this.supplementaryPeriodsTable);
        final JPanel supplementaryPeriodsPanel = new JPanel(new BorderLayout());
        supplementaryPeriodsPanel.setBorder(new TitledBorder("Supplementary Periods"));
        supplementaryPeriodsPanel.add(this.supplementaryPeriodsScrollPane, BorderLayout.CENTER);

        // In this BorderLayout the sub periods table takes the center and all leftover width,
        // while the supplementary table in EAST keeps only its preferred width.
        final JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(subPeriodsPanel, BorderLayout.CENTER);
        tablePanel.add(supplementaryPeriodsPanel, BorderLayout.EAST);

        // The header in NORTH gets its preferred height; the tables fill the rest.
        add(this.headerInfoPanel, BorderLayout.NORTH);
        add(tablePanel, BorderLayout.CENTER);
    }

    /**
     * @return the header info panel
     */
    public HeaderInfoPanel getHeaderInfoPanel() {
        return this.headerInfoPanel;
    }

    /**
     * @return the sub periods table
     */
    public JTable getSubPeriodsTable() {
        return this.subPeriodsTable;
    }

    /**
     * @return the supplementary periods table
     */
    public JTable getSupplementaryPeriodsTable() {
        return this.supplementaryPeriodsTable;
    }

    /**
     * @return the sub periods scroll pane
     */
    public JScrollPane getSubPeriodsScrollPane() {
        return this.subPeriodsScrollPane;
    }
    
    /**
     * @return the supplementary periods scroll pane
     */
    public JScrollPane getSupplementaryPeriodsScrollPane() {
        return this.supplementaryPeriodsScrollPane;
    }
}
