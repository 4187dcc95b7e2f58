/*
 * Builds the chart's counts toolbar: one non-floating rollover JToolBar fills the panel's centre
 * and holds two nested horizontal bars separated by glue. The left bar gets six 24x24 buttons for
 * vertical scale, scope, grid and zoom freeze, while the right bar is created empty. Every button
 * starts hidden, so callers must fetch buttons through the getters, make them visible and attach
 * their own actions; nothing here reacts to clicks.
 */
package selveria.cfmu.chmi.view.atfcm.chart;

import selveria.cfmu.chmi.view.ChmiFlatButton;
import selveria.cfmu.chmi.view.ChmiFlatToggleButton;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class CountsToolBarPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JToolBar toolBar = new JToolBar();

	private ChmiFlatButton enlargeVerticalScaleButton;
	private ChmiFlatButton reduceVerticalScaleButton;
	private ChmiFlatButton enlargeScopeButton;
	private ChmiFlatButton reduceScopeButton;
	private ChmiFlatToggleButton showGridButton;
	private ChmiFlatToggleButton zoomFreezeButton;
	private ChmiFlatToggleButton chartButton;

	private JToolBar zoomToolBar;
	private JToolBar viewToolBar;

	/**
	 * Shared by both factory methods so every button reports the same 24x24 preferred size.
	 */
	private static Dimension BUTTON_PREFERRED_SIZE = new Dimension(24, 24);

	public CountsToolBarPanel() {
		super(new BorderLayout());

		toolBar.setRollover(true);
		toolBar.setFloatable(false);

		// Buttons must exist before the zoom bar is filled below; the order of the add calls there
		// fixes their left-to-right order.
		enlargeVerticalScaleButton = createFlatButton("EnlargeVerticalScaleButton");
		reduceVerticalScaleButton = createFlatButton("ReduceVerticalScaleButton");
		enlargeScopeButton = createFlatButton("EnlargeScopeButton");
		reduceScopeButton = createFlatButton("ReduceScopeButton");
		showGridButton = createFlatToggleButton("ShowGridButton");
		zoomFreezeButton = createFlatToggleButton("ZoomFreezeButton");
		chartButton = createFlatToggleButton("ChartButton");

		zoomToolBar = new JToolBar(JToolBar.HORIZONTAL);
		zoomToolBar.setFloatable(false);
		zoomToolBar.setRollover(true);
		zoomToolBar.add(enlargeVerticalScaleButton);
		zoomToolBar.add(reduceVerticalScaleButton);
		zoomToolBar.add(showGridButton);
		zoomToolBar.add(enlargeScopeButton);
		zoomToolBar.add(reduceScopeButton);
		zoomToolBar.add(zoomFreezeButton);

		// Left empty here; callers fill it through getViewToolBar, and the glue added before it
		// keeps it at the far end.
		viewToolBar = new JToolBar(JToolBar.HORIZONTAL);
		viewToolBar.setFloatable(false);
		viewToolBar.setRollover(true);

		toolBar.add(zoomToolBar);
		// the glue pushes the view tool bar to the far end
		toolBar.add(Box.createGlue());
		toolBar.add(viewToolBar);

		add(toolBar, BorderLayout.CENTER);
	}

	/**
	 * Buttons are returned hidden, so the bar shows nothing until a caller calls setVisible(true).
	 */
	private static ChmiFlatButton createFlatButton(String name) {
		ChmiFlatButton button = new ChmiFlatButton();
		button.setName(name);
		button.setPreferredSize(BUTTON_PREFERRED_SIZE);
		button.setVisible(false);

		return button;
	}

	/**
	 * Same setup as createFlatButton, but for a toggle button that keeps its selected state.
	 */
	private static ChmiFlatToggleButton createFlatToggleButton(String name) {
		ChmiFlatToggleButton button = new ChmiFlatToggleButton();
		button.setName(name);
		button.setPreferredSize(BUTTON_PREFERRED_SIZE);
		button.setVisible(false);

		return button;
	}

	/**
	 * Getters hand out the live instances, so listeners and visibility set by callers act on the
	 * shown buttons.
	 */
	public ChmiFlatButton getEnlargeScopeButton() {
		return enlargeScopeButton;
	}

	public ChmiFlatButton getEnlargeVerticalScaleButton() {
		return enlargeVerticalScaleButton;
	}

	public ChmiFlatButton getReduceScopeButton() {
		return reduceScopeButton;
	}

	public ChmiFlatButton getReduceVerticalScaleButton() {
		return reduceVerticalScaleButton;
	}

	public ChmiFlatToggleButton getShowGridButton() {
		return showGridButton;
	}

	public ChmiFlatToggleButton getZoomFreezeButton() {
		return zoomFreezeButton;
	}

	public ChmiFlatToggleButton getChartButton() {
		return chartButton;
	}

	public JToolBar getZoomToolBar() {
		return zoomToolBar;
	}

	public JToolBar getViewToolBar() {
		return viewToolBar;
	}

	public JToolBar getToolBar() {
		return toolBar;
	}

}
