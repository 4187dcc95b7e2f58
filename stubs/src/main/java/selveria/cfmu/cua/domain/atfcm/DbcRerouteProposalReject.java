/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbcRerouteProposalReject extends Query {
    private CasRerouteRejection slotCommand;
    private OptionalOriginator optionalOriginator;

    public CasRerouteRejection getSlotCommand() { return slotCommand; }
    public void setSlotCommand(CasRerouteRejection slotCommand) { this.slotCommand = slotCommand; }
    public OptionalOriginator getOptionalOriginator() { return optionalOriginator; }
    public void setOptionalOriginator(OptionalOriginator optionalOriginator) { this.optionalOriginator = optionalOriginator; }
}
