/*
 * Declares the reroutings window's callbacks, typed by the DbrRerouteMonitoring reply and
 * DbqRerouteMonitoring query, with an added FMP list update.
 */
package selveria.cfmu.chmi.controller.atfcm.regulation.reroutings;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.DbqRerouteMonitoring;
import selveria.cfmu.cua.domain.atfcm.DbrRerouteMonitoring;
import selveria.cfmu.cua.domain.atfcm.SelectedTV;

import java.util.List;

/**
 * Callbacks the tasks of {@link ReroutingsQueryControllerImpl} make through its stub.
 */
public interface ReroutingsQueryController extends AtfcmQueryController<DbrRerouteMonitoring, DbqRerouteMonitoring> {

    /**
     * Takes the complete list of SelectedTV items in one call, with the same signature the FMP
     * monitor declares.
     */
    void updateFmpList(List<SelectedTV> fmps);
}
