/*
 * Builds a Swing panel that shows a counts chart in a card layout, with a toolbar above it, an
 * empty placeholder card and a horizontal scroll bar below the chart. The scroll bar is present
 * only while the chart's scroll model has an extent that differs from its maximum. Toolbar buttons
 * and keyboard bindings on the chart view share Action objects that drive the chart view's zoom
 * model. Each action reads its enabled state from the zoom model on demand, and a zoom listener
 * copies that state to the buttons on every zoom change. The scroll bar shares the chart view's
 * scroll range model, so dragging it, key scrolling and moving the selection all move one common
 * window. Swapping the chart model through setChartModel adjusts the zoom, and a property change
 * listener switches between the chart card and the empty card.
 */
package selveria.cfmu.chmi.view.atfcm.chart;

import selveria.cfmu.chmi.view.ChmiFlatToggleButton;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.atfcm.chart.model.ChartModel;
import selveria.cfmu.chmi.view.atfcm.chart.model.ZoomEvent;
import selveria.cfmu.chmi.view.atfcm.chart.model.ZoomListener;
import selveria.cfmu.chmi.view.atfcm.color.ColorPalette;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CountsContainer extends JPanel {
    private static final long serialVersionUID = 1L;

    public static final String EMPTY_PANE = "empty";
    public static final String CHART_PANE = "chart";

    private static final String PREVIOUS = "previous";
    private static final String NEXT = "next";
    private static final String SCROLLLEFT = "shiftLeft";
    private static final String SCROLLRIGHT = "shiftRight";
    private static final String VERTICAL_ZOOM_IN = "verticalZoomIn";
    private static final String VERTICAL_ZOOM_OUT = "verticalZoomOut";
    private static final String HORIZONTAL_ZOOM_OUT = "horizontalZoomOut";
    private static final String HORIZONTAL_ZOOM_IN = "horizontalZoomIn";

    /**
     * Toolbar shown above the cards; its buttons receive the actions built in initActions, and its
     * view toolbar receives each toggle passed to addView.
     */
    private final CountsToolBarPanel countsToolBarPanel = new CountsToolBarPanel();
    private final JPanel cards;
    private final JPanel chartPanel;
    private final JPanel emptyPanel;
    /**
     * Uses the chart view's scroll range model as its own model, so moving the bar and changing
     * that model are the same state; it sits in chartPanel only while isScrollable holds.
     */
    private final JScrollBar scrollBar;
    private final ChartView chartView;
    private Action enlargeVerticalScaleAction;
    private Action reduceVerticalScaleAction;
    private Action enlargeScopeAction;
    private Action reduceScopeAction;
    private Action zoomFreezeAction;
    private Action showGridAction;
    private Action chartToggleAction;
    /**
     * Keeps the view toggles mutually exclusive; getCurrentCard scans it to find the selected
     * toggle.
     */
    private ButtonGroup buttonGroup;
    /**
     * Maps each view toggle button to the card name it shows; lookups use the button object taken
     * from action events and from the group.
     */
    private Map<Object, String> cardMapping;

    public CountsContainer(int defaultShift, int defaultElapse, boolean gridEnabled, ColorPalette colorPalette) {
        this(new ChartModel(0, 0), defaultShift, defaultElapse, gridEnabled, colorPalette);
    }

    /**
     * Order matters here: the cards and the chart toggle must exist before updateComponentsForCard
     * touches toolbar buttons, initActions must run before initToolbarButtons hands the actions to
     * buttons, and addListeners comes last because its zoom listener reads the action fields.
     */
    public CountsContainer(ChartModel chartModel, int defaultShift, int defaultElapse, boolean gridEnabled, ColorPalette colorPalette) {
        this.chartView = new ChartView(chartModel, colorPalette, gridEnabled, defaultShift, defaultElapse);
        this.chartView.setName("chartView");
        this.scrollBar = new JScrollBar();
        this.chartPanel = new JPanel(new BorderLayout());
        this.emptyPanel = new JPanel();
        this.cardMapping = new HashMap<Object, String>();
        this.scrollBar.setOrientation(JScrollBar.HORIZONTAL);
        // Clicks in the bar's track move the shared scroll model by 3 units, while the Ctrl-arrow
        // bindings move it by 1.
        this.scrollBar.setBlockIncrement(3);
        this.scrollBar.setModel(this.chartView.getScrollBoundedRangeModel());
        this.cards = new JPanel(new CardLayout());
        this.buttonGroup = new ButtonGroup();

        this.chartPanel.add(this.chartView, BorderLayout.CENTER);

        // The bar is added here only if the model already needs scrolling; later,
        // updateLayoutForScrollBar adds or removes it as the range changes.
        if (isScrollable()) {
            this.chartPanel.add(this.scrollBar, BorderLayout.SOUTH);
        }

        setLayout(new BorderLayout());

        add(this.countsToolBarPanel, BorderLayout.NORTH);
        add(this.cards, BorderLayout.CENTER);

        this.cards.add(this.emptyPanel, CountsContainer.EMPTY_PANE);
        // The chart card goes through addView, so the chart toggle joins the group, the card
        // mapping and the view toolbar the same way any other view would.
        addView(CountsContainer.CHART_PANE, this.chartPanel, this.countsToolBarPanel.getChartButton());

        // Picks the starting card by column count: zero columns shows the empty card, which also
        // hides the zoom controls and the chart toggle.
        if (isEmptyChart(chartModel)) {
            ((CardLayout) this.cards.getLayout()).show(this.cards, CountsContainer.EMPTY_PANE);
            updateComponentsForCard(CountsContainer.EMPTY_PANE);
        } else {
            ((CardLayout) this.cards.getLayout()).show(this.cards, CountsContainer.CHART_PANE);
            updateComponentsForCard(CountsContainer.CHART_PANE);
        }
        initActions();
        initToolbarButtons();
        addListeners();
    }

    private void initToolbarButtons() {
        this.countsToolBarPanel.getEnlargeVerticalScaleButton().setAction(this.enlargeVerticalScaleAction);
        this.countsToolBarPanel.getReduceVerticalScaleButton().setAction(this.reduceVerticalScaleAction);
        this.countsToolBarPanel.getEnlargeScopeButton().setAction(this.enlargeScopeAction);
        this.countsToolBarPanel.getReduceScopeButton().setAction(this.reduceScopeAction);
        this.countsToolBarPanel.getShowGridButton().setAction(this.showGridAction);
        this.countsToolBarPanel.getZoomFreezeButton().setAction(this.zoomFreezeAction);
        // Copied after the action is set so the button starts out matching the gridEnabled value
        // passed to the constructor.
        this.countsToolBarPanel.getShowGridButton().setSelected(this.chartView.isGridEnabled());
        this.countsToolBarPanel.getChartButton().setAction(this.chartToggleAction);
    }

    public boolean isEmptyChart(ChartModel chartModel) {
        // Only the column count decides this; the model's values are not consulted.
        return chartModel.getColumnCount() == 0;
    }

    private void initActions() {
        // Each zoom action overrides isEnabled to ask the zoom model directly rather than storing
        // a flag. The answer is therefore always current, but buttons are not told of changes; the
        // zoom listener in addListeners pushes the state to them.
        this.enlargeVerticalScaleAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(ActionEvent e) {
                // Enlarging the scope of the vertical scale is done by zooming out vertically;
                // Ctrl-Up is bound to this action below.
                chartView.getZoomModel().zoomOutVertically();
            }
            public boolean isEnabled() {
                return chartView.getZoomModel().canZoomOutVertically();
            }
        };
        this.enlargeVerticalScaleAction.putValue(Action.SMALL_ICON,
                ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/enlarge_v.gif"));
        this.enlargeVerticalScaleAction
                .putValue(Action.SHORT_DESCRIPTION, "Enlarge the scope of the vertical scale (Ctrl-Up)");

        this.reduceVerticalScaleAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(ActionEvent e) {
                chartView.getZoomModel().zoomInVertically();
            }
            public boolean isEnabled() {
                return chartView.getZoomModel().canZoomInVertically();
            }
        };
        this.reduceVerticalScaleAction.putValue(Action.SMALL_ICON,
                ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/reduce_v.gif"));
        this.reduceVerticalScaleAction.putValue(Action.SHORT_DESCRIPTION,
                "Reduce the scope of the vertical scale (Ctrl-Down)");

        this.enlargeScopeAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(ActionEvent e) {
                chartView.getZoomModel().zoomOutHorizontally();
                // Horizontal zoom can change the scroll model's extent, so the scroll bar's
                // presence is rechecked right after.
                updateLayoutForScrollBar();
            }
            public boolean isEnabled() {
                return chartView.getZoomModel().canZoomOutHorizontally();
            }
        };
        this.enlargeScopeAction.putValue(Action.SMALL_ICON, ChmiIconManager
                .getIcon("/selveria/cfmu/chmi/view/icon/enlarge_h.gif"));
        this.enlargeScopeAction.putValue(Action.SHORT_DESCRIPTION, "Enlarge the scope of the shown period (-)");

        this.reduceScopeAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(ActionEvent e) {
                chartView.getZoomModel().zoomInHorizontally();
                updateLayoutForScrollBar();
            }
            public boolean isEnabled() {
                return chartView.getZoomModel().canZoomInHorizontally();
            }
        };
        this.reduceScopeAction.putValue(Action.SMALL_ICON, ChmiIconManager
                .getIcon("/selveria/cfmu/chmi/view/icon/reduce_h.gif"));
        this.reduceScopeAction.putValue(Action.SHORT_DESCRIPTION, "Reduce the scope of the shown period (+)");

        this.showGridAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(ActionEvent e) {
                // A toggle button has already flipped its selected state when its action fires, so
                // the grid follows the button's new state instead of toggling on its own.
                chartView.setGridEnabled(countsToolBarPanel.getShowGridButton().isSelected());
            }
        };
        this.showGridAction.putValue(Action.SMALL_ICON, ChmiIconManager
                .getIcon("/selveria/cfmu/chmi/view/icon/show_grid.gif"));
        this.showGridAction.putValue(Action.SHORT_DESCRIPTION, "Set/Unset the grid on the graph");

        this.zoomFreezeAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(ActionEvent e) {
                // Reads the toggle's new state in the same way as the grid action, then rechecks
                // the scroll bar, as the horizontal zoom actions do.
                chartView.getZoomModel().setZoomFreeze(getCountsToolBarPanel().getZoomFreezeButton().isSelected());
                updateLayoutForScrollBar();
            }
        };
        this.zoomFreezeAction.putValue(Action.SMALL_ICON, ChmiIconManager
                .getIcon("/selveria/cfmu/chmi/view/icon/zoom_freeze.gif"));
        this.zoomFreezeAction.putValue(Action.SHORT_DESCRIPTION, "Freeze/Unfreeze the shown period for new queries");

        this.chartToggleAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(ActionEvent e) {
                showView(CHART_PANE);
                // Focus moves to the chart view because the key bindings below live in its focused
                // input map.
                requestFocusInChartView();
            }
        };
        this.chartToggleAction.putValue(Action.SMALL_ICON, ChmiIconManager
                .getIcon("/selveria/cfmu/chmi/view/icon/graph.gif"));
        this.chartToggleAction.putValue(Action.SHORT_DESCRIPTION, "Show as Graph");

        //Keyboard and Action Map
        final InputMap inputMap = this.chartView.getInputMap();
        // getInputMap() without an argument returns the WHEN_FOCUSED map, so every binding here
        // works only while the chart view owns keyboard focus.
        final ActionMap actionMap = this.chartView.getActionMap();

        //Bind left, right arrow to previous/next selection
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), PREVIOUS);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), NEXT);
        //ctrl + left/right arrow to shift left/right
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK), SCROLLLEFT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK), SCROLLRIGHT);
        //ctrl + up/down arrow to vertical elapse
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK), VERTICAL_ZOOM_IN);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK), VERTICAL_ZOOM_OUT);

        //bind + / - signs to horizontal elapse
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0), HORIZONTAL_ZOOM_OUT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0), HORIZONTAL_ZOOM_IN);

        actionMap.put(PREVIOUS, new AbstractAction() {
            private static final long serialVersionUID = 1L;
            @Override
            public void actionPerformed(ActionEvent evt) {
                // getMinSelectionIndex returns -1 when nothing is selected; the > 0 guard makes
                // Left do nothing in that case and also on the first column.
                int selectedIndex = chartView.getSelectionModel().getMinSelectionIndex();
                if (selectedIndex > 0) {
                    selectedIndex -= 1;
                    chartView.getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
                    scrollToSelectionVisible();
                }
            }
        });
        actionMap.put(NEXT, new AbstractAction() {
            private static final long serialVersionUID = 1L;
            @Override
            public void actionPerformed(ActionEvent evt) {
                int selectedIndex = chartView.getSelectionModel().getMinSelectionIndex();
                // With no selection, -1 is below count - 1 for any non-empty model, so Right
                // selects column 0; with 3 columns and column 2 selected, 2 < 2 fails and nothing
                // moves.
                if (selectedIndex < chartView.getChartModel().getColumnCount() - 1) {
                    selectedIndex += 1;
                    chartView.getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
                    scrollToSelectionVisible();
                }
            }
        });
        actionMap.put(SCROLLLEFT, new AbstractAction() {
            private static final long serialVersionUID = 1L;
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Writes through the bar into the shared scroll model; the adjustment listener
                // then forwards the new value to the zoom model's horizontal shift.
                CountsContainer.this.scrollBar.setValue(CountsContainer.this.scrollBar.getValue() - 1);
            }
        });
        actionMap.put(SCROLLRIGHT, new AbstractAction() {
            private static final long serialVersionUID = 1L;
            @Override
            public void actionPerformed(ActionEvent evt) {
                CountsContainer.this.scrollBar.setValue(CountsContainer.this.scrollBar.getValue() + 1);
            }
        });

        // Ctrl-Up runs the enlarge action (zoomOutVertically) and Ctrl-Down runs the reduce action
        // (zoomInVertically), matching the tooltips set above.
        actionMap.put(VERTICAL_ZOOM_IN, this.enlargeVerticalScaleAction);
        actionMap.put(VERTICAL_ZOOM_OUT, this.reduceVerticalScaleAction);

        // VK_ADD and VK_SUBTRACT are the numeric keypad plus and minus keys: plus shortens the
        // shown period and minus widens it.
        actionMap.put(HORIZONTAL_ZOOM_IN, this.reduceScopeAction);
        actionMap.put(HORIZONTAL_ZOOM_OUT, this.enlargeScopeAction);
    }

    /**
     * Update the card in the basis of chartModel.getColumnCount() != 0
     * 
     * @param chartModel
     */
    private void updateCardForModel(ChartModel chartModel) {
        // A model with columns switches to the chart only while the empty card is visible, so any
        // other card that is showing stays in place; a model with zero columns always forces the
        // empty card.
        if (chartModel.getColumnCount() != 0 && emptyPanel.isVisible()) {
            showView(CHART_PANE);
        } else if (chartModel.getColumnCount() == 0) {
            showView(EMPTY_PANE);
        }
    }

    private void addListeners() {
        this.chartView.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // Reacts only to the "chartModel" property, and takes the new model from the
                // event.
                if (e.getPropertyName().equals("chartModel")) {
                    updateCardForModel((ChartModel) e.getNewValue());
                }
            }
        });

        // Because the actions compute isEnabled on demand, each zoom change copies it into the
        // four zoom buttons and mirrors the freeze flag into the freeze toggle, which covers
        // freeze changes that do not come from the button.
        this.chartView.getZoomModel().addZoomListener(new ZoomListener() {
            public void zoomChanged(ZoomEvent e) {
                countsToolBarPanel.getEnlargeScopeButton().setEnabled(CountsContainer.this.enlargeScopeAction.isEnabled());
                countsToolBarPanel.getReduceScopeButton().setEnabled(CountsContainer.this.reduceScopeAction.isEnabled());
                countsToolBarPanel.getEnlargeVerticalScaleButton().setEnabled(CountsContainer.this.enlargeVerticalScaleAction.isEnabled());
                countsToolBarPanel.getReduceVerticalScaleButton().setEnabled(CountsContainer.this.reduceVerticalScaleAction.isEnabled());
                countsToolBarPanel.getZoomFreezeButton().setSelected(e.isZoomFreeze());
            }
        });

        // Any change to the scroll model, including a change of extent or maximum, re-evaluates
        // whether the bar is shown.
        this.chartView.getScrollBoundedRangeModel().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                updateLayoutForScrollBar();
            }
        });

        this.scrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                // JScrollBar reports changes in its model as TRACK adjustments, so drags, track
                // clicks and the Ctrl-arrow setValue calls all reach the zoom model here.
                if (e.getAdjustmentType() == AdjustmentEvent.TRACK) {
                    CountsContainer.this.chartView.getZoomModel().setHorizontalShift(e.getValue());
                    CountsContainer.this.scrollBar.revalidate();
                    CountsContainer.this.scrollBar.repaint();
                }
            }
        });
    }

    public void setGridVisible(boolean visible) {
        // setSelected does not fire the button's action, so only the button state changes here;
        // the chart's grid is set when the action runs.
        this.countsToolBarPanel.getShowGridButton().setSelected(visible);
    }

    public int getDefaultShift() {
        // The zoom model's value is narrowed to int; any fractional part is dropped.
        return (int) this.chartView.getZoomModel().getDefaultHorizontalShift();
    }

    public void setDefaultShift(int defaultShift) {
        this.chartView.getZoomModel().setDefaultHorizontalShift(defaultShift);
    }

    public int getDefaultElapse() {
        return (int) this.chartView.getZoomModel().getDefaultHorizontalElapse();
    }

    public void setDefaultElapse(int defaultElapse) {
        this.chartView.getZoomModel().setDefaultHorizontalElapse(defaultElapse);
    }

    public void updateZoom() {
        // Setting freeze on and then off leaves it off whatever its earlier state, and both
        // changes go through the zoom model's setter.
        this.chartView.getZoomModel().setZoomFreeze(true);
        this.chartView.getZoomModel().setZoomFreeze(false);
    }

    public void resetZoom() {
        int yValue = this.chartView.getChartModel().calculateMaxYValue();
        int maxElapse = this.chartView.getChartModel().getColumnCount();
        // Resets the horizontal range to the whole column count and the vertical range to the
        // largest Y value; for example, 24 columns with a maximum of 180 gives reset(24, 180).
        this.chartView.getZoomModel().reset(maxElapse, yValue);
    }

    public void updateDefaultVerticalElapse() {
        this.chartView.getZoomModel()
                .setDefaultVerticalElapse(this.chartView.getChartModel().calculateMaxYValue());
    }

    /*
     * Delegate methods for ChartView which is hidden from users
     */
    public ChartModel getChartModel() {
        return this.chartView != null ? this.chartView.getChartModel() : null;
    }

    /**
     * Sets the chart model. The zoom is reset if resetZoom is true; otherwise only the default vertical elapse is
     * updated when the column count is unchanged, and the zoom is reinitialized when it changes.
     * 
     * @param chartModel
     * @param resetZoom
     */
    public void setChartModel(ChartModel chartModel, boolean resetZoom) {
        // The old model is read before the swap so its column count can be compared; both the old
        // and the new model must be non-null, because their methods are called below.
        ChartModel oldChartModel = this.chartView.getChartModel();
        this.chartView.setChartModel(chartModel);
        int maximumYValue = chartModel.calculateMaxYValue();
        // Example: with resetZoom false, going from 24 to 24 columns keeps the horizontal zoom and
        // only refreshes the default vertical elapse, while going from 24 to 48 columns
        // reinitializes the zoom for 48 columns.
        if (resetZoom) {
            this.chartView.getZoomModel().reset(chartModel.getColumnCount(), maximumYValue);
        } else if (oldChartModel.getColumnCount() == chartModel.getColumnCount()) {
            this.chartView.getZoomModel().setDefaultVerticalElapse(maximumYValue);
        } else {
            this.chartView.getZoomModel().reinitialize(chartModel.getColumnCount(), maximumYValue, true);
        }
        // A new column count can change the scroll range, so the bar's presence is rechecked last.
        updateLayoutForScrollBar();
    }

    public int getSelection() {
        // Returns -1 when no column is selected.
        return this.chartView.getSelectionModel().getMinSelectionIndex();
    }

    public void setSelection(int selection) {
        // Passing the same index as both ends of the interval selects exactly one column.
        this.chartView.getSelectionModel().setSelectionInterval(selection, selection);
    }

    public Color getChartBackgroundColor() {
        return this.chartView != null ? this.chartView.getBackground() : null;
    }

    public void setChartBackground(Color color) {
        this.chartView.setBackground(color);
    }

    public ColorPalette getColorPalette() {
        return this.chartView.getColorPalette();
    }

    public BufferedImage getImage(int width, int height) {
        return getImage(width, height, this.chartView.getColorPalette());
    }

    public BufferedImage getImage(int width, int height, ColorPalette palette) {
        // With ARGB, pixels the view does not paint stay transparent; width and height must be
        // positive, or the BufferedImage constructor throws IllegalArgumentException.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        // Renders with a separate off-screen view built from the current model, grid flag, shift
        // and elapse, so the on-screen chart's size is left alone.
        ChartView view = new ChartView(this.chartView.getChartModel(), palette, this.chartView
                .isGridEnabled(), (int) this.chartView.getZoomModel().getHorizontalShift(),
                (int) this.chartView.getZoomModel().getHorizontalElapse());
        view.setSize(width, height);
        view.setFont(this.chartView.getFont());
        // The live zoom model is then installed into that view, so the image follows the current
        // zoom state and not only the values given to the constructor.
        view.setZoomModel(this.chartView.getZoomModel());
        // Painting a component that is never shown depends only on the size and font set above.
        view.paint(g);
        g.dispose();
        return image;
    }

    public void requestFocusInChartView() {
        this.chartView.requestFocus();
    }

    public void showView(String name) {
        ((CardLayout) this.cards.getLayout()).show(this.cards, name);
        // The toolbar is refreshed after every card switch so the zoom controls follow the visible
        // card.
        updateComponentsForCard(name);
    }

    public void addView(String name, JComponent view, ChmiFlatToggleButton toggle) {
        this.cards.add(view, name);
        // The toggle object itself is the key, so the action listener below can find the card from
        // the event source.
        this.cardMapping.put(toggle, name);
        this.countsToolBarPanel.getViewToolBar().add(toggle);
        this.buttonGroup.add(toggle);
        toggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // One listener body serves every toggle, because the card name is looked up from
                // whichever button fired.
                showView(CountsContainer.this.cardMapping.get(e.getSource()));
            }
        });
    }

    /**
     * Show/hide different components based on the card name
     * 
     * @param cardName
     */
    private void updateComponentsForCard(String cardName) {
        // These literals are the values of CHART_PANE and EMPTY_PANE. Zoom controls show only on
        // the chart card, while the chart toggle is hidden only on the empty card, so on any other
        // view it stays visible but unselected.
        boolean chartSelected = cardName.equals("chart");
        this.countsToolBarPanel.getZoomToolBar().setVisible(chartSelected);
        this.countsToolBarPanel.getEnlargeVerticalScaleButton().setVisible(chartSelected);
        this.countsToolBarPanel.getReduceVerticalScaleButton().setVisible(chartSelected);
        this.countsToolBarPanel.getEnlargeScopeButton().setVisible(chartSelected);
        this.countsToolBarPanel.getReduceScopeButton().setVisible(chartSelected);
        this.countsToolBarPanel.getShowGridButton().setVisible(chartSelected);
        this.countsToolBarPanel.getZoomFreezeButton().setVisible(chartSelected);
        this.countsToolBarPanel.getZoomToolBar().setVisible(chartSelected);
        this.countsToolBarPanel.getChartButton().setSelected(chartSelected);
        this.countsToolBarPanel.getChartButton().setVisible(!cardName.equals("empty"));
    }

    private boolean isScrollable() {
        // Example: an extent of 5 with a maximum of 20 means the bar is needed; an extent of 20
        // with a maximum of 20 means it is not.
        return this.chartView.getScrollBoundedRangeModel().getExtent() != this.chartView
                .getScrollBoundedRangeModel().getMaximum();
    }

    /*
     * Getters
     */
    public CountsToolBarPanel getCountsToolBarPanel() {
        return this.countsToolBarPanel;
    }

    public JScrollBar getScrollBar() {
        return this.scrollBar;
    }

    public Map<Object, String> getCardMapping() {
        // Returns a read-only view, so mappings added later through addView still appear in it.
        return Collections.unmodifiableMap(this.cardMapping);
    }

    public String getCurrentCard() {
        Enumeration<AbstractButton> e = this.buttonGroup.getElements();
        while (e.hasMoreElements()) {
            AbstractButton button = e.nextElement();
            if (button.isSelected()) {
                return this.cardMapping.get(button);
            }
        }
        // Reached when no toggle in the group is selected, as when updateComponentsForCard has
        // deselected the chart toggle for the empty card.
        return EMPTY_PANE;
    }

    /**
     * Moves the visible window only when the selected column falls outside it. When past the end,
     * the new start is selected minus extent plus one, which makes the selection the last column:
     * with value 10, extent 5 and selection 17, the start becomes 13 and the window covers 13 to 17.
     */
    private void scrollToSelectionVisible() {
        final int selectedColumn = this.chartView.getSelectionModel().getMinSelectionIndex();
        final int firstColumn = this.chartView.getScrollBoundedRangeModel().getValue();
        // The last visible column is value + extent - 1; with value 10 and extent 5 that is 14.
        final int lastColumn = this.chartView.getScrollBoundedRangeModel().getValue()
                + this.chartView.getScrollBoundedRangeModel().getExtent() - 1;
        // The window ends at value + extent - 1, so only columns beyond it cause a
        // scroll.
        if (selectedColumn < firstColumn) {
            // A selection left of the window becomes the first visible column: with value 10 and
            // selection 7, the value becomes 7.
            this.chartView.getScrollBoundedRangeModel().setValue(selectedColumn);
        } else if (selectedColumn > lastColumn) {
            this.chartView.getScrollBoundedRangeModel().setValue(selectedColumn - lastColumn + firstColumn);
        }
    }

    public void addChartPopupListener(MouseAdapter adapter) {
        // The same adapter is registered for both click and motion events, so removal must pass
        // that same instance.
        this.chartView.addMouseListener(adapter);
        this.chartView.addMouseMotionListener(adapter);
    }

    public void removeChartPopupListener(MouseAdapter adapter) {
        this.chartView.removeMouseListener(adapter);
        this.chartView.removeMouseMotionListener(adapter);
    }

    private boolean containsScrollBar() {
        for (Component component : this.chartPanel.getComponents()) {
            // Compares by identity, since the only question is whether this exact bar is currently
            // a child.
            if (component == this.scrollBar) {
                return true;
            }
        }
        return false;
    }

    private void updateLayoutForScrollBar() {
        final boolean containsScrollBar = containsScrollBar();
        final boolean scrollable = isScrollable();
        // The panel changes only when presence and need disagree, so repeated calls do no layout
        // work; revalidate and repaint then lay out and redraw the panel after a bar is added or
        // removed.
        if (containsScrollBar && !scrollable) {
            this.chartPanel.remove(this.scrollBar);
            revalidate();
            repaint();
        } else if (!containsScrollBar && scrollable) {
            this.chartPanel.add(this.scrollBar, BorderLayout.SOUTH);
            revalidate();
            repaint();
        }
    }

    public int convertTimeToColumns(int step, int timeValue) {
        // A step below 1 is treated as 1, and integer division truncates: step 15 with time 50
        // gives 3 columns, and step 0 with time 50 gives 50.
        return timeValue / (step >= 1 ? step : 1);
    }

}
