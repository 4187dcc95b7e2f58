/*
 * Builds and sends a slot proposal acceptance query to an ATFCM server destination.
 * createDefaultQuery puts a slot command, filled by initCasaCommandParameters, into a new query
 * object. setAdditionalQueryParameters then adds the originator from the panel, and doLaunchQuery
 * hands the query to a foreground task. createQueryPanel stores its panel in queryView, which
 * setAdditionalQueryParameters and refreshQueryViewContent both read, so it must run before either
 * of them.
 */
package selveria.cfmu.chmi.controller.atfcm.message.spa;

import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryControllerImpl;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.message.spa.SpaCasaParameters;
import selveria.cfmu.chmi.task.atfcm.message.spa.SlotProposalAcceptanceQueryTask;
import selveria.cfmu.chmi.view.atfcm.message.CasaQueryPanel;
import selveria.cfmu.chmi.view.atfcm.message.OriginatorAddressHelper;
import selveria.cfmu.chmi.view.atfcm.message.spa.SlotProposalAcceptanceQueryPanel;
import selveria.cfmu.cua.domain.atfcm.CasSlotProposalAcceptance;
import selveria.cfmu.cua.domain.atfcm.DbaSlotProposalAcceptance;
import selveria.cfmu.cua.domain.atfcm.DbcSlotProposalAcceptance;

public class SlotProposalAcceptanceCasaQueryControllerImpl
    extends CasaQueryControllerImpl<SlotProposalAcceptanceCasaQueryControllerStub, DbcSlotProposalAcceptance, DbaSlotProposalAcceptance, CasSlotProposalAcceptance, SpaCasaParameters>
    implements SlotProposalAcceptanceCasaQueryController {

    /**
     * Fixed value returned by getName.
     */
    private static final String SPA_NAME = "SlotProposalAcceptance";
    /**
     * Prefix for the response field, shown on its own when no response time is set.
     */
    private static final String RESPONSE_BY = "Response by ";

    /**
     * Null until createQueryPanel assigns it.
     */
    private SlotProposalAcceptanceQueryPanel queryView;

    public SlotProposalAcceptanceCasaQueryControllerImpl(final AtfcmServerDestination destination,
                                                         final SpaCasaParameters parameters) {
        super(destination, parameters);
    }

    @Override
    protected CasaQueryPanel createQueryPanel() {
        queryView = new SlotProposalAcceptanceQueryPanel();
        return queryView;
    }

    public final String getName() {
        return SPA_NAME;
    }

    protected final UsageContext getContext() {
        // Builds a two-level context, with the ATFCM root followed by the acceptance entry.
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.SlotProposalAcceptance);
    }

    protected String getTitle() {
        return "Slot Proposal Accept";
    }

    protected DbcSlotProposalAcceptance createDefaultQuery(final SpaCasaParameters parameters) {
        final DbcSlotProposalAcceptance query = new DbcSlotProposalAcceptance();
        final CasSlotProposalAcceptance slotCommand = new CasSlotProposalAcceptance();
        // The overridden initializer fills the shared command fields and then the new CTOT.
        initCasaCommandParameters(slotCommand, parameters);

        query.setSlotCommand(slotCommand);

        return query;
    }

    protected void initCasaCommandParameters(final CasSlotProposalAcceptance command,
                                              final SpaCasaParameters parameters) {
        // Common fields come from the base class first, and the new CTOT is set after them.
        super.initCasaCommandParameters(command, parameters);

        command.setNewCtot(parameters.getNewCTot());
    }

    protected void setAdditionalQueryParameters() {
        // Copies the originator from the panel's originator address section into the current
        // query.
        currentQuery.setOptionalOriginator(OriginatorAddressHelper.createOptionalOriginator(queryView.getOriginatorAddressPanel()));
    }

    protected void doLaunchQuery(final DbcSlotProposalAcceptance currentQuery) {
        // Each launch gets a newly built usage context, plus the destination, routing context and
        // dataset type current at that moment.
        launchForegroundTask(new SlotProposalAcceptanceQueryTask(getContext(), currentQuery,
            getDestination(), getRoutingContext(),
            getDatasetType()));
    }

    protected final void refreshQueryViewContent(final SpaCasaParameters parameters) {
        super.refreshQueryViewContent(parameters);

        // The null check reads the stored parameters, but the value formatted comes from the
        // argument. When the stored new CTOT is null, the label is set to an empty string.
        queryView.getNewCtotValueLabel().setText(getParameters().getNewCTot() != null ? timeFormat.format(parameters.getNewCTot()) : "");
        // With a response time set, the field shows the prefix followed by the formatted time.
        // Otherwise it shows only the prefix.
        queryView.getResponseTextField().setText(getParameters().getResponseBy() != null ? RESPONSE_BY + timeFormat.format(parameters.getResponseBy()) : RESPONSE_BY);
    }
}
