/*
 * Maps each CdmStatus value to a readable description, held in a static map that is filled once
 * when the class loads. forName returns that description, or null for a status that was never
 * registered.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.atfcm.CdmStatus;

import java.util.Map;
import java.util.TreeMap;

public class CdmStatusHelper {
	/**
	 * A TreeMap keeps the enum keys in declaration order; with natural ordering it rejects a null
	 * key, so forName(null) throws NullPointerException.
	 */
	private final static Map<CdmStatus, String> descriptionTypeMap = new TreeMap<CdmStatus, String>();
	
	static {
		descriptionTypeMap.put(CdmStatus.N, "Not departing from a CDM airport");
		descriptionTypeMap.put(CdmStatus.c, "Departing from a CDM airport");
		descriptionTypeMap.put(CdmStatus.e, "Estimated");
		descriptionTypeMap.put(CdmStatus.t, "Targeted");
		descriptionTypeMap.put(CdmStatus.s, "(Pre)Sequenced");		
		descriptionTypeMap.put(CdmStatus.a, "Actual Off-Block");
		descriptionTypeMap.put(CdmStatus.p, "Predicted");
	}
	
	public static String forName(CdmStatus status) {
		return descriptionTypeMap.get(status);
	}
}
