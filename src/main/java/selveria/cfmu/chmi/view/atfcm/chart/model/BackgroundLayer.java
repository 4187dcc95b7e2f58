package selveria.cfmu.chmi.view.atfcm.chart.model;

/**
 * Layer that renders a colored background inside the chart.
 * 
 */
public class BackgroundLayer extends AbstractLayer {
	
	private String title;
	private String colorId;
	
	/**
	 * Creates a background layer.
	 * 
	 * @param chartModel the model that uses this layer
	 * @param id the id of the layer
	 * @param title the title of the layer
	 * @param colorId the id of the color to be used for filling the background
	 */
	public BackgroundLayer(ChartModel chartModel, String id, String title, String colorId) {
		super(chartModel, id);
		
		this.title = title;
		this.colorId = colorId;
	}
	
	@Override
	public LayerType getLayerType() {
		return LayerType.BACKGROUND_LAYER;
	}
	
	public String getColorId() {
		return colorId;
	}
	
	/**
	 * The title must not be null because equals is called on it. Listeners are notified only when
	 * the title actually changes.
	 */
	public void setTitle(final String title) {
	    if(!title.equals(this.title)) {
	        this.title = title;
	        
	        getChartModel().fireLayerUpdated(new LayerEvent(this, this));
	    }
	}

	public String getTitle() {
	    return title;
	}
}
