/*
 * Turns a TrafficCounts model into plain arrays and segments for charts. Three predicates read the
 * count demand: the all-variant selects load, demand and regulated demand together, while a
 * selection enables each kind by its own Y flag. getTypeToArrayMapping, getTrafficTypeCount and
 * getTrafficCountElementValues pack the selected kinds in the fixed order load, demand, regulated
 * demand, and the mapping gives the packed index of each fixed chart position. The remaining
 * methods read per-element capacity and rerouting/regulation flags. They also place alerts and
 * regulation rates on the time axis through GeneralCountsHelper.getTimePosition.
 */
package selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts;

import selveria.cfmu.chmi.controller.atfcm.GeneralCountsHelper;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficCounts;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficTypeElement;
import selveria.cfmu.chmi.view.atfcm.chart.model.HorizontalLineSegmentsLayer;
import selveria.cfmu.cua.domain.atfcm.CountDemand;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountedRegulation;
import selveria.cfmu.cua.domain.atfcm.OtmvAlertStatusForPeriod;
import selveria.cfmu.cua.domain.atfcm.RegulationRate;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helps to generate data for the different charts out of the <tt>TrafficCounts</tt> model.
 */
public class TrafficCountsHelper {
    
    /**
     * Returns true for the all-variant of the count demand. Otherwise the demand is cast to
     * CountDemandSelection, and only an explicit Y counts, so N or a null flag gives false; any
     * other variant fails the cast.
     */
    public static boolean isTrafficLoadSelected(TrafficCounts trafficCounts) {
        if (CountDemand.discriminator(trafficCounts.getCountDemand()) == CountDemand.Discriminator._atfcm_CountDemandAll) {
            return true;
        }
        return ((CountDemandSelection)trafficCounts.getCountDemand()).getTrafficLoad() == StatusYesNo.Y;
    }
    
    /**
     * Same rule as isTrafficLoadSelected, applied to the traffic demand flag.
     */
    public static boolean isTrafficDemandSelected(TrafficCounts trafficCounts) {
        if (CountDemand.discriminator(trafficCounts.getCountDemand()) == CountDemand.Discriminator._atfcm_CountDemandAll) {
            return true;
        }
        return ((CountDemandSelection)trafficCounts.getCountDemand()).getTrafficDemand() == StatusYesNo.Y;
    }
    
    /**
     * Same rule as isTrafficLoadSelected, applied to the regulated traffic demand flag.
     */
    public static boolean isRegulatedTrafficDemandSelected(TrafficCounts trafficCounts) {
        if (CountDemand.discriminator(trafficCounts.getCountDemand()) == CountDemand.Discriminator._atfcm_CountDemandAll) {
            return true;
        }
        return ((CountDemandSelection)trafficCounts.getCountDemand()).getRegulatedTrafficDemand() == StatusYesNo.Y;
    }
    
    /**
     * Counts <tt>TrafficType</tt>'s depending on <tt>CountDemand</tt> and maps the fixed position of the chart
     * to their position in the array from the model.
     * @param trafficCounts <tt>TrafficCounts</tt> for which the mapping of the array should be calculated.
     * @return <tt>Map</tt> mapping the fixed position in the chart to the array position from the model.
     */
    public static Map<Integer, Integer> getTypeToArrayMapping(TrafficCounts trafficCounts) {
        // Chart positions are fixed (0 load, 1 demand, 2 regulated demand), while packed indices
        // count only the selected kinds. With load off and the other two on, the map is {1=0,
        // 2=1}, and unselected positions have no key.
        Map<Integer, Integer> mapping = new HashMap<Integer, Integer>();
        int index = 0;
        if (isTrafficLoadSelected(trafficCounts)) {
            mapping.put(0, index);
            index++;
        }
        if (isTrafficDemandSelected(trafficCounts)) {
            mapping.put(1, index);
            index++;
        }
        if (isRegulatedTrafficDemandSelected(trafficCounts)) {
            mapping.put(2, index);
        }
        return mapping;
    }
    
    /**
     * Equals the size of getTypeToArrayMapping's map and the length of each second-level array
     * from getTrafficCountElementValues; it is 0 when nothing is selected.
     */
    public static int getTrafficTypeCount(TrafficCounts trafficCounts) {
        return (isTrafficLoadSelected(trafficCounts) ? 1 : 0)
             + (isTrafficDemandSelected(trafficCounts) ? 1 : 0)
             + (isRegulatedTrafficDemandSelected(trafficCounts) ? 1 : 0);
    }
    
