package selveria.cfmu.chmi.controller.atfcm.environment;

import selveria.cfmu.cua.domain.atfcm.ValidationReport;

/** The callback of the validate update tasks, shared by the environment windows that edit periods. */
public interface UpdateValidationController {

    void updatesValidated(ValidationReport result);
}
