package selveria.cfmu.chmi.view.atfcm.chart.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * Holds the grid size and an ordered layer list, with index 0 at the bottom, and notifies
 * LayerListeners on add, remove and update.
 */
public class ChartModel {
	
	private EventListenerList listenerList = new EventListenerList();
	
	private static final int DEFAULT_ROW_COUNT = 10;
	private static final double MIN_HEIGHT = 10;
	
	private int rowCount = DEFAULT_ROW_COUNT;
	private int columnCount;
	private int step;
	
	private List<Layer> layers;
	
	public ChartModel(final int columnCount, final int step) {
		this.columnCount = columnCount;
		this.step = step;

		layers = new ArrayList<Layer>();
	}
	
	/**
	 * Appending keeps cacheable layers together below any non-cacheable one. A cacheable layer
	 * after a non-cacheable one is rejected before anything changes.
	 */
	public void addLayer(final Layer layer) {
        // check that a cacheable layer is always added after a cacheable layer
	    if(layers.size() > 0 && layer.isCacheable() && !layers.get(layers.size() - 1).isCacheable()) {
	        throw new IllegalArgumentException("Cannot add a cachable layer after a layer that is not cachable");
	    }
		addLayer(layers.size(), layer);
	}
	
	/**
	 * Inserts a layer at a specific index in the layer list of this model.
	 * 
	 * <br><br><b>Keep in mind that the indexing of the list starts at index <code>0</code>,
	 * which represents the layer at the bottom!</b>
	 * 
	 * @param index 	the index in the layer list were this layer will be inserted
	 * @param layer 	the layer that has to be added
	 */
	public void addLayer(final int index, final Layer layer) {
        // check that a cacheable layer is always added after a cacheable layer
        if(index > 0 && layer.isCacheable() && !layers.get(index-1).isCacheable()) {
            throw new IllegalArgumentException("Cannot add a cachable layer after a layer that is not cachable");
        }
		layers.add(index, layer);
		// Fired after the insert, so listeners already see the layer in getLayers.
		fireLayerAdded(new LayerEvent(this, layer));
	}
	
	public void removeLayer(Layer layer) {
		// Removing a layer that is not present is a no-op and fires no event.
		if (layers.remove(layer)) {
			fireLayerRemoved(new LayerEvent(this, layer));
		}
	}
	
	public boolean containsLayer(final String id) {
        for (Layer layer : layers) {
            // The id must not be null. Ids are not checked for uniqueness, so with duplicates the
            // lowest-index layer is the one found.
            if (id.equals(layer.getId())) {
                return true;
            }
        }
        
        return false;
	}

	public Layer getLayer(final String id) {
		for (Layer layer : layers) {
			if (id.equals(layer.getId())) {
				return layer;
			}
		}
		
		return null;
	}
	
	public List<Layer> getLayers(){
		// Returns the internal list itself; changes made through it skip the cacheable check and
		// fire no events.
		return layers;
	}
	
	public double getMinimumHeight() {
	    return MIN_HEIGHT;
	}
	
	public int getRowCount() {
		return rowCount;
	}
	
	public int getColumnCount() {
		return columnCount;
	}
	
	public int getStep() {
	    return step;
	}
	
	public int calculateMaxYValue() {
	    // Starts at ceil(MIN_HEIGHT) = 10, so the result is never below 10. Layer maxima of 7 and
	    // 4 give 10; 23 and 4 give 23.
	    int maxYValue = (int)Math.ceil(MIN_HEIGHT);
	    for(Layer layer : layers) {
	        int yValue = layer.calculateMaxYValue();
	        if(yValue > maxYValue) {
	            maxYValue = yValue;
	        }
	    }
	    
	    return maxYValue;
	}
	
	public void addLayerListener(LayerListener l) {
		listenerList.add(LayerListener.class, l);
	}
	
	public void removeLayerListener(LayerListener l) {
		listenerList.remove(LayerListener.class, l);
	}
	
	protected void fireLayerAdded(LayerEvent e) {
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores (class, listener) pairs, hence the step of 2.
		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == LayerListener.class) {
				((LayerListener)listeners[i + 1]).layerAdded(e);
			}
		}
	}
	
	protected void fireLayerRemoved(LayerEvent e) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == LayerListener.class) {
				((LayerListener)listeners[i + 1]).layerRemoved(e);
			}
		}
	}
	
	protected void fireLayerUpdated(LayerEvent e) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == LayerListener.class) {
				((LayerListener)listeners[i + 1]).layerUpdated(e);
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuilder strb = new StringBuilder(this.getClass().toString());
		strb.append("[columnCount=" + columnCount);
		strb.append(", rowCount="   + rowCount);
		strb.append(", step="  	+ step);
		strb.append(", layers={");
		for (Layer layer : layers) {
			strb.append(layer.getId() + ", ");
		}
		// With no layers the buffer ends in "={", so nothing is trimmed. With layers a and b the
		// result ends in "layers={a, b}]".
		if (strb.substring(strb.length()-2, strb.length()).equals(", ")) {
			strb.delete(strb.length() - 2, strb.length());
		}
		strb.append("}]");
		
		return strb.toString();
	}
	
}
