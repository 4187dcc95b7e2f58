package selveria.cfmu.chmi.domain.flight.shared;

/**
 * How the flight plan editor opens a flight plan.
 */
public enum FlightPlanEditionMode {
    EDIT_EXISTING
}
