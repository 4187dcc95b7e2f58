/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbcSlotMissed extends Query {
    private CasSlotMissed slotCommand;
    private OptionalOriginator optionalOriginator;

    public CasSlotMissed getSlotCommand() { return slotCommand; }
    public void setSlotCommand(CasSlotMissed slotCommand) { this.slotCommand = slotCommand; }
    public OptionalOriginator getOptionalOriginator() { return optionalOriginator; }
    public void setOptionalOriginator(OptionalOriginator optionalOriginator) { this.optionalOriginator = optionalOriginator; }
}
