/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbcSlotProposalAcceptance extends Query {
    private CasSlotProposalAcceptance slotCommand;
    private OptionalOriginator optionalOriginator;

    public CasSlotProposalAcceptance getSlotCommand() { return slotCommand; }
    public void setSlotCommand(CasSlotProposalAcceptance slotCommand) { this.slotCommand = slotCommand; }
    public OptionalOriginator getOptionalOriginator() { return optionalOriginator; }
    public void setOptionalOriginator(OptionalOriginator optionalOriginator) { this.optionalOriginator = optionalOriginator; }
}
