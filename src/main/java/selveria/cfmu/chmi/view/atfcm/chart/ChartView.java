package selveria.cfmu.chmi.view.atfcm.chart;

import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.atfcm.chart.model.ChartModel;
import selveria.cfmu.chmi.view.atfcm.chart.model.Layer;
import selveria.cfmu.chmi.view.atfcm.chart.model.LayerEvent;
import selveria.cfmu.chmi.view.atfcm.chart.model.LayerListener;
import selveria.cfmu.chmi.view.atfcm.chart.model.LayerType;
import selveria.cfmu.chmi.view.atfcm.chart.model.ZoomEvent;
import selveria.cfmu.chmi.view.atfcm.chart.model.ZoomListener;
import selveria.cfmu.chmi.view.atfcm.chart.model.ZoomModel;
import selveria.cfmu.chmi.view.atfcm.chart.renderer.BackgroundLayerRenderer;
import selveria.cfmu.chmi.view.atfcm.chart.renderer.ClusteredColumnLayerRenderer;
import selveria.cfmu.chmi.view.atfcm.chart.renderer.ClusteredStackedColumnLayerRenderer;
import selveria.cfmu.chmi.view.atfcm.chart.renderer.ColumnLayerRenderer;
import selveria.cfmu.chmi.view.atfcm.chart.renderer.FocusLayerRenderer;
import selveria.cfmu.chmi.view.atfcm.chart.renderer.GridLayerRenderer;
import selveria.cfmu.chmi.view.atfcm.chart.renderer.HorizontalAxisLayerRenderer;
import selveria.cfmu.chmi.view.atfcm.chart.renderer.HorizontalLineLayerRenderer;
import selveria.cfmu.chmi.view.atfcm.chart.renderer.HorizontalLineSegmentsLayerRenderer;
import selveria.cfmu.chmi.view.atfcm.chart.renderer.IntervalLayerRenderer;
import selveria.cfmu.chmi.view.atfcm.chart.renderer.LayerRenderer;
import selveria.cfmu.chmi.view.atfcm.chart.renderer.SelectionLayerRenderer;
import selveria.cfmu.chmi.view.atfcm.chart.renderer.StatesLayerRenderer;
import selveria.cfmu.chmi.view.atfcm.chart.renderer.TitleLayerRenderer;
import selveria.cfmu.chmi.view.atfcm.chart.renderer.VerticalAxisLayerRenderer;
import selveria.cfmu.chmi.view.atfcm.chart.renderer.WarningsLayerRenderer;
import selveria.cfmu.chmi.view.atfcm.color.ColorEvent;
import selveria.cfmu.chmi.view.atfcm.color.ColorListener;
import selveria.cfmu.chmi.view.atfcm.color.ColorPalette;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;

