/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbrChaoticSituation extends Reply {
    private SwappedCto swappedCtoFlight1;
    private SwappedCto swappedCtoFlight2;
    private SwapFlight swapFlight1;
    private SwapFlight swapFlight2;
    private SwapKind swapKind;

    public SwappedCto getSwappedCtoFlight1() { return swappedCtoFlight1; }
    public void setSwappedCtoFlight1(SwappedCto swappedCtoFlight1) { this.swappedCtoFlight1 = swappedCtoFlight1; }
    public SwappedCto getSwappedCtoFlight2() { return swappedCtoFlight2; }
    public void setSwappedCtoFlight2(SwappedCto swappedCtoFlight2) { this.swappedCtoFlight2 = swappedCtoFlight2; }
    public SwapFlight getSwapFlight1() { return swapFlight1; }
    public void setSwapFlight1(SwapFlight swapFlight1) { this.swapFlight1 = swapFlight1; }
    public SwapFlight getSwapFlight2() { return swapFlight2; }
    public void setSwapFlight2(SwapFlight swapFlight2) { this.swapFlight2 = swapFlight2; }
    public SwapKind getSwapKind() { return swapKind; }
    public void setSwapKind(SwapKind swapKind) { this.swapKind = swapKind; }
}
