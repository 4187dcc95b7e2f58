/*
 * Converts between three traffic kind descriptions and TrafficKind constants through a sorted
 * table that is filled when the class loads. forDescription is an exact key get, and forName scans
 * for the entry holding the same constant; each returns null when nothing matches.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.atfcm.TrafficKind;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class TrafficTypeHelper {

    private final static Map<String, TrafficKind>    descriptionTypeMap = new TreeMap<String, TrafficKind>();

    static {
        descriptionTypeMap.put("Traffic Load", TrafficKind.TL);
        descriptionTypeMap.put("Traffic Demand", TrafficKind.TD);
        descriptionTypeMap.put("Regulated Demand", TrafficKind.RD);
    }

    /**
     * A null description throws NullPointerException from the TreeMap.
     */
    public static TrafficKind forDescription(String description){
        return descriptionTypeMap.get(description);
    }

    /**
     * For example, forName(TrafficKind.RD) returns "Regulated Demand".
     */
    public static String forName(TrafficKind traffic) {
        Iterator<Map.Entry<String, TrafficKind>> iter = descriptionTypeMap.entrySet().iterator();
        while (iter.hasNext()){
            Map.Entry<String, TrafficKind> entry = iter.next();
            if(entry.getValue() == traffic){
                return entry.getKey();
            }
        }
        return null;
    }
}
