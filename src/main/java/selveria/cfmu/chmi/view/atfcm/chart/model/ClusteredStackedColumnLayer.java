package selveria.cfmu.chmi.view.atfcm.chart.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Layer of stacked columns grouped in clusters. Values are indexed [column][cluster][stack]. Each
 * bar is drawn from one stack, and its height is the sum of the stack's values.
 */
public class ClusteredStackedColumnLayer extends AbstractLayer {
  
  private double[][][] yValues;
  
  /**
   * Indices into the innermost (stack) dimension. The default is 0..n-1.
   */
  private List<Integer> stackOrder;
  
  private ClusterModel clusterModel;
  
  private List<String> colorIds;
  private List<String> shadeColorIds;
  
  /**
   * Creates a clustered stacked column layer.
   * 
   * @param chartModel the model that uses this layer
   * @param id the id of the layer
   * @param yValues the y values of the columns, the outermost dimension of the array represents 
   * 				  the group, the medium the stack order inside a group, and the
   * 				  inner dimension the position inside the stack
   * @param colorIds the ids of the colors used for each column in a group
   * @param shadeColorIds the ids of the shade colors
   */
  public ClusteredStackedColumnLayer(ChartModel chartModel, String id, double[][][] yValues, List<String> colorIds, List<String> shadeColorIds) {
    // No clusters enabled, and the default stack order.
    this(chartModel, id, yValues, new TreeSet<Integer>(), colorIds, shadeColorIds);
  }
  
  /**
   * Creates a clustered stacked column layer.
   * 
   * @param chartModel the model that uses this layer
   * @param id the id of the layer
   * @param yValues the y values of the columns, the outermost dimension of the array represents 
   * 				  the group, the medium the stack order inside a group, and the
   * 				  inner dimension the position inside the stack
   * @param stackOrder the stack order of the stacked clusters
   * @param colorIds the ids of the colors used for each column in a group
   * @param shadeColorIds the ids of the shade colors
   */
  public ClusteredStackedColumnLayer(ChartModel chartModel, String id, double[][][] yValues, List<Integer> stackOrder, List<String> colorIds, List<String> shadeColorIds) {
    // Uses the given stack order with no clusters enabled.
    this(chartModel, id, yValues, stackOrder, new TreeSet<Integer>(), colorIds, shadeColorIds);
  }
  
  /**
   * Creates a clustered stacked column layer.
   * 
   * @param chartModel the model that uses this layer
   * @param id the id of the layer
   * @param yValues the y values of the columns, the outermost dimension of the array represents 
   * 				  the group,  and the inner dimension the position inside the stack
   * @param enabledClusters the clusters that must be enabled by default
   * @param colorIds the ids of the colors used for each column in a group
   * @param shadeColorIds the ids of the shade colors
   */
  public ClusteredStackedColumnLayer(ChartModel chartModel, String id, double[][][] yValues, 
      SortedSet<Integer> enabledClusters, List<String> colorIds, List<String> shadeColorIds) {
    // The default order is sized from yValues[0][0]. A first stack of three values gives [0, 1,
    // 2].
    this(chartModel, id, yValues, calculateDefaultStackOrder(calculateStackCount(yValues)), enabledClusters, colorIds, shadeColorIds);
  }
  
  /**
   * Creates a clustered stacked column layer.
   * 
   * @param chartModel the model that uses this layer
   * @param id the id of the layer
   * @param yValues the y values of the columns, the outermost dimension of the array represents 
   * 				  the group, the medium the stack order inside a group, and the
   * 				  inner dimension the position inside the stack
   * @param stackOrder the stack order of the stacked clusters
   * @param enabledClusters the clusters that must be enabled by default
   * @param colorIds the ids of the colors used for each column in a group
   * @param shadeColorIds the ids of the shade colors
   */
  public ClusteredStackedColumnLayer(ChartModel chartModel, String id, double[][][] yValues, List<Integer> stackOrder,
                                     SortedSet<Integer> enabledClusters, List<String> colorIds, List<String> shadeColorIds) {
    super(chartModel, id);
    // Only the outer dimension is checked against the chart; inner lengths are taken as given.
    if(yValues.length != chartModel.getColumnCount()) {
      throw new IllegalArgumentException("Illegal number of elements in the values array ("
          + yValues.length + " while " + chartModel.getColumnCount()
          + " defined in chart model");
    }
    this.yValues = yValues;
    // Wraps without copying, so later changes to the caller's list still show through.
    this.stackOrder = Collections.unmodifiableList(stackOrder);
    
    // The cluster count is fixed here from yValues[0].length. An enabled cluster at or beyond it
    // makes ClusterModel throw.
    this.clusterModel = new ClusterModel(calculateClusterCount(yValues), enabledClusters);
    this.colorIds = colorIds;
    this.shadeColorIds = shadeColorIds;
    
    // There is no pool model in this layer, so cluster changes only trigger a layer update.
    clusterModel.addClusterListener(new ClusterListener() {
      
      @Override
      public void clusterChanged(ClusterEvent e) {
        getChartModel().fireLayerUpdated(new LayerEvent(ClusteredStackedColumnLayer.this, ClusteredStackedColumnLayer.this));
      }
    });
  }
  
