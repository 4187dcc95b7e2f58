/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class YoYoFlightForLocation extends ValueObject {
    private YoYoFlightForLocationKind FTFMYoYoKind;
    private YoYoFlightForLocationKind locationModelYoYoKind;

    public YoYoFlightForLocationKind getFTFMYoYoKind() { return FTFMYoYoKind; }
    public void setFTFMYoYoKind(YoYoFlightForLocationKind FTFMYoYoKind) { this.FTFMYoYoKind = FTFMYoYoKind; }
    public YoYoFlightForLocationKind getLocationModelYoYoKind() { return locationModelYoYoKind; }
    public void setLocationModelYoYoKind(YoYoFlightForLocationKind locationModelYoYoKind) { this.locationModelYoYoKind = locationModelYoYoKind; }
}
