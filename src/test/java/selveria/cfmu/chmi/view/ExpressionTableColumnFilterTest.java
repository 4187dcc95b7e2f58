/*
 * Checks ExpressionTableColumnFilter.accept for each operator, for case matching, and with a
 * display format and an extra TableFilter given to the constructor, which also takes the column
 * name.
 */
package selveria.cfmu.chmi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import org.junit.Test;

public class ExpressionTableColumnFilterTest {

    /**
     * Each call uses a fresh filter with no extra filter and no format, so the result depends only
     * on the operator, value and cell.
     */
    private static boolean accepts(TableColumnFilterOperator operator, String value, Object cell) {
        ExpressionTableColumnFilter<Object> filter = new ExpressionTableColumnFilter<Object>("Col", null, null);
        filter.setOperator(operator);
        filter.setValue(value);
        return filter.accept(cell);
    }

    @Test
    public void textOperators() {
        assertTrue(accepts(TableColumnFilterOperator.NONE, "x", "abc"));
        assertTrue(accepts(TableColumnFilterOperator.CONTAINS, "b", "abc"));
        assertFalse(accepts(TableColumnFilterOperator.DOES_NOT_CONTAIN, "b", "abc"));
        assertTrue(accepts(TableColumnFilterOperator.EQUALS, "abc", "abc"));
        assertFalse(accepts(TableColumnFilterOperator.NOT_EQUAL, "abc", "abc"));
        assertTrue(accepts(TableColumnFilterOperator.PREFIX, "ab", "abc"));
        assertFalse(accepts(TableColumnFilterOperator.NOT_PREFIX, "ab", "abc"));
        assertTrue(accepts(TableColumnFilterOperator.IN, "EGLL, LFPG", "LFPG"));
        assertFalse(accepts(TableColumnFilterOperator.NOT_IN, "EGLL, LFPG", "LFPG"));
        // EMPTY accepts a null cell and NOT_EMPTY rejects "", so both null and the empty string
        // count as empty.
        assertTrue(accepts(TableColumnFilterOperator.EMPTY, "", null));
        assertFalse(accepts(TableColumnFilterOperator.NOT_EMPTY, "", ""));
    }

    @Test
    public void greaterAndLessCompareNumbersElseText() {
        // The cell 10 against the value "9" is compared as numbers; as text, "10" sorts before "9"
        // and GREATER_THAN would fail.
        assertTrue(accepts(TableColumnFilterOperator.GREATER_THAN, "9", 10));
        assertFalse(accepts(TableColumnFilterOperator.LESS_THAN, "9", 10));
        assertTrue(accepts(TableColumnFilterOperator.GREATER_THAN, "ABC", "ABD"));
    }

    @Test
    public void matchCase() {
        ExpressionTableColumnFilter<String> filter = new ExpressionTableColumnFilter<String>("Col", null, null);
        filter.setOperator(TableColumnFilterOperator.EQUALS);
        filter.setValue("afr123");
        assertTrue(filter.accept("AFR123"));
        filter.setMatchCase(true);
        assertFalse(filter.accept("AFR123"));
    }

    @Test
    public void formatAndExtraFilterApply() {
        // Formats minutes as whole hours, so 120 and 121 both give "2h" and 180 gives "3h";
        // parsing always yields null.
        Format hours = new Format() {
            @Override
            public StringBuffer format(Object obj, StringBuffer buf, FieldPosition pos) {
                return buf.append((Integer) obj / 60).append('h');
            }

            @Override
            public Object parseObject(String source, ParsePosition pos) {
                return null;
            }
        };
        ExpressionTableColumnFilter<Integer> filter = new ExpressionTableColumnFilter<Integer>("Col",
                new TableFilter<Integer>() {
                    @Override
                    public boolean accept(Integer value) {
                        return value % 2 == 0;
                    }
                }, hours);
        filter.setOperator(TableColumnFilterOperator.EQUALS);
        filter.setValue("2h");
        // The value is matched against the formatted cell, and the extra filter must pass too. 120
        // is "2h" and even, so it is accepted; 121 is "2h" but odd; 180 is even but "3h".
        assertTrue(filter.accept(120));
        assertFalse(filter.accept(121));
        assertFalse(filter.accept(180));
        ExpressionTableColumnFilter<Integer> copy = filter.copy();
        // The copy starts equal, and setting its value leaves the original's unchanged, so equals
        // takes the value into account.
        assertEquals(filter, copy);
        copy.setValue("3h");
        assertFalse(filter.equals(copy));
    }
}
