/*
 * Decides whether proposed alternate routes may be generated, based on the user's rights on one
 * server destination in the flight alternate routes context.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightalternateroutes;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.combinedRoutes.model.ProposedRouteDataConfigurationModel;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;

/**
 * Proposed route data configuration for the ATFCM flight alternate routes; route generation depends on the user's
 * access rights.
 */
public class AtfcmProposedRouteDataConfigurationModel implements ProposedRouteDataConfigurationModel {

    /**
     * This is the same context the flight plan editor model uses, so both ask the access manager
     * under identical settings.
     */
    private final UsageContext     usageContext = new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.FlightAlternateRoutes);
    private final AtfcmServerDestination atfcmServerDestination;

    public AtfcmProposedRouteDataConfigurationModel(AtfcmServerDestination atfcmServerDestination) {
        super();
        this.atfcmServerDestination = atfcmServerDestination;
    }

    /*
     * (non-Javadoc)
     * @see selveria.cfmu.chmi.combinedRoutes.model.ProposedRouteDataConfigurationModel#canGenerate()
     */
    @Override
    public boolean canGenerate() {
        // The manager is fetched on each call rather than kept in a field. Generation needs one of
        // FltWirTry, FltWirApp or FltWirAppFile plus the route generator right, matching
        // canProposeRoutes in the editor model.
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(usageContext);
        return (accessManager.hasAccessTo_FltWirTry(atfcmServerDestination) || accessManager.hasAccessTo_FltWirApp(atfcmServerDestination) || accessManager.hasAccessTo_FltWirAppFile(atfcmServerDestination)) && accessManager.hasAccessTo_RouteGenerator(atfcmServerDestination);
    }

}
