package selveria.cfmu.chmi.view.atfcm.chart.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.event.EventListenerList;

/**
 * Model that controls the behavior of clusters in chart layers that support clustering.
 * 
 * 
 */
public class ClusterModel {

	private EventListenerList listenerList = new EventListenerList();
	
	/**
	 * Kept sorted so that getEnabledCluster(i) returns the i-th smallest enabled cluster.
	 */
	private SortedSet<Integer> enabledClusters = new TreeSet<Integer>();
	
	private int clusterCount;
	
	/**
	 * Creates a cluster model.
	 * 
	 * @param clusterCount 	the number of clusters in the layer
	 */
	public ClusterModel(int clusterCount) {
		this(clusterCount, new TreeSet<Integer>());
	}
	
	/**
	 * Creates a cluster model.
	 * 
	 * @param clusterCount 		the number of clusters in the layer
	 * @param enabledClusters	the clusters that must be shown
	 */
	public ClusterModel(int clusterCount, SortedSet<Integer> enabledClusters) {
		// last() is the largest element, so one check covers the whole set. With 3 clusters, {0,
		// 2} is accepted and {1, 3} throws.
		if(!enabledClusters.isEmpty() && enabledClusters.last() >= clusterCount) {
			throw new IllegalArgumentException("Enabling cluster " + enabledClusters.last()
											   + " while only " + clusterCount + " clusters enabled");
		}
		this.clusterCount = clusterCount;
		// Copied, so later changes to the caller's set do not affect this model.
		this.enabledClusters = new TreeSet<Integer>(enabledClusters);
	}
	
	public int getClusterCount() {
		return clusterCount;
	}
	
	/**
	 * Events fire only on an actual state change. Enabling an enabled cluster, or disabling a
	 * disabled one, does nothing.
	 */
	public void setClusterEnabled(int cluster, boolean enabled) {
		if(cluster >= clusterCount) {
			throw new IllegalArgumentException("Illegal cluster id: " + cluster
											   + ", only " + clusterCount + " clusters in model");
		}
		if(enabled && !enabledClusters.contains(cluster)) {
			enabledClusters.add(cluster);
			fireClusterChanged(new ClusterEvent(this, cluster, ClusterEvent.Type.ENABLED));
		} else if(!enabled && enabledClusters.contains(cluster)) {
			enabledClusters.remove(cluster);
			fireClusterChanged(new ClusterEvent(this, cluster, ClusterEvent.Type.DISABLED));
		}
	}

	public int getEnabledCluster(final int index) {
	    // Copies the set on every call. Throws IndexOutOfBoundsException when index is not below
	    // the number of enabled clusters.
	    final List<Integer> list = new ArrayList<Integer>(enabledClusters);
	    
	    return list.get(index);
	}
	
	public boolean isClusterEnabled(int cluster) {
		return enabledClusters.contains(cluster);
	}
	
	public SortedSet<Integer> getEnabledClusters(){
		// A read-only view, not a snapshot; it reflects later enable and disable calls.
		return Collections.unmodifiableSortedSet(this.enabledClusters);
	}
	
	/**
	 * Adds a listener to this model.
	 * 
	 * @param listener the listener
	 */
	public void addClusterListener(ClusterListener listener) {
		listenerList.add(ClusterListener.class, listener);
	}
	
	/**
	 * Removes a listener from this model.
	 * 
	 * @param listener the listener to remove
	 */
	public void removeClusterListener(ClusterListener listener) {
		listenerList.remove(ClusterListener.class, listener);
	}

	/**
	 * Informs listeners that this model has changed.
	 * 
	 * @param e the event describing the change
	 */
	protected void fireClusterChanged(ClusterEvent e) {
		Object[] listeners = listenerList.getListenerList();
		// Listener array holds (class, listener) pairs, hence the step of 2.
		for (int i = 0; i < listeners.length; i += 2) {
			if(listeners[i] == ClusterListener.class) {
				((ClusterListener)listeners[i + 1]).clusterChanged(e);
			}
		}
	}
	
}
