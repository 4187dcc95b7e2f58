/*
 * Builds the flight list reply view and holds no flight data itself. The top is a header bar with
 * a ready-only check box, a suspended list button, traffic volume and location labels, a
 * hidden-columns icon and a flight count. Below it, a vertical split pane puts the flights table
 * above a read-only, word-wrapped details area. Callers fill these components and attach listeners
 * through the getters, and they pass detail text through setFlightDetails, which also scrolls that
 * text back to its top.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightlist;

import selveria.cfmu.chmi.view.ChmiFlatButton;
import selveria.cfmu.chmi.view.ChmiIconManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

public class FlightListReplyPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** READY flights only check box. */
	private final JCheckBox readyCheckBox;

	/** Suspended flight list button. */
	private final ChmiFlatButton suspendedFlightListButton;

	/** Traffic Volume label. */
	private JLabel trafficVolumeIdLabel;

	/** Traffic Volume ID value label. */
	private JLabel trafficVolumeIdValueLabel;

	/** location. */
	private JLabel locationLabel;

	/** location value. */
	private JLabel locationValueLabel;

	/** Flight count. */
	private JLabel flightCountLabel;

	/** Split pane. */
	private final JSplitPane splitPane;

	/** Table containing flight list. */
	private final JTable flightsTable;

	/** Scroll pane containing the details of the selected flights. */
	private final JScrollPane detailsScrollPane;

	/** Text area. */
	private final JTextArea detailsTextArea;

	/**
	 * Icon-only label whose tooltip says some columns are hidden; nothing here shows or hides it,
	 * so whoever gets it through its getter decides when it is visible.
	 */
	private final JLabel hiddenColumnsLabel;

	/**
	 * Constructor.
	 */
	public FlightListReplyPanel() {
		super(new BorderLayout());

		final Icon suspendedIcon =
			ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/suspended.gif");
		suspendedFlightListButton = new ChmiFlatButton("FLS", suspendedIcon);
		suspendedFlightListButton.setToolTipText("Show Suspended Flight List");

		Icon hiddenColumnsIcon =
			ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/show_hide_columns.gif");
		hiddenColumnsLabel = new JLabel(hiddenColumnsIcon);
		hiddenColumnsLabel.setToolTipText("Some columns are currently hidden");

		readyCheckBox = new JCheckBox("READY Flights Only");
		readyCheckBox.setName("Ready");
		readyCheckBox.setMnemonic('Y');

		flightCountLabel = new JLabel();
		flightCountLabel.setName("FlightCount");

		locationLabel = new JLabel("Location");
		locationValueLabel = new JLabel();
		// Derived from the panel's own font, so the value labels match it but are bold; the
		// caption labels keep the plain font.
		locationValueLabel.setFont(getFont().deriveFont(Font.BOLD));
		trafficVolumeIdLabel = new JLabel("Traffic Volume ID");
		trafficVolumeIdValueLabel = new JLabel();
		trafficVolumeIdValueLabel.setFont(getFont().deriveFont(Font.BOLD));

		// A GridLayout with default arguments has one cell, so the bar panel stretches to the full
		// width of the north area.
		JPanel headerPanel = new JPanel(new GridLayout());
		JPanel barPanel = new JPanel(new GridBagLayout());

		JPanel regulationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		regulationPanel.add(trafficVolumeIdLabel);
		regulationPanel.add(trafficVolumeIdValueLabel);
		// A label holding only spaces, used as a fixed gap between the traffic volume pair and the
		// location pair.
		regulationPanel.add(new JLabel("     "));
		regulationPanel.add(locationLabel);
		regulationPanel.add(locationValueLabel);
		Insets insets = new Insets(5, 5, 5, 5);
		// GridBag columns 1 to 3 hold nothing, so they take no width; the columns used are 0, 4,
		// 5, 6 and 7.
		barPanel.add(readyCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0,
			GridBagConstraints.EAST, 0, insets, 0, 0));
		barPanel.add(suspendedFlightListButton, new GridBagConstraints(4, 0, 1, 1,
			0, 0, GridBagConstraints.WEST, 0, insets, 0, 0));
		// Only this cell has a horizontal weight (1.0), so all extra width goes to the regulation
		// panel, which pushes the hidden-columns icon and the flight count to the right edge.
		barPanel.add(regulationPanel, new GridBagConstraints(5, 0, 1, 1, 1.0, 0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		barPanel.add(hiddenColumnsLabel, new GridBagConstraints(6, 0, 1, 1, 0, 0,
			GridBagConstraints.EAST, 0, insets, 0, 0));
		barPanel.add(flightCountLabel, new GridBagConstraints(7, 0, 1, 1, 0, 0,
			GridBagConstraints.EAST, 0, insets, 0, 0));
		headerPanel.add(barPanel);

		flightsTable = new JTable();
		flightsTable.setName("FlightListTable");
		JScrollPane flightsScrollPane = new JScrollPane(flightsTable);
		// Without a horizontal scroll bar, the table's columns are fitted into the viewport width
		// rather than scrolled sideways.
		flightsScrollPane
			.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		flightsScrollPane
			.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		detailsTextArea = new JTextArea();
		detailsTextArea.setName("FlightInformation");
		detailsTextArea.setEditable(false);
		detailsTextArea.setLineWrap(true);
		detailsTextArea.setWrapStyleWord(true);
		detailsScrollPane = new JScrollPane(detailsTextArea);
		detailsScrollPane
			.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		detailsScrollPane
			.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, flightsScrollPane,
			detailsScrollPane);
		splitPane.setDividerSize(7);
		// Extra height on resize is split 75/25: if the pane grows by 100 pixels, the table gains
		// 75 and the details area 25.
		splitPane.setResizeWeight(0.75);
		splitPane.setOneTouchExpandable(true);
		// Removes the split pane's own border, so the two scroll panes sit directly under the
		// header.
		splitPane.setBorder(null);

		add(headerPanel, BorderLayout.NORTH);
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Set the flight details.
	 * 
	 * @param flightDetails the flightDetails to set
	 */
	public void setFlightDetails(String flightDetails) {
		detailsTextArea.setText(flightDetails);
		// Collapses any selection and puts the caret at the start, then moves the viewport to its
		// top-left corner, so each new text is shown from its first line.
		detailsTextArea.setSelectionStart(0);
		detailsTextArea.setSelectionEnd(0);
		detailsScrollPane.getViewport().setViewPosition(new Point(0, 0));
	}

	/**
	 * Gets the flight count.
	 * 
	 * @return the flightCountLabel
	 */
	public JLabel getFlightCountLabel() {
		return flightCountLabel;
	}

	/**
	 * Gets the flights table.
	 * 
	 * @return the flightsTable
	 */
	public JTable getFlightsTable() {
		return flightsTable;
	}

	/**
	 * Gets the location label.
	 * 
	 * @return the locationLabel
	 */
	public JLabel getLocationLabel() {
		return locationLabel;
	}

	/**
	 * Gets the location label value.
	 * 
	 * @return the locationValueLabel
	 */
	public JLabel getLocationValueLabel() {
		return locationValueLabel;
	}

	/**
	 * Gets the ready check box.
	 * 
	 * @return the readyCheckBox
	 */
	public JCheckBox getReadyCheckBox() {
		return readyCheckBox;
	}

	/**
	 * Gets the suspended flight list button.
	 * 
	 * @return the suspendedFlightListButton
	 */
	public ChmiFlatButton getSuspendedFlightListButton() {
		return suspendedFlightListButton;
	}

	/**
	 * Gets the traffic volume ID label.
	 * 
	 * @return the trafficVolumeIdLabel
	 */
	public JLabel getTrafficVolumeIdLabel() {
		return trafficVolumeIdLabel;
	}

	/**
	 * Gets the traffic Volume ID label value.
	 * 
	 * @return the trafficVolumeIdValueLabel
	 */
	public JLabel getTrafficVolumeIdValueLabel() {
		return trafficVolumeIdValueLabel;
	}

	public JSplitPane getSplitPane() {
		return splitPane;
	}

	/**
	 * @return the hiddenColumnsLabel
	 */
	public JLabel getHiddenColumnsLabel() {
		return hiddenColumnsLabel;
	}
}
