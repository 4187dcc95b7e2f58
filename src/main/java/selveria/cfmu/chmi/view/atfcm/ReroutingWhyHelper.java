/*
 * Maps fixed display descriptions to ReroutingWhy values and back, using one sorted table that is
 * filled when the class loads. forDescription is an exact, case-sensitive key lookup. forName
 * scans the entries for the one holding the same constant and returns null when none matches.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.atfcm.ReroutingWhy;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ReroutingWhyHelper {

    /**
     * Holds eight entries and uses each value once, so each listed constant has exactly one
     * description.
     */
    private final static Map<String, ReroutingWhy>    descriptionTypeMap = new TreeMap<String, ReroutingWhy>();

    static {

        descriptionTypeMap.put("Not rerouted", ReroutingWhy.N);
        descriptionTypeMap.put("ATFCM Executed", ReroutingWhy.M);
        descriptionTypeMap.put("ATFCM purpose RRP", ReroutingWhy.C);
        descriptionTypeMap.put("ATC purpose RRP", ReroutingWhy.A);
        descriptionTypeMap.put("Aircraft Operator RRP", ReroutingWhy.O);
        descriptionTypeMap.put("Flight efficiency RRP", ReroutingWhy.F);
        descriptionTypeMap.put("CDR opportunity RRP", ReroutingWhy.R);
        descriptionTypeMap.put("STAM purpose RRP", ReroutingWhy.S);
    }

    /**
     * Unknown text returns null; a null description throws NullPointerException from the TreeMap.
     */
    public static ReroutingWhy forDescription(String description){
        return descriptionTypeMap.get(description);
    }

    public static String forName(ReroutingWhy status) {
        Iterator<Map.Entry<String, ReroutingWhy>> iter = descriptionTypeMap.entrySet().iterator();
        while (iter.hasNext()){
            Map.Entry<String, ReroutingWhy> entry = iter.next();
            if(entry.getValue() == status){
                return entry.getKey();
            }
        }
        return null;
    }

}
