package selveria.cfmu.chmi.controller.atfcm.atmmessage.releasenotifier;

import selveria.cfmu.chmi.controller.Controller;
import selveria.cfmu.cua.domain.DateTime;

import java.util.Map;

/**
 * Callbacks the tasks of {@link ReleaseNotifierControllerImpl} make through its stub.
 */
public interface ReleaseNotifierController extends Controller {

    void displayResult(Map<String, DateTime> result);
}
