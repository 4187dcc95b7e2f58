/*
 * Static string tests that treat null as empty; the negated forms just invert the base tests.
 */
package selveria.cfmu.chmi.util;

/**
 * Null-safe string tests, with the meaning of commons-lang StringUtils.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(final String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(final String text) {
        return !isEmpty(text);
    }

    public static boolean isBlank(final String text) {
        // trim removes characters up to U+0020, so "  \t" is blank.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotBlank(final String text) {
        return !isBlank(text);
    }

    public static boolean equalsIgnoreCase(final String first, final String second) {
        // Two nulls are equal; a null against a non-null is false either way, since
        // equalsIgnoreCase(null) returns false.
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }
}
