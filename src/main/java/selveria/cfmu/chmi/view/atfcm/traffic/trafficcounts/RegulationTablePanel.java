/*
 * Shows a regulations table in a scroll pane filling the CENTER of a BorderLayout, with a
 * right-aligned header strip to the NORTH holding a count label. The label starts empty. Getters
 * give other code the table, the scroll pane and the label, so it can fill the model and set the
 * count text.
 */
package selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

@SuppressWarnings({ "serial", "PMD.ClassNamingConventions" })
public class RegulationTablePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * @link composition
     */
    private final JLabel countLabel;

    /**
     * @link composition
     */
    private final JTable table;

    /**
     * @link composition
     */
    private final JScrollPane tableScrollPane;

    public RegulationTablePanel() {
        super(new BorderLayout());

        table = new JTable();
        table.setName("RegulationTable");

        // Inside a scroll pane the table's column header is shown automatically above the rows.
        tableScrollPane = new JScrollPane(table);

        // FlowLayout.RIGHT keeps the label at its preferred size against the right edge.
        JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        countLabel = new JLabel();
        countLabel.setName("RegulationsCountLabel");

        headerPanel.add(countLabel);

        // NORTH takes only the header's preferred height; CENTER gets the rest, so the table grows
        // with the panel.
        add(headerPanel, BorderLayout.NORTH);
        add(tableScrollPane, BorderLayout.CENTER);
    }

    public JTable getTable() {
        return table;
    }

    public JScrollPane getTableScrollPane() {
        return tableScrollPane;
    }

    public JLabel getCountLabel() {
        return countLabel;
    }
}
