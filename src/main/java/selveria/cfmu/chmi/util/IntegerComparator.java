/*
 * Comparator for Integer values that puts nulls last and orders the rest by value.
 */
package selveria.cfmu.chmi.util;

import java.util.Comparator;

/**
 * Orders Integers by value; null sorts last.
 */
public class IntegerComparator implements Comparator<Integer> {

    public int compare(final Integer first, final Integer second) {
        if (first == null || second == null) {
            // The signs are the reverse of the null-first comparators: compare(null, 5) is 1,
            // compare(5, null) is -1.
            return first == null ? (second == null ? 0 : 1) : -1;
        }
        return first.compareTo(second);
    }
}
