/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class AoRerouteReferenceFlight extends ValueObject {
    private FlightId flightIdentifier;
    private IFPSError[] referenceFlightPlanIFPSErrors;

    public FlightId getFlightIdentifier() { return flightIdentifier; }
    public void setFlightIdentifier(FlightId flightIdentifier) { this.flightIdentifier = flightIdentifier; }
    public IFPSError[] getReferenceFlightPlanIFPSErrors() { return referenceFlightPlanIFPSErrors; }
    public void setReferenceFlightPlanIFPSErrors(IFPSError[] referenceFlightPlanIFPSErrors) { this.referenceFlightPlanIFPSErrors = referenceFlightPlanIFPSErrors; }
}
