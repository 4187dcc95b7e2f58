package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.chmi.model.flight.FPServer;

/**
 * Base of the configuration models of the combined routes components: the flight plan server the
 * component works with (none for a plot).
 */
public abstract class AbstractCombinedRoutesConfigurationModel {

    private final FPServer server;

    protected AbstractCombinedRoutesConfigurationModel() {
        this(null);
    }

    protected AbstractCombinedRoutesConfigurationModel(FPServer server) {
        this.server = server;
    }

    /** True when the flight plans are processed by IFPS. */
    public boolean isIfps() {
        return server == FPServer.IFPS;
    }
}
