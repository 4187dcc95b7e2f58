package selveria.cfmu.chmi.util;

import java.text.Format;
import java.util.Comparator;

/**
 * Orders values by their text in the given format (null as "").
 */
public class FormattedTextComparator<T> implements Comparator<T> {

    private final Format format;

    public FormattedTextComparator(final Format format) {
        this.format = format;
    }

    public int compare(final T first, final T second) {
        return text(first).compareTo(text(second));
    }

    private String text(final T value) {
        return value == null ? "" : format.format(value);
    }
}
