/*
 * Lays out a single column of selection rows, which callers add through getSelectionPanel, inside
 * a scroll pane that fills this panel.
 */
package selveria.cfmu.chmi.view.atfcm.monitor.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The Class FilterPanel.
 */
public class FilterPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The scroll pane. */
	private final JScrollPane scrollPane;

	/** filter attribute selection panel. */
	private final JPanel selectionPanel = new JPanel(new GridLayout(0, 1));

	/**
	 * The Constructor.
	 */
	public FilterPanel() {
		super(new BorderLayout());
		final JPanel checkPanel = new JPanel(new BorderLayout());

		// Placing the rows at NORTH keeps them at their preferred height, and the empty CENTER
		// panel takes the leftover space, so a short list stays at the top instead of being
		// stretched.
		checkPanel.add(selectionPanel, BorderLayout.NORTH);
		checkPanel.add(new JPanel(), BorderLayout.CENTER);
		scrollPane = new JScrollPane(checkPanel);
		add(scrollPane, BorderLayout.CENTER);
		// A zero preferred size lets the enclosing layout size the scroll pane, not the number of
		// rows it holds.
		scrollPane.setPreferredSize(new Dimension(0, 0));
	}

	/**
	 * @return the scroll pane.
	 */
	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	/**
	 * @return selection panel.
	 */
	public JPanel getSelectionPanel() {
		return selectionPanel;
	}
}
