package selveria.cfmu.chmi.controller.atfcm.environment.atfcminformation;

import selveria.cfmu.chmi.controller.Controller;
import selveria.cfmu.cua.domain.atfcm.NdrAim;

import javax.swing.JComponent;

/**
 * Callbacks the tasks of {@link AtfcmInformationControllerImpl} make through its stub.
 */
public interface AtfcmInformationController extends Controller {

    JComponent getView();

    void displayResult(NdrAim result);
}
