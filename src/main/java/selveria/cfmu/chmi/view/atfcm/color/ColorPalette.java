package selveria.cfmu.chmi.view.atfcm.color;

import java.awt.Color;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.EventListenerList;

/**
 * A palette of Color associated with an unique id. 
 * This structure allows to access a color given it associated Id.
 * 
 * @see Color
 */
public class ColorPalette {
	
	private EventListenerList listenerList = new EventListenerList();
	
	// Color map
	private Map<String, Color> colors;
	
	/**
	 * Default constructor
	 */
	public ColorPalette() {
		this(new HashMap<String, Color>());
	}
	
	/**
	 * Constructor with color map
	 * @param colors Palette of colors
	 */
	public ColorPalette(Map<String, Color> colors) {
			// The given map is copied, so later changes to the caller's map neither reach the
			// palette nor fire any event.
			this.colors = new HashMap<String, Color>(colors);
	}
	
	/**
	 * Maps a color to a color's id and fires a {@link ColorEvent}
	 * @param colorId Id of the color
	 * @param color Color added / updated
	 */
	public void putColor(String colorId, Color color) {
		
		colors.put(colorId, color);
		// Fired on every put, including when the id already mapped to a color; the event carries
		// only the new color, not the replaced one.
		fireColorChanged(new ColorEvent(this, colorId, color));
	}
	
	/**
	 * Remove a color associated with a color's id and fires a {@link ColorEvent}
	 * @param colorId Id of the color
	 */
	public void removeColor(String colorId) {
		
		// Removing an unknown id changes nothing and fires no event.
		if ( colors.containsKey(colorId) ) {
			colors.remove(colorId);
			fireColorChanged(new ColorEvent(this, colorId, null));
		}
	}
	
	/**
	 * Access to the palette of colors
	 * 
	 * @return A read only palette
	 */
	public Map<String, Color> getColors() {
		// A read-only view, not a copy: it reflects later puts and removes.
		return Collections.unmodifiableMap(colors);
	}
	
	/**
	 * Adds a ColorListener to this property color map
	 * 
	 * @param listener The ColorListener to be added
	 */
	public void addColorListener(ColorListener listener) {
	    listenerList.add(ColorListener.class, listener);
	}

	/**
	 * Removes a ColorListener to this property color map
	 * 
	 * @param listener ColorListener to be removed
	 */
	public void removeColorListener(ColorListener listener) {
	    listenerList.remove(ColorListener.class, listener);
	}

	/**
	 * Notify all listeners that have registered any change color action
	 * 
	 * @param event ColorEvent containing information for listener to perform action correctly
	 */
	protected void fireColorChanged(ColorEvent event ) {
	    // Guaranteed to return a non-null array
	    Object[] listeners = listenerList.getListenerList();
	    // Process the listeners first to last, notifying
	    // those that are interested in this event
	    for (int i = 0; i < listeners.length; i+=2) {
	        // EventListenerList stores class and listener side by side, so the loop steps by two
	        // and the listener sits at i+1.
	        if (listeners[i]==ColorListener.class) {
	        	((ColorListener)listeners[i+1]).colorChanged(event);
	        }
	    }
	}

}
