package selveria.cfmu.chmi.view;

/**
 * Tells whether a column value may be shown.
 */
public interface TableFilter<T> {

    boolean accept(T value);
}
