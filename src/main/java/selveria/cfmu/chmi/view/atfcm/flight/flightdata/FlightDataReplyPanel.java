/*
 * A tabbed pane that holds the flight details, point profile and airspace profile views, plus a
 * restriction profile view when asked for. All four sub-panels are created as fields, so their
 * getters return them even when the restriction tab was never added. Restriction data and the
 * processing filter go straight to the restriction panel, and its table model is exposed for
 * outside use.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightdata;

import selveria.cfmu.chmi.controller.atfcm.flight.flightdata.RestrictionProfileTableModel;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.ChmiRestriction;
import selveria.cfmu.cua.domain.atfcm.FlightPlanProcessing;

import java.util.List;

import javax.swing.JTabbedPane;

public class FlightDataReplyPanel extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	/**
	 * These pane constants are also the tab titles, passed to add(String, Component) in the
	 * constructor.
	 */
	public static final String DETAILS_PANE = "Details";

	public static final String POINT_PROFILE_PANE = "Point Profile";

	public static final String AIRSPACE_PROFILE_PANE = "Airspace Profile";

	public static final String RESTRICTION_PROFILE_PANE = "Restriction Profile";

	private FlightDetailsPanel flightDetailsPanel = new FlightDetailsPanel();

	private PointProfilePanel pointProfilePanel = new PointProfilePanel();

	private AirspaceProfilePanel airspaceProfilePanel = new AirspaceProfilePanel();

	private RestrictionProfilePanel restrictionProfilePanel = new RestrictionProfilePanel();

	public FlightDataReplyPanel(boolean showFlightRestrictionPane) {
		add(DETAILS_PANE, flightDetailsPanel);
		add(POINT_PROFILE_PANE, pointProfilePanel);
		add(AIRSPACE_PROFILE_PANE, airspaceProfilePanel);
		// When false, the restriction panel is still built and still gets data through
		// setRestrictionData and setFppFilter; it just never appears as a tab.
		if (showFlightRestrictionPane)
			add(RESTRICTION_PROFILE_PANE, restrictionProfilePanel);
	}

	public AirspaceProfilePanel getAirspaceProfilePanel() {
		return airspaceProfilePanel;
	}

	public FlightDetailsPanel getFlightDetailsPanel() {
		return flightDetailsPanel;
	}

	public PointProfilePanel getPointProfilePanel() {
		return pointProfilePanel;
	}

	public RestrictionProfilePanel getRestrictionProfilePanel() {
		return restrictionProfilePanel;
	}

	/**
	 * Returns this same instance, typed as a plain JTabbedPane.
	 */
	public JTabbedPane getTabPane() {
		return this;
	}

	public void setFppFilter(List<FlightPlanProcessing> fppFilter) {
		restrictionProfilePanel.setFppFilter(fppFilter);
	}

	public void setRestrictionData(ChmiRestriction[] ftfmRestrictions,
			ChmiRestriction[] rtfmRestrictions,
			ChmiRestriction[] ctfmRestrictions) {
		restrictionProfilePanel.setData(ftfmRestrictions, rtfmRestrictions,
				ctfmRestrictions);
	}

	public RestrictionProfileTableModel getRestrictionTableModel() {
		return restrictionProfilePanel.getModel();
	}
}
