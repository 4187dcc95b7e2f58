package selveria.cfmu.chmi.view.atfcm.flight.plottedflightlist;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

/**
 * This panel displays the list of plotted flights. The upper part of the panel
 * includes the flight count
 * 
 */
public class PlottedFlightListPanel extends JPanel {
	//~ Static fields/initializers -------------------------------------------------------------------------------------

	private static final long serialVersionUID = 1L;

	//~ Instance fields -----------------------------------------------------------------------------------------------

	private JLabel plottedCountLabel;
	private final JTable flightsTable;

	/**
	 * Builds a right-aligned count label above a table that scrolls only vertically. Both start
	 * empty, and other code fills them through the getters.
	 */
	public PlottedFlightListPanel() {
		super(new BorderLayout());
		// Asks for an initial size of 630 by 400 pixels. The enclosing layout may still stretch or
		// shrink the panel.
		setPreferredSize(new Dimension(630, 400));

		// header
		plottedCountLabel = new JLabel();
		plottedCountLabel.setName("FlightCount");
		final JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		headerPanel.add(plottedCountLabel);

		// center
		flightsTable = new JTable();
		flightsTable.setName("PlottedFlightListTable");
		final JScrollPane flightsScrollPane = new JScrollPane(flightsTable);
		// With no horizontal scroll bar, the table's auto-resize squeezes the columns into the
		// visible width instead of scrolling them.
		flightsScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		flightsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		add(headerPanel, BorderLayout.NORTH);
		add(flightsScrollPane, BorderLayout.CENTER);
	}

	//~ Methods -------------------------------------------------------------------------------------------------------

	/**
	 * Retrieves the table containing flights that were plotted.
	 *
	 * @return the table containing flights that were plotted.
	 * 
	 */
	public JTable getFlightsTable() {
		return flightsTable;
	}

	/**
	 * Retrieves the JLabel component displaying the total number of plotted
	 * flights.
	 *
	 * @return the JLabel component displaying the total number of plotted
	 *         flights.
	 * 
	 */
	public JLabel getPlottedCountLabel() {
		return plottedCountLabel;
	}
}
