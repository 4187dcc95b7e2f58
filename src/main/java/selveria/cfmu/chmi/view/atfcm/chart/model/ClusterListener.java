package selveria.cfmu.chmi.view.atfcm.chart.model;

import java.util.EventListener;

/**
 * Interface to be implemented by classes that listen to {@link ClusterModel}
 * change events.
 * 
 */
public interface ClusterListener extends EventListener {
	/**
	 * Called when the model has changed.
	 * 
	 * @param e the event describing the change
	 */
	void clusterChanged(ClusterEvent e);
	
}
