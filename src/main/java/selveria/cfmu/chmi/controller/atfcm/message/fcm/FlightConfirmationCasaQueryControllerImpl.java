/*
 * Flight confirmation variant of the CASA query dialog, whose query panel adds an RVR field and a
 * regulation table. When the dialog first runs, it launches a regulation list query.
 * displayResult(List) then loads the table with only the regulations flagged to confirm, each
 * unticked. On Send, setAdditionalQueryParameters copies the RVR, the ticked regulation ids and
 * the originator into the query's flight command. isValid then demands an RVR or at least one
 * regulation, and doLaunchQuery runs a FlightConfirmationQueryTask in the foreground.
 */
package selveria.cfmu.chmi.controller.atfcm.message.fcm;

import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryControllerImpl;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.message.fcm.FcmCasaParameters;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.task.atfcm.message.fcm.FlightConfirmationQueryTask;
import selveria.cfmu.chmi.task.atfcm.message.fcm.RegulationListQueryTask;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.atfcm.message.CasaQueryPanel;
import selveria.cfmu.chmi.view.atfcm.message.OriginatorAddressHelper;
import selveria.cfmu.chmi.view.atfcm.message.fcm.FlightConfirmationQueryPanel;
import selveria.cfmu.cua.domain.atfcm.CasFlightConfirmationMessage;
import selveria.cfmu.cua.domain.atfcm.DbaFlightConfirmation;
import selveria.cfmu.cua.domain.atfcm.DbcFlightConfirmation;
import selveria.cfmu.cua.domain.atfcm.RegulationLocation;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

public class FlightConfirmationCasaQueryControllerImpl extends CasaQueryControllerImpl<FlightConfirmationCasaQueryControllerStub, DbcFlightConfirmation, DbaFlightConfirmation, CasFlightConfirmationMessage, FcmCasaParameters> implements FlightConfirmationCasaQueryController {
	private static final String FCM_NAME = "FlightConfirmation";

	/**
	 * Same panel object the superclass holds, kept here with its concrete type.
	 */
	private FlightConfirmationQueryPanel queryView;

	/**
	 * Neither field has an initializer because both are set inside the superclass constructor
	 * through createQueryPanel, and an initializer would run afterwards and reset them.
	 */
	private FcmRegulationTableModel regulationTableModel;

	public FlightConfirmationCasaQueryControllerImpl(final AtfcmServerDestination destination, final FcmCasaParameters parameters) {
		super(destination, parameters);
		// Runs after super returns, so replyView already exists.
		replyView.setPreferredSize(new Dimension(300, 150));
		return;
	}

	@Override
	protected CasaQueryPanel createQueryPanel() {
		this.queryView = new FlightConfirmationQueryPanel();
		this.regulationTableModel = new FcmRegulationTableModel(this.queryView.getRegulationListTable());
		setQueryPanelPreferences();
		return this.queryView;
	}

