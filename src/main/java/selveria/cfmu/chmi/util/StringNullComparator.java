package selveria.cfmu.chmi.util;

import java.util.Comparator;

/**
 * Orders strings naturally; null and "" are the same and sort last.
 */
public class StringNullComparator implements Comparator<String> {

    public int compare(final String first, final String second) {
        final boolean firstEmpty = first == null || first.isEmpty();
        final boolean secondEmpty = second == null || second.isEmpty();
        if (firstEmpty || secondEmpty) {
            return firstEmpty ? (secondEmpty ? 0 : 1) : -1;
        }
        return first.compareTo(second);
    }
}
