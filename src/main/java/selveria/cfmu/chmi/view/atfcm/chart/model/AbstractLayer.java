package selveria.cfmu.chmi.view.atfcm.chart.model;

import javax.swing.event.EventListenerList;

/**
 * Abstract superclass for all layers in the chart toolkit.
 * 
 */
public abstract class AbstractLayer implements Layer {
	
	protected EventListenerList listenerList = new EventListenerList();
	
	private ChartModel chartModel;
	
	private String id;
	
	private boolean visible;
	
	/**
	 * Creates a visible abstract layer.
	 * 
	 * @param chartModel the model that uses this layer
	 * @param id the id of the layer
	 */
	public AbstractLayer(ChartModel chartModel, String id) {
		this(chartModel, id, true);
	}
	
	/**
	 * Creates an abstract layer.
	 * 
	 * @param chartModel the model that uses this layer
	 * @param id the id of the layer
	 * @param visible <code>true</code> if the layer must be shown visually, <code>false</code> otherwise
	 */
	public AbstractLayer(ChartModel chartModel, String id, boolean visible) {
		this.chartModel = chartModel;
		this.id = id;
		this.visible = visible;
	}

	public ChartModel getChartModel() {
		return chartModel;
	}

	@Override
	public String getId() {
		return id;
	}	
	
	/**
	 * Listeners are notified only on a real change, so repeating the current value fires nothing.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (this.visible != visible) {
			this.visible = visible;
			chartModel.fireLayerUpdated(new LayerEvent(this, this));
		}
	}

	@Override
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * Cacheable by default. ChartModel only accepts a cacheable layer directly above another
	 * cacheable one, so a subclass returning false must be added after them.
	 */
	@Override
	public boolean isCacheable() {
		return true;
	}

	/**
	 * Zero never raises the chart maximum, which ChartModel starts at MIN_HEIGHT.
	 */
	@Override
	public int calculateMaxYValue() {
		return 0;
	}

}
