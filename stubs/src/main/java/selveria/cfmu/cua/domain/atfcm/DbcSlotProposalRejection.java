/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbcSlotProposalRejection extends Query {
    private CasSlotProposalRejection slotCommand;
    private OptionalOriginator optionalOriginator;

    public CasSlotProposalRejection getSlotCommand() { return slotCommand; }
    public void setSlotCommand(CasSlotProposalRejection slotCommand) { this.slotCommand = slotCommand; }
    public OptionalOriginator getOptionalOriginator() { return optionalOriginator; }
    public void setOptionalOriginator(OptionalOriginator optionalOriginator) { this.optionalOriginator = optionalOriginator; }
}
