/*
 * Wraps a Chart in a Swing panel: an anonymous JComponent paints by calling chart.paint and sits
 * in the centre of a sub-panel, with a horizontal scroll bar to the south bound to the chart's
 * scroll model. Toolbar buttons and key bindings both run the same four zoom actions, which change
 * the chart's width or maximum value. The button listeners then enable or disable buttons by
 * comparing the current zoom with the first and last entries of the chart's zoom arrays, and
 * schedule a refresh. Size flows one way, from the delegate to the chart, through
 * componentWasResized. Every listener reads the chart field when it runs, so after setChart they
 * all act on the new chart.
 */
package selveria.cfmu.chmi.view.atfcm.common.graph;

import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * This class is responsible for the rendering of a bar chart on screen
 * Graph data are handled by Chart class, painting is performed by the
 * delegate component.
 *
 */
public class Graph extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Supplied by the caller and never created here; Graph adds listeners to its buttons and
	 * switches them on and off as zoom limits are reached.
	 */
	private final GraphToolbarPanel toolbar;

	/**
	 * Keys that link the key strokes put in the delegate's input map to the actions in its action
	 * map; each key only has to be distinct within those maps.
	 */
	private static final String PREVIOUS = "previous";

	private static final String NEXT = "next";

	private static final String SCROLLLEFT = "shiftLeft";

	private static final String SCROLLRIGHT = "shiftRight";

	private static final String VERTICALZOOMIN = "vert_in";

	private static final String VERTICALZOOMOUT = "vert_out";

	private static final String HORIZONTALZOOMOUT = "horiz_out";

	private static final String HORIZONTALZOOMIN = "horiz_in";
	
	/**
	 * This property is fired when the user changes the selection value from 
	 * the keyboard. Listeners might need to follow this for correctly updating 
	 * the list of bars (if this exists)
	 */
	public static final String SELECTION = "selectedBar"; 
	
	/**
	 * A single border reused every time focus is lost, whereas each focus gain builds a new cyan
	 * border.
	 */
	private final Border hasNoFocus = new LineBorder(Color.black);
	
	/**
	 * Set by the zoom actions when the chart reaches an end of its zoom arrays, and cleared
	 * otherwise.
	 */
	private boolean vertZoomIn = false;
	
	private boolean vertZoomOut = false;
	
	private boolean horZoomIn = false;
	
	private boolean horZoomOut = false;
	
	/**
	 * Created in initActions and shared by the toolbar listeners and the key bindings, so both
	 * paths change the chart in the same way; null until init reaches initActions.
	 */
	private Action reduceScopeAction;
	
	private Action enlargeScopeAction;
	
	private Action reduceVerticalScaleAction;
	
	private Action enlargeVerticalScaleAction;
	
	/**
	 * Paint delegate; it also takes the focus, mouse clicks and key strokes.
	 */
	private JComponent component = null;
	
	/**
	 * Holds the delegate in the centre and the scroll bar to the south; getComponent returns this
	 * panel.
	 */
	private JPanel subPanel = null;
	
	/**
	 * The chart represented by this graph
	 */
	private Chart chart = null;
	
	/**
	 * Created once by initScrollBar; its model is swapped each time a new chart is set.
	 */
	private JScrollBar scrollBar = null;

	
	/**
	 * Constructs a new graph
	 * @param start The earliest x value of the graph represented as a date
	 * @param end The latest x value of the graph represented as a date
	 */
	public Graph(GraphToolbarPanel toolbar, Date start, Date end) {
		this.setLayout(new BorderLayout());
		this.toolbar = toolbar;
		// The chart must exist before init, which may call chart.setGrid and reads
		// chart.getScrollModel.
		chart = new Chart(start, end);
		init();
	}
 
	/**
	 * Inits the panel
	 * Inner components are not visible from outside
	 */
	private void init() {
				
		// Runs before the actions exist; this works because the listeners only touch the action
		// fields when a button is clicked, after init has finished.
		initToolbarButtons();
		
		component = new JComponent() {
			
			private static final long serialVersionUID = 1L;

			@Override
			public void paintComponent(Graphics g) {
				// The superclass paints the background first, then the chart draws over it.
				super.paintComponent(g);
				chart.paint(g);
			}
		};
		component.setName("Chart paint delegate");
		
		// Needs the delegate created above, because the key bindings go into its input and action
		// maps.
		initActions();
		
		component.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					// Taking the focus on a click is what enables the key bindings, which only
					// fire while the delegate is focused.
					component.requestFocus();
					chart.select(e.getX(), e.getY());
					component.repaint();
				}
			}
		});
				
		// Create subpanel holding the delegate
		subPanel = new JPanel();
		subPanel.setLayout(new BorderLayout());
	
		subPanel.add(component, BorderLayout.CENTER);
		 
		// Listens on the sub-panel; the delegate fills its centre, so a resize of the sub-panel
		// usually resizes the delegate as well.
		subPanel.addComponentListener(new ComponentListener() {

			public void componentHidden(ComponentEvent e) {
			}

			public void componentMoved(ComponentEvent e) {
			}

			public void componentResized(ComponentEvent e) {
				componentWasResized();
			}

			public void componentShown(ComponentEvent e) {
			}});

		component.setBorder(hasNoFocus);

		component.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				component.setBorder(new LineBorder(Color.cyan));
			}

			public void focusLost(FocusEvent e) {
				component.setBorder(hasNoFocus);
			}});
		
		// No property name is given, so every property change of this Graph resizes the chart from
		// the delegate's preferred size, including the SELECTION events fired by the keyboard
		// actions.
		addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				
				Dimension d = component.getPreferredSize();
				chart.setSize((float) d.getWidth(), (float) d.getHeight());
			}});

		initScrollBar();

		// The scroll bar only exists once initScrollBar has run.
		subPanel.add(scrollBar, BorderLayout.SOUTH);
	}
	
	/**
	 * Manages actions of toolbar buttons
	 */
	private void initToolbarButtons() {
		
		// Enables the opposite button, runs the action, then checks the lower limit; e.g. with
		// zoom factors {1, 2, 4}, a current factor of 1 disables this button and hides the scroll
		// bar, while 2 keeps the button enabled and shows the bar.
		toolbar.getReduceScopeButton().addActionListener(new ActionListener() {
		
			public void actionPerformed(ActionEvent e) {
				
				toolbar.getEnlargeScopeButton().setEnabled(true);
				reduceScopeAction.actionPerformed(e);
				
				if (chart.getCurrentZoomFactor() == chart.getZoomFactor()[0]) {
					toolbar.getReduceScopeButton().setEnabled(false);
					scrollBar.setVisible(false);
				} else {
					toolbar.getReduceScopeButton().setEnabled(true);
					if (!scrollBar.isVisible()) {
						scrollBar.setVisible(true);
					}
				}
				refreshGraph();
			}
		});
		
		// Always shows the scroll bar and enables reduce; the button disables itself once the
		// current factor equals the last zoom factor, e.g. 4 in {1, 2, 4}.
		toolbar.getEnlargeScopeButton().addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				if (!scrollBar.isVisible()) {
					scrollBar.setVisible(true);
				}
				toolbar.getReduceScopeButton().setEnabled(true);
				
				enlargeScopeAction.actionPerformed(e);
			
				if (chart.getCurrentZoomFactor() == chart.getZoomFactor()[chart.getZoomFactor().length-1]) {
					toolbar.getEnlargeScopeButton().setEnabled(false);
				} else {
					toolbar.getEnlargeScopeButton().setEnabled(true);
				}
				refreshGraph();
			}
		});
		
		// Same pattern as the horizontal buttons, but against the zoom-height array and with no
		// change to the scroll bar.
		toolbar.getReduceVerticalScaleButton().addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				toolbar.getEnlargeVerticalScaleButton().setEnabled(true);
				reduceVerticalScaleAction.actionPerformed(e);
			
				if (chart.getCurrentZoomHeight() == chart.getZoomHeight()[0]) {
					toolbar.getReduceVerticalScaleButton().setEnabled(false);
				} else {
					toolbar.getReduceVerticalScaleButton().setEnabled(true);
				}
				refreshGraph();
			}
		});
		
		toolbar.getEnlargeVerticalScaleButton().addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				toolbar.getReduceVerticalScaleButton().setEnabled(true);
				enlargeVerticalScaleAction.actionPerformed(e);
			
				if (chart.getCurrentZoomHeight() == chart.getZoomHeight()[chart.getZoomHeight().length-1]) {
					toolbar.getEnlargeVerticalScaleButton().setEnabled(false);
				} else {
					toolbar.getEnlargeVerticalScaleButton().setEnabled(true);
				}
				refreshGraph();
			}
		});
		
		// Initialize button
		boolean showGrid = (Boolean) PreferenceService
				.getValue(AtfcmPreferences.ATFM_GRAPH_SHOW_GRID);
		
		// The preference is read once, at construction; the cast is unboxed on assignment, so a
		// null value throws NullPointerException. When it is false, setGrid is not called and the
		// button is left unselected.
		if (showGrid) {
			chart.setGrid(true);
			toolbar.getShowGridButton().setSelected(true);
		}
		// Copies the toggle's state into the chart and repaints the sub-panel.
		toolbar.getShowGridButton().addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				if (toolbar.getShowGridButton().isSelected()) {
					chart.setGrid(true);
				} else {
					chart.setGrid(false);
				}
				subPanel.repaint();
			}
		});
	}
	
	/**
	 * Inits the scrollbar
	 */
	private void initScrollBar() {

		// The first call creates the bar and adds the listener; later calls from setChart only
		// swap the model, so the listener is never added twice.
		boolean created = scrollBar == null;
		if (created) scrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
		scrollBar.setModel(chart.getScrollModel());
		scrollBar.setBlockIncrement(3); //TODO Configurable?
		// JScrollBar reports model value changes as TRACK, so this branch also handles the
		// setValue calls made by the keyboard actions.
		if (created) scrollBar.addAdjustmentListener(new AdjustmentListener() {
			
			public void adjustmentValueChanged(AdjustmentEvent e) {
				if (e.getAdjustmentType() == AdjustmentEvent.TRACK) {
					chart.setFirstIndex(e.getValue());
					component.repaint();
				}
			}});
		// Starts hidden; the enlarge-scope button shows it again.
		scrollBar.setVisible(false);
	}

	
	/**
	 * Configures all pairs of input / actionMap for allowing
	 * keyboard input & company
	 */
	private void initActions() {

		// The result is checked against the last zoom height; any other value clears both vertical
		// flags.
		enlargeVerticalScaleAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				chart.changeMaxVal(0);
				int count = chart.getZoomHeight().length;
				if (chart.getMaxValue() == chart.getZoomHeight()[count-1]) {
					if (vertZoomIn == false) {		
					vertZoomIn = true;
					}				
				} else  {
					if (vertZoomIn == true) {
						vertZoomIn = false;
					}
					if(vertZoomOut == true) {
						vertZoomOut = false;
					}
				}
				component.repaint();
			}
		};

		reduceVerticalScaleAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				chart.changeMaxVal(1);
				if (chart.getMaxValue() == chart.getZoomHeight()[0]) {
					if (vertZoomOut == false) {
					vertZoomOut = true;	
					}
				} else {
					if (vertZoomOut == true) {
							vertZoomOut = false;
						}
					if(vertZoomIn == true) {
						vertZoomIn = false;
					}
				}
				component.repaint();
			}
		};
		
		// Compares the value returned by changeWidth, whereas the button listener compares
		// getCurrentZoomFactor.
		enlargeScopeAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				int extend = chart.changeWidth(0);
				int count = chart.getZoomFactor().length;
				if (extend == chart.getZoomFactor()[count-1]) {
					if (horZoomIn == false) {
						horZoomIn = true;
					}
				} else {
					if (horZoomIn == true) {
						horZoomIn = false;
					}	
					if (horZoomOut == true) {
						horZoomOut = false;
					}
				}
				component.repaint();
			}
		};

		reduceScopeAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				int extend = chart.changeWidth(1);
				if (extend == chart.getZoomFactor()[0]) {
					if (horZoomOut == false) {
						horZoomOut = true;
					}
				} else {
					if (horZoomOut == true) {
						horZoomOut = false;
					}	
					if (horZoomIn == true) {
						horZoomIn = false;
					}
				}
				component.repaint();
			}
		};

		// With no argument, getInputMap returns the focused-component map, so these bindings only
		// fire while the delegate has the focus.
		InputMap iMap = component.getInputMap();
		ActionMap aMap = component.getActionMap();

		iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), PREVIOUS);
		iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), NEXT);
		iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK), SCROLLLEFT);
		iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK), SCROLLRIGHT);
		iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK), VERTICALZOOMIN);
		iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK), VERTICALZOOMOUT);
		// Numeric keypad keys. Like Ctrl-Up and Ctrl-Down, they run the actions alone, without the
		// button listeners' enable or disable, scroll-bar and refresh steps.
		iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0), HORIZONTALZOOMOUT);
		iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0), HORIZONTALZOOMIN);		

		// Keyboard selection of the previous / next bar
		aMap.put(PREVIOUS, new AbstractAction() {
			private static final long serialVersionUID = 1L;
										
			public void actionPerformed(ActionEvent evt) {

				// Selects the index before the current one. The null old value makes
				// firePropertyChange always notify. Setting the scroll bar afterwards keeps it on
				// the chart's first index, and its listener writes that same index back.
				chart.select(chart.getSelectedIndex() - 1);
				firePropertyChange(Graph.SELECTION, null, chart);
				component.repaint();
				scrollBar.setValue(chart.getFirstIndex());
			}});

		aMap.put(NEXT, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {

				chart.select(chart.getSelectedIndex() + 1);
				firePropertyChange(SELECTION, null, chart);
				component.repaint();
				scrollBar.setValue(chart.getFirstIndex());
			}});

		aMap.put(SCROLLLEFT, new AbstractAction() {
			private static final long serialVersionUID = 1L;
			
			public void actionPerformed(ActionEvent evt) {

				// Moves the bar one step; the adjustment listener then passes the new value to
				// chart.setFirstIndex and repaints.
				scrollBar.setValue(scrollBar.getValue() - 1);
			}});

		aMap.put(SCROLLRIGHT, new AbstractAction() {
			private static final long serialVersionUID = 1L;
			
			public void actionPerformed(ActionEvent evt) {

				scrollBar.setValue(scrollBar.getValue() + 1);
			}});

		aMap.put(VERTICALZOOMIN, enlargeVerticalScaleAction);

		aMap.put(VERTICALZOOMOUT, reduceVerticalScaleAction);
		
		aMap.put(HORIZONTALZOOMIN, enlargeScopeAction);

		aMap.put(HORIZONTALZOOMOUT, reduceScopeAction);

	}
	
	/**
	 * Refreshes the graph in case of resizing
	 */
	private void refreshGraph() {
		
		// Deferred so the size is read after events already queued, such as the relayout that
		// follows showing or hiding the scroll bar.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				
				componentWasResized();
			}});
	}

	/**
	 * Handles component resizing with regards to layout and sub-components positioning
	 */
	private void componentWasResized() {
		
		// Takes the actual size and stores it as the preferred size, which the property listener,
		// setChart and later sizing read.
		final Dimension d = component.getSize();
		chart.setSize((float) d.getWidth(), (float) d.getHeight());
		component.setPreferredSize(d);
		component.repaint();
	}
	
	/**
	 * Access to the graph component
	 * @return A JComponent which is in charge of painting the graph
	 */
	public JComponent getComponent() {
		// Returns the sub-panel with the delegate and the scroll bar, not the delegate itself;
		// getPaintDelegate returns the delegate.
		return subPanel;
	}
	
	/**
	 * Access to the underlying chart
	 *  
	 * @return This component's chart
	 */
	public Chart getChart() {
		return chart;
	}

	/**
	 * Resets the graph's basic characteristics (type of bars, number of bars, zoom factors, etc)
	 */
	public void reset() {

		if (chart !=  null ) chart.reset();
		// The scope buttons are set to fixed states, while vertical reduce is disabled only when
		// the current zoom height equals the first entry; enlarge vertical is left unchanged.
		scrollBar.setVisible(false);
		refreshGraph();
		toolbar.getReduceScopeButton().setEnabled(false);
		toolbar.getEnlargeScopeButton().setEnabled(true);
		toolbar.getReduceVerticalScaleButton().setEnabled((chart.getCurrentZoomHeight() == chart.getZoomHeight()[0]) ? false : true);
	}

	/**
	 * Sets a new chart to the graph. 
	 * Will keep the same last grid preferences.
	 * 
	 * @param newChart Chart to add to this graph
	 */
	public void setChart(Chart newChart) {
		
		// Copy grid settings
		newChart.setXGrid(chart.getXGrid());
		newChart.setYGrid(chart.getYGrid());
		// Only ever selects the grid button, never deselects it.
		if (chart.getXGrid() || chart.getYGrid()) {
			toolbar.getShowGridButton().setSelected(true);
		}
		chart = newChart;
		
		// Binds the existing scroll bar to the new chart's model and hides it.
		initScrollBar( );
		Dimension d = component.getPreferredSize();
		// Uses the preferred size stored by the last componentWasResized.
		chart.setSize((float) d.getWidth(), (float) d.getHeight());
	}
	
	/**
	 * Retrieves the component that paints this graph on screen
	 * @return A JComponent
	 */
	public JComponent getPaintDelegate() {
		// Schedules a resize so that the delegate, once placed in a container, passes its real
		// size to the chart.
		refreshGraph();
		return component;
	}
}
