/*
 * Comparator for strings using natural case-sensitive order, with nulls sorted after every string.
 */
package selveria.cfmu.chmi.util;

import java.util.Comparator;

/**
 * Orders strings naturally (case-sensitive); null sorts last.
 */
public class StringComparator implements Comparator<String> {

    public int compare(final String first, final String second) {
        if (first == null || second == null) {
            // compare(null, "A") is 1 and compare("A", null) is -1; the empty string stays an
            // ordinary value, sorting before "A".
            return first == null ? (second == null ? 0 : 1) : -1;
        }
        return first.compareTo(second);
    }
}