public class ChartView extends JComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * Specifies the preferred size of the component (600x400).
	 */
	private static final Dimension PREFERRED_SIZE = new Dimension(600, 400);

	/**
	 * Specifies the chart model, i.e. the object containing all the data of the
	 * chart.
	 */
	private ChartModel chartModel;

	/**
	 * Specifies the zoom model, i.e. the object holding the current zoom level.
	 */
	private ZoomModel zoomModel;

	/**
	 * Specifies the selection model, i.e. the object holding the current
	 * selection.
	 */
	private ListSelectionModel selectionModel;

	/**
	 * Specifies the model used by the internal scrollbar.
	 */
	private BoundedRangeModel scrollBoundedRangeModel;

	/**
	 * Specifies the object handling the mapping of the shares of states and
	 * capacity values to color values.
	 */
	private ColorPalette colorPalette;

	/**
	 * Specifies whether the grid layer is enabled.
	 */
	private boolean gridEnabled;

	/**
	 * Specifies the transform that is used to transform model coordinates to
	 * screen coordinates.
	 */
	private AffineTransform transform;

	/**
	 * Specifies the preferred margins.
	 */
	private Insets preferredMargins;

	/**
	 * Specifies the effective margins.
	 */
	private Insets margins;

	/**
	 * Specifies the cached image.
	 */
	private BufferedImage cachedImage;

	/**
	 * Specifies the map of associations between layer types and 2D layer
	 * renderers.
	 */
	private Map<LayerType, LayerRenderer> layerRenderers;

	/**
	 * Specifies the layer listener registered on the chart model.
	 */
	private LayerListener layerListener;

	/**
	 * Specifies the color listener registered on the color palette.
	 */
	private ColorListener colorListener;

	/**
	 * Specifies the zoom listener registered on the zoom model.
	 */
	private ZoomListener zoomListener;

	/**
	 * Creates a chart view.
	 * 
	 * @param colorPalette
	 *            the color palette
	 * @param gridEnabled
	 *            specifies whether the grid layer should be initially enabled
	 * @param horizontalShift
	 *            the chart initial position
	 * @param horizontalElapse
	 *            the chart initial elapse
	 */
	public ChartView(final ColorPalette colorPalette, final boolean gridEnabled,
			final int horizontalShift, final int horizontalElapse) {
		// Starts from an empty model with no columns and no rows.
		this(new ChartModel(0, 0), colorPalette, gridEnabled, horizontalShift,
				horizontalElapse);
	}

	/**
	 * Creates a chart view.
	 * 
	 * @param chartModel
	 *            the chart model
	 * @param colorPalette
	 *            the color palette
	 * @param gridEnabled
	 *            specifies whether the grid layer should be initially enabled
	 * @param horizontalShift
	 *            the chart initial position
	 * @param horizontalElapse
	 *            the chart initial elapse
	 */
	public ChartView(final ChartModel chartModel, final ColorPalette colorPalette,
			final boolean gridEnabled, final int horizontalShift, final int horizontalElapse) {
		// One pixel on each side until a larger value is set or a renderer requires more.
		this.preferredMargins = new Insets(1, 1, 1, 1);
		this.layerRenderers = new HashMap<LayerType, LayerRenderer>();
		this.chartModel = chartModel;
		this.colorPalette = colorPalette;
		this.zoomModel = new ZoomModel(horizontalElapse, horizontalShift, chartModel
				.getColumnCount(), chartModel.calculateMaxYValue());
		// The extent cannot exceed the column count. For example, an elapse of 48 over 24 columns
		// gives an extent of 24.
		final int scrollBarHorizontalExtent = Math.min((int) this.zoomModel.getHorizontalElapse(),
				chartModel.getColumnCount());
		final int scrollBarHorizontalPosition = Math.min((int) this.zoomModel.getHorizontalShift(),
				chartModel.getColumnCount() - scrollBarHorizontalExtent);
		this.scrollBoundedRangeModel = new DefaultBoundedRangeModel(scrollBarHorizontalPosition,
				scrollBarHorizontalExtent, 0, chartModel.getColumnCount());
		this.selectionModel = new DefaultListSelectionModel();
		// Single selection: one column at a time.
		this.selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.gridEnabled = gridEnabled;
		setBackground((Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR));
		setPreferredSize(ChartView.PREFERRED_SIZE);
		setFocusable(true);
		setDoubleBuffered(true);
		addDefaultListeners();
		installDefaultRenderers();
		chartModelUpdated();
	}

	/**
	 * Registers a layer listener on the current chart model, so that adding,
	 * removing or updating a layer refreshes the view.
	 */
	private void chartModelUpdated() {
		// A listener is added to each model set on the view. Adding or removing a layer resets the
		// zoom because the column count and maximum Y may change.
		final LayerListener layerListener = new LayerListener() {

			public void layerAdded(final LayerEvent event) {
				ChartView.this.zoomModel.reset(ChartView.this.chartModel.getColumnCount(),
						ChartView.this.chartModel.calculateMaxYValue());
				// Only cacheable layers are in the image. Other layers are redrawn on every paint,
				// so they need just a repaint.
				if (event.getLayer().isCacheable()) {
					clearCachedImage();
				}
				repaint();
			}

			public void layerRemoved(final LayerEvent event) {
				ChartView.this.zoomModel.reset(ChartView.this.chartModel.getColumnCount(),
						ChartView.this.chartModel.calculateMaxYValue());
				if (event.getLayer().isCacheable()) {
					clearCachedImage();
				}
				repaint();
			}

			// An update keeps the zoom level; only the drawing is refreshed.
			public void layerUpdated(final LayerEvent event) {
				if (event.getLayer().isCacheable()) {
					clearCachedImage();
				}
				repaint();
			}
		};
		this.layerListener = layerListener;
		this.chartModel.addLayerListener(layerListener);
	}

	/**
	 * Adds default listeners.
	 */
	private void addDefaultListeners() {

		final ListSelectionListener selectionListener = new ListSelectionListener() {

			public void valueChanged(final ListSelectionEvent e) {
				// Nothing cached is cleared, so only non-cacheable layers can show a new
				// selection.
				repaint();
			}
		};
		this.selectionModel.addListSelectionListener(selectionListener);

		final ColorListener colorListener = new ColorListener() {
			public void colorChanged(final ColorEvent e) {
				clearCachedImage();
				repaint();
			}
		};
		this.colorListener = colorListener;
		this.colorPalette.addColorListener(colorListener);

		// The transform reads the shift from the zoom model, not from this model, so a change here
		// only repaints.
		final ChangeListener scrollBoundedRangeModelChangeListener = new ChangeListener() {
			public void stateChanged(final ChangeEvent e) {
				repaint();
			}

		};
		this.scrollBoundedRangeModel.addChangeListener(scrollBoundedRangeModelChangeListener);

		final ZoomListener zoomListener = new ZoomListener() {
			public void zoomChanged(final ZoomEvent e) {
				final int scrollBarHorizontalMaximum = ChartView.this.chartModel.getColumnCount();
				// Visible extent in columns is the column count divided by the horizontal scale,
				// rounded. For example, 96 columns at scale 4 gives 24.
				final int scrollBarHorizontalExtent = (int) Math
						.round(ChartView.this.chartModel.getColumnCount()
								/ ChartView.this.zoomModel.calculateHorizontalScale());
				// Clamps the position so that position plus extent never passes the column count.
				// For example, 96 columns, extent 24 and shift 80 give 72.
				final int scrollBarHorizontalPosition = Math.min(
						(int) ChartView.this.zoomModel.getHorizontalShift(),
						ChartView.this.chartModel.getColumnCount() - scrollBarHorizontalExtent);
				ChartView.this.scrollBoundedRangeModel.setRangeProperties(
						scrollBarHorizontalPosition, scrollBarHorizontalExtent, 0,
						scrollBarHorizontalMaximum, false);
				ChartView.this.scrollBoundedRangeModel.setValue(scrollBarHorizontalPosition);
				// Both caches are cleared because the transform depends on the zoom and is only
				// rebuilt together with the image.
				clearTransform();
				clearCachedImage();
				repaint();
			}
		};
		this.zoomListener = zoomListener;
		this.zoomModel.addZoomListener(zoomListener);

		final PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent e) {
				final String propertyName = e.getPropertyName();
				// The transform depends on the model's size, so it is rebuilt along with the
				// image.
				if (propertyName.equals("chartModel")) {
					chartModelUpdated();
					clearTransform();
					clearCachedImage();
					repaint();
				} else if (propertyName.equals("preferredMargins")) {
					clearTransform();
					clearCachedImage();
					repaint();
				} else if (propertyName.equals("gridEnabled") || propertyName.equals("colorPalette")
						|| propertyName.equals("background")) {
					clearCachedImage();
					repaint();
				}
			}
		};
		addPropertyChangeListener(propertyChangeListener);

		final FocusListener focusListener = new FocusListener() {

			// Nothing cached is cleared, so only non-cacheable layers can show the focus state.
			public void focusGained(final FocusEvent event) {
				repaint();
			}

			public void focusLost(final FocusEvent event) {
				repaint();
			}
		};
		addFocusListener(focusListener);

		final MouseInputAdapter mouseListener = new MouseInputAdapter() {

			@Override
			public void mousePressed(final MouseEvent event) {
				handleMouseEvent(event);
			}

			@Override
			public void mouseReleased(final MouseEvent event) {
				handleMouseEvent(event);
			}

			@Override
			public void mouseDragged(final MouseEvent event) {
				handleMouseEvent(event);
			}

			// Press, release and drag all select, so the selection follows the pointer. The
			// selection index is a column index.
			private void handleMouseEvent(final MouseEvent event) {
				final int selectedRow = findColumnAt(event.getPoint());
				getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
				// Needs the component to be focusable, as set in the constructor.
				requestFocus();
			}
		};
		addMouseListener(mouseListener);
		addMouseMotionListener(mouseListener);
	}

	/**
	 * Gets the chart model.
	 * 
	 * @return the chart model.
	 */
	public ChartModel getChartModel() {
		return this.chartModel;
	}

	/**
	 * Sets the model of the chart.
	 * 
	 * @param chartModel
	 *            the chart model
	 */
	public void setChartModel(final ChartModel chartModel) {
		final ChartModel oldChartModel = this.chartModel;
		if (oldChartModel != chartModel) {
			oldChartModel.removeLayerListener(this.layerListener);
			this.chartModel = chartModel;
			firePropertyChange("chartModel", oldChartModel, chartModel);
		}
	}

	/**
	 * Sets the color palette.
	 * 
	 * @param colorPalette
	 *            the new color palette
	 */
	public void setColorPalette(final ColorPalette colorPalette) {
		final ColorPalette oldColorPalette = this.colorPalette;
		if (oldColorPalette != colorPalette) {
			if (oldColorPalette != null) {
				oldColorPalette.removeColorListener(this.colorListener);
			}
			this.colorPalette = colorPalette;
			if (colorPalette != null) {
				colorPalette.addColorListener(this.colorListener);
			}
			firePropertyChange("colorPalette", oldColorPalette, colorPalette);
		}
	}

	/**
	 * Gets the zoom model.
	 * 
	 * @return the zoom model.
	 */
	public ZoomModel getZoomModel() {
		return this.zoomModel;
	}

	/**
	 * Sets the zoom model.
	 * 
	 * @param zoomModel
	 *            the new zoom model.
	 */
	public void setZoomModel(final ZoomModel zoomModel) {
		this.zoomModel.removeZoomListener(this.zoomListener);
		this.zoomModel = zoomModel;
		this.zoomModel.addZoomListener(this.zoomListener);
	}

	/**
	 * Gets the selection model.
	 * 
	 * @return the selection model.
	 */
	public ListSelectionModel getSelectionModel() {
		return this.selectionModel;
	}

	/**
	 * Gets the scrollbar model.
	 * 
	 * @return the scrollbar model.
	 */
	public BoundedRangeModel getScrollBoundedRangeModel() {
		return this.scrollBoundedRangeModel;
	}

	/**
	 * Gets the color palette.
	 * 
	 * @return the color palette.
	 */
	public ColorPalette getColorPalette() {
		return this.colorPalette;
	}

	/**
	 * Sets whether the grid layer is enabled.
	 * 
	 * @param gridEnabled
	 *            whether the grid layer is enabled
	 */
	public void setGridEnabled(final boolean gridEnabled) {
		final boolean oldGridEnabled = this.gridEnabled;
		if (oldGridEnabled != gridEnabled) {
			this.gridEnabled = gridEnabled;
			firePropertyChange("gridEnabled", oldGridEnabled, gridEnabled);
		}
	}

	/**
	 * Tells whether the grid layer is enabled.
	 * 
	 * @return whether the grid layer is enabled
	 */
	public boolean isGridEnabled() {
		return this.gridEnabled;
	}

	/**
	 * Sets the preferred margins.
	 * 
	 * @param margins
	 *            the margins
	 */
	public void setPreferredMargins(final Insets margins) {
		final Insets oldMargins = this.preferredMargins;
		if (!oldMargins.equals(margins)) {
			this.preferredMargins = margins;
			firePropertyChange("preferredMargins", oldMargins, margins);
			calculateMargins();
		}
	}

	/**
	 * Gets the preferred margins.
	 * 
	 * @return the preferred margins
	 */
	public Insets getPreferredMargins() {
		return this.preferredMargins;
	}

	/**
	 * Gets the effective margins.
	 * 
	 * @return the effective margins.
	 */
	public Insets getMargins() {
		return this.margins;
	}

	/**
	 * Gets the chart area width.
	 * 
	 * @returns the chart area width
	 */
	public int getChartWidth() {
		// The effective margins are null until the first paint sets them, so this and the other
		// chart geometry getters need a painted view.
		return getWidth() - getInsets().left - getInsets().right - this.margins.left
				- this.margins.right;
	}

	/**
	 * Gets the chart area height.
	 * 
	 * @returns the chart area height
	 */
	public int getChartHeight() {
		return getHeight() - getInsets().top - getInsets().bottom - this.margins.top
				- this.margins.bottom;
	}

	/**
	 * Gets the chart area bounds.
	 * 
	 * @return the chart area bounds
	 */
	public Rectangle getChartBounds() {
		return new Rectangle(getInsets().left + this.margins.left, getInsets().top
				+ this.margins.top, getChartWidth(), getChartHeight());
	}

	/**
	 * Gets the default clipping rectangle.
	 * 
	 * @return the default clipping rectangle
	 */
	public Rectangle getDefaultClippingRectangle() {
		// One pixel wider and taller than the chart area so strokes on the right and bottom edges
		// are not clipped.
		return new Rectangle(getInsets().left + this.margins.left, getInsets().top
				+ this.margins.top, getChartWidth() + 1, getChartHeight() + 1);
	}

	/**
	 * Gets the transform that that is used to transform model coordinates to
	 * screen coordinates. The transform is dependant on the widget dimensions
	 * and the zoom level.
	 * 
	 * @return the transform
	 */
	public AffineTransform getTransform() {
		// Only valid once paintComponent has built the transform; before the first paint, or after
		// clearTransform until the next paint, the field is null. A clone is returned so callers
		// cannot alter the view's own transform.
		return (AffineTransform) this.transform.clone();
	}

	/**
	 * Installs the default renderers.
	 */
	protected void installDefaultRenderers() {
		this.layerRenderers.put(LayerType.HORIZONTAL_AXIS_LAYER, new HorizontalAxisLayerRenderer());
		this.layerRenderers.put(LayerType.VERTICAL_AXIS_LAYER, new VerticalAxisLayerRenderer());
		this.layerRenderers.put(LayerType.GRID_LAYER, new GridLayerRenderer());
		this.layerRenderers.put(LayerType.WARNINGS_LAYER, new WarningsLayerRenderer());
		this.layerRenderers.put(LayerType.TITLE_LAYER, new TitleLayerRenderer());
		this.layerRenderers.put(LayerType.BACKGROUND_LAYER, new BackgroundLayerRenderer());
		this.layerRenderers.put(LayerType.STATES_LAYER, new StatesLayerRenderer());
		this.layerRenderers.put(LayerType.INTERVAL_LAYER, new IntervalLayerRenderer());
		this.layerRenderers.put(LayerType.HORIZONTAL_LINE_LAYER, new HorizontalLineLayerRenderer());
		this.layerRenderers.put(LayerType.HORIZONTAL_LINE_SEGMENTS_LAYER,
				new HorizontalLineSegmentsLayerRenderer());
		this.layerRenderers.put(LayerType.COLUMN_LAYER, new ColumnLayerRenderer());
		this.layerRenderers.put(LayerType.CLUSTERED_COLUMN_LAYER, new ClusteredColumnLayerRenderer());
		this.layerRenderers.put(LayerType.CLUSTERED_STACKED_COLUMN_LAYER,
				new ClusteredStackedColumnLayerRenderer());
		this.layerRenderers.put(LayerType.SELECTION_LAYER, new SelectionLayerRenderer());
		this.layerRenderers.put(LayerType.FOCUS_LAYER, new FocusLayerRenderer());
	}

	/**
	 * Calculates the slice width in pixels.
	 * 
	 * @return the slice width
	 */
	public double calculateSliceWidth() {
		// For example, a 600 px chart area with an elapse of 24 gives 25 px per column. An elapse
		// of zero gives infinity.
		return Integer.valueOf(getChartWidth()).doubleValue()
				/ this.zoomModel.getHorizontalElapse();
	}

	/**
	 * Calculate the slice height in pixels.
	 * 
	 * @return the slice height
	 */
	public double calculateSliceHeight() {
		// Rows share the chart height evenly. For example, 400 px over 8 rows gives 50 px.
		return Integer.valueOf(getChartHeight()).doubleValue() / this.chartModel.getRowCount();
	}

	/**
	 * Calculates the given label width.
	 * 
	 * @param font
	 *            the font to be used.
	 * @param label
	 *            the label
	 * @return the label width
	 */
	public int calculateLabelWidth(final Font font, final String label) {
		// The render context uses the identity transform, no antialiasing and no fractional
		// metrics. The measured size may therefore differ slightly from the Graphics that draws
		// the label.
		final TextLayout layout = new TextLayout(label, font, new FontRenderContext(null, false,
				false));
		// Rounded up so the reserved space is never narrower than the text.
		return (int) Math.ceil(layout.getBounds().getWidth());
	}

	/**
	 * Calculates the given label height.
	 * 
	 * @param font
	 *            the font to be used.
	 * @param label
	 *            the label
	 * @return the label height
	 */
	public int calculateLabelHeight(final Font font, final String label) {
		final TextLayout layout = new TextLayout(label, font, new FontRenderContext(null, false,
				false));
		return (int) Math.ceil(layout.getBounds().getHeight());
	}

	/**
	 * Calculates the margins from the preferred margins and the minimum
	 * margins required by the layer renderers.
	 * 
	 * @return the margins
	 */
	protected Insets calculateMargins() {
		int left = this.preferredMargins.left;
		int top = this.preferredMargins.top;
		int right = this.preferredMargins.right;
		int bottom = this.preferredMargins.bottom;

		for (final Layer layer : this.chartModel.getLayers()) {
			final Insets margins = getLayerRenderer(layer.getLayerType()).getMinimumMargins(this,
					layer);
			if (margins == null) {
				continue;
			}
			// Each side takes the largest of the preferred margin and every renderer's minimum. A
			// null result means the renderer sets no minimum.
			left = Math.max(left, margins.left);
			top = Math.max(top, margins.top);
			right = Math.max(right, margins.right);
			bottom = Math.max(bottom, margins.bottom);
		}

		return new Insets(left, top, right, bottom);
	}

	/**
	 * Sets the layer renderer of the given layer type.
	 * 
	 * @param layerType
	 *            the layer type
	 * @param layerRenderer
	 *            the layer renderer
	 */
	public void setLayerRenderer(final LayerType layerType, final LayerRenderer layerRenderer) {
		// Passing null removes the renderer. Layers of that type are then logged and skipped by
		// paintLayer.
		if (layerRenderer != null) {
			this.layerRenderers.put(layerType, layerRenderer);
		} else {
			this.layerRenderers.remove(layerType);
		}
	}

	/**
	 * Gets the layer renderer of the given layer type.
	 * 
	 * @param layerType
	 *            the layer type
	 * @return the layer renderer
	 */
	public LayerRenderer getLayerRenderer(final LayerType layerType) {
		return this.layerRenderers.get(layerType);
	}

	/**
	 * Creates the transformation that is used to transform model coordinates to
	 * screen coordinates.
	 */
	private AffineTransform createTransform() {
		final double width = getChartWidth();
		final double height = getChartHeight();
		// Moves the origin to the bottom-left corner of the chart area, shifted left by the
		// horizontal shift in pixels. For example, shift 10 with 25 px slices gives a 250 px
		// offset.
		final AffineTransform transform = AffineTransform.getTranslateInstance(getInsets().left
				+ this.margins.left - this.zoomModel.getHorizontalShift() * calculateSliceWidth(),
				getInsets().top + this.margins.top + height);
		// The negative vertical scale makes model Y grow upward. For example, 300 px of height
		// over a vertical elapse of 150 gives -2 px per unit.
		transform.scale(width / this.zoomModel.getHorizontalElapse(), -height
				/ this.zoomModel.getVerticalElapse());
		return transform;
	}

	/**
	 * Clears the affine trasformation.
	 */
	private void clearTransform() {
		// The transform is only rebuilt in paintComponent, and only when the cached image is
		// rebuilt. Every caller therefore also clears the cached image, or the transform stays
		// null.
		this.transform = null;
	}

	/**
	 * Paints the component.
	 * 
	 * @param g
	 *            the graphics to be used
	 */
	@Override
	public void paintComponent(final Graphics g) {
		super.paintComponent(g);
		// Margins are recomputed on every paint because renderer minimums depend on the current
		// layers. A change in them rebuilds both the transform and the image.
		final Insets newMargins = calculateMargins();
		// The transform and/or the image is recreated if necessary
		if (this.cachedImage == null || this.cachedImage.getWidth() != getWidth()
				|| this.cachedImage.getHeight() != getHeight() || !newMargins.equals(this.margins)) {
			// Order matters: margins are set before createTransform, which reads them through
			// getChartWidth and getChartHeight. The transform is built before the image, so the
			// margin getters and getTransform reflect the new geometry while cacheable layers are
			// painted.
			this.margins = newMargins;
			this.transform = createTransform();
			this.cachedImage = generateCachedImage();
		}
		final Graphics2D g2d = ((Graphics2D) g);
		g2d.drawImage(this.cachedImage, 0, 0, this);
		// Non-cacheable layers are redrawn over the cached image on every paint. This is why
		// selection, focus and scroll changes only need a repaint.
		for (final Layer layer : this.chartModel.getLayers()) {
			if (layer.isCacheable()) {
				continue;
			}
			paintLayer(g, layer);
		}
	}

	/**
	 * Paints the given layer.
	 * 
	 * @param g
	 *            the graphics to be used
	 * @param layer
	 *            the layer to trace
	 */
	private void paintLayer(final Graphics g, final Layer layer) {
		if (!layer.isVisible()) {
			return;
		}
		if (this.layerRenderers.containsKey(layer.getLayerType())) {
			final LayerRenderer layerRenderer = getLayerRenderer(layer.getLayerType());
			layerRenderer.getLayerRendererComponent(this, layer).paint(g);
		} else {
			LoggerAccess.getLogger().log(
					"layer not found (id=" + layer.getId() + ", type=" + layer.getLayerType() + ")");
		}
	}

	/**
	 * Tells whether high Y values, values higher than the current elapse, are
	 * hidden.
	 * 
	 * @return <code>true</code> if high values are hidden else <code>false</code>
	 */
	public boolean isHidingHighYValues() {
		// True when the data's maximum Y exceeds the vertical elapse, so the tops of some values
		// lie outside the chart.
		return this.chartModel.calculateMaxYValue() > this.zoomModel.getVerticalElapse();
	}

	/**
	 * Gets the column index at the given location in pixels.
	 * 
	 * @param location
	 *            the location
	 * @return the column index
	 */
	private int findColumnAt(final Point location) {
		// Points left of the chart area count as its left edge, so they select the first visible
		// column. The result is capped at the last column.
		final int dx = Math.max(location.x - getChartBounds().x, 0);
		// Column index equals the shift plus pixel offset over slice width. For example, shift 10,
		// 25 px slices and 60 px gives 12.4, truncated to 12.
		final double column = this.zoomModel.getHorizontalShift() + dx / calculateSliceWidth();
		return Math.min((int) column, this.chartModel.getColumnCount() - 1);
	}

	/**
	 * Generates the cached image.
	 * 
	 * @return the cached image
	 */
	public BufferedImage generateCachedImage() {
		// The component must have a non-zero width and height; BufferedImage rejects zero sizes.
		final BufferedImage image = new BufferedImage(getWidth(), getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g2d = image.createGraphics();
		// Fill background area:
		g2d.setPaint(getBackground());
		g2d.fill(new Rectangle(getInsets().left, getInsets().top, getWidth() - getInsets().left
				- getInsets().right, getHeight() - getInsets().top - getInsets().bottom));
		// Paint layers
		for (final Layer layer : this.chartModel.getLayers()) {
			// Caching stops at the first non-cacheable layer, and paintComponent skips cacheable
			// layers. So cacheable layers must come before all non-cacheable ones in the model's
			// layer order, or they are never drawn.
			if (!layer.isCacheable()) {
				break;
			}
			// Each layer gets its own fresh Graphics on the image, so state one renderer sets on
			// it does not carry into the next.
			paintLayer(image.getGraphics(), layer);
		}
		// Draw black rectangle
		g2d.setPaint(Color.BLACK);
		// Width and height minus one because draw outlines a rectangle one pixel larger than its
		// size. The border then sits on the last pixel inside the insets.
		g2d.draw(new Rectangle(getInsets().left, getInsets().top, getWidth() - getInsets().left
				- getInsets().right - 1, getHeight() - getInsets().top - getInsets().bottom - 1));
		return image;
	}

	/**
	 * Clears the cached image.
	 */
	private void clearCachedImage() {
		this.cachedImage = null;
	}

}
