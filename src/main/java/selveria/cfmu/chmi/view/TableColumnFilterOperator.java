/*
 * Lists the column filter operators, each carrying the text used for it when a filter is
 * described; NONE carries an empty text.
 */
package selveria.cfmu.chmi.view;

/**
 * The operators of an {@link ExpressionTableColumnFilter}.
 */
public enum TableColumnFilterOperator {
    NONE(""),
    CONTAINS("contains"),
    DOES_NOT_CONTAIN("does not contain"),
    EQUALS("="),
    NOT_EQUAL("<>"),
    GREATER_THAN(">"),
    LESS_THAN("<"),
    PREFIX("starts with"),
    NOT_PREFIX("does not start with"),
    IN("in"),
    NOT_IN("not in"),
    EMPTY("is empty"),
    NOT_EMPTY("is not empty");

    private final String description;

    private TableColumnFilterOperator(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
