/*
 * Builds and sends a Rerouting Rejection query through the generic CASA query controller. It uses
 * RjtCasaParameters, which add a rerouting reference and a response-by time to the common CASA
 * parameters. createDefaultQuery wraps a CasRerouteRejection command in a DbcRerouteProposalReject
 * query as its slot command, and the overridden initCasaCommandParameters adds the rerouting
 * reference after the common fields. setAdditionalQueryParameters adds the optional originator,
 * doLaunchQuery hands the query to a foreground ReroutingRejectionQueryTask, and
 * refreshQueryViewContent shows the reference and response time on the ReroutingRejectQueryPanel.
 */
package selveria.cfmu.chmi.controller.atfcm.message.rjt;

import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryControllerImpl;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.message.rjt.RjtCasaParameters;
import selveria.cfmu.chmi.task.atfcm.message.rjt.ReroutingRejectionQueryTask;
import selveria.cfmu.chmi.view.atfcm.message.OriginatorAddressHelper;
import selveria.cfmu.chmi.view.atfcm.message.rjt.ReroutingRejectQueryPanel;
import selveria.cfmu.cua.domain.atfcm.CasRerouteRejection;
import selveria.cfmu.cua.domain.atfcm.DbaRerouteProposalReject;
import selveria.cfmu.cua.domain.atfcm.DbcRerouteProposalReject;

/**
 * Query controller for the CASA Rerouting Rejection message.
 */
public class ReroutingRejectionCasaQueryControllerImpl extends
	CasaQueryControllerImpl<ReroutingRejectionCasaQueryControllerStub, DbcRerouteProposalReject, DbaRerouteProposalReject, 
		CasRerouteRejection, RjtCasaParameters> 
	implements ReroutingRejectionCasaQueryController {

	private static final String RJT_NAME = "ReroutingRejection";
	/**
	 * Prefix of the response text field, shown on its own when no response-by time is known.
	 */
	private static final String RESPONSE_BY = "Response by ";
	/** lazy created view */
	private ReroutingRejectQueryPanel queryView;

	/**
	 * Constructor.
	 * 
	 * @param serverDestination destination server
	 * @param params initial parameters
	 */
	public ReroutingRejectionCasaQueryControllerImpl(final AtfcmServerDestination serverDestination,
			final RjtCasaParameters params) {
		super(serverDestination, params);
	}

	@Override
	protected ReroutingRejectQueryPanel createQueryPanel() {
		// This is the only place queryView is assigned; setAdditionalQueryParameters and
		// refreshQueryViewContent both dereference it.
		queryView = new ReroutingRejectQueryPanel();
		return queryView;
	}

	/**
	 * @see selveria.cfmu.chmi.controller.atfcm.message.rjt.ReroutingRejectionCasaQueryController#getName()
	 */
	@Override
	public final String getName() {
		return RJT_NAME;
	}

	@Override
	protected final UsageContext getContext() {
		return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.ReroutingRejection);
	}

	@Override
	protected String getTitle() {
		return "Rerouting Reject";
	}

	@Override
	protected DbcRerouteProposalReject createDefaultQuery(RjtCasaParameters params) {
		final DbcRerouteProposalReject query = new DbcRerouteProposalReject();
		final CasRerouteRejection command = new CasRerouteRejection();
		// This call dispatches to the override below, so the command gets the rerouting reference
		// as well as the common fields.
		initCasaCommandParameters(command, params);
		query.setSlotCommand(command);
		return query;
	}

	@Override
	protected void initCasaCommandParameters(final CasRerouteRejection command,
			final RjtCasaParameters params) {
		// Common fields are set first, then the rerouting reference is passed as returned, null
		// included.
		super.initCasaCommandParameters(command,  params);
		command.setRrteRef(params.getRrteref());
	}

	@Override
	protected void setAdditionalQueryParameters() {
		currentQuery.setOptionalOriginator(OriginatorAddressHelper.createOptionalOriginator(queryView.getOriginatorAddressPanel()));
	}

	@Override
	protected void doLaunchQuery(DbcRerouteProposalReject query) {
		launchForegroundTask(new ReroutingRejectionQueryTask(getContext(), query, getDestination(),getRoutingContext(), getDatasetType()));
	}

	@Override
	protected final void refreshQueryViewContent(final RjtCasaParameters params) {
		super.refreshQueryViewContent(params);
		// A missing reference shows as an empty label. The value is read from the stored
		// parameters through getParameters().
		queryView.getRrteRefValueLabel().setText(getParameters().getRrteref() != null ? getParameters().getRrteref() : "");
		// When a response-by time exists, the field reads the prefix followed by that time
		// formatted with the inherited timeFormat. When none exists, it reads just "Response by ".
		queryView.getResponseTextField().setText(getParameters().getResponseBy() != null ? 
				RESPONSE_BY + timeFormat.format(params.getResponseBy()) : RESPONSE_BY);
	}
}
