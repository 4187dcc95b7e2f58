package selveria.cfmu.chmi.controller.atfcm.message;

import selveria.cfmu.chmi.controller.Controller;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.cua.domain.atfcm.CasCommand;
import selveria.cfmu.cua.domain.atfcm.Query;
import selveria.cfmu.cua.domain.atfcm.Reply;

/**
 * What the tasks call on a CASA message dialog (through its stub).
 *
 * @param <Q> the message (query) type
 * @param <R> the acknowledgement (reply) type
 * @param <C> the CASA command
 * @param <P> the dialog's parameters
 */
public interface CasaQueryController<Q extends Query, R extends Reply, C extends CasCommand, P extends CasaParameters> extends Controller {

    void displayResult(R results);

    void handleError(AtfcmError error);

    void showWarningMessage(String warningMessage, String resolution);

    void showErrorMessage(String errorMessage, String resolution);

    P getParameters();
}
