package selveria.cfmu.chmi.model.atfcm.flight.flightdata;

/**
 * A reference location of the flight (aerodrome, airspace, aerodrome set or point) by its id.
 */
public class ReferenceLocationElement {

    private final String referenceLocationId;

    public ReferenceLocationElement(String referenceLocationId) {
        this.referenceLocationId = referenceLocationId;
    }

    public String getReferenceLocationId() {
        return referenceLocationId;
    }
}
