/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Common base of the plain data classes: equality, hash code and deep copy by value over all
 * fields. Arrays and data objects are compared and copied element by element; objects of the
 * domain library (package selveria) are copied field by field; other values are shared.
 */
public abstract class ValueObject implements Serializable {

    @Override
    public boolean equals(Object other) {
        return valueEquals(this, other);
    }

    @Override
    public int hashCode() {
        return valueHashCode(this);
    }

    public static boolean valueEquals(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.getClass() != b.getClass()) {
            return false;
        }
        if (a.getClass().isArray()) {
            int length = Array.getLength(a);
            if (length != Array.getLength(b)) {
                return false;
            }
            for (int i = 0; i < length; i++) {
                if (!valueEquals(Array.get(a, i), Array.get(b, i))) {
                    return false;
                }
            }
            return true;
        }
        if (!(a instanceof ValueObject)) {
            return a.equals(b);
        }
        for (Field field : fields(a.getClass())) {
            if (!valueEquals(read(field, a), read(field, b))) {
                return false;
            }
        }
        return true;
    }

    public static int valueHashCode(Object value) {
        if (value == null) {
            return 0;
        }
        int hash = 1;
        if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                hash = 31 * hash + valueHashCode(Array.get(value, i));
            }
            return hash;
        }
        if (!(value instanceof ValueObject)) {
            return value.hashCode();
        }
        for (Field field : fields(value.getClass())) {
            hash = 31 * hash + valueHashCode(read(field, value));
        }
        return hash;
    }

    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(T value) {
        if (value == null || value instanceof Enum || value instanceof String) {
            return value;
        }
        Class<?> type = value.getClass();
        if (type.isArray()) {
            int length = Array.getLength(value);
            Object copy = Array.newInstance(type.getComponentType(), length);
            for (int i = 0; i < length; i++) {
                Array.set(copy, i, deepCopy(Array.get(value, i)));
            }
            return (T) copy;
        }
        if (!type.getName().startsWith("selveria.")) {
            return value;
        }
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object copy = constructor.newInstance();
            for (Field field : fields(type)) {
                field.set(copy, deepCopy(field.get(value)));
            }
            return (T) copy;
        } catch (ReflectiveOperationException e) {
            // a value without a no-arg constructor is shared, as immutable values are
            return value;
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> result = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    result.add(field);
                }
            }
        }
        return result;
    }

    private static Object read(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
