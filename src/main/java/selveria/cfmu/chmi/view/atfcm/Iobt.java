/*
 * Holds, with no setters, an IOBT date-time and a flag that marks it as a proposal. IobtFormat
 * reads the flag to add the P suffix.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.DateTime;

public class Iobt {
	private DateTime iobt;
	private boolean proposal;

	public Iobt(final DateTime iobt, final boolean proposal) {
		this.iobt = iobt;
		this.proposal = proposal;
	}

	public DateTime getIobt() {
		return iobt;
	}

	public boolean isProposal() {
		return proposal;
	}

}
