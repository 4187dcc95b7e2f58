/*
 * Turns the capacity elements of a TrafficCapacity into chart line segments, and finds the hourly
 * capacity that covers a given time span.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.trafficcapacity;

import selveria.cfmu.chmi.controller.atfcm.GeneralCountsHelper;
import selveria.cfmu.chmi.model.atfcm.environment.trafficcapacity.TrafficCapacity;
import selveria.cfmu.chmi.model.atfcm.environment.trafficcapacity.TrafficCapacityElement;
import selveria.cfmu.chmi.view.atfcm.chart.model.HorizontalLineSegmentsLayer;
import selveria.cfmu.cua.domain.DateTime;

public class TrafficCapacityHelper {       

    /**
     * Makes one segment per element, in list order, so an empty list gives an empty array. Each
     * segment starts at the chart position of the element's WEF time, and its length is the UNT
     * position minus that start. For example, positions 120 and 300 give start 120 and length 180,
     * drawn at the element's hourly capacity.
     */
    public static HorizontalLineSegmentsLayer.Segment[] getCapacityValues(TrafficCapacity trafficCapacity) {        
        HorizontalLineSegmentsLayer.Segment[] trafficCapacitySegments = new HorizontalLineSegmentsLayer.Segment[trafficCapacity.getCapacityElements().size()];        
        for (int i = 0; i < trafficCapacity.getCapacityElements().size(); i++) {
            TrafficCapacityElement element = trafficCapacity.getCapacityElements().get(i);
            double startPosition = GeneralCountsHelper.getTimePosition(trafficCapacity, element.getWefTime());
            double length = GeneralCountsHelper.getTimePosition(trafficCapacity, element.getUntTime()) - startPosition; 
            trafficCapacitySegments[i] = new HorizontalLineSegmentsLayer.Segment(startPosition, length, element.getCapacityHourly());
        }
        return trafficCapacitySegments;
    }
    
    
    /**
     * Returns the hourly capacity of the first element whose WEF–UNT range holds the whole span,
     * with both ends inclusive. For example, an element from 10:00 to 12:00 matches 10:00–11:00
     * but not 11:00–13:00. If nothing matches it returns 0, which looks the same as a real
     * capacity of zero.
     */
    public static int getHourlyCapacity(TrafficCapacity trafficCapacity, DateTime startTime, DateTime endTime) {        
        for (TrafficCapacityElement capacity : trafficCapacity.getCapacityElements()) {
            if (startTime.getTime() >= capacity.getWefTime().getTime() &&
                endTime.getTime() <= capacity.getUntTime().getTime()) {
                return capacity.getCapacityHourly();
            }
        }         
        return 0;
    }
}
