package selveria.cfmu.chmi.view.atfcm.chart.model;

/**
 * Layer that renders columns on a chart.
 * 
 * 
 */
public class ColumnLayer extends AbstractLayer {

	private double[] yValues;
	private String colorId;

	/**
	 * Creates a column layer.
	 * 
	 * @param chartModel the model that uses this layer
	 * @param id the id of the object 
	 * @param yValues the y values of the columns
	 * @param colorId the id of the default color used to render the columns
	 */
	public ColumnLayer(ChartModel chartModel, String id, double[] yValues,
			String colorId) {
		super(chartModel, id);
		
		// Exactly one value is required per chart column.
		if (yValues.length != chartModel.getColumnCount()) {
			throw new IllegalArgumentException(
					"Illegal number of elements in the values array ("
							+ yValues.length + " while "
							+ chartModel.getColumnCount()
							+ " defined in chart model");
		}

		this.yValues = yValues;
		this.colorId = colorId;
	}

	@Override
	public LayerType getLayerType() {
		return LayerType.COLUMN_LAYER;
	}

	public void setYValues(double[] yValues) {
		if (yValues.length != getChartModel().getColumnCount()) {
			throw new IllegalArgumentException(
					"Illegal number of columns: " + yValues.length + ", expected: "
							+ getChartModel().getColumnCount());
		}
		// Compared by identity, so editing the current array in place and passing it again fires
		// no event.
		if (this.yValues != yValues) {
			this.yValues = yValues;
			getChartModel().fireLayerUpdated(new LayerEvent(this, this));
		}
	}

	public double[] getYValues() {
		return yValues;
	}

	public String getColorId() {
		return colorId;
	}

	@Override
	public int calculateMaxYValue() {
		// Starts at 0, so all-negative values give 0. Values {3.2, 8.01} give 9.
		double maxValue = 0.0d;
		for (double value : yValues) {
			if (value > maxValue) {
				maxValue = value;
			}
		}

		return (int) Math.ceil(maxValue);
	}
}
