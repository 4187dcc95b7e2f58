/*
 * Declares the CASA regulation window's callbacks, typed by the DbrRetrieveMeasure reply and
 * DbqRetrieveMeasure query, plus an FMP list update.
 */
package selveria.cfmu.chmi.controller.atfcm.regulation.casaregulation;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.DbqRetrieveMeasure;
import selveria.cfmu.cua.domain.atfcm.DbrRetrieveMeasure;
import selveria.cfmu.cua.domain.atfcm.SelectedTV;

import java.util.List;

/**
 * Callbacks the tasks of {@link CasaRegulationQueryControllerImpl} make through its stub.
 */
public interface CasaRegulationQueryController extends AtfcmQueryController<DbrRetrieveMeasure, DbqRetrieveMeasure> {

    /**
     * Receives the complete list of SelectedTV items in one call.
     */
    void updateFmpList(List<SelectedTV> fmps);
}
