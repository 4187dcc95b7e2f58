/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.common.iem;

/**
 * A reference data set and the data sets it hosts.
 */
public class ReferenceDataset extends Dataset {
    private RoutingContext routingContext;
    private Boolean simulationStarted;
    private HostedDataset[] hostedDatasets;

    public RoutingContext getRoutingContext() { return routingContext; }
    public void setRoutingContext(RoutingContext routingContext) { this.routingContext = routingContext; }
    public boolean getSimulationStarted() { return simulationStarted == null ? false : simulationStarted; }
    public boolean isSimulationStartedNull() { return simulationStarted == null; }
    public void setSimulationStarted(boolean simulationStarted) { this.simulationStarted = simulationStarted; }
    public HostedDataset[] getHostedDatasets() { return hostedDatasets; }
    public void setHostedDatasets(HostedDataset[] hostedDatasets) { this.hostedDatasets = hostedDatasets; }
}
