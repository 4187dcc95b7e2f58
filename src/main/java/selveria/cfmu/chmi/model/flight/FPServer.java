package selveria.cfmu.chmi.model.flight;

/**
 * Flight plan server a flight plan update is sent to.
 */
public enum FPServer {
    IFPS, IFPUV
}
