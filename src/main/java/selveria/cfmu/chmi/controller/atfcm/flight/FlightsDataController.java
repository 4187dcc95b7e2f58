package selveria.cfmu.chmi.controller.atfcm.flight;

import java.util.List;

import selveria.cfmu.cua.domain.atfcm.FieldDataSet;

/** The callback of the flights data tasks, shared by the flight list windows that plot flights. */
public interface FlightsDataController {

    void flightsDataRetrieved(List<FieldDataSet> results, boolean limitExceeded, int limit);
}
