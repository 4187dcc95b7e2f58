package selveria.cfmu.chmi.view.atfcm.monitor.common;

import selveria.cfmu.chmi.view.MonitorComponent;
import selveria.cfmu.chmi.view.MonitorRendererComponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * The Class MonitorPanel.
 * 
 * @param <M>
 *            the element type
 * @param <R>
 *            the renderer
 */
public class MonitorPanel<M, R extends MonitorRendererComponent<M>> extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The monitor. */
	private MonitorComponent<M> monitor;

	/** The renderer. */
	private R renderer;

	/** monitor component zoom in button. */
	private JButton zoomInButton;

	/** monitor component zoom out button. */
	private JButton zoomOutButton;

	/** monitor component reset zoom button. */
	private JButton resetZoomButton;

	/** The time scroll bar. */
	private JScrollBar timeScrollBar;

	/**
	 * The Constructor.
	 * 
	 * @param renderer
	 *            the renderer
	 */
	public MonitorPanel(final R renderer) {
		super(new BorderLayout());

		this.renderer = renderer;

		// The monitor paints through the same renderer that getMonitorRenderer returns, so
		// changing that renderer changes this monitor's drawing.
		monitor = new MonitorComponent<M>(renderer);
		monitor.setRowHeight(25);
		monitor.setLabelWidth(100);

		zoomInButton = new JButton("<>");
		zoomOutButton = new JButton("><");
		resetZoomButton = new JButton("R");
		// With zero margin the "R" text can fit in the 17-pixel-wide panel on the right.
		resetZoomButton.setMargin(new Insets(0, 0, 0, 0));

		final JPanel zoomPanel = new JPanel(new GridLayout(1, 2));
		zoomPanel.add(zoomInButton);
		zoomPanel.add(zoomOutButton);

		timeScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
		timeScrollBar.setUnitIncrement(1);
		// The arrows move the bar by 1 unit and a click on the track moves it by 3.
		timeScrollBar.setBlockIncrement(3);

		// add time header and monitor to scroll pane
		final JScrollPane scrollPane = new JScrollPane(monitor);
		// As the column header, the time label scrolls horizontally with the monitor but stays in
		// place during vertical scrolling.
		scrollPane.setColumnHeaderView(monitor.getTimeLabel());
		// Keeping the vertical bar always shown stops the viewport width from changing as rows are
		// added or removed.
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);

		final JPanel scrollLeftPanel = new JPanel(new BorderLayout());
		// The 100-pixel width equals the monitor label width set above.
		scrollLeftPanel.setPreferredSize(new Dimension(100, 0));
		scrollLeftPanel.add(zoomPanel);
		final JPanel scrollRightPanel = new JPanel(new BorderLayout());
		scrollRightPanel.setPreferredSize(new Dimension(17, 0));
		scrollRightPanel.add(resetZoomButton);
		final JPanel scrollPanel = new JPanel(new BorderLayout());
		scrollPanel.add(scrollLeftPanel, BorderLayout.WEST);
		scrollPanel.add(scrollRightPanel, BorderLayout.EAST);
		// Added without a constraint, this goes to CENTER and takes the width between the two side
		// panels.
		scrollPanel.add(timeScrollBar);

		add(scrollPanel, BorderLayout.SOUTH);
		// This also goes to CENTER and takes all space above the scroll bar row.
		add(scrollPane);
	}

	/**
	 * @return the monitor
	 */
	public MonitorComponent<M> getMonitor() {
		return monitor;
	}

	/**
	 * @return the monitor renderer
	 */
	public R getMonitorRenderer() {
		return renderer;
	}

	/**
	 * @return the reset zoom button
	 */
	public JButton getResetZoomButton() {
		return resetZoomButton;
	}

	/**
	 * @return the zoom in button
	 */
	public JButton getZoomInButton() {
		return zoomInButton;
	}

	/**
	 * @return the zoom out button
	 */
	public JButton getZoomOutButton() {
		return zoomOutButton;
	}

	/**
	 * @return the time scroll bar
	 */
	public JScrollBar getTimeScrollBar() {
		return timeScrollBar;
	}

}
