/*
 * Assembles a vertical split pane. Its top holds the header info and route details panels stacked
 * above a scrolling table, and its bottom holds a read-only, word-wrapped status text area.
 * Getters expose the four parts to the code that fills them.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 *  Contains the data view panel for the flight alternate routing service. It
 *  shows the data returned from the server in a table.
 */

public class FlightAlternateRoutesReplyPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    

	private final HeaderInfoPanel headerInfoPanel;
	private final RouteDetailsPanel routeDetailsPanel;
    private final JTextArea routeStatusTextArea;
    private final JTable flightAlternateRoutesTable;
	
    public FlightAlternateRoutesReplyPanel() {
        super(new BorderLayout());
        headerInfoPanel = new HeaderInfoPanel();
        
    	// Asking for 5 rows sets the status area's preferred height to five lines. The 1-column
    	// width is left to the split pane to stretch.
    	routeStatusTextArea = new JTextArea(5, 1);
        routeStatusTextArea.setEditable(false);
        routeStatusTextArea.setLineWrap(true);
        // Wrapping at word boundaries lets long status text fit the area's width without
        // horizontal scrolling.
        routeStatusTextArea.setWrapStyleWord(true);
        routeStatusTextArea.setName("routeStatusTextArea");
        JScrollPane routeStatusScrollPane = new JScrollPane(routeStatusTextArea);
        routeStatusScrollPane.setOpaque(true);

        routeDetailsPanel = new RouteDetailsPanel();
        flightAlternateRoutesTable  = new JTable();
        flightAlternateRoutesTable.setName("FlightAlternateRoutesTable");
        
        JScrollPane tableScrollPane = new JScrollPane(flightAlternateRoutesTable);
        
        JPanel replyPanel = new JPanel(new BorderLayout());
        JPanel subPanel = new JPanel(new BorderLayout());
        // Header at NORTH and details at SOUTH of subPanel; subPanel then sits at NORTH of
        // replyPanel, so both keep their preferred heights and the table at CENTER takes the
        // remaining space.
        subPanel.add(headerInfoPanel, BorderLayout.NORTH);
        subPanel.add(routeDetailsPanel, BorderLayout.SOUTH);
        replyPanel.add(subPanel, BorderLayout.NORTH);
        replyPanel.add(tableScrollPane, BorderLayout.CENTER);
        
        // The no-argument JSplitPane starts horizontal; setOrientation below switches it to
        // top/bottom.
        JSplitPane mainPanel = new JSplitPane();
        mainPanel.setOneTouchExpandable(true);
        mainPanel.setDividerSize(7);
        mainPanel.setOrientation(JSplitPane.VERTICAL_SPLIT);
        mainPanel.setTopComponent(replyPanel);
        mainPanel.setBottomComponent(routeStatusScrollPane);
        // A weight of 0.8 gives the top pane 80% of any size change. For example, if the pane
        // grows by 100 pixels, the table side gains 80 and the status area gains 20.
        mainPanel.setResizeWeight(0.8);
        this.add(mainPanel, BorderLayout.CENTER);
    }
	
	/**
	 * @return Returns the flightAlternateRoutesTable.
	 */
	public JTable getFlightAlternateRoutesTable() {
		return flightAlternateRoutesTable;
	}
	
	/**
	 * @return Returns the headerInfoPanel.
	 */
	public HeaderInfoPanel getHeaderInfoPanel() {
		return headerInfoPanel;
	}

	/**
	 * @return Returns the routeDetailsPanel.
	 */
	public RouteDetailsPanel getRouteDetailsPanel() {
		return routeDetailsPanel;
	}

	/**
	 * @return Returns the routeStatusTextArea.
	 */
	public JTextArea getRouteStatusTextArea() {
		return routeStatusTextArea;
	}
}