  /**
   * Sets the y-values (make sure to retain the same size/structure!).
   * 
   * @param yValues a 3-dimensional array of data
   */
  public void setYValue(double[][][] yValues) {
    // Only the column count is checked. The cluster model keeps the cluster count from
    // construction, so the inner shape must match it.
    if(yValues.length != getChartModel().getColumnCount()) {
      throw new IllegalArgumentException("Illegal number of columns: " + yValues.length + ", expected: " 
          + getChartModel().getColumnCount());
    }
    // Compared by identity, so editing the current array in place and passing it again fires no
    // event.
    if(this.yValues != yValues) {
      this.yValues = yValues;
      getChartModel().fireLayerUpdated(new LayerEvent(this, this));
    }
  }
  
  /**
   * Gets the y-values for this stacked clustered model.
   * 
   * @return a 3-dimensional array of data
   */
  public double[][][] getYValues() {
    return yValues;
  }
  
  /**
   * Sets a new stack order.
   * 
   * @param stackOrder 	the new stack order
   */
  public void setStackOrder(List<Integer> stackOrder) {
    // Compared by content. Stored as a copy, so later changes to the argument do not leak in.
    if(!this.stackOrder.equals(stackOrder)) {
      this.stackOrder = new ArrayList<Integer>(stackOrder);
      getChartModel().fireLayerUpdated(new LayerEvent(this, this));
    }
  }
  
  /**
   * Gets the stack order of the object.
   * 
   * @return a List containing the stack order of this clustered stacked column layer
   */
  public List<Integer> getStackOrder() {
    return Collections.unmodifiableList(stackOrder);
  }
  
  public int getStackCount() {
    // Recomputed from the current values; 0 when there are no columns or no clusters.
    return calculateStackCount(yValues);
  }
  
  @Override
  public LayerType getLayerType() {
    return LayerType.CLUSTERED_STACKED_COLUMN_LAYER;
  }
  
  /**
   * Gets the colors from the object.
   * 
   * @return a List containing the colors of the object
   */
  public List<String> getColorIds() {
    return colorIds;
  }
  
  /**
   * Gets the shade colors from the object.
   * 
   * @return a List containing the shade colors of the object
   */
  public List<String> getShadeColorIds() {
    return shadeColorIds;
  }
  
  /**
   * Calculates the cluster count for the yValues.
   * 
   * @param yValues a 3-dimensional array of data
   * @return an int containing the cluster count for yValues
   */
  private static int calculateClusterCount(double[][][] yValues) {
    return (yValues == null || yValues.length == 0) ? 0 : yValues[0].length;
  }
  
  /**
   * Calculates the stack count for the yValues.
   * 
   * @param yValues a 3-dimensional array of data
   * @return an int containing the stack count for yValues
   */
  private static int calculateStackCount(double[][][] yValues) {
    // The guards run in order, so yValues[0][0] is read only when both outer dimensions are
    // non-empty.
    return (yValues == null || yValues.length == 0 ||  yValues[0].length == 0) ? 0 : yValues[0][0].length;
  }
  
  /**
   * Calculates the default stack order for stackCount.
   * 
   * @param stackCount the stackCount
   * @return a List containing the default stack order for stackCount
   */
  private static List<Integer> calculateDefaultStackOrder(int stackCount) {
    final List<Integer> stackOrder = new ArrayList<Integer>();
    for(int i=0; i<stackCount; i++) {
      stackOrder.add(i);
    }
    
    return Collections.unmodifiableList(stackOrder);
  }
  
  @Override
  public int calculateMaxYValue() {
    double maxValue = 0.0d;
    // Maximum over every stack's total, including disabled clusters. A stack of {2.5, 3, 1} sums
    // to 6.5 and gives 7. Negative values lower a stack's total, and the result never drops below
    // 0.
    for(double[][] clusteredStackedValues: yValues) {
      for(double[] stackedValues: clusteredStackedValues) {
        double stackedSum = 0.0d;
        for(double value: stackedValues) {
          stackedSum += value;
        }
        if(stackedSum > maxValue) {
          maxValue = stackedSum;
        }
      }
    }
    
    return (int)Math.ceil(maxValue);
  }
  
  public ClusterModel getClusterModel() {
    return clusterModel;
  }
  
}