    /**
     * Extracts <tt>TrafficCountElement</tt> data from the model and maps them to the fixed position in the chart.
     * @param trafficCounts <tt>TrafficCounts</tt> to be inspected
     * @return <tt>double</tt>[][][], with 1st index <tt>TrafficType</tt>, 2nd index Type of counts (load, demand, RDT)
     */
    public static double[][][] getTrafficCountElementValues(TrafficCounts trafficCounts) {
        // Holds one entry per element of the traffic type list, so an empty list gives an empty
        // array.
        double[][][] trafficCountElementValues = new double[trafficCounts.getTrafficTypes().size()][][];
        
        // The flags are read once and reused for every element, so all elements get the same
        // number and order of count kinds.
        boolean trafficLoadSelected = isTrafficLoadSelected(trafficCounts);
        boolean trafficDemandSelected = isTrafficDemandSelected(trafficCounts);
        boolean regulatedtrafficDemandSelected = isRegulatedTrafficDemandSelected(trafficCounts);
        
        
        for (int i = 0; i < trafficCounts.getTrafficTypes().size(); i++) {
            TrafficTypeElement element = trafficCounts.getTrafficTypes().get(i);
            
            // This is the same sum as getTrafficTypeCount and does not change between iterations.
            int selectedCounts = (trafficLoadSelected ? 1 : 0) + (trafficDemandSelected ? 1 : 0) + (regulatedtrafficDemandSelected ? 1 : 0);
            trafficCountElementValues[i] = new double[selectedCounts][];
            // The index advances only past filled kinds, so a selected demand lands at index 0
            // when load is off, matching getTypeToArrayMapping.
            int selectionIndex = 0;
            if (trafficLoadSelected) {
                // Each kind holds seven rates in one fixed order: ATC activated, TACT activated
                // without FSA, RPL, PFD, IFPL, TACT activated with FSA, suspended.
                trafficCountElementValues[i][selectionIndex] = 
                    new double[] {
                            element.getTrafficLoadAtcActivatedFlightRate(),
                            element.getTrafficLoadTactActivatedWithoutFsaFlightRate(),
                            element.getTrafficLoadRpl(),
                            element.getTrafficLoadPfd(),
                            element.getTrafficLoadIfpl(),
                            element.getTrafficLoadTactActivatedWithFsaFlightRate(),
                            element.getTrafficLoadSuspendedFlightRate()
                    };
                selectionIndex++;
            }
            if (trafficDemandSelected) {
                trafficCountElementValues[i][selectionIndex] = 
                    new double[] {
                            element.getTrafficDemandAtcActivatedFlightRate(),
                            element.getTrafficDemandTactActivatedWithoutFsaFlightRate(),
                            element.getTrafficDemandRpl(),
                            element.getTrafficDemandPfd(),
                            element.getTrafficDemandIfpl(),
                            element.getTrafficDemandTactActivatedWithFsaFlightRate(),
                            element.getTrafficDemandSuspendedFlightRate()
                    };
                selectionIndex++;
            }
            if (regulatedtrafficDemandSelected) {
                trafficCountElementValues[i][selectionIndex] = 
                    new double[] {
                            element.getRegulatedTrafficDemandAtcActivatedFlightRate(),
                            element.getRegulatedTrafficDemandTactActivatedWithoutFsaFlightRate(),
                            element.getRegulatedTrafficDemandRpl(),
                            element.getRegulatedTrafficDemandPfd(),
                            element.getRegulatedTrafficDemandIfpl(),
                            element.getRegulatedTrafficDemandTactActivatedWithFsaFlightRate(),
                            element.getRegulatedTrafficDemandSuspendedFlightRate()
                    };
            }
        }
        return trafficCountElementValues;
    }
    
