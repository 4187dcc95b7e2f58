/*
 * Converts one RegulationLocation into three values for display: the to-confirm flag, the
 * regulation id, and a text label for the reference location. The label is built once in the
 * constructor by buildRegulationLocation, and the getters return the stored values. A location
 * subtype the switch does not handle makes construction throw, so no adapter exists for it.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightdata;

import selveria.cfmu.cua.domain.atfcm.ReferenceLocationId;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAd;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAs;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAz;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdSp;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdentifier;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationType;
import selveria.cfmu.cua.domain.atfcm.RegulationLocation;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

public class FlightDataRegulationModelAdapter {

    private StatusYesNo toConfirm;
    private String regulationId;
    private String regulationLocation;

    public FlightDataRegulationModelAdapter(RegulationLocation data) {
        this.toConfirm = data.getToConfirm();
        this.regulationId = data.getRegulationId();
        this.regulationLocation = this.buildRegulationLocation(data.getReferenceLocationId());
    }

    /**
     * @return the toConfirm
     */
    public StatusYesNo getToConfirm() {
        return this.toConfirm;
    }

    /**
     * @return the regulationId
     */
    public String getRegulationId() {
        return this.regulationId;
    }

    /**
     * @return the regulationLocation
     */
    public String getRegulationLocation() {
        return this.regulationLocation;
    }

    /**
     * The result is the type, a space, then the id, for example "AS" and an id X give "AS X". AD
     * and AZ locations also append " (category)", so their identifier must carry a non-null
     * category or toString throws. The method uses no instance state, and refLocIdentifier must be
     * non-null.
     */
    public String buildRegulationLocation(ReferenceLocationIdentifier refLocIdentifier) {
        ReferenceLocationId refLocId = refLocIdentifier.getId();
        String id;
        String type;
        String category;
        switch (ReferenceLocationId.discriminator(refLocId)) {

        case _atfcm_ReferenceLocationIdAs:
            id = ((ReferenceLocationIdAs) refLocId).getId();
            type = ReferenceLocationType.AS.toString();
            category = "";
            break;

        case _atfcm_ReferenceLocationIdSp:
            id = ((ReferenceLocationIdSp) refLocId).getId();
            type = ReferenceLocationType.SP.toString();
            category = "";
            break;

        case _atfcm_ReferenceLocationIdAd:
            id = ((ReferenceLocationIdAd) refLocId).getId();
            type = ReferenceLocationType.AD.toString();
            category = " (" + refLocIdentifier.getCategory().toString() + ")";

            break;

        case _atfcm_ReferenceLocationIdAz:
            id = ((ReferenceLocationIdAz) refLocId).getId();
            type = ReferenceLocationType.AZ.toString();
            category = " (" + refLocIdentifier.getCategory().toString() + ")";
            break;

        default:
            throw new RuntimeException("Unexpected ReferenceLocationId subtype '"
                    + refLocId.getClass().getName() + "'");
        }
        return type + " " + id + category;
    }

}
