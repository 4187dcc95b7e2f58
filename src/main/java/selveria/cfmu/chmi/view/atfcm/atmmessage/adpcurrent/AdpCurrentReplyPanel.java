/*
 * Stacks the regulation header above two tables, one for sub-periods and one for supplementary
 * periods, each inside a titled panel and its own scroll pane. Nothing is filled in here; callers
 * populate the header and tables and can reach the scroll panes through the getters.
 */
package selveria.cfmu.chmi.view.atfcm.atmmessage.adpcurrent;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

/**
 * Panel containing two tables with the current ADP, one for the sub-periods and
 * another one for the supplementary periods.
 */
public class AdpCurrentReplyPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final HeaderInfoPanel headerInfoPanel;
    private final JScrollPane subPeriodsScrollPane;
    private final JTable subPeriodsTable;
    private final JScrollPane supplementaryPeriodsScrollPane;
    private final JTable supplementaryPeriodsTable;

    public AdpCurrentReplyPanel() {
        super(new BorderLayout());
        this.headerInfoPanel = new HeaderInfoPanel();

        this.subPeriodsTable = new JTable();
        this.subPeriodsTable.setName("SubPeriodsTable");
        // Placing the table in a scroll pane also shows its column header, which a bare JTable in
        // a BorderLayout would not display.
        this.subPeriodsScrollPane = new JScrollPane(this.subPeriodsTable);
        JPanel subPeriodsPanel = new JPanel(new BorderLayout());
        subPeriodsPanel.setBorder(new TitledBorder("Sub Periods"));
        subPeriodsPanel.add(this.subPeriodsScrollPane, BorderLayout.CENTER);

        this.supplementaryPeriodsTable = new JTable();
        this.supplementaryPeriodsTable.setName("SupplementaryPeriodsTable");
        this.supplementaryPeriodsScrollPane = new JScrollPane(
                this.supplementaryPeriodsTable);
        JPanel supplementaryPeriodsPanel = new JPanel(new BorderLayout());
        supplementaryPeriodsPanel.setBorder(new TitledBorder(
                "Supplementary Periods"));
        supplementaryPeriodsPanel.add(this.supplementaryPeriodsScrollPane,
                BorderLayout.CENTER);

        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(subPeriodsPanel, BorderLayout.CENTER);
        // In BorderLayout the EAST supplementary panel keeps its preferred width, while the CENTER
        // sub-periods panel takes all the remaining width and any resizing.
        tablePanel.add(supplementaryPeriodsPanel, BorderLayout.EAST);

        // The header keeps its preferred height at the top, and the tables below get the rest of
        // the height.
        add(headerInfoPanel, BorderLayout.NORTH);
        add(tablePanel, BorderLayout.CENTER);
    }

    public HeaderInfoPanel getHeaderInfoPanel() {
        return headerInfoPanel;
    }

    public JTable getSubPeriodsTable() {
        return subPeriodsTable;
    }

    public JTable getSupplementaryPeriodsTable() {
        return supplementaryPeriodsTable;
    }

    public JScrollPane getSubPeriodsScrollPane() {
        return subPeriodsScrollPane;
    }

    public JScrollPane getSupplementaryPeriodsScrollPane() {
        return supplementaryPeriodsScrollPane;
    }
}
