/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateFormat;

/**
 * A day format, under the lower-case name one caller uses.
 */
public class dateFormat extends DateFormat {
    private static final long serialVersionUID = 1L;

    public dateFormat(String pattern) {
        super(pattern);
    }
}
