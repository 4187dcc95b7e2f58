/*
 * Declares the flight confirmation dialog's callbacks, binding the CASA type parameters to the
 * DbcFlightConfirmation query, the DbaFlightConfirmation reply, CasFlightConfirmationMessage and
 * FcmCasaParameters, and adding one extra way to receive results.
 */
package selveria.cfmu.chmi.controller.atfcm.message.fcm;

import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryController;
import selveria.cfmu.chmi.model.atfcm.message.fcm.FcmCasaParameters;
import selveria.cfmu.cua.domain.atfcm.CasFlightConfirmationMessage;
import selveria.cfmu.cua.domain.atfcm.DbaFlightConfirmation;
import selveria.cfmu.cua.domain.atfcm.DbcFlightConfirmation;
import selveria.cfmu.cua.domain.atfcm.RegulationLocation;

import java.util.List;

/**
 * Callbacks the tasks of {@link FlightConfirmationCasaQueryControllerImpl} make through its stub.
 */
public interface FlightConfirmationCasaQueryController extends CasaQueryController<DbcFlightConfirmation, DbaFlightConfirmation, CasFlightConfirmationMessage, FcmCasaParameters> {

    /**
     * Overloads the inherited displayResult, which takes a DbaFlightConfirmation here, with a list
     * of RegulationLocation. A call passing a bare null matches both overloads and does not
     * compile unless the argument is cast.
     */
    void displayResult(List<RegulationLocation> result);
}