	private void setQueryPanelPreferences() {
		// Colours and font come from the ATFCM list preferences, and the scrollable viewport is
		// set to 275 by 60.
		this.queryView.getRegulationListTable().setBackground((Color)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR));
		this.queryView.getRegulationListTable().setForeground((Color)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR));
		this.queryView.getRegulationListTable().setFont((Font)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
		this.queryView.getRegulationListTable().setPreferredScrollableViewportSize(new Dimension(275, 60));
	}

	@Override
	public final String getName() {
		return FCM_NAME;
	}

	@Override
	protected final UsageContext getContext() {
		// Builds a new context on every call: ATFCM, then FlightConfirmation.
		return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.FlightConfirmation);
	}

	@Override
	protected String getTitle() {
		return "Flight Confirmation Message";
	}

	@Override
	protected DbcFlightConfirmation createDefaultQuery(final FcmCasaParameters parameters) {
		final DbcFlightConfirmation query = new DbcFlightConfirmation();
		final CasFlightConfirmationMessage flightCommand = new CasFlightConfirmationMessage();
		initCasaCommandParameters(flightCommand, parameters);
		query.setFlightCommand(flightCommand);
		return query;
	}

	@Override
	protected void setAdditionalQueryParameters() {
		if (StringUtil.isNotBlank(this.queryView.getRvrTextField().getText())) {
			this.currentQuery.getFlightCommand().setRvr(Integer.parseInt(this.queryView.getRvrTextField().getText().trim()));
		} else {
			this.currentQuery.getFlightCommand().setRvrNull();
		}
		this.currentQuery.getFlightCommand().setRegul(getSelectedRegulationIds());
		this.currentQuery.setOptionalOriginator(OriginatorAddressHelper.createOptionalOriginator(this.queryView.getOriginatorAddressPanel()));
	}

	/**
	 * Walks the rows in visible order and collects the ids whose status is Y. For example, with R1
	 * ticked and R2 not, it returns an array holding only R1; an empty table gives an empty array.
	 */
	private String[] getSelectedRegulationIds() {
		final List<String> selectedRegulations = new ArrayList<String>();
		for(int i = 0; i < this.regulationTableModel.getRowCount(); i++) {
			if (this.regulationTableModel.getObjectAtVisibleRow(i).getToConfirm() == StatusYesNo.Y) {
				selectedRegulations.add(this.regulationTableModel.getObjectAtVisibleRow(i).getRegulationId());
			}
		}
		return selectedRegulations.toArray(new String[selectedRegulations.size()]);
	}

	@Override
	protected boolean isValid() {
		if (this.currentQuery.getFlightCommand().isRvrNull() && getSelectedRegulationIds().length == 0) {
			showErrorMessage("The confirmation message (FCM) cannot be issued.", "Please provide either or both:\n    - RVR value\n    - one or more regulations");
			this.queryView.getRvrTextField().requestFocus();
			return false;
		} else {
			return super.isValid();
		}
	}

	@Override
	protected void doLaunchQuery(final DbcFlightConfirmation currentQuery) {
		// The routing context and dataset type are the superclass values, which are null unless
		// overridden.
		launchForegroundTask(new FlightConfirmationQueryTask(getContext(), currentQuery, getDestination(), getRoutingContext(), getDatasetType()));
	}

	private void doLaunchRegulationListQuery() {
		// Sends the dialog's parameters, not the current query.
		launchForegroundTask(new RegulationListQueryTask(getContext(), getDestination(), parameters, getRoutingContext(), getDatasetType()));
	}

	/**
	 * Overload for the regulation list, next to the inherited reply version. Keeps only entries
	 * flagged Y and resets each to N on the passed objects themselves, so every listed regulation
	 * starts unticked and the user opts in. Null or empty input clears the table.
	 */
	public void displayResult(final List<RegulationLocation> result) {
		if (result != null && result.size() > 0) {
			final List<RegulationLocation> required = new ArrayList<RegulationLocation>();
			for(final RegulationLocation regLoc : result) {
				if (regLoc.getToConfirm() == StatusYesNo.Y) {
					regLoc.setToConfirm(StatusYesNo.N);
					required.add(regLoc);
				}
			}
			((FcmRegulationTableModel)this.queryView.getRegulationListTable().getModel()).setContent(required);
		} else {
			((FcmRegulationTableModel)this.queryView.getRegulationListTable().getModel()).setContent(new RegulationLocation[] {});
		}
	}

	@Override
	protected void stateChanged(final UIControllerState previousUIState, final UIControllerState newUIState, final ControllerState previousState, final ControllerState newState) {
		if ((previousState == ControllerState.NEW) && (newState == ControllerState.RUNNING)) {
			refreshViewContent();
			launchInDialog();
			doLaunchRegulationListQuery();
			getDialog().setTitle(getTitle());
			getDialog().setResizable(false);
			getDialog().setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
			getDialog().setVisible(true);
		}

		refreshViewState();

		return;
	}
}
