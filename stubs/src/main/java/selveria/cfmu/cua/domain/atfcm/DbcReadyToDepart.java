/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbcReadyToDepart extends Query {
    private CasReadyToDepart flightCommand;
    private OptionalOriginator optionalOriginator;

    public CasReadyToDepart getFlightCommand() { return flightCommand; }
    public void setFlightCommand(CasReadyToDepart flightCommand) { this.flightCommand = flightCommand; }
    public OptionalOriginator getOptionalOriginator() { return optionalOriginator; }
    public void setOptionalOriginator(OptionalOriginator optionalOriginator) { this.optionalOriginator = optionalOriginator; }
}
