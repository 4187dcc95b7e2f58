/*
 * Lays out two tables side by side so that the left one keeps its columns in view while the right
 * one scrolls horizontally. Both scroll panes share one vertical scrollbar model, so scrolling the
 * right table vertically moves the left one with it. Callers fill the tables through getFixedTable
 * and getTable, and reach the left viewport through getViewport.
 */
package selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

public class TablesPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTable fixedTable;

	private final JTable scrollableTable;

	private final JScrollPane fixedPanel;

	/**
	 * Both panes always show a horizontal scrollbar. This keeps their viewports the same height,
	 * so rows driven by the shared vertical model stay aligned.
	 */
	public TablesPanel() {
		super();
		setLayout(new BorderLayout());

		fixedTable = new JTable();
		scrollableTable = new JTable();

		// fixed columns panel:
		fixedPanel = new JScrollPane(fixedTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		// The border sits on the fixed table itself and marks its edge against the scrollable
		// table.
		fixedTable.setBorder(BorderFactory.createLineBorder(Color.black, 2));

		// scrollable columns panel:
		final JScrollPane scrollablePanel = new JScrollPane(scrollableTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		// link the 2 vertical scrollbars together:
		fixedPanel.getVerticalScrollBar().setModel(scrollablePanel.getVerticalScrollBar().getModel());

		// add them onto the container:
		add(fixedPanel, BorderLayout.WEST);
		// CENTER gives the scrollable pane all the width the WEST pane leaves. The WEST width
		// comes from a preferred size copied from the fixed table once, at construction, so it
		// does not follow later column changes unless the viewport is resized again.
		add(scrollablePanel, BorderLayout.CENTER);

		// make sure the fixed columns panel only occupies its needed size:
		fixedPanel.getViewport().setPreferredSize(fixedTable.getPreferredSize());
	}

	public JTable getFixedTable() {
		return fixedTable;
	}

	public JTable getTable() {
		return scrollableTable;
	}

	public JViewport getViewport() {
		return fixedPanel.getViewport();
	}
}
