/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbqChaoticSituation extends Query {
    private String regulationId;
    private SwapFlight swapFlight1;
    private SwapFlight swapFlight2;
    private SwapKind swapKind;

    public String getRegulationId() { return regulationId; }
    public void setRegulationId(String regulationId) { this.regulationId = regulationId; }
    public SwapFlight getSwapFlight1() { return swapFlight1; }
    public void setSwapFlight1(SwapFlight swapFlight1) { this.swapFlight1 = swapFlight1; }
    public SwapFlight getSwapFlight2() { return swapFlight2; }
    public void setSwapFlight2(SwapFlight swapFlight2) { this.swapFlight2 = swapFlight2; }
    public SwapKind getSwapKind() { return swapKind; }
    public void setSwapKind(SwapKind swapKind) { this.swapKind = swapKind; }
}