    /**
     * Extracts the smalles hourly capacities per <tt>TrafficType</tt>
     * @param trafficCounts <tt>TrafficCounts</tt> to be inspected
     * @return <tt>double</tt>[], with value per <tt>TrafficType</tt>
     */
    public static double[] getCapacityValues(TrafficCounts trafficCounts) {
        // Index i holds the smallest hourly capacity of element i, so this array lines up with the
        // first index of getTrafficCountElementValues.
        double[] trafficCapacityValues = new double[trafficCounts.getTrafficTypes().size()];
        for (int i = 0; i < trafficCounts.getTrafficTypes().size(); i++) {
            trafficCapacityValues[i] =trafficCounts.getTrafficTypes().get(i).getSmallestHourlyCapacity();
        }
        return trafficCapacityValues;
    }
    
    
    /**
     * Extracts States for Rerouting and Regulation
     * @param trafficCounts <tt>TrafficCounts</tt> to be inspected
     * @return <tt>boolean</tt>[][], with values per <tt>TrafficType</tt>
     */
    public static boolean[][] getStates(TrafficCounts trafficCounts) {
        boolean[][] reroutingAndRegulationStates = new boolean[trafficCounts.getTrafficTypes().size()][];
        for (int i = 0; i < trafficCounts.getTrafficTypes().size(); i++) {
            // Slot 0 is true only when the element has Y for at least one applied rerouting. Slot
            // 1 is true only when it has Y for at least one regulation.
            reroutingAndRegulationStates[i] = new boolean [] {
                    trafficCounts.getTrafficTypes().get(i).getAtLeastInOneAppliedRerouting() == StatusYesNo.Y,
                    trafficCounts.getTrafficTypes().get(i).getAtLeastInOneRegulation() == StatusYesNo.Y
            };
        }
        return reroutingAndRegulationStates;
    }
    
    
    /**
     * Extracts states of OTV alerts per <tt>TrafficType</tt>
     * @param trafficCounts <tt>TrafficCounts</tt> to be inspected
     * @return <tt>OtmvAlertStatusForPeriod</tt>[], with value per <tt>TrafficType</tt>
     */
    public static OtmvAlertStatusForPeriod[] getAlertStates(TrafficCounts trafficCounts, OtmvAlertStatusForPeriod[] alerts) {
        // Entries with no covering alert stay null.
        OtmvAlertStatusForPeriod[] alertStates = new OtmvAlertStatusForPeriod[trafficCounts.getTrafficTypes().size()];

        // Each alert covers the element indices from its WEF position inclusive to its UNT
        // position exclusive, with the index compared as a time position. With positions 2.0 and
        // 4.5, the alert lands on indices 2, 3 and 4. Where alerts overlap, a later one in the
        // array overwrites an earlier one.
        for (OtmvAlertStatusForPeriod alert : alerts) {
            for (int i = 0; i < trafficCounts.getTrafficTypes().size(); i++) {
                // Both positions depend only on the alert, so they are the same for every i.
                double startIndex = GeneralCountsHelper.getTimePosition(trafficCounts, alert.getWef());
                double endIndex = GeneralCountsHelper.getTimePosition(trafficCounts, alert.getUnt());
                if (startIndex <= i && i < endIndex) {
                    alertStates[i] = alert;
                }
            }
        }
        
        return alertStates;
    }
    
    
    /**
     * Extracts segments for regulations 
     * @param trafficCounts <tt>TrafficCounts</tt> to be inspected
     * @return <tt>Segment</tt>[], with one segment per regulation rate
     */
    public static HorizontalLineSegmentsLayer.Segment[] getRegulationSegments(TrafficCounts trafficCounts) {
        List<HorizontalLineSegmentsLayer.Segment> regulationSegments = new ArrayList<HorizontalLineSegmentsLayer.Segment>();
        // Rates are flattened across all regulations in iteration order, one segment per rate. No
        // regulations or no rates give an empty array.
        for (CountedRegulation regulation : trafficCounts.getCountedRegulations()) {
            for (RegulationRate rate : regulation.getRegulationRates()) {
                double startIndex = GeneralCountsHelper.getTimePosition(trafficCounts, rate.getPeriod().getStart());
                double endIndex = GeneralCountsHelper.getTimePosition(trafficCounts, rate.getPeriod().getEnd());
                // The segment gets the start position, the length end minus start, and the
                // regulated rate value. A rate from position 3 to 7 with value 20 becomes a
                // segment at 3 with length 4 and value 20.
                regulationSegments.add(new HorizontalLineSegmentsLayer.Segment(startIndex, endIndex - startIndex, rate.getRegulatedRate().getValue()));
            }
        }
        return regulationSegments.toArray(new HorizontalLineSegmentsLayer.Segment[regulationSegments.size()]);
    }
}
