package selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryConstants;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.GeneralCountsHelper;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficCounts;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficTypeElement;
import selveria.cfmu.chmi.util.SwingUtils;
import selveria.cfmu.chmi.view.atfcm.CommonQueryConstants;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.TrafficCountsQueryPanel;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.TrafficCountsReplyPanel;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.AdCountQuery;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AoCountQuery;
import selveria.cfmu.cua.domain.atfcm.AoFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AsCountQuery;
import selveria.cfmu.cua.domain.atfcm.AsFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AzCountQuery;
import selveria.cfmu.cua.domain.atfcm.AzFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountQuery;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.CountsExtendedCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;
import selveria.cfmu.cua.domain.atfcm.FlowType;
import selveria.cfmu.cua.domain.atfcm.OtmvAlertStatus;
import selveria.cfmu.cua.domain.atfcm.OtmvAlertStatusForPeriod;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.SpCountQuery;
import selveria.cfmu.cua.domain.atfcm.SpFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TrafficType;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class TrafficCountsQueryControllerImpl
    extends AtfcmQueryControllerImpl<TrafficCountsQueryControllerStub, DbrCountGeneral, DbqCountGeneral>
    implements TrafficCountsQueryController
{


    /**
     * Alert tooltips show start and end times as hours and minutes.
     */
    private static final TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");

    private static ImageIcon infoIcon;

    private static ImageIcon blankIcon;

    /**
     * The query view
     */
    private TrafficCountsQueryPanel queryView;

    /**
     * The reply view
     */
    private TrafficCountsReplyPanel replyView;

    private TrafficCounts trafficCounts;

    private Action periodAction;
    private Action hourlyCapacityAction;

    /**
     * Relabels the period menu entry for the selected index. It needs a current reply in
     * trafficCounts.
     */
    private void updatePeriodActionToSelection(int selectedIndex)
    {
        DateTime wef = GeneralCountsHelper.getStartTime(trafficCounts, selectedIndex);
        DateTime unt = GeneralCountsHelper.getEndTime(trafficCounts, selectedIndex);

        String formattedWef = GeneralCountsHelper.getDefaultFormattedTime(wef);
        String formattedUnt = GeneralCountsHelper.getDefaultFormattedTime(unt);

        String period;
        // For O calculations the label names only the start instant, and adds the duration only
        // when it is over one minute. Example: a start of 10:00 with duration 1 gives "At 10:00",
        // and with duration 20 gives "At 10:00  Duration 20 Min".
        if (trafficCounts.getCountsCalculationType() == CountsCalculationType.O) {
            period= "At "+formattedWef;
            if (getCurrentQuery().getDuration() > 1)
                period+= "  Duration "+getCurrentQuery().getDuration()+" Min";
        }
        else {
            period = "From "+formattedWef+" To "+formattedUnt;
        }

        periodAction.putValue(Action.NAME, period);
        periodAction.putValue(Action.SMALL_ICON, infoIcon);
    }

    /**
     * Relabels the capacity menu entry with the smallest hourly capacity at the selected index.
     */
    private void updateCapacityActionToSelection(int selectedIndex)
    {
        String value = null;

        // The index selects an entry in the traffic type list of the current reply. A null
        // smallest hourly capacity is shown as unknown rather than as a number.
        if (((TrafficTypeElement) trafficCounts.getTrafficTypes().get(selectedIndex)).isSmallestHourlyCapacityNull() == false)
        {
            value = "Hourly Capacity:  "+((TrafficTypeElement) trafficCounts.getTrafficTypes().get(selectedIndex)).getSmallestHourlyCapacity();
        }
        else {
            value = "[Capacity unknown]";
        }
        hourlyCapacityAction.putValue(Action.NAME, value);
        hourlyCapacityAction.putValue(Action.SMALL_ICON, blankIcon);
    }




    /**
     * Opens a flight list for one selected period of the count reply. Every value it needs is
     * fixed when the action is built.
     */
    private class FlightListAction
        extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private final CountQuery countQuery;
        private final DateTime wef;
        private final DateTime unt;
        private final TrafficType trafficType;
        private final CountsCalculationType countsCalculationType;
        private final int duration;

        public FlightListAction(
            CountQuery countQuery,
            TrafficType trafficType,
            DateTime wef,
            DateTime unt,
            CountsCalculationType countsCalculationType, int duration, KeyStroke accelerator)
        {
            super("Flight List");
            this.countQuery = countQuery;
            this.wef = wef;
            this.unt = unt;
            this.trafficType = trafficType;
            this.countsCalculationType = countsCalculationType;
            this.duration = duration;

            putValue(Action.SMALL_ICON, blankIcon);

            if (accelerator != null)
                putValue(Action.ACCELERATOR_KEY, accelerator);
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            DbqFlightGeneral query = new DbqFlightGeneral();
            // The forecast check box is read when the action fires, not when the menu is built. A
            // change made after the popup opened still applies.
            query.setIncludeForecastFlights(queryView.getShowForecastCheckBox().isSelected()?StatusYesNo.Y:StatusYesNo.N);
            // The list starts with an empty operator array. Only the AO case narrows it, and it
            // does so on its own selection.
            query.setAoIds(new String[0]);

            // A count query kind not listed here leaves the flight query without a selection.
            switch (CountQuery.discriminator(countQuery))
            {
                case _atfcm_AdCountQuery:
                {
                    AdFlightQuery adSelection = new AdFlightQuery();
                    adSelection.setAdId(((AdCountQuery)countQuery).getAdId());
                    adSelection.setCapacityCategory(getCapacityCategory());
                    adSelection.setIncludeInvisibleFlights(((AdCountQuery)countQuery).getIncludeInvisibleFlights());

                    query.setSelection(adSelection);
                    break;
                }
                case _atfcm_AoCountQuery:
                {
                    AoFlightQuery aoSelection = new AoFlightQuery();
                    aoSelection.setCountsCalculationType(countsCalculationType);
                    aoSelection.setAoIds(new String[] {((AoCountQuery)countQuery).getAircraftOperatorIcaoId()});

                    query.setSelection(aoSelection);
                    break;
                }
                case _atfcm_AsCountQuery:
                {
                    AsFlightQuery asSelection = new AsFlightQuery();
                    asSelection.setCountsCalculationType(countsCalculationType);
                    asSelection.setAirspaceId(((AsCountQuery)countQuery).getAirspaceId());
                    query.setSelection(asSelection);
                    break;
                }
                case _atfcm_AzCountQuery:
                {
                    AzFlightQuery azSelection = new AzFlightQuery();
                    azSelection.setCapacityCategory(getCapacityCategory());
                    azSelection.setAzId(((AzCountQuery)countQuery).getAzId());
                    azSelection.setIncludeInvisibleFlights(((AzCountQuery)countQuery).getIncludeInvisibleFlights());

                    query.setSelection(azSelection);
                    break;
                }
                case _atfcm_SpCountQuery:
                {
                    SpFlightQuery spSelection = new SpFlightQuery();
                    spSelection.setPointId(((SpCountQuery)countQuery).getPointId());
                    spSelection.setMaxFl(((SpCountQuery)countQuery).getMaxFl());
                    spSelection.setMinFl(((SpCountQuery)countQuery).getMinFl());

                    query.setSelection(spSelection);
                    break;
                }
                case _atfcm_TvCountQuery:
                {
                    TvFlightQuery tvSelection = new TvFlightQuery();
                    tvSelection.setCountsCalculationType(countsCalculationType);
                    tvSelection.setTvId(((TvCountQuery)countQuery).getTvId());
                    tvSelection.setIncludeInvisibleFlights(((TvCountQuery)countQuery).getIncludeInvisibleFlights());

                    query.setSelection(tvSelection);
                    break;
                }
                default:
                    break;
            }


            QueryPeriod queryPeriod = new QueryPeriod();
            queryPeriod.setDate(DateHelper.createDate(wef));
            queryPeriod.setWefTime(DateHelper.createTimeHHMM(wef));
            // E, or no calculation type, uses the end time of the selected period. Any other type
            // ends the query at wef plus the duration in minutes. Example: wef 10:00 with duration
            // 20 gives an until time of 10:20, whatever unt holds.
            if (countsCalculationType == null || countsCalculationType == CountsCalculationType.E)
                queryPeriod.setUntTime(DateHelper.createTimeHHMM(unt));
            else
                // duration is in minutes
                queryPeriod.setUntTime(DateHelper.createTimeHHMM((wef.getTime()+(duration*1000*60))));
            query.setQueryPeriod(queryPeriod);

            // An archive destination always gets CountOption.N. Other destinations get P only when
            // a normal proposal is active.
            if (getDestination() != AtfcmServerDestination.ARCHIVE)
                query.setQuery(isNormalProposal()?CountOption.P:CountOption.N);
            else
                query.setQuery(CountOption.N);

            switch (trafficType)
            {
                case TL:
                    query.setTrafficKind(TrafficKind.TL);
                    break;
                case TD:
                    query.setTrafficKind(TrafficKind.TD);
                    break;
                case RD:
                    query.setTrafficKind(TrafficKind.RD);
                    break;
                // Traffic types other than TL, TD and RD fall back to traffic load.
                default:
                    query.setTrafficKind(TrafficKind.TL);
            }


            // The RD projection fields are used only for a TL flight list on a non-archive
            // destination. Every TD or RD list, and every archive query, uses the common
            // projection fields.
            if ((query.getTrafficKind() != TrafficKind.TL) ||
                AtfcmServerDestination.ARCHIVE == getDestination())
            {
                query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);
            }
            else {
                query.setFlightQueryFields(AtfcmQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS_RD);
            }

            // Before any query has succeeded there is no step to pass on, so the flight list gets
            // 0.
            int countStep =
                getLastSuccessfulQuery()!=null ? getLastSuccessfulQuery().getStep() : 0;

            AtfcmApplicationControllerImpl.getInstance().launchFlightListQuery(
                getDestination(),
                query,
                true,
                countStep,
                getRoutingContext(),
                getDataset());
        }
    }

    /**
     * Opens flow counts for one selected period of a traffic volume count. It always asks for a
     * single total over the period.
     */
    private class FlowCountsAction
        extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private final CountQuery countQuery;
        private final DateTime wef;
        private final DateTime unt;
        private final TrafficType trafficType;
        private final CountsCalculationType countsCalculationType;

        public FlowCountsAction(
            CountQuery countQuery,
            TrafficType trafficType,
            DateTime wef,
            DateTime unt,
            CountsCalculationType countsCalculationType,
            int duration, KeyStroke keyStroke)
        {
            super("Flow Counts");
            this.countQuery = countQuery;
            this.wef = wef;
            this.unt = unt;
            this.trafficType = trafficType;
            this.countsCalculationType = countsCalculationType;
            if (keyStroke != null)
                putValue(Action.ACCELERATOR_KEY, keyStroke);
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            DbqCountGeneral query = new DbqCountGeneral();
            query.setIncludeForecastFlights(queryView.getShowForecastCheckBox().isSelected()?StatusYesNo.Y:StatusYesNo.N);
            TvCountQuery selection = new TvCountQuery();
            // This action works only for traffic volume counts. Any other kind of countQuery fails
            // this cast with a ClassCastException.
            selection.setTvId(((TvCountQuery)countQuery).getTvId());
            selection.setIncludeInvisibleFlights(((TvCountQuery)countQuery).getIncludeInvisibleFlights());

            CountsExtendedCalculationType newCountsCalculationType = null;
            // A switch on a null enum throws NullPointerException, so countsCalculationType must
            // be set here. FlightListAction allows null. Any value other than E or O leaves the
            // extended type null on the selection.
            switch (countsCalculationType)
            {
                case E:
                    newCountsCalculationType = CountsExtendedCalculationType.E;
                    break;
                case O:
                    newCountsCalculationType = CountsExtendedCalculationType.O;
                    break;
                default:
                    break;
            }
            selection.setCountsCalculationType(newCountsCalculationType);

            query.setSelection(selection);

            QueryPeriod queryPeriod = new QueryPeriod();
            queryPeriod.setDate(DateHelper.createDate(wef));
            queryPeriod.setWefTime(DateHelper.createTimeHHMM(wef));
            queryPeriod.setUntTime(DateHelper.createTimeHHMM(unt));
            query.setQueryPeriod(queryPeriod);

            if (getDestination() != AtfcmServerDestination.ARCHIVE)
                query.setQuery(isNormalProposal()?CountOption.P:CountOption.N);
            else
                query.setQuery(CountOption.N);

            // All three demand flags start at N, so the traffic type switch below turns exactly
            // one of them to Y.
            CountDemandSelection demandSelection = new CountDemandSelection();
            demandSelection.setTrafficDemand(StatusYesNo.N);
            demandSelection.setRegulatedTrafficDemand(StatusYesNo.N);
            demandSelection.setTrafficLoad(StatusYesNo.N);

            query.setDemandSelection(demandSelection);

            switch (trafficType)
            {
                case TL:
                    demandSelection.setTrafficLoad(StatusYesNo.Y);
                    break;
                case TD:
                    demandSelection.setTrafficDemand(StatusYesNo.Y);
                    break;
                case RD:
                    demandSelection.setRegulatedTrafficDemand(StatusYesNo.Y);
                    break;
                default:
                    demandSelection.setTrafficLoad(StatusYesNo.Y);
            }

            // Duration and step come from the query currently on screen, not from the period this
            // action was built for.
            query.setDuration(getCurrentQuery().getDuration());
            query.setStep(getCurrentQuery().getStep());

            query.setSingleTotal(StatusYesNo.Y);
            query.setRegulatedRatesWanted(StatusYesNo.N);
            query.setFlowType(FlowType.A);

            AtfcmApplicationControllerImpl.getInstance().launchQuery(
                AtfcmQueryType.FLOW_COUNTS_QUERY,
                getDestination(),
                getRoutingContext(),
                getDataset(),
                query,
                true);
        }
    }

    /**
     * Holds the alert whose tooltip was last set. It starts as null, meaning no alert tooltip.
     */
    private OtmvAlertStatusForPeriod lastAlertForTooltip;
    private class ChartMouseAdapter
        extends MouseAdapter
    {
        /**
         * Both press and release are checked because the Swing popup trigger fires on press on
         * some platforms and on release on others.
         */
        @Override
        public void mousePressed(MouseEvent evt)
        {
            popupTrigger(evt);
        }

        @Override
        public void mouseReleased(MouseEvent evt)
        {
            popupTrigger(evt);
        }

        private void popupTrigger(MouseEvent evt)
        {
            // A value of -1 means no period is selected, so no popup is shown.
            if (evt.isPopupTrigger() && replyView.getSelection() != -1)
            {
                JPopupMenu menu = createChartPopupOptions();
                SwingUtils.clearTooltips(menu);
                // The menu opens 16 pixels below the pointer.
                menu.show((Component) evt.getSource(), evt.getX(), evt.getY() + 16);
            }
        }

        @Override
        public void mouseMoved(MouseEvent evt)
        {
            OtmvAlertStatusForPeriod alert = replyView.getAlertAtCoordinate(evt.getX(), evt.getY());
            // The tooltip is rebuilt only when the pointer crosses onto a different alert, not on
            // every mouse move. Leaving all alerts sets the text to null, which removes the
            // tooltip.
            if (alert != lastAlertForTooltip)
            {
                lastAlertForTooltip = alert;
                String toolTipText = null;
                if (alert != null)
                    toolTipText =
                        "From: " +
                        timeFormat.format(alert.getWef()) +
                        " to " +
                        timeFormat.format(alert.getUnt()) +
                        (alert.getOtmvStatus() == OtmvAlertStatus.P ? " Peak" : " Sustained") +
                        " OTMV Alert";

                JComponent graph = (JComponent) evt.getSource();
                graph.setToolTipText(toolTipText);
            }

        }

    }
}
