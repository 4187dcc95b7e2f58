package selveria.cfmu.chmi.view.atfcm.monitor.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The Class FmpFilterPanel.
 */
public class FmpFilterPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The scroll pane. */
	private final JScrollPane scrollPane;

	/** FMP selection panel. */
	private final JPanel selectionPanel = new JPanel(new GridLayout(0, 1));

	/**
	 * The Constructor.
	 */
	public FmpFilterPanel() {
		super(new BorderLayout());

		// The selection panel is the scroll pane's view directly, without the filler panel that
		// FilterPanel uses.
		scrollPane = new JScrollPane(selectionPanel);
		add(scrollPane, BorderLayout.CENTER);
		// A zero preferred size leaves sizing to the enclosing layout, so long lists scroll.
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
