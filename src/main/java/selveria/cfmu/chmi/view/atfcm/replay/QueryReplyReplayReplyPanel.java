/*
 * Lays out the results side of the replay screen. A count label sits at the right of the header.
 * Below it, a vertical split shows a table of queries on top and a read-only text area for details
 * underneath. Only the widgets are created here; callers fill the table, label and text area
 * through the getters.
 */
package selveria.cfmu.chmi.view.atfcm.replay;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class QueryReplyReplayReplyPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JLabel queriesCountLabel;
	private final JSplitPane splitPane;
	private final JTable queriesTable;
	private final JScrollPane detailsScrollPane;
	private final JTextArea detailsTextArea;

	public QueryReplyReplayReplyPanel() {
		super(new BorderLayout());

		queriesCountLabel = new JLabel();
		queriesCountLabel.setName("QueriesCount");
		// Layout
		JPanel headerPanel = new JPanel(new BorderLayout());
		headerPanel.add(queriesCountLabel, BorderLayout.EAST);

		queriesTable = new JTable();
		queriesTable.setName("QueriesTable");
		JScrollPane flightsScrollPane = new JScrollPane(queriesTable);
		// With horizontal scrolling disabled, the table's columns have to fit the viewport width,
		// and only a vertical bar appears when rows overflow.
		flightsScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		flightsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		detailsTextArea = new JTextArea();
		detailsTextArea.setName("QueryInformation");
		// The details area is display-only, so users can select and copy its text but not change
		// it.
		detailsTextArea.setEditable(false);
		detailsScrollPane = new JScrollPane(detailsTextArea);
		detailsScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		detailsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		// Layout
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, flightsScrollPane, detailsScrollPane);
		splitPane.setDividerSize(7);
		// When the panel is resized, 85% of any extra height goes to the queries table and 15% to
		// the details area.
		splitPane.setResizeWeight(0.85);
		// One-touch arrows let the user collapse either side with one click, and setBorder(null)
		// removes the split pane's default border.
		splitPane.setOneTouchExpandable(true);
		splitPane.setBorder(null);

		// result view
		add(headerPanel, BorderLayout.NORTH);
		add(splitPane, BorderLayout.CENTER);
	}

	// Getters
	public JScrollPane getDetailsScrollPane() {
		return detailsScrollPane;
	}

	public JTextArea getDetailsTextArea() {
		return detailsTextArea;
	}

	public JLabel getQueriesCountLabel() {
		return queriesCountLabel;
	}

	public JTable getQueriesTable() {
		return queriesTable;
	}

	public JSplitPane getSplitPane() {
		return splitPane;
	}
}
