package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.model.UsageContext;

/**
 * The ATFCM application as the rest of the desktop sees it.
 */
public interface AtfcmApplicationController extends Controller {

    /** The access rights of the logged-in user; null before the application has started. */
    AtfcmAccessManager getAccessManager(UsageContext context);
}
