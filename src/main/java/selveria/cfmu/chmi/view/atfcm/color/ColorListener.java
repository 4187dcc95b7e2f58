package selveria.cfmu.chmi.view.atfcm.color;

import java.util.EventListener;

/**
 * Listener interface used to be notified of any change in the property color map
 */
public interface ColorListener extends EventListener {

	/**
	 * Fired when a color is added or removed
	 * 
	 * @param event
	 */
	void colorChanged(ColorEvent event);
}
