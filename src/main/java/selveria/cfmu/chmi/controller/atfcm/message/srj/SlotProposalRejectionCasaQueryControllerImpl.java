/*
 * Builds and sends a slot proposal rejection query to an ATFCM server destination. A new query
 * wraps a rejection command that carries the common fields and the rejected CTOT. Before launch,
 * the originator is taken from the panel, and the query then runs as a foreground task. queryView
 * is assigned in createQueryPanel and read by setAdditionalQueryParameters and
 * refreshQueryViewContent, so the panel has to exist before those are called.
 */
package selveria.cfmu.chmi.controller.atfcm.message.srj;

import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryControllerImpl;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.message.srj.SrjCasaParameters;
import selveria.cfmu.chmi.task.atfcm.message.srj.SlotProposalRejectionQueryTask;
import selveria.cfmu.chmi.view.atfcm.message.OriginatorAddressHelper;
import selveria.cfmu.chmi.view.atfcm.message.srj.SlotProposalRejectQueryPanel;
import selveria.cfmu.cua.domain.atfcm.CasSlotProposalRejection;
import selveria.cfmu.cua.domain.atfcm.DbaSlotProposalRejection;
import selveria.cfmu.cua.domain.atfcm.DbcSlotProposalRejection;

public class SlotProposalRejectionCasaQueryControllerImpl
    extends CasaQueryControllerImpl<SlotProposalRejectionCasaQueryControllerStub, DbcSlotProposalRejection, DbaSlotProposalRejection, CasSlotProposalRejection, SrjCasaParameters>
    implements SlotProposalRejectionCasaQueryController {

    /**
     * Fixed value returned by getName.
     */
    private static final String SRJ_NAME = "SlotProposalRejection";

    /**
     * Label prefix for the response field. It stays visible alone when no response time exists.
     */
    private static final String RESPONSE_BY = "Response by ";

    /**
     * Assigned only in createQueryPanel. It is typed as the concrete panel so its specific getters
     * can be used.
     */
    private SlotProposalRejectQueryPanel queryView;

    public SlotProposalRejectionCasaQueryControllerImpl(final AtfcmServerDestination destination,
                                                        final SrjCasaParameters parameters) {
        super(destination, parameters);
    }

    /**
     * The return type narrows to the concrete rejection panel.
     */
    protected SlotProposalRejectQueryPanel createQueryPanel() {
        queryView = new SlotProposalRejectQueryPanel();
        return queryView;
    }

    public final String getName() {
        return SRJ_NAME;
    }

    protected final UsageContext getContext() {
        // Two-level context: the ATFCM root, then the rejection entry.
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.SlotProposalRejection);
    }

    protected String getTitle() {
        return "Slot Proposal Reject";
    }

    protected DbcSlotProposalRejection createDefaultQuery(final SrjCasaParameters parameters) {
        final DbcSlotProposalRejection query = new DbcSlotProposalRejection();
        final CasSlotProposalRejection slotCommand = new CasSlotProposalRejection();
        // Calls the overriding initializer, so the rejected CTOT is set along with the common
        // fields.
        initCasaCommandParameters(slotCommand, parameters);
        query.setSlotCommand(slotCommand);
        return query;
    }

    protected void initCasaCommandParameters(final CasSlotProposalRejection command, final SrjCasaParameters parameters) {
        super.initCasaCommandParameters(command, parameters);
        // Set after the base class has filled the shared command fields.
        command.setRejCtot(parameters.getRejCTot());
    }

    protected void setAdditionalQueryParameters() {
        // Takes the originator from the panel's originator address section and stores it in the
        // current query.
        currentQuery.setOptionalOriginator(OriginatorAddressHelper.createOptionalOriginator(queryView.getOriginatorAddressPanel()));
    }

    protected void doLaunchQuery(final DbcSlotProposalRejection currentQuery) {
        // The task receives a newly built context and the current destination, routing context and
        // dataset type.
        launchForegroundTask(new SlotProposalRejectionQueryTask(getContext(), currentQuery, getDestination(),
            getRoutingContext(), getDatasetType()));
    }

    protected final void refreshQueryViewContent(final SrjCasaParameters parameters) {
        super.refreshQueryViewContent(parameters);

        // Nullness is checked on the stored parameters, while the formatted value comes from the
        // argument. A null stored rejected CTOT leaves the label empty.
        queryView.getRejectedCtotValueLabel().setText(getParameters().getRejCTot() != null ? timeFormat.format(parameters.getRejCTot()) : "");
        // Shows the prefix plus the formatted time, or only the prefix when no response time is
        // stored.
        queryView.getResponseTextField().setText(getParameters().getResponseBy() != null ? RESPONSE_BY + timeFormat.format(parameters.getResponseBy()) : RESPONSE_BY);
    }
}
