/*
 * Reply side of the departure and regulation delays view. It creates a DelaysContainer, fills the
 * centre of the panel with it, and exposes it through the getter for callers to populate.
 */
package selveria.cfmu.chmi.view.atfcm.traffic.departureandregdelays;

import selveria.cfmu.chmi.controller.atfcm.traffic.departureandregdelays.DelaysContainer;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class DepartureAndRegDelaysReplyPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private final DelaysContainer delaysContainer;

	public DepartureAndRegDelaysReplyPanel() {
		super(new BorderLayout());
		delaysContainer = new DelaysContainer();
		// Layout:
		add(delaysContainer, BorderLayout.CENTER);
	}

	/**
	 *@return the delaysContainer.
	 */
	public DelaysContainer getDelaysContainer() {
		return delaysContainer;
	}
}
