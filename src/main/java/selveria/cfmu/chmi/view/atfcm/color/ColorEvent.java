package selveria.cfmu.chmi.view.atfcm.color;

import java.awt.Color;
import java.util.EventObject;

/**
 * Object representing an event when a color is added or removed from {@link ColorPalette}.
 * This event is fired by the palette object.
 * 
 * @see ColorPalette
 */
public class ColorEvent extends EventObject {
	
	/**
	 * Generated Serial Version UID 
	 */
	private static final long serialVersionUID = 1L;
	
	private String colorId;
	private Color color;
	
	/**
	 * Event constructor
	 * 
	 * @param source Source of the event
	 * @param colorId Id of the color
	 * @param color Color added to / removed from the palette
	 */
	public ColorEvent(Object source, String colorId, Color color) {
		super(source);
		
		this.colorId = colorId;
		// A null color marks a removal: ColorPalette.removeColor passes null here, while putColor
		// always passes the color just stored.
		this.color = color;
	}
	
	/**
	 * Returns the id of the color which is concerned by the event. 
	 * 
	 * @return The id of the color
	 */
	public String getColorId() {
		return colorId;
	}
	
	/**
	 * Returns the color added to / removed from the palette. 
	 * 
	 * @return The color added / removed
	 */
	public Color getColor() {
		return color;
	}
}
