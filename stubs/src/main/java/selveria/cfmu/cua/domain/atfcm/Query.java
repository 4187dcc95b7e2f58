/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import java.lang.reflect.Field;

/**
 * Base of every query sent to the server: deep copy and equality by value, and a check of its query periods.
 */
public abstract class Query extends ValueObject {

    public Query copy() {
        return deepCopy(this);
    }

    /**
     * Checks the query periods the query holds.
     *
     * @param prefix put before each message (the path of this query in an enclosing one)
     * @return null when the query is valid, else what is wrong
     */
    public String validate(String prefix) {
        for (Class<?> type = getClass(); type != Query.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == QueryPeriod.class) {
                    try {
                        field.setAccessible(true);
                        QueryPeriod period = (QueryPeriod) field.get(this);
                        String error = period == null ? null : period.validate(prefix + field.getName() + ".");
                        if (error != null) {
                            return error;
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return null;
    }
}
