/*
 * Holds the user's operator, value and match-case choice for one column, plus an optional program
 * filter and format fixed at construction. accept first applies the program filter, then lets
 * everything through for NONE. For any other operator it compares the trimmed text of the column
 * value with the trimmed value text, upper-casing both unless matchCase is set. copy gives the
 * filter dialog an independent set of user settings while sharing the program filter and format.
 * equals and hashCode look only at title and the user settings.
 */
package selveria.cfmu.chmi.view;

import java.text.Format;

/**
 * A column filter set by the user as "operator value" (the filter dialog), ANDed with an optional
 * filter set by the program. The column value is turned to text by the format (toString when
 * none, "" for null) and compared with the value text.
 */
public class ExpressionTableColumnFilter<T> implements TableFilter<T> {

    private String title;
    private final TableFilter<T> extraFilter;
    private final Format format;
    /**
     * NONE (accept all) and "" are the starting state, and the setters map null back to them, so
     * accept never meets a null operator or value.
     */
    private TableColumnFilterOperator operator = TableColumnFilterOperator.NONE;
    private String value = "";
    private boolean matchCase;

    public ExpressionTableColumnFilter(String title, TableFilter<T> extraFilter, Format format) {
        this.title = title;
        this.extraFilter = extraFilter;
        this.format = format;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TableColumnFilterOperator getOperator() {
        return operator;
    }

    public void setOperator(TableColumnFilterOperator operator) {
        this.operator = operator == null ? TableColumnFilterOperator.NONE : operator;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    public boolean isMatchCase() {
        return matchCase;
    }

    public void setMatchCase(boolean matchCase) {
        this.matchCase = matchCase;
    }

    public ExpressionTableColumnFilter<T> copy() {
        // The extra filter and format are passed as the same instances; only the user settings
        // become independent.
        ExpressionTableColumnFilter<T> copy = new ExpressionTableColumnFilter<T>(title, extraFilter, format);
        copy.operator = operator;
        copy.value = value;
        copy.matchCase = matchCase;
        return copy;
    }

    /** Formats a value the way the filter compares it. */
    String toText(Object object) {
        if (object == null) {
            return "";
        }
        return format != null ? format.format(object) : object.toString();
    }

    @Override
    public boolean accept(T object) {
        // The program filter is checked first, so its rejection holds whatever the user sets, even
        // NONE.
        if (extraFilter != null && !extraFilter.accept(object)) {
            return false;
        }
        if (operator == TableColumnFilterOperator.NONE) {
            return true;
        }
        // Both sides are trimmed, so a value "  abc " with operator EQUALS matches a column text
        // "ABC" when matchCase is off.
        String text = toText(object).trim();
        String expected = value.trim();
        if (!matchCase) {
            // Upper-casing both sides makes every operator, IN included, case-insensitive.
            text = text.toUpperCase();
            expected = expected.toUpperCase();
        }
        switch (operator) {
            case CONTAINS:
                return text.contains(expected);
            case DOES_NOT_CONTAIN:
                return !text.contains(expected);
            case EQUALS:
                return text.equals(expected);
            case NOT_EQUAL:
                return !text.equals(expected);
            case GREATER_THAN:
                return compare(text, expected) > 0;
            case LESS_THAN:
                return compare(text, expected) < 0;
            case PREFIX:
                return text.startsWith(expected);
            case NOT_PREFIX:
                return !text.startsWith(expected);
            case IN:
                return isIn(text, expected);
            case NOT_IN:
                return !isIn(text, expected);
            case EMPTY:
                // After trimming, a whitespace-only value counts as EMPTY.
                return text.length() == 0;
            case NOT_EMPTY:
                return text.length() > 0;
            default:
                return true;
        }
    }

    /** Compares as numbers when both sides are numbers, else as text. */
    private static int compare(String text, String expected) {
        try {
            // Numbers compare by value: "10" GREATER_THAN "9" is true here, though as text "10"
            // sorts before "9".
            return Double.compare(Double.parseDouble(text), Double.parseDouble(expected));
        } catch (NumberFormatException e) {
            // If either side fails to parse, both compare as text.
            return text.compareTo(expected);
        }
    }

    private static boolean isIn(String text, String list) {
        // Items are trimmed but the text is matched whole: value "a, b" with text "B" (matchCase
        // off) gives items "A" and " B", and "B" matches the second; an empty value splits to one
        // empty item, so IN then matches only empty text.
        for (String item : list.split(",")) {
            if (item.trim().equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ExpressionTableColumnFilter)) {
            return false;
        }
        ExpressionTableColumnFilter<?> other = (ExpressionTableColumnFilter<?>) obj;
        // The program filter and format are not compared, so two filters on the same column differ
        // only by user settings.
        return (title == null ? other.title == null : title.equals(other.title)) && operator == other.operator &&
                value.equals(other.value) && matchCase == other.matchCase;
    }

    @Override
    public int hashCode() {
        // matchCase is left out of the hash, which stays consistent with equals because equal
        // objects still hash alike.
        return (title == null ? 0 : title.hashCode()) * 31 + operator.hashCode() * 7 + value.hashCode();
    }
}
