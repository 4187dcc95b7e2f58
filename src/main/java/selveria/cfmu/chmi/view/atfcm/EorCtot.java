/*
 * Chooses the take-off time shown for a flight. The calculated CTOT is used when present;
 * otherwise the estimated ETOT is used. Either one is attached to the IOBT date through TimeUtil,
 * and estimated records which was chosen.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.chmi.controller.atfcm.util.TimeUtil;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.StatusYesNoNil;

public class EorCtot {
	private DateTime totDate;
	private boolean estimated;

	public EorCtot(final FieldDataSet data) {
		// Status N leaves the time null. The time also stays null when neither CTOT nor ETOT is
		// set, and estimated then stays false.
		if (data.getPublishedCasaRegulatedFlight() == StatusYesNoNil.N) {
			this.totDate = null;
		} else if (data.getCtot() != null) {
			this.totDate = TimeUtil.associateIobdWithTime(data.getCtot(), data.getIobt());
			this.estimated = false;
		} else if (data.getEtot() != null) {
			this.totDate = TimeUtil.associateIobdWithTime(data.getEtot(), data.getIobt());
			this.estimated = true;
		}
	}

	public DateTime getTot() {
		return totDate;
	}

	public boolean isEstimated() {
		return estimated;
	}
}
