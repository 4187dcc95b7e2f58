/*
 * Builds the graph toolbar: a left row of five buttons (vertical enlarge and reduce, a grid
 * toggle, two period-scope buttons), a centre panel left empty for callers, and a right pair of
 * graph and table toggles. No listeners are attached here; Graph gets the buttons through the
 * getters and wires their behaviour. The right toggles share a ButtonGroup, so at most one of them
 * can be selected at a time.
 */
package selveria.cfmu.chmi.view.atfcm.common.graph;

import selveria.cfmu.chmi.view.ChmiFlatButton;
import selveria.cfmu.chmi.view.ChmiFlatToggleButton;
import selveria.cfmu.chmi.view.ChmiIconManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class GraphToolbarPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JPanel centerPanel;
	
	private ChmiFlatButton enlargeVerticalScaleButton;
	
	private ChmiFlatButton reduceVerticalScaleButton;

	private ChmiFlatToggleButton showGridButton;
	
	private ChmiFlatButton reduceScopeButton;

	private ChmiFlatButton enlargeScopeButton;
	
	private ChmiFlatToggleButton graphButton;

	private ChmiFlatToggleButton tableButton;
	
	private ButtonGroup rightButtonGroup;
	
	private JPanel rightPanel;
	
	private JPanel leftPanel;
	
	public GraphToolbarPanel() {

		super(new BorderLayout());
		
		GridLayout leftGridLayout = new GridLayout();
		leftGridLayout.setHgap(1);
		leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 2));

		enlargeVerticalScaleButton = new ChmiFlatButton();
		enlargeVerticalScaleButton.setIcon(ChmiIconManager
				.getIcon("/selveria/cfmu/chmi/view/icon/enlarge_v.gif"));
		enlargeVerticalScaleButton.setToolTipText("Enlarge the scope of the vertical scale (Ctrl-Up)");

		reduceVerticalScaleButton = new ChmiFlatButton();
		reduceVerticalScaleButton.setIcon(ChmiIconManager
				.getIcon("/selveria/cfmu/chmi/view/icon/reduce_v.gif"));
		reduceVerticalScaleButton.setToolTipText("Reduce the scope of the vertical scale (Ctrl-Down)");
		
		showGridButton = new ChmiFlatToggleButton();
		showGridButton.setIcon(ChmiIconManager
				.getIcon("/selveria/cfmu/chmi/view/icon/show_grid.gif"));
		showGridButton.setToolTipText("Set/Unset the grid on the graph");

		// Graph attaches this button to the action that calls changeWidth(1), the same action
		// bound to the minus key named in the tooltip.
		reduceScopeButton = new ChmiFlatButton();
		reduceScopeButton.setIcon(ChmiIconManager
				.getIcon("/selveria/cfmu/chmi/view/icon/enlarge_h.gif"));
		reduceScopeButton.setToolTipText("Enlarge the scope of the shown period (-)");
		
		// Graph attaches this button to the action that calls changeWidth(0), also bound to the
		// plus key.
		enlargeScopeButton = new ChmiFlatButton();
		enlargeScopeButton.setIcon(ChmiIconManager
				.getIcon("/selveria/cfmu/chmi/view/icon/reduce_h.gif"));
		enlargeScopeButton.setToolTipText("Reduce the scope of the shown period (+)");
		
		leftPanel.add(enlargeVerticalScaleButton);
		leftPanel.add(reduceVerticalScaleButton);
		leftPanel.add(showGridButton);
		leftPanel.add(reduceScopeButton);
		leftPanel.add(enlargeScopeButton);

		// Empty here and exposed through getCenterPanel so callers can add their own controls.
		centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 2));
		
		GridLayout rightGridLayout = new GridLayout();
		rightGridLayout.setHgap(2);
		rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 1, 2));
		
		graphButton = new ChmiFlatToggleButton();
		graphButton.setIcon(ChmiIconManager
				.getIcon("/selveria/cfmu/chmi/view/icon/graph.gif"));
		graphButton.setToolTipText("Show as Graph");

		tableButton = new ChmiFlatToggleButton();
		tableButton.setIcon(ChmiIconManager
				.getIcon("/selveria/cfmu/chmi/view/icon/table.gif"));
		tableButton.setToolTipText("Show as Table");
		
		// The group keeps the two view toggles exclusive; neither is selected at construction.
		rightButtonGroup = new ButtonGroup();
		rightButtonGroup.add(graphButton );
		rightButtonGroup.add(tableButton );
		
		rightPanel.add(graphButton);
		rightPanel.add(tableButton);
		
		add(leftPanel, BorderLayout.WEST);
		add(centerPanel, BorderLayout.CENTER);
		add(rightPanel, BorderLayout.EAST);
	}
	
	public JPanel getCenterPanel() {
		return centerPanel;
	}

	/**
	 * Return the live buttons, so the listeners and enabled states that Graph sets apply directly
	 * to this toolbar.
	 */
	public ChmiFlatButton getEnlargeScopeButton() {
		return enlargeScopeButton;
	}

	public ChmiFlatButton getEnlargeVerticalScaleButton() {
		return enlargeVerticalScaleButton;
	}

	public ChmiFlatToggleButton getGraphButton() {
		return graphButton;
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

	public ChmiFlatToggleButton getTableButton() {
		return tableButton;
	}

	public ButtonGroup getRightButtonGroup() {
		return rightButtonGroup;
	}

	public JPanel getRightPanel() {
		return rightPanel;
	}

	public JPanel getLeftPanel() {
		return leftPanel;
	}
}
