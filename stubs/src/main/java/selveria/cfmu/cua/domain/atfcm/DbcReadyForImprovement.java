/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbcReadyForImprovement extends Query {
    private CasReadyForImprovement flightCommand;
    private OptionalOriginator optionalOriginator;

    public CasReadyForImprovement getFlightCommand() { return flightCommand; }
    public void setFlightCommand(CasReadyForImprovement flightCommand) { this.flightCommand = flightCommand; }
    public OptionalOriginator getOptionalOriginator() { return optionalOriginator; }
    public void setOptionalOriginator(OptionalOriginator optionalOriginator) { this.optionalOriginator = optionalOriginator; }
}
