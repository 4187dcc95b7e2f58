/*
 * Builds and sends a Slot Missed query through the generic CASA query controller. It uses
 * SmmCasaParameters, which add a CTOT time to the common CASA parameters. createDefaultQuery wraps
 * a CasSlotMissed command in a DbcSlotMissed query as its slot command, and the overridden
 * initCasaCommandParameters copies the CTOT after the common fields. setAdditionalQueryParameters
 * adds the optional originator, doLaunchQuery hands the query to a foreground SlotMissedQueryTask,
 * and refreshQueryViewContent shows the CTOT on the SlotMissedQueryPanel.
 */
package selveria.cfmu.chmi.controller.atfcm.message.smm;

import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryControllerImpl;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.message.smm.SmmCasaParameters;
import selveria.cfmu.chmi.task.atfcm.message.smm.SlotMissedQueryTask;
import selveria.cfmu.chmi.view.atfcm.message.CasaQueryPanel;
import selveria.cfmu.chmi.view.atfcm.message.OriginatorAddressHelper;
import selveria.cfmu.chmi.view.atfcm.message.smm.SlotMissedQueryPanel;
import selveria.cfmu.cua.domain.atfcm.CasSlotMissed;
import selveria.cfmu.cua.domain.atfcm.DbaSlotMissed;
import selveria.cfmu.cua.domain.atfcm.DbcSlotMissed;

/**
 * Query controller for the CASA Slot Missed message.
 */
public class SlotMissedCasaQueryControllerImpl extends
	CasaQueryControllerImpl<SlotMissedCasaQueryControllerStub, DbcSlotMissed, DbaSlotMissed, CasSlotMissed, SmmCasaParameters> 
	implements SlotMissedCasaQueryController {

	/**
	 * Fixed name returned by getName.
	 */
	private static final String SMM_NAME = "SlotMissed";
	/** lazy created view */
	private SlotMissedQueryPanel queryView;

	/**
	 * Constructor.
	 * 
	 * @param serverDestination destination server
	 * @param parameters initial parameters
	 */
	public SlotMissedCasaQueryControllerImpl(final AtfcmServerDestination serverDestination,
			final SmmCasaParameters parameters) {
		super(serverDestination, parameters);
	}

	@Override
	protected CasaQueryPanel createQueryPanel() {
		// Kept as SlotMissedQueryPanel so the CTOT label is reachable. This is the only place
		// queryView is assigned, so setAdditionalQueryParameters and refreshQueryViewContent
		// depend on it having run.
		queryView = new SlotMissedQueryPanel();
		return queryView;
	}

	/**
	 * @see selveria.cfmu.chmi.controller.atfcm.message.smm.SlotMissedCasaQueryController#getName()
	 */
	@Override
	public final String getName() {
		return SMM_NAME;
	}

	@Override
	protected final UsageContext getContext() {
		// The context is Atfcm followed by SlotMissed. It is rebuilt on each call and passed to
		// the launched task.
		return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.SlotMissed);
	}

	@Override
	protected String getTitle() {
		return "Slot Missed Message";
	}

	@Override
	protected DbcSlotMissed createDefaultQuery(SmmCasaParameters parameters) {
		final DbcSlotMissed query = new DbcSlotMissed();
		final CasSlotMissed command = new CasSlotMissed();
		// This call dispatches to the override below, so the command carries the CTOT as well as
		// the common fields.
		initCasaCommandParameters(command, parameters);
		query.setSlotCommand(command);
		return query;
	}

	@Override
	protected void initCasaCommandParameters(final CasSlotMissed command,
			final SmmCasaParameters parameters) {
		// Common fields are set first; the CTOT is then passed as returned, null included.
		super.initCasaCommandParameters(command,  parameters);
		command.setCtot(parameters.getCTot());
	}

	@Override
	protected void setAdditionalQueryParameters() {
		// The originator comes from the panel's originator address section.
		currentQuery.setOptionalOriginator(OriginatorAddressHelper.createOptionalOriginator(queryView.getOriginatorAddressPanel()));
	}

	@Override
	protected void doLaunchQuery(DbcSlotMissed query) {
		// Runs the query as a foreground task, addressed by the destination, routing context and
		// dataset type supplied by the base class.
		launchForegroundTask(new SlotMissedQueryTask(getContext(), query, getDestination(),getRoutingContext(), getDatasetType()));
	}

	@Override
	protected final void refreshQueryViewContent(final SmmCasaParameters parameters) {
		// The base content is refreshed before the CTOT label is updated.
		super.refreshQueryViewContent(parameters);
		// A null CTOT in the stored parameters shows as an empty label; otherwise the time is
		// formatted with the inherited timeFormat.
		queryView.getCtotValueLabel().setText(getParameters().getCTot() != null ? timeFormat.format(parameters.getCTot()) : "");
	}
	
}
