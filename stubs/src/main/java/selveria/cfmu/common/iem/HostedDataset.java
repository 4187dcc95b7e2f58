/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.common.iem;

/**
 * A simulation data set hosted on a reference data set.
 */
public class HostedDataset extends Dataset {
    private RoutingContext routingContext;
    private Boolean simulationStarted;

    public RoutingContext getRoutingContext() { return routingContext; }
    public void setRoutingContext(RoutingContext routingContext) { this.routingContext = routingContext; }
    public boolean getSimulationStarted() { return simulationStarted == null ? false : simulationStarted; }
    public boolean isSimulationStartedNull() { return simulationStarted == null; }
    public void setSimulationStarted(boolean simulationStarted) { this.simulationStarted = simulationStarted; }
}
