/*
 * Groups the airspace monitor's query inputs into a tabbed pane with its tabs along the bottom
 * edge. "Query" holds the date, time and airspace selection built on the supplied date spinner
 * model, "Filter" holds a generic filter panel and "SC" holds an FMP filter panel. The panel only
 * builds these pieces and hands them out through getters.
 */
package selveria.cfmu.chmi.view.atfcm.monitor.airspacemonitor;

import selveria.cfmu.chmi.view.atfcm.monitor.common.FilterPanel;
import selveria.cfmu.chmi.view.atfcm.monitor.common.FmpFilterPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class AirspaceMonitorQueryPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTabbedPane queryTabbedPane;

	private final QueryPanel queryPanel;
	private final FilterPanel filterPanel;
	private final FmpFilterPanel fmpFilterPanel;

	public AirspaceMonitorQueryPanel(DateSpinnerModel dateSpinnerModel) {

		super(new BorderLayout());

		queryTabbedPane = new JTabbedPane(SwingConstants.BOTTOM);

		queryPanel = new QueryPanel(dateSpinnerModel);
		queryTabbedPane.add("Query", queryPanel);

		filterPanel = new FilterPanel();
		queryTabbedPane.add("Filter", filterPanel);

		fmpFilterPanel = new FmpFilterPanel();
		queryTabbedPane.add("SC", fmpFilterPanel);

		// Placed in the centre of the border layout, so the tabbed pane fills the whole panel.
		add(queryTabbedPane, BorderLayout.CENTER);

	}

	public FilterPanel getFilterPanel() {
		return filterPanel;
	}

	public FmpFilterPanel getFmpFilterPanel() {
		return fmpFilterPanel;
	}

	public QueryPanel getQueryPanel() {
		return queryPanel;
	}

	/**
	 * @return the queryTabbedPane
	 */
	public JTabbedPane getQueryTabbedPane() {
		return queryTabbedPane;
	}

}
