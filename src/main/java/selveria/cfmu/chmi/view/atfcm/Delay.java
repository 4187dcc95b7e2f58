/*
 * Snapshots a flight's delay from a FieldDataSet at construction, so formats and renderers can
 * read it without the data set. A null delay is kept as a flag, with delay zero and
 * characteristics null.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.atfcm.DelayCharacteristics;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.StatusYesNoNil;

public class Delay {
	
	private final int delay;
	private final DelayCharacteristics delayCharacteristics;
	private final boolean slotPublished;
	private final boolean delayNull;

	public Delay(final FieldDataSet data) {
		if (data.isDelayNull()) {
			this.delay = 0;
			this.delayCharacteristics =  null;
			delayNull = true;
		} else {
			this.delay = data.getDelay();
			this.delayCharacteristics = data.getDelayCharacteristics();
			delayNull = false;
		}	
		
		// Only status N means unpublished; any other value, nil included, marks the slot as
		// published.
		this.slotPublished = data.getPublishedCasaRegulatedFlight() != StatusYesNoNil.N;
	}

	public boolean isSlotPublished() {
		return slotPublished;
	}

	public int getDelay() {
		return delay;
	}

	public DelayCharacteristics getDelayCharacteristics() {
		return delayCharacteristics;
	}

	public boolean isDelayNull() {
		return delayNull;
	}

}
