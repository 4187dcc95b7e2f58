/*
 * Converts between suspension status descriptions and SuspensionStatus constants through one
 * sorted table that is filled when the class loads. forDescription does an exact, case-sensitive
 * key lookup. forName scans the table for the entry that holds the same constant. Both return null
 * when there is no match.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.atfcm.SuspensionStatus;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class SuspensionStatusHelper {

    /**
     * Holds eleven entries and uses each value once; the alphabetical key order affects only the
     * order in which forName scans.
     */
    private final static Map<String, SuspensionStatus>    descriptionTypeMap = new TreeMap<String, SuspensionStatus>();

    static {

        descriptionTypeMap.put("Not Suspended", SuspensionStatus.NS);
        descriptionTypeMap.put("SIT Time Out", SuspensionStatus.ST);
        descriptionTypeMap.put("Slot Missed", SuspensionStatus.SM);
        descriptionTypeMap.put("FCM Required", SuspensionStatus.RC);
        descriptionTypeMap.put("RVR", SuspensionStatus.TV);
        descriptionTypeMap.put("Not Reported as Airborne", SuspensionStatus.NR);
        descriptionTypeMap.put("FP Revalidation", SuspensionStatus.RV);
        descriptionTypeMap.put("Delay Exceeding Confirmation Threshold", SuspensionStatus.DC);

        descriptionTypeMap.put("Flight Suspended Airport Suspension", SuspensionStatus.AS);
        descriptionTypeMap.put("Flight Suspended Manual Suspension", SuspensionStatus.MS);
        descriptionTypeMap.put("V Manual Suspension", SuspensionStatus.VM);

    }

    /**
     * A null description throws NullPointerException from the TreeMap.
     */
    public static SuspensionStatus forDescription(String description){
        return descriptionTypeMap.get(description);
    }

    /**
     * For example, forName(SuspensionStatus.RV) returns "FP Revalidation"; a constant missing from
     * the table, or null, returns null.
     */
    public static String forName(SuspensionStatus status) {
        Iterator<Map.Entry<String, SuspensionStatus>> iter = descriptionTypeMap.entrySet().iterator();
        while (iter.hasNext()){
            Map.Entry<String, SuspensionStatus> entry = iter.next();
            if(entry.getValue() == status){
                return entry.getKey();
            }
        }
        return null;
    }

}
