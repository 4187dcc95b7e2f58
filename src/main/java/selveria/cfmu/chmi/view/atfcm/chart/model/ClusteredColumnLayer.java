package selveria.cfmu.chmi.view.atfcm.chart.model;

import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Layer that renders clustered columns on a chart.
 * 
 * 
 */
public class ClusteredColumnLayer extends AbstractLayer {
	
	/**
	 * Indexed as [column][cluster]. The outer length always equals the chart's column count.
	 */
	private double[][] yValues;
	
	private ClusterModel clusterModel;
	private PoolModel poolModel;
	
	private List<String> colorIds;
	
	/**
	 * Creates a clustered column layer.
	 * 
	 * @param chartModel the model that uses this layer
	 * @param id the id of the layer
	 * @param yValues the y values of the columns, the outer dimension of the array represents the
	 * 				  group, the inner dimension the position inside the group
	 * @param colorIds the ids of the colors used for each position in the groups
	 */
	public ClusteredColumnLayer(ChartModel chartModel, String id, double[][] yValues, List<String> colorIds) {
		this(chartModel, id, yValues, new TreeSet<Integer>(), colorIds);
	}
	
	/**
	 * Creates a clustered column layer.
	 * 
	 * @param chartModel the model that uses this layer
	 * @param id the id of the layer
	 * @param yValues the y values of the columns, the outer dimension of the array represents the
	 * 				  group, the inner dimension the position inside the group
	 * @param enabledClusters the clusters that must be enabled by default
	 * @param colorIds the ids of the colors used for each position in the groups
	 */
	public ClusteredColumnLayer(ChartModel chartModel, String id, double[][] yValues, SortedSet<Integer> enabledClusters, List<String> colorIds) {
		// The cluster count comes from the first column's length, so every column is expected to
		// have that many values. The default pool holds one link per color id, and enabled
		// clusters are picked in ascending order.
		this(chartModel, id, yValues, new ClusterModel(calculateClusterCount(yValues), enabledClusters), 
			buildDefaultPoolModel(enabledClusters, colorIds), colorIds);
	}
	
	/**
	 * Creates a clustered column layer.
	 * 
	 * @param chartModel the model that uses this layer
	 * @param id the id of the layer
	 * @param yValues the y values of the columns, the outer dimension of the array represents the
	 * 				  group, the inner dimension the position inside the group
	 * @param enabledClusters the clusters that must be enabled by default
	 * @param links the default cluster linking strategy
	 * @param colorIds the ids of the colors used for each column in a group
	 */
	public ClusteredColumnLayer(ChartModel chartModel, String id, double[][] yValues, SortedSet<Integer> enabledClusters, Integer[] links, List<String> colorIds) {
		// Unlike the default pool, the pool built from links does not have the enabled clusters
		// picked here.
		this(chartModel, id, yValues, new ClusterModel(calculateClusterCount(yValues), enabledClusters), 
			new PoolModel(links), colorIds);
	}
	
	private ClusteredColumnLayer(ChartModel chartModel, String id, double[][] yValues, ClusterModel clusterModel, PoolModel poolModel, List<String> colorIds) {
		super(chartModel, id);
		if(yValues.length != chartModel.getColumnCount()) {
			throw new IllegalArgumentException("Illegal number of elements in the values array ("
											   + yValues.length + " while " + chartModel.getColumnCount()
											   + " defined in chart model");
		}
		this.yValues = yValues;
		this.clusterModel = clusterModel;
		this.poolModel = poolModel;
		this.colorIds = colorIds;
		
		// Registered after every field is set, because both listeners read poolModel and the chart
		// model.
		addListeners();
	}
	
	private void addListeners() {
		clusterModel.addClusterListener(new ClusterListener() {
			
			@Override
			public void clusterChanged(ClusterEvent e) {
				// Enabling picks a pool link and disabling releases it, keeping the pool in step
				// with the cluster model. A layer update is then fired for every event type.
				switch(e.getType()) {
					case ENABLED:
						poolModel.pickLink(e.getIndex());
						break;
					case DISABLED:
						poolModel.releaseLink(e.getIndex());
						break;
					default:
						break;
				}
				getChartModel().fireLayerUpdated(new LayerEvent(ClusteredColumnLayer.this, ClusteredColumnLayer.this));
			}
			
		});
		poolModel.addPoolChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				getChartModel().fireLayerUpdated(new LayerEvent(ClusteredColumnLayer.this, ClusteredColumnLayer.this));
			}
		});
	}
	
	public void setYValues(double[][] yValues) {
		if(yValues.length != getChartModel().getColumnCount()) {
			throw new IllegalArgumentException("Illegal number of columns: " + yValues.length + ", expected: "
					+ getChartModel().getColumnCount());
		}
		// Compared by identity, so editing the current array in place and passing it again fires
		// no event.
		if(this.yValues != yValues) {
			this.yValues = yValues;
			getChartModel().fireLayerUpdated(new LayerEvent(this, this));
		}
	}
	
	public double[][] getYValues() {
		return yValues;
	}
	
	@Override
	public LayerType getLayerType() {
		return LayerType.CLUSTERED_COLUMN_LAYER;
	}
	
	public List<String> getColorIds() {
		return colorIds;
	}

	@Override
	public int calculateMaxYValue() {
		// Starts at 0, so negative values never count. Disabled clusters are included. A maximum
		// of 12.1 gives 13.
		double maxValue = 0.0d;
		for(double[] clusteredValues: yValues) {
			for(double value: clusteredValues) {
				if(value > maxValue) {
					maxValue = value;
				}
			}
		}
		
		return (int)Math.ceil(maxValue);
	}

	private static int calculateClusterCount(double[][] yValues) {
		// Null or no columns gives 0 clusters; otherwise the first column's length.
		return (yValues == null || yValues.length == 0) ? 0 : yValues[0].length;
	}
	
	/**
	 * Pool size is the number of color ids. Clusters are picked in ascending order because the set
	 * is sorted.
	 */
	private static PoolModel buildDefaultPoolModel(SortedSet<Integer> enabledClusters, List<String> colorIds) {
		PoolModel poolModel = new PoolModel(colorIds.size());
		for(Integer cluster: enabledClusters) {
			poolModel.pickLink(cluster);
		}
		
		return poolModel;
	}
	
	public ClusterModel getClusterModel() {
		return clusterModel;
	}
	
	public PoolModel getPoolModel() {
	    return poolModel;
	}
}
