/*
 * Declares how the tower departure list window learns the outcome of its tasks. Both list queries
 * answer with the same DbrFlightGeneral reply type, and each send is answered with its own reply
 * type. Failures come back as an AtfcmError rather than as a reply.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.towerdeparture;

import selveria.cfmu.chmi.controller.Controller;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.cua.domain.atfcm.DbaReadyToDepart;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbrTowerCtotMod;
import selveria.cfmu.cua.domain.atfcm.DbrTowerTaxiMod;
import selveria.cfmu.cua.domain.atfcm.DepartureTolerance;
import selveria.cfmu.cua.domain.atfcm.FlightQueryKey;

/**
 * Callbacks the tasks of {@link TowerDepartureListQueryControllerImpl} make through its stub.
 */
public interface TowerDepartureListQueryController extends Controller {

    /**
     * Takes the same reply type as displaySuspendedList, so which list is filled depends only on
     * the method called, not on the reply object.
     */
    void displayDepartureList(DbrFlightGeneral result);

    void displaySuspendedList(DbrFlightGeneral result);

    /**
     * Gets the DbaReadyToDepart reply for a ready-to-depart message, the same reply type the
     * ready-to-depart CASA dialog's contract binds as its acknowledgement.
     */
    void reaMessageSent(DbaReadyToDepart result);

    void ctotUpdateSent(DbrTowerCtotMod result);

    void taxiUpdateSent(DbrTowerTaxiMod result);

    /**
     * Takes a DbrFlightOplog, a reply type that no other callback in this interface uses.
     */
    void updateSentFlightStatus(DbrFlightOplog result);

    /**
     * The only callback here with two arguments and no reply object: the tolerance arrives
     * together with the FlightQueryKey it belongs to.
     */
    void updateToleranceWindow(DepartureTolerance tolerance, FlightQueryKey query);

    void handleError(AtfcmError error);
}
