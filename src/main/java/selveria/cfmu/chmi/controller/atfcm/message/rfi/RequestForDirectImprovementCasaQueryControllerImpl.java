/*
 * Builds and sends a Request For Direct Improvement query through the generic CASA query
 * controller. createDefaultQuery wraps a CasReadyForImprovement command, seeded from the CASA
 * parameters, in a DbcReadyForImprovement query. setAdditionalQueryParameters adds only the
 * optional originator read from the panel. doLaunchQuery then hands the query to a foreground
 * RequestForDirectImprovementQueryTask. The view is a plain CasaQueryPanel, so there are no
 * message-specific fields to validate or refresh.
 */
package selveria.cfmu.chmi.controller.atfcm.message.rfi;

import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryControllerImpl;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.chmi.task.atfcm.message.rfi.RequestForDirectImprovementQueryTask;
import selveria.cfmu.chmi.view.atfcm.message.CasaQueryPanel;
import selveria.cfmu.chmi.view.atfcm.message.OriginatorAddressHelper;
import selveria.cfmu.cua.domain.atfcm.CasReadyForImprovement;
import selveria.cfmu.cua.domain.atfcm.DbaReadyForImprovement;
import selveria.cfmu.cua.domain.atfcm.DbcReadyForImprovement;

/**
 * Query controller for the CASA Request For Direct Improvement message.
 */
public class RequestForDirectImprovementCasaQueryControllerImpl extends
	CasaQueryControllerImpl<RequestForImprovementCasaQueryControllerStub, DbcReadyForImprovement, DbaReadyForImprovement, CasReadyForImprovement, CasaParameters>
	implements RequestForImprovementCasaQueryController {

	private static final String RFI_NAME = "RequestForDirectImprovement";
	/** lazy created view */
	private CasaQueryPanel queryView;


	/**
	 * Constructor.
	 * 
	 * @param serverDestination destination server
	 * @param params initial parameters
	 */
	public RequestForDirectImprovementCasaQueryControllerImpl(
			final AtfcmServerDestination serverDestination,
			final CasaParameters params) {
		super(serverDestination, params);
	}

	@Override
	protected CasaQueryPanel createQueryPanel() {
		// This is the only place queryView is assigned. setAdditionalQueryParameters reads the
		// originator panel from it, so it must run after this method.
		queryView = new CasaQueryPanel();
		return queryView;
	}

	/**
	 * @see selveria.cfmu.chmi.controller.atfcm.message.rfi.RequestForImprovementCasaQueryController#getName()
	 */
	@Override
	public final String getName() {
		return RFI_NAME;
	}

	@Override
	protected final UsageContext getContext() {
		// The context is Atfcm followed by RequestForDirectImprovementCasaMessage. It is rebuilt
		// on each call and passed to the launched task.
		return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.RequestForDirectImprovementCasaMessage);
	}

	@Override
	protected String getTitle() {
		return "Request For direct Improvement";
	}

	@Override
	protected DbcReadyForImprovement createDefaultQuery(CasaParameters params) {
		final DbcReadyForImprovement query = new DbcReadyForImprovement();
		final CasReadyForImprovement command = new CasReadyForImprovement();
		// The command receives the common CASA fields from the parameters before it is attached as
		// the flight command.
		initCasaCommandParameters(command, params);
		query.setFlightCommand(command);
		return query;
	}

	@Override
	protected void setAdditionalQueryParameters() {
		// The originator comes from the panel's originator address section.
		currentQuery.setOptionalOriginator(OriginatorAddressHelper.createOptionalOriginator(queryView.getOriginatorAddressPanel()));
	}

	@Override
	protected void doLaunchQuery(DbcReadyForImprovement query) {
		// Runs the query as a foreground task, addressed by the destination, routing context and
		// dataset type supplied by the base class.
		launchForegroundTask(new RequestForDirectImprovementQueryTask(getContext(), query, getDestination(),getRoutingContext(), getDatasetType()));
	}
}
