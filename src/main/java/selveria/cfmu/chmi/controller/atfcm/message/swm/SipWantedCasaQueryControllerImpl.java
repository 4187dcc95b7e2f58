/*
 * Controller for the SIP Wanted CASA query, filling in the hooks the generic
 * CasaQueryControllerImpl calls. It builds a default DbcSipWantedMessage around a
 * CasSipWantedMessage seeded from the CasaParameters, and it supplies the panel, name, title and
 * usage context. It runs the query as a foreground SipWantedQueryTask. The panel is kept in
 * queryView when created and later read when the originator is copied into currentQuery, so panel
 * creation must come first.
 */
package selveria.cfmu.chmi.controller.atfcm.message.swm;

import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryControllerImpl;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.chmi.task.atfcm.message.swm.SipWantedQueryTask;
import selveria.cfmu.chmi.view.atfcm.message.CasaQueryPanel;
import selveria.cfmu.chmi.view.atfcm.message.OriginatorAddressHelper;
import selveria.cfmu.cua.domain.atfcm.CasSipWantedMessage;
import selveria.cfmu.cua.domain.atfcm.DbaSipWantedMessage;
import selveria.cfmu.cua.domain.atfcm.DbcSipWantedMessage;

public class SipWantedCasaQueryControllerImpl
    extends CasaQueryControllerImpl<SipWantedCasaQueryControllerStub,
                                    DbcSipWantedMessage,
                                    DbaSipWantedMessage,
                                    CasSipWantedMessage,
                                    CasaParameters>
    implements SipWantedCasaQueryController {

    private static final String SWM_NAME = "SipWanted";

    /**
     * Null until createQueryPanel runs; setAdditionalQueryParameters depends on it.
     */
    private CasaQueryPanel queryView;

    public SipWantedCasaQueryControllerImpl(final AtfcmServerDestination destination,
                                            final CasaParameters parameters) {
        super(destination, parameters);
    }

    @Override
    protected CasaQueryPanel createQueryPanel() {
        queryView = new CasaQueryPanel();
        return queryView;
    }

    @Override
    public final String getName() {
        return SWM_NAME;
    }

    @Override
    protected final UsageContext getContext() {
        // A new context is built on each call: Atfcm first, then SipWantedCasaMessage appended.
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.SipWantedCasaMessage);
    }

    @Override
    protected String getTitle() {
        return "SIP Wanted Message";
    }

    @Override
    protected DbcSipWantedMessage createDefaultQuery(final CasaParameters parameters) {
        DbcSipWantedMessage query = new DbcSipWantedMessage();
        CasSipWantedMessage flightCommand = new CasSipWantedMessage();
        // The command is seeded from the parameters before it is attached to the query.
        initCasaCommandParameters(flightCommand, parameters);
        query.setFlightCommand(flightCommand);
        return query;
    }

    @Override
    protected void setAdditionalQueryParameters() {
        // The optional originator is taken from whatever the user entered in the panel's
        // originator address section.
        currentQuery.setOptionalOriginator(
                OriginatorAddressHelper.createOptionalOriginator(queryView.getOriginatorAddressPanel()));
    }

    @Override
    protected void doLaunchQuery(final DbcSipWantedMessage currentQuery) {
        // The task gets the query passed in here, plus the destination, routing context and
        // dataset type read at launch time.
        launchForegroundTask(new SipWantedQueryTask(getContext(), currentQuery, getDestination(),
                                                    getRoutingContext(), getDatasetType()));
    }
}
