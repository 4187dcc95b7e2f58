/*
 * Builds, checks and sends a Ready To Depart query by filling in the hooks of the generic CASA
 * query controller. createDefaultQuery wraps a CasReadyToDepart command, seeded from the CASA
 * parameters, in a DbcReadyToDepart query. setAdditionalQueryParameters then copies the minimum
 * line-up time and the optional originator from the panel into currentQuery, and isValid bounds
 * that time by a preference. doLaunchQuery hands the query to a ReadyToDepartQueryTask run in the
 * foreground. Every method that touches queryView depends on createQueryPanel having run first,
 * since that is the only place the field is assigned.
 */
package selveria.cfmu.chmi.controller.atfcm.message.rea;

import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryControllerImpl;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.task.atfcm.message.rea.ReadyToDepartQueryTask;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.atfcm.message.CasaQueryPanel;
import selveria.cfmu.chmi.view.atfcm.message.OriginatorAddressHelper;
import selveria.cfmu.chmi.view.atfcm.message.rea.ReadyToDepartQueryPanel;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.CasReadyToDepart;
import selveria.cfmu.cua.domain.atfcm.DbaReadyToDepart;
import selveria.cfmu.cua.domain.atfcm.DbcReadyToDepart;

/**
 * Query controller for the CASA Ready To Depart message.
 */
public class ReadyToDepartCasaQueryControllerImpl extends
	CasaQueryControllerImpl<ReadyToDepartCasaQueryControllerStub, DbcReadyToDepart, DbaReadyToDepart, CasReadyToDepart, CasaParameters>
	implements ReadyToDepartCasaQueryController {

	/**
	 * Fixed name returned by getName.
	 */
	private static final String REA_NAME = "ReadyToDepart";
	/** lazy created view */
	private ReadyToDepartQueryPanel queryView;


	/**
	 * Constructor.
	 * 
	 * @param serverDestination destination server
	 * @param params initial parameters
	 */
	public ReadyToDepartCasaQueryControllerImpl(
			final AtfcmServerDestination serverDestination,
			final CasaParameters params) {
		super(serverDestination, params);
	}

	@Override
	protected CasaQueryPanel createQueryPanel() {
		// Kept as the ReadyToDepartQueryPanel subtype so the min line-up field stays reachable,
		// while the base class only sees the CasaQueryPanel it returns.
		queryView = new ReadyToDepartQueryPanel();
		return queryView;
	}

	/**
	 * @see selveria.cfmu.chmi.controller.atfcm.message.rea.ReadyToDepartCasaQueryController#getName()
	 */
	@Override
	public final String getName() {
		return REA_NAME;
	}

	@Override
	protected final UsageContext getContext() {
		// A new context, Atfcm followed by ReadyToDepartCasaMessage, is built on each call and is
		// also the one passed to the launched task.
		return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.ReadyToDepartCasaMessage);
	}

	@Override
	protected String getTitle() {
		return "Ready To Depart";
	}

	@Override
	protected DbcReadyToDepart createDefaultQuery(CasaParameters params) {
		final DbcReadyToDepart query = new DbcReadyToDepart();
		final CasReadyToDepart command = new CasReadyToDepart();
		// The command receives the common CASA fields from the parameters before it is attached to
		// the query as its flight command.
		initCasaCommandParameters(command, params);
		query.setFlightCommand(command);
		return query;
	}

	@Override
	protected void setAdditionalQueryParameters() {
		// Blank text clears the min line-up to null. Otherwise the text is read as whole minutes
		// and scaled to milliseconds, so "15" gives 15*60*1000 = 900000 ms for createTimeHHMM.
		// Text that is not an integer makes Integer.parseInt throw NumberFormatException.
		currentQuery.getFlightCommand()
		.setMinLineUp( StringUtil.isNotBlank(queryView.getMinLineUpTextField().getText()) ?
				DateHelper.createTimeHHMM(Integer.parseInt(queryView.getMinLineUpTextField().getText())*60*1000 ) : null);
		currentQuery.setOptionalOriginator(OriginatorAddressHelper.createOptionalOriginator(queryView.getOriginatorAddressPanel()));
		
	}
	
	@Override
	protected boolean isValid(){
		// The preference value is scaled by 60*1000 just like the minute input, so both sides of
		// the check share one unit; a value of 30 is compared as 1800000 ms.
		int maxLineUpInSeconds = ((Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_FLIGHT_MAX_MINLINEUP)).intValue();
		// Check the MinLineUp parameter value
		if (currentQuery.getFlightCommand().getMinLineUp() != null && 
			DateHelper.after(currentQuery.getFlightCommand().getMinLineUp(),DateHelper.createTimeHHMM(maxLineUpInSeconds*60*1000))){
				showErrorMessage("Invalid MinLineUp value.", "MinLineUp is an optional number in minutes between 0 and "+maxLineUpInSeconds+".        ");
				// Focus goes back to the offending field so the user can correct it.
				queryView.getMinLineUpTextField().requestFocus();
				return false;
		}
		// The base class checks run only once the min line-up has passed.
		return super.isValid();
	}

	@Override
	protected void doLaunchQuery(DbcReadyToDepart query) {
		launchForegroundTask(new ReadyToDepartQueryTask(getContext(), query, getDestination(),getRoutingContext(), getDatasetType()));
	}
	@Override
	protected final void refreshQueryViewState() {
		// The min line-up field is editable only while the controller is active.
		queryView.getMinLineUpTextField().setEnabled(isActive());
	}
}
