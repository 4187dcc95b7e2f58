/*
 * Converts between display descriptions and Reroutable values. It keeps two tables, one for the
 * flight list and one for flight data, and they differ only in the capitalisation of the N
 * description. Description lookups are exact map gets. Name lookups scan a table for the first
 * entry that holds the same constant. The static initializer fills both tables, and after that
 * they are only read.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.atfcm.Reroutable;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ReroutableHelper {

    /**
     * TreeMap keeps its keys sorted, so reverse scans walk the descriptions alphabetically; each
     * value appears once, so the order does not change the result.
     */
    private final static Map<String, Reroutable>    fltLstDescriptionTypeMap = new TreeMap<String, Reroutable>();

    private final static Map<String, Reroutable>    fltDatDescriptionTypeMap = new TreeMap<String, Reroutable>();

    static {
        fltLstDescriptionTypeMap.put("Reroute Try and Apply NOT allowed", Reroutable.N);
        fltLstDescriptionTypeMap.put("Reroute Try possible", Reroutable.T);
        fltLstDescriptionTypeMap.put("Reroute Try and Apply possible", Reroutable.A);

        // "TRY" is upper case here, so forFltDatDescription("Reroute Try and Apply NOT allowed")
        // returns null.
        fltDatDescriptionTypeMap.put("Reroute TRY and Apply NOT allowed", Reroutable.N);
        fltDatDescriptionTypeMap.put("Reroute Try possible", Reroutable.T);
        fltDatDescriptionTypeMap.put("Reroute Try and Apply possible", Reroutable.A);
    }

    /**
     * Keys are case-sensitive and an unknown description returns null; a null description makes
     * the TreeMap throw NullPointerException.
     */
    public static Reroutable forFltLstDescription(String description){
        return fltLstDescriptionTypeMap.get(description);
    }

    public static Reroutable forFltDatDescription(String description){
        return fltDatDescriptionTypeMap.get(description);
    }

    /**
     * Compares by identity and returns null when traffic is null or missing from the table.
     */
    public static String forFltLstName(Reroutable traffic) {
        Iterator<Map.Entry<String, Reroutable>> iter = fltLstDescriptionTypeMap.entrySet().iterator();
        while (iter.hasNext()){
            Map.Entry<String, Reroutable> entry = iter.next();
            if(entry.getValue() == traffic){
                return entry.getKey();
            }
        }
        return null;
    }

    public static String forFltDatName(Reroutable traffic) {
        Iterator<Map.Entry<String, Reroutable>> iter = fltDatDescriptionTypeMap.entrySet().iterator();
        while (iter.hasNext()){
            Map.Entry<String, Reroutable> entry = iter.next();
            if(entry.getValue() == traffic){
                return entry.getKey();
            }
        }
        return null;
    }

}
