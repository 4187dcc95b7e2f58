/*
 * Builds the HTML tooltip legend for the CTOT limit column of three kinds of flight list. Each
 * public method gathers the distinct non-null CTOT characteristics from its rows into a sorted
 * set. It then passes that set to a shared private helper, which writes one bold short code and
 * its long text per characteristic. The code tables are static maps, filled once when the class
 * loads and read by the helper.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightlistutil;

import selveria.cfmu.chmi.view.atfcm.arcidlist.ArcidListModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.towerdeparture.SuspendedListModelAdapter;
import selveria.cfmu.cua.domain.atfcm.CTOTCharacteristics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class CTOTCharacteristicsUtil {

	//----- CTOT

	public static final Map<CTOTCharacteristics, String> CTOT_LIMIT_FLIGHT_DATA = new HashMap<CTOTCharacteristics, String>();
	/**
	 * Long text printed after "=" in each legend line; it must have an entry for every
	 * characteristic that CTOT_LIMIT_SHORT has.
	 */
	public static final Map<CTOTCharacteristics, String> CTOT_LIMIT_LONG = new HashMap<CTOTCharacteristics, String>();
	/**
	 * One-letter codes shown in bold in the legend; the two violation cases use capitals, the
	 * forcing cases lower case.
	 */
	public static final Map<CTOTCharacteristics, String> CTOT_LIMIT_SHORT = new HashMap<CTOTCharacteristics, String>();

	static {
		CTOT_LIMIT_FLIGHT_DATA.put(CTOTCharacteristics.SLOT_TIME_NOT_LIMITED, "");
		CTOT_LIMIT_FLIGHT_DATA.put(CTOTCharacteristics.FORCED_BY_TOWER, "Forced by Tower");
		CTOT_LIMIT_FLIGHT_DATA.put(CTOTCharacteristics.FORCED_BY_NMOC, "Forced by NMOC");
		CTOT_LIMIT_FLIGHT_DATA.put(CTOTCharacteristics.SLOT_EXTENSION, "Forced by NMOC on behalf of AO (Slot Extension)");
		CTOT_LIMIT_FLIGHT_DATA.put(CTOTCharacteristics.FORCED_BY_CHAMAN, "Forced by CHAMAN");
		CTOT_LIMIT_FLIGHT_DATA.put(CTOTCharacteristics.FORCED_BY_STAM_MEASURE, "Forced by STAM");
		CTOT_LIMIT_FLIGHT_DATA.put(CTOTCharacteristics.WAS_FORCED_BY_NMOC, "Was Forced by NMOC");
		CTOT_LIMIT_FLIGHT_DATA.put(CTOTCharacteristics.LIMITED_BY_VIOLATION, "Limited by Violation");
		CTOT_LIMIT_FLIGHT_DATA.put(CTOTCharacteristics.LIMITED_BY_VIOLATION_THEN_ZERO_RATE_OR_RVR, "Limited by Violation / Zero Rate / RVR");
		
		CTOT_LIMIT_LONG.put(CTOTCharacteristics.SLOT_TIME_NOT_LIMITED, "");
		CTOT_LIMIT_LONG.put(CTOTCharacteristics.FORCED_BY_TOWER, "Forced by Tower");
		CTOT_LIMIT_LONG.put(CTOTCharacteristics.FORCED_BY_NMOC, "Forced by NMOC");
		CTOT_LIMIT_LONG.put(CTOTCharacteristics.SLOT_EXTENSION, "Forced by NMOC on behalf of AO (Slot Extension)");
		CTOT_LIMIT_LONG.put(CTOTCharacteristics.FORCED_BY_CHAMAN, "Forced by CHAMAN");
		CTOT_LIMIT_LONG.put(CTOTCharacteristics.FORCED_BY_STAM_MEASURE, "Forced by STAM");
		CTOT_LIMIT_LONG.put(CTOTCharacteristics.WAS_FORCED_BY_NMOC, "Was Forced by NMOC");
		CTOT_LIMIT_LONG.put(CTOTCharacteristics.LIMITED_BY_VIOLATION, "By Violation");
		CTOT_LIMIT_LONG.put(CTOTCharacteristics.LIMITED_BY_VIOLATION_THEN_ZERO_RATE_OR_RVR, "By Violation / Zero Rate / RVR");
		
		// Not-limited maps to the empty string in every table, and the helper skips it, so
		// unlimited flights add no legend line.
		CTOT_LIMIT_SHORT.put(CTOTCharacteristics.SLOT_TIME_NOT_LIMITED, "");
		CTOT_LIMIT_SHORT.put(CTOTCharacteristics.FORCED_BY_TOWER, "t");
		CTOT_LIMIT_SHORT.put(CTOTCharacteristics.FORCED_BY_NMOC, "f");
		CTOT_LIMIT_SHORT.put(CTOTCharacteristics.SLOT_EXTENSION, "e");
		CTOT_LIMIT_SHORT.put(CTOTCharacteristics.FORCED_BY_CHAMAN, "c");
		CTOT_LIMIT_SHORT.put(CTOTCharacteristics.FORCED_BY_STAM_MEASURE, "s");
		CTOT_LIMIT_SHORT.put(CTOTCharacteristics.WAS_FORCED_BY_NMOC, "w");
		CTOT_LIMIT_SHORT.put(CTOTCharacteristics.LIMITED_BY_VIOLATION, "V");
		CTOT_LIMIT_SHORT.put(CTOTCharacteristics.LIMITED_BY_VIOLATION_THEN_ZERO_RATE_OR_RVR, "X");
	}
	
	/**
	 * Example: rows forced by tower, forced by tower and null give the set {FORCED_BY_TOWER}, so
	 * the result is "<html><b>CTOT Limit</b><br/><b>t</b>=Forced by Tower</html>". An empty list
	 * gives only the header inside the html tags.
	 */
	public static final String getFlightCtotCharacteristicsTooltip(List<FlightListModelAdapter> content) {
		
		StringBuffer ctotCharacteristicsBuffer = new StringBuffer();
		// Sorted 
		Set<CTOTCharacteristics> ctotCharacteristicsSet = new TreeSet<CTOTCharacteristics>();
		for(FlightListModelAdapter adapter : content) {
			CTOTCharacteristics ctotCharacteristics = adapter.getData().getCtotCharacteristics();
			// A TreeSet using natural ordering throws NullPointerException on null, so rows
			// without a characteristic are left out here.
			if (ctotCharacteristics != null) {
				ctotCharacteristicsSet.add(ctotCharacteristics);
			}
		}
		ctotCharacteristicsBuffer.append("<html><b>CTOT Limit</b>").append(getCtotCharacteristicsTooltip(ctotCharacteristicsSet)).append("</html>");
		return ctotCharacteristicsBuffer.toString();
	}
	
	/**
	 * Same as the flight list version, for ARCID list rows.
	 */
	public static final String getArcidCtotCharacteristicsTooltip(List<ArcidListModelAdapter> content) {
		
		StringBuffer ctotCharacteristicsBuffer = new StringBuffer();
		// Sorted 
		Set<CTOTCharacteristics> ctotCharacteristicsSet = new TreeSet<CTOTCharacteristics>();
		for(ArcidListModelAdapter adapter : content) {
			CTOTCharacteristics ctotCharacteristics = adapter.getData().getCtotCharacteristics();
			if (ctotCharacteristics != null) {
				ctotCharacteristicsSet.add(ctotCharacteristics);
			}
		}
		ctotCharacteristicsBuffer.append("<html><b>CTOT Limit</b>").append(getCtotCharacteristicsTooltip(ctotCharacteristicsSet)).append("</html>");
		return ctotCharacteristicsBuffer.toString();
	}
	
	/**
	 * Same as the flight list version, for suspended list rows.
	 */
	public static final String getSuspendedCtotCharacteristicsTooltip(List<SuspendedListModelAdapter> content) {
		
		StringBuffer ctotCharacteristicsBuffer = new StringBuffer();
		// Sorted 
		Set<CTOTCharacteristics> ctotCharacteristicsSet = new TreeSet<CTOTCharacteristics>();
		for(SuspendedListModelAdapter adapter : content) {
			CTOTCharacteristics ctotCharacteristics = adapter.getData().getCtotCharacteristics();
			if (ctotCharacteristics != null) {
				ctotCharacteristicsSet.add(ctotCharacteristics);
			}
		}
		ctotCharacteristicsBuffer.append("<html><b>CTOT Limit</b>").append(getCtotCharacteristicsTooltip(ctotCharacteristicsSet)).append("</html>");
		return ctotCharacteristicsBuffer.toString();
	}
	
	/**
	 * Goes through the set in its sorted order, so legend lines follow the natural ordering of the
	 * characteristics and each appears once; returns "" when the set is empty or holds only
	 * not-limited.
	 */
	private static String getCtotCharacteristicsTooltip(Set<CTOTCharacteristics> ctotCharacteristicsSet) {
		
		StringBuffer ctotCharacteristicsBuffer = new StringBuffer();
		for(CTOTCharacteristics ctotCharacteristics : ctotCharacteristicsSet) {
			if (ctotCharacteristics != CTOTCharacteristics.SLOT_TIME_NOT_LIMITED) {
				ctotCharacteristicsBuffer.append("<br/><b>" + CTOT_LIMIT_SHORT.get(ctotCharacteristics) + "</b>=" + CTOT_LIMIT_LONG.get(ctotCharacteristics));
			}
		}
		return ctotCharacteristicsBuffer.toString();
	}
}
