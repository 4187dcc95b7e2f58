package selveria.cfmu.chmi.view.atfcm.monitor.fmpmonitor;

import selveria.cfmu.chmi.view.atfcm.monitor.common.FilterPanel;
import selveria.cfmu.chmi.view.atfcm.monitor.common.FmpFilterPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The Class FmpMonitorPanelQueryPanel.
 */
public class FmpMonitorPanelQueryPanel extends JPanel {
    
    private static final long serialVersionUID = 1L;
    
    /** The query tabbed pane. */
    private final JTabbedPane queryTabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
    
    /** The query panel. */
    private final QueryPanel queryPanel;
    
    /** filter panel. */
    private final FilterPanel filterPanel;
    
    /** FMP selection panel. */
    private final FmpFilterPanel fmpFilterPanel;
    
    /**
     * The Constructor.
     * 
     * @param dateSpinnerModel the date spinner model
     */
    public FmpMonitorPanelQueryPanel(final DateSpinnerModel dateSpinnerModel) {
	super(new BorderLayout());
	
	// The date spinner model goes only to the query panel; this panel keeps no reference to it.
	queryPanel = new QueryPanel(dateSpinnerModel);
	// The add order fixes the tab indexes: Query is 0, Filter is 1 and FMP is 2. Code that selects
	// tabs through getQueryTabbedPane sees these indexes, so reordering changes them.
	queryTabbedPane.add("Query", queryPanel);
	
	filterPanel = new FilterPanel();
	queryTabbedPane.add("Filter", filterPanel);
	
	fmpFilterPanel = new FmpFilterPanel();
	queryTabbedPane.add("FMP", fmpFilterPanel);
	
	add(queryTabbedPane, BorderLayout.CENTER);
    }
    
    /**
     * @return the filter panel
     */
    public FilterPanel getFilterPanel() {
	return filterPanel;
    }
    
    /**
     * @return the fmp filter panel
     */
    public FmpFilterPanel getFmpFilterPanel() {
    
	return fmpFilterPanel;
    }
    
    /**
     * @return query panel
     */
    public QueryPanel getQueryPanel() {
	return queryPanel;
    }
    
    /**
     * @return the query tabbed pane
     */
    public JTabbedPane getQueryTabbedPane() {
	return queryTabbedPane;
    }
    
}
