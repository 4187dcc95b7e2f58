/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.common.iem.validation;

/**
 * The result of a server library call: the value it produced.
 */
public class MethodResult<T> {
    private final T result;

    public MethodResult(T result) {
        this.result = result;
    }

    public T getResult() { return result; }
}
