/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbcFlightConfirmation extends Query {
    private CasFlightConfirmationMessage flightCommand;
    private OptionalOriginator optionalOriginator;

    public CasFlightConfirmationMessage getFlightCommand() { return flightCommand; }
    public void setFlightCommand(CasFlightConfirmationMessage flightCommand) { this.flightCommand = flightCommand; }
    public OptionalOriginator getOptionalOriginator() { return optionalOriginator; }
    public void setOptionalOriginator(OptionalOriginator optionalOriginator) { this.optionalOriginator = optionalOriginator; }
}
