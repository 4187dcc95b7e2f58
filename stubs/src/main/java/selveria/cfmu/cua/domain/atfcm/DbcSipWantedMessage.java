/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbcSipWantedMessage extends Query {
    private CasSipWantedMessage flightCommand;
    private OptionalOriginator optionalOriginator;

    public CasSipWantedMessage getFlightCommand() { return flightCommand; }
    public void setFlightCommand(CasSipWantedMessage flightCommand) { this.flightCommand = flightCommand; }
    public OptionalOriginator getOptionalOriginator() { return optionalOriginator; }
    public void setOptionalOriginator(OptionalOriginator optionalOriginator) { this.optionalOriginator = optionalOriginator; }
}
