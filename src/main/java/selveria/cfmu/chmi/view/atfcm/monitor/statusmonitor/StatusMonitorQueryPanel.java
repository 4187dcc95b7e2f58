/*
 * Gathers three query inputs into one tabbed pane with its tabs at the bottom: the date/time Query
 * tab, a Filter tab and an FMP tab. The date model given to the constructor goes only to the Query
 * tab. The getters expose each tab and the pane itself, so callers can read the inputs and find
 * out which tab is selected.
 */
package selveria.cfmu.chmi.view.atfcm.monitor.statusmonitor;

import selveria.cfmu.chmi.view.atfcm.monitor.common.FilterPanel;
import selveria.cfmu.chmi.view.atfcm.monitor.common.FmpFilterPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * StatusMonitor Query Panel
 * 
 */
public class StatusMonitorQueryPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Tabs take indices in the order they are added: Query is 0, Filter is 1 and FMP is 2. Code
     * that selects or checks a tab by index relies on this order.
     */
    private final JTabbedPane queryTabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
    private final QueryPanel queryPanel;
    private final FilterPanel filterPanel;
    private final FmpFilterPanel fmpFilterPanel;

    public StatusMonitorQueryPanel(DateSpinnerModel dateSpinnerModel) {
        super(new BorderLayout());

        queryPanel = new QueryPanel(dateSpinnerModel);
        queryTabbedPane.add("Query", queryPanel);

        filterPanel = new FilterPanel();
        queryTabbedPane.add("Filter", filterPanel);

        fmpFilterPanel = new FmpFilterPanel();
        queryTabbedPane.add("FMP", fmpFilterPanel);

        // In CENTER the tabbed pane takes all the space this panel is given.
        add(queryTabbedPane, BorderLayout.CENTER);
    }

    /**
     * @return Returns the filterPanel.
     */
    public FilterPanel getFilterPanel() {
        return filterPanel;
    }

    /**
     * @return Returns the fmpFilterPanel.
     */
    public FmpFilterPanel getFmpFilterPanel() {
        return fmpFilterPanel;
    }

    /**
     * @return Returns the queryPanel.
     */
    public QueryPanel getQueryPanel() {
        return queryPanel;
    }

    /**
     * @return Returns the queryTabbedPane.
     */
    public JTabbedPane getQueryTabbedPane() {
        return queryTabbedPane;
    }

}
