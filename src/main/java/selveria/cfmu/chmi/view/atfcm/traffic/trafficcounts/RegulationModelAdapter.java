/*
 * Copies a regulation's id and cancellation status, together with one rate's period start, period
 * end and regulated rate, into final fields when constructed, then returns them unchanged through
 * getters.
 */
package selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts;

import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.RegulationRate;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

public class RegulationModelAdapter {

    private final String regulationId;

    private final StatusYesNo cancelledRegulation;

    private final DateTime start;

    private final DateTime end;

    private final Integer regulatedRate;

    public RegulationModelAdapter(final String regulationId, final StatusYesNo cancelledRegulation,
            final RegulationRate rate) {
        this.regulationId = regulationId;
        this.cancelledRegulation = cancelledRegulation;
        // rate, its period and its regulated rate must be non-null, or construction fails with a
        // NullPointerException. The values are read once here, so later changes to rate are not
        // seen.
        this.start = rate.getPeriod().getStart();
        this.end = rate.getPeriod().getEnd();
        // Boxes the rate's value in a fresh Integer object.
        this.regulatedRate = new Integer(rate.getRegulatedRate().getValue());
    }

    public StatusYesNo getCancelledRegulation() {
        return cancelledRegulation;
    }

    public DateTime getEnd() {
        return end;
    }

    public Integer getRegulatedRate() {
        return regulatedRate;
    }

    public String getRegulationId() {
        return regulationId;
    }

    public DateTime getStart() {
        return start;
    }

}
