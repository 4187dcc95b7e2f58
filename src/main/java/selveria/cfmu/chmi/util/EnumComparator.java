package selveria.cfmu.chmi.util;

import java.util.Comparator;

/**
 * Orders enum constants by declaration order; null sorts first.
 */
public class EnumComparator<E extends Enum<E>> implements Comparator<E> {

    public int compare(final E first, final E second) {
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        return first.compareTo(second);
    }
}
