/*
 * Turns the per-entry records held by a DepartureDelays or RegulationDelays object into plain
 * double arrays, one array per measured quantity. Each getter has one overload per container type;
 * both walk the container's list in order and copy one field from each entry, so index i of the
 * result matches entry i of the list. No state is kept between calls, and the methods can be
 * called in any order.
 */
package selveria.cfmu.chmi.controller.atfcm.traffic.departureandregdelays;

import selveria.cfmu.chmi.model.atfcm.traffic.departureandregdelays.DepartureDelays;
import selveria.cfmu.chmi.model.atfcm.traffic.departureandregdelays.RegulationDelays;

public class DepartureAndRegDelaysHelper {
	
	/**
	 * Sizes the array from the list and fills it in list order. An empty list gives an empty
	 * array, and a null container throws NullPointerException at the first getter call.
	 */
	public static double[] getCasaRegulatedTrafficDemand(DepartureDelays delays) {
		double[] delayValues = new double[delays.getDepartureDelays().size()];
		for (int i=0; i<delays.getDepartureDelays().size(); i++) {
			delayValues[i] = delays.getDepartureDelays().get(i).getCasaRegulatedTrafficDemand();
		}
		return delayValues;
	}
	
	/**
	 * Same walk as the DepartureDelays overload, but over the regulation entries, with the same
	 * empty and null behaviour.
	 */
	public static double[] getCasaRegulatedTrafficDemand(RegulationDelays delays) {
		double[] delayValues = new double[delays.getRegulationDelays().size()];
		for (int i=0; i<delays.getRegulationDelays().size(); i++) {
			delayValues[i] = delays.getRegulationDelays().get(i).getCasaRegulatedTrafficDemand();
		}
		return delayValues;
	}
	
	/**
	 * Copies each departure entry's delayed traffic load unchanged, keeping list order.
	 */
	public static double[] getDelayedTrafficLoad(DepartureDelays delays) {
		double[] delayValues = new double[delays.getDepartureDelays().size()];
		for (int i=0; i<delays.getDepartureDelays().size(); i++) {
			delayValues[i] = delays.getDepartureDelays().get(i).getDelayedTrafficLoad();
		}
		return delayValues;
	}
	
	public static double[] getDelayedTrafficLoad(RegulationDelays delays) {
		double[] delayValues = new double[delays.getRegulationDelays().size()];
		for (int i=0; i<delays.getRegulationDelays().size(); i++) {
			delayValues[i] = delays.getRegulationDelays().get(i).getDelayedTrafficLoad();
		}
		return delayValues;
	}
	
	/**
	 * Copies each entry's stored average delay; no averaging is computed here.
	 */
	public static double[] getDelayedTrafficAverageDelay(DepartureDelays delays) {
		double[] delayValues = new double[delays.getDepartureDelays().size()];
		for (int i=0; i<delays.getDepartureDelays().size(); i++) {
			delayValues[i] = delays.getDepartureDelays().get(i).getDelayedTrafficAverageDelay();
		}
		return delayValues;
	}
	
	public static double[] getDelayedTrafficAverageDelay(RegulationDelays delays) {
		double[] delayValues = new double[delays.getRegulationDelays().size()];
		for (int i=0; i<delays.getRegulationDelays().size(); i++) {
			delayValues[i] = delays.getRegulationDelays().get(i).getDelayedTrafficAverageDelay();
		}
		return delayValues;
	}
	
	/**
	 * Reads each entry's maximum delay. Despite the DelayedTraffic in the name, no entries are
	 * filtered out, so every entry contributes one value.
	 */
	public static double[] getDelayedTrafficMaximumDelay(DepartureDelays delays) {
		double[] delayValues = new double[delays.getDepartureDelays().size()];
		for (int i=0; i<delays.getDepartureDelays().size(); i++) {
			delayValues[i] = delays.getDepartureDelays().get(i).getMaximumDelay();
		}
		return delayValues;
	}
	
	public static double[] getDelayedTrafficMaximumDelay(RegulationDelays delays) {
		double[] delayValues = new double[delays.getRegulationDelays().size()];
		for (int i=0; i<delays.getRegulationDelays().size(); i++) {
			delayValues[i] = delays.getRegulationDelays().get(i).getMaximumDelay();
		}
		return delayValues;
	}
	
	/**
	 * Copies each entry's total delay as is; nothing is summed here, so the result still has one
	 * value per entry.
	 */
	public static double[] getDelayedTrafficTotalDelay(DepartureDelays delays) {
		double[] delayValues = new double[delays.getDepartureDelays().size()];
		for (int i=0; i<delays.getDepartureDelays().size(); i++) {
			delayValues[i] = delays.getDepartureDelays().get(i).getTotalDelay();
		}
		return delayValues;
	}
	
	public static double[] getDelayedTrafficTotalDelay(RegulationDelays delays) {
		double[] delayValues = new double[delays.getRegulationDelays().size()];
		for (int i=0; i<delays.getRegulationDelays().size(); i++) {
			delayValues[i] = delays.getRegulationDelays().get(i).getTotalDelay();
		}
		return delayValues;
	}

}
