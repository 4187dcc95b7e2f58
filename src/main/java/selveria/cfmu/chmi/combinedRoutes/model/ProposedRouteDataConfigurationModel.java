package selveria.cfmu.chmi.combinedRoutes.model;

/**
 * Whether routes may be generated for the proposed route data.
 */
public interface ProposedRouteDataConfigurationModel {

    boolean canGenerate();
}
