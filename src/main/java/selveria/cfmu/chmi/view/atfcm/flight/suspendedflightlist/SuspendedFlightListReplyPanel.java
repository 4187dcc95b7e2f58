package selveria.cfmu.chmi.view.atfcm.flight.suspendedflightlist;

import selveria.cfmu.chmi.controller.atfcm.flight.suspendedflightlist.SuspendedFlightListTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

/**
 * This panel displays the information of all suspended flights for a selected
 * date, taking into account the query parameters set in
 * {@link SuspendedFlightListQueryPanel}. The upper part of the panel includes
 * the flight count
 * 
 */
public class SuspendedFlightListReplyPanel extends JPanel {
	//~ Static fields/initializers -------------------------------------------------------------------------------------

	private static final long serialVersionUID = 1L;

	//~ Instance fields -----------------------------------------------------------------------------------------------

	private JLabel flightCountLabel = new JLabel();
	private final JTable flightsTable;

	/**
	 * The table starts with JTable's default model. A SuspendedFlightListTableModel must be
	 * installed before setContent is called.
	 */
	public SuspendedFlightListReplyPanel() {
		super(new BorderLayout());

		// header
		flightCountLabel.setName("FlightCount");
		final JPanel counterPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		counterPanel.add(flightCountLabel);

		// center
		flightsTable = new JTable();
		flightsTable.setName("SuspendedFlightList");
		final JScrollPane flightsScrollPane = new JScrollPane(flightsTable);
		// With no horizontal scroll bar, the columns are squeezed into the visible width instead
		// of scrolled.
		flightsScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		flightsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		add(counterPanel, BorderLayout.NORTH);
		add(flightsScrollPane, BorderLayout.CENTER);
	}

	//~ Methods -------------------------------------------------------------------------------------------------------

	/**
	 * Fills the suspended flight list table with the received array
	 * 
	 * @param content
	 *            the array containing flights that have been suspended
	 */
	public void setContent(final SuspendedFlightListModelAdapter[] content) {
		// The cast requires the table's model to be a SuspendedFlightListTableModel; any other
		// model throws ClassCastException. The count label is not updated here.
		final SuspendedFlightListTableModel jtblModel = (SuspendedFlightListTableModel) flightsTable.getModel();
		jtblModel.setContent(content);
	}

	/**
	 * Retrieves the JLabel containing the total number of suspended flights
	 * 
	 * @return the JLabel containing the total number of suspended flights
	 */
	public JLabel getFlightCountLabel() {
		return flightCountLabel;
	}

	/**
	 * Retrieves the suspended flight list table
	 * 
	 * @return the suspended flight list table
	 */
	public JTable getFlightsTable() {
		return flightsTable;
	}
}
