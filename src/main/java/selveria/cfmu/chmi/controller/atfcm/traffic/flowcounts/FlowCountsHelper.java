/*
 * Extracts numeric series from a FlowCounts object: flight rates and smallest hourly capacities of
 * the capacity elements as flat arrays, and the flow elements' traffic-type values regrouped by
 * type.
 */
package selveria.cfmu.chmi.controller.atfcm.traffic.flowcounts;

import selveria.cfmu.chmi.model.atfcm.traffic.flowcounts.FlowCounts;

public class FlowCountsHelper {
	
	public static double[] getFlowCountValues(FlowCounts flowCounts) {

		double[] flowCountValues = new double[flowCounts.getCapacityElements().size()];
		for (int i=0; i<flowCounts.getCapacityElements().size(); i++) {
			flowCountValues[i] = flowCounts.getCapacityElements().get(i).getFlightRate();
		}
		return flowCountValues;
		
	}
	
	public static double[][] getFlowCountElementValues(FlowCounts flowCounts) {
		
		int flowCount = flowCounts.getFlowElements().size();
		// The type count comes from the first flow element only, so each later element must hold
		// at least that many values. With no flow elements, the result is an empty outer array.
		int elementCount = flowCount > 0 ? flowCounts.getFlowElements().get(0).getFlowTrafficTypes().length : 0;
		
		double[][] flowCountElementValues = new double[elementCount][];
		for (int i=0; i<elementCount; i++) {
			flowCountElementValues[i] = new double[flowCount];
			for (int j=0; j<flowCount; j++) {
				// Transposes the values: with 3 flow elements of 2 types each, the result is 2
				// arrays of 3, where row i holds type i across all elements.
				flowCountElementValues[i][j] = flowCounts.getFlowElements().get(j).getFlowTrafficTypes()[i];
			}
		}
		return flowCountElementValues;
		
	}
	
	public static double[] getCapacityValues(FlowCounts flowCounts) {
		
		double[] trafficCapacityValues = new double[flowCounts.getCapacityElements().size()];
		for (int i=0; i<flowCounts.getCapacityElements().size(); i++) {
			trafficCapacityValues[i] = flowCounts.getCapacityElements().get(i).getSmallestHourlyCapacity();
		}
		return trafficCapacityValues;
		
	}

}
