package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.domain.atfcm.CountsCalculationTypeHelper;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.atfcm.CommonQueryConstants;
import selveria.cfmu.chmi.view.atfcm.TrafficTypeHelper;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListQueryPanel;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AoFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AsFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AzFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldId;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.SpFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Controller for the flight list query screen. It builds the default query from stored preferences
 * and, after a successful query, stores its parameters for the next default.
 */
public class FlightListQueryControllerImpl
        extends AtfcmQueryControllerImpl<FlightListQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral>
        implements FlightListQueryController {
    private FlightListQueryPanel queryView;

    @Override
    protected int getMaximumPollingElapse() {
        long dateTime = getCurrentQuery().getQueryPeriod().getDate().getTime();
        long wefTime = getCurrentQuery().getQueryPeriod().getWefTime().getTime();
        long untTime = getCurrentQuery().getQueryPeriod().getUntTime().getTime();
        DateTime wef = DateHelper.createDateTime(dateTime + wefTime);
        // When the until time is not after the from time, the period crosses midnight, so one day
        // (86,400,000 ms) is added to the until time. For example, 22:00 to 02:00 spans 240
        // minutes, and equal times span 1440 minutes.
        DateTime unt = DateHelper.createDateTime(dateTime + untTime + (untTime <= wefTime ? 24 * 60 * 60 * 1000 : 0));
        // Dividing by 60000 turns the millisecond difference into whole minutes.
        final long elapse = (unt.getTime() - wef.getTime()) / 60000;
        final Integer maxPollingElapse = (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_POLLING_MAXIMUM_ELAPSE);
        // Returns the preference maximum only when the query span in minutes exceeds it, and 0
        // otherwise. The preference is expected to hold an Integer.
        return elapse > maxPollingElapse ? maxPollingElapse : 0;
    }

    /**
     * Stores the parameters of a successful query in the preferences. Returns false only when the
     * result holds no flights.
     */
    @Override
    protected boolean continueResulthandling(DbrFlightGeneral result) {
        // Only a null result set or null flights array counts as "no flights". An empty array goes
        // on and is stored in the preferences.
        if ((result.getResultset() == null) || (result.getResultset().getFlights() == null)) {
            proposeResetQueryFollowingError(
                    "Flight List." + "\nNo Flights found matching your query criteria.");
            // Returning false here skips all the preference updates below.
            return false;
        }
        // date was valid and actually used in this query => store it as the last selected date
        DateUtil.setLastUsedQueryDate(queryView.getDateSelector().getDate(), getDestination());
        CountsCalculationType countsCalculationType = null;
        // we now know that the query succeeded so we can store the query in the preferences for re-use
        final FlightQuery selection = getCurrentQuery().getSelection();
        switch (FlightQuery.discriminator(selection)) {
            case _atfcm_TvFlightQuery:
                TvFlightQuery tvFlightQuery = (TvFlightQuery) selection;
                appendToProperty(AtfcmPreferences.ATFM_QUERY_TRAFFIC_VOLUME_ID, 8, tvFlightQuery
                        .getTvId());
                // These location type strings are read back in createDefaultQuery and must match
                // the literals compared there, or the last used type is ignored.
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_REFERENCE_LOCATION_TYPE, "Traffic Volume");
                String flowId = tvFlightQuery.getFlowId();
                if (StringUtil.isNotBlank(flowId)) {
                    PreferenceService.setValue(AtfcmPreferences.ATFM_QUERY_FLOW_ID, new String[]{flowId});
                }
                // Traffic volume, airspace and aircraft operator queries keep their own counts
                // type. Aerodrome, aerodrome set, point and regulation queries are always recorded
                // as E.
                countsCalculationType = tvFlightQuery.getCountsCalculationType();
                // The name written by toString is turned back into a type by
                // CountsCalculationTypeHelper.fromName when the default query is built.
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_QUERY_ENTRY_OCCUPANCY, countsCalculationType
                        .toString());
                break;
            case _atfcm_AsFlightQuery:
                AsFlightQuery asFlightQuery = (AsFlightQuery) selection;
                appendToProperty(AtfcmPreferences.ATFM_QUERY_AIRSPACE_ID, 12, asFlightQuery
                        .getAirspaceId());
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_REFERENCE_LOCATION_TYPE, "Airspace");
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_QUERY_ENTRY_OCCUPANCY, asFlightQuery.getCountsCalculationType()
                        .toString());
                countsCalculationType = asFlightQuery.getCountsCalculationType();
                break;
            case _atfcm_AdFlightQuery:
                appendToProperty(AtfcmPreferences.ATFM_QUERY_AERODROME_ID, 4, ((AdFlightQuery) selection)
                        .getAdId());
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_REFERENCE_LOCATION_TYPE, "Aerodrome");
                countsCalculationType = CountsCalculationType.E;
                break;
            case _atfcm_AzFlightQuery:
                appendToProperty(AtfcmPreferences.ATFM_QUERY_AERODROME_SET_ID, 8, ((AzFlightQuery) selection)
                        .getAzId());
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_REFERENCE_LOCATION_TYPE, "Aerodrome Set");
                countsCalculationType = CountsCalculationType.E;
                break;
            case _atfcm_SpFlightQuery:
                appendToProperty(AtfcmPreferences.ATFM_QUERY_POINT_ID, 5, ((SpFlightQuery) selection)
                        .getPointId());
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_REFERENCE_LOCATION_TYPE, "Point");
                countsCalculationType = CountsCalculationType.E;
                break;
            case _atfcm_AoFlightQuery:
                AoFlightQuery aoFlightQuery = (AoFlightQuery) selection;
                // For example, {"AAA","BBB"} becomes "AAA,BBB". A null array gives an empty
                // string.
                String aoIds = arrayToDelimitedString(aoFlightQuery.getAoIds());
                countsCalculationType = aoFlightQuery.getCountsCalculationType();
                appendToProperty(AtfcmPreferences.ATFM_QUERY_MULTIPLE_AIRCRAFT_OPERATOR_IDS, aoIds
                        .length(), aoIds);
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_REFERENCE_LOCATION_TYPE, "Aircraft Operator");
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_QUERY_ENTRY_OCCUPANCY, countsCalculationType.toString());
                break;
            case _atfcm_RgFlightQuery:
                appendToProperty(AtfcmPreferences.ATFM_QUERY_REGULATION_ID, 8, ((RgFlightQuery) selection)
                        .getRegulationId());
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_REFERENCE_LOCATION_TYPE, "Regulation");
                countsCalculationType = CountsCalculationType.E;
                break;
            // For an unknown selection the counts type stays null, so no occupancy duration is
            // stored below.
            default:
                break;
        }
        String trafficType = TrafficTypeHelper.forName(getCurrentQuery().getTrafficKind());
        if (StringUtil.isNotBlank(trafficType)) {
            PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_LAST_USED_TRAFFIC_TYPE, trafficType);
        }
        // The default query starts with an empty array here, so this is skipped unless operators
        // were added. The ids are appended to the same history that aircraft operator selections
        // use.
        if (getCurrentQuery().getAoIds().length > 0) {
            String aoIds = arrayToDelimitedString(getCurrentQuery().getAoIds());
            appendToProperty(AtfcmPreferences.ATFM_QUERY_MULTIPLE_AIRCRAFT_OPERATOR_IDS, aoIds
                    .length(), aoIds);
        }
        // The penalising traffic volume set id is saved both as the last FMP id and in the FMP id
        // history.
        final String fmp = getCurrentQuery().getPenalisingTvSetId();
        if (StringUtil.isNotBlank(fmp)) {
            PreferenceService.setValue(AtfcmPreferences.ATFM_QUERY_LAST_FMP_ID, new String[]{fmp});
            appendToProperty(AtfcmPreferences.ATFM_QUERY_FMP_ID, 5, fmp);
        }
        // The duration is stored only for occupancy counts, matching the check in
        // createDefaultQuery that reads it back.
        if (countsCalculationType == CountsCalculationType.O) {
            // The duration combo box is expected to hold Integer items.
            String duration = ((Integer) queryView.getDurationComboBox().getSelectedItem()).toString();
            if (StringUtil.isNotBlank(duration)) {
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_LAST_USED_OCCUPANCY_DURATION, duration);
            }
        }
        return true;
    }

    /**
     * Turns an array of strings into a comma-separated list.
     *
     * @param array the array to be transformed
     * @return String the resulting comma-separated string
     */
    private static String arrayToDelimitedString(String[] array) {
        final StringBuffer sb = new StringBuffer();
        if (array != null) {
            for (String ao : array) {
                // A comma goes before every element except the first, so there is no trailing
                // comma.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(ao);
            }
        }
        return sb.toString();
    }

    // ================================================================================
    // HELPERS
    // ================================================================================

    private FlightQuery getDefaultFlightQuery(final AtfcmAccessManager accessManager) {
        // Returns the first selection the user may access, in the order traffic volume, airspace,
        // aerodrome, aerodrome set, point, aircraft operator, regulation. Returns null when none
        // is allowed.
        if (accessManager.hasAccessTo_FltLstTv(getDestination())) {
            return new TvFlightQuery();
        } else if (accessManager.hasAccessTo_FltLstAs(getDestination())) {
            return new AsFlightQuery();
        } else if (accessManager.hasAccessTo_FltLstAd(getDestination())) {
            return new AdFlightQuery();
        } else if (accessManager.hasAccessTo_FltLstAz(getDestination())) {
            return new AzFlightQuery();
        } else if (accessManager.hasAccessTo_FltLstPt(getDestination())) {
            return new SpFlightQuery();
        } else if (accessManager.hasAccessTo_FltLstAo(getDestination())) {
            return new AoFlightQuery();
        } else if (accessManager.hasAccessTo_FltLstRg(getDestination())) {
            return new RgFlightQuery();
        }
        return null;
    }

    /**
     * Builds the initial query from the last used preferences, falling back to defaults where a
     * preference is blank or not allowed.
     */
    @Override
    protected DbqFlightGeneral createDefaultQuery() {
        DbqFlightGeneral query = new DbqFlightGeneral();
        query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
        query.setAoIds(new String[0]);
        Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());
        try {
            QueryPeriod queryPeriod =
                    QueryPeriodUtil
                            .getQueryPeriod(0, currentOrLastSelectedDate, null, null, false, false,
                                    getDestination());
            query.setQueryPeriod(queryPeriod);
        } catch (QueryPeriodException ex) {
            LoggerAccess.getLogger().log("QueryPeriodException " + ex.getMessage());
        }
        // The P count option is used only for a normal proposal outside ARCHIVE. All other cases
        // use N.
        if ((getDestination() != AtfcmServerDestination.ARCHIVE) && isNormalProposal()) {
            query.setQuery(CountOption.P);
        } else {
            query.setQuery(CountOption.N);
        }
        final AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
        //use last used reference type
        final String lastReferenceLocation = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_REFERENCE_LOCATION_TYPE);
        // The stored location type is used only if the user still has access to it for this
        // destination. Otherwise the fixed order of getDefaultFlightQuery applies.
        if (("Traffic Volume".equals(lastReferenceLocation)) && (accessManager.hasAccessTo_FltLstTv(getDestination()))) {
            query.setSelection(new TvFlightQuery());
        } else if (("Airspace".equals(lastReferenceLocation)) && (accessManager.hasAccessTo_FltLstAs(getDestination()))) {
            query.setSelection(new AsFlightQuery());
        } else if (("Aerodrome".equals(lastReferenceLocation)) && (accessManager.hasAccessTo_FltLstAd(getDestination()))) {
            query.setSelection(new AdFlightQuery());
        } else if (("Aerodrome Set".equals(lastReferenceLocation)) && (accessManager.hasAccessTo_FltLstAz(getDestination()))) {
            query.setSelection(new AzFlightQuery());
        } else if (("Point".equals(lastReferenceLocation)) && (accessManager.hasAccessTo_FltLstPt(getDestination()))) {
            query.setSelection(new SpFlightQuery());
        } else if (("Aircraft Operator".equals(lastReferenceLocation)) && (accessManager.hasAccessTo_FltLstAo(getDestination()))) {
            query.setSelection(new AoFlightQuery());
        } else if (("Regulation".equals(lastReferenceLocation)) && (accessManager.hasAccessTo_FltLstRg(getDestination()))) {
            query.setSelection(new RgFlightQuery());
        } else {
            final FlightQuery selection = getDefaultFlightQuery(accessManager);
            if (selection == null) {
                // A user with no flight list access at all cannot get a default query.
                throw new RuntimeException("No access allowed to Flight List query screen!");
            }
            query.setSelection(selection);
        }
        // use last used traffic type
        final String lastTrafficType = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_LAST_USED_TRAFFIC_TYPE);
        if (StringUtil.isNotBlank(lastTrafficType)) {
            TrafficKind trafficKind = TrafficTypeHelper.forDescription(lastTrafficType);
            // RD traffic is replaced by TL for ARCHIVE, so a preference saved on another
            // destination still yields a usable query there.
            if ((getDestination() == AtfcmServerDestination.ARCHIVE) && (trafficKind == TrafficKind.RD)) {
                // RD not available in ARCHIVE, replace with TL
                trafficKind = TrafficKind.TL;
            }
            query.setTrafficKind(trafficKind);
        } else {
            // default to TL when none exist
            query.setTrafficKind(TrafficKind.TL);
        }
        // use last used entry/occupancy count calculation type
        final String lastCountCalculationType = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_QUERY_ENTRY_OCCUPANCY);
        CountsCalculationType countsCalculationType = null;
        if (StringUtil.isNotBlank(lastCountCalculationType)) {
            countsCalculationType = CountsCalculationTypeHelper.fromName(lastCountCalculationType);
        } else {
            // default to entries
            countsCalculationType = CountsCalculationType.E;
        }
        // Only traffic volume, airspace and aircraft operator selections carry a counts
        // calculation type. The other selections ignore the stored type and never get an occupancy
        // duration.
        boolean canOccupancy = false;
        FlightQuery selection = query.getSelection();
        switch (FlightQuery.discriminator(selection)) {
            case _atfcm_TvFlightQuery:
                ((TvFlightQuery) selection).setCountsCalculationType(countsCalculationType);
                canOccupancy = true;
                break;
            case _atfcm_AsFlightQuery:
                ((AsFlightQuery) selection).setCountsCalculationType(countsCalculationType);
                canOccupancy = true;
                break;
            case _atfcm_AoFlightQuery:
                ((AoFlightQuery) selection).setCountsCalculationType(countsCalculationType);
                canOccupancy = true;
                break;
            default:
                break;
        }
        if (canOccupancy && (countsCalculationType == CountsCalculationType.O)) {
            // use last used occupancy duration => default to 1 when none exist
            final String lastDuration = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_LAST_USED_OCCUPANCY_DURATION);
            // A missing or unparsable stored duration leaves the default of 1 minute. A parse
            // failure is logged.
            int duration = 1;
            if (StringUtil.isNotBlank(lastDuration)) {
                try {
                    duration = Integer.parseInt(lastDuration);
                } catch (NumberFormatException pe) {
                    LoggerAccess.getLogger().log("Invalid value for ATFM_VOLFL_LAST_USED_OCCUPANCY_DURATION!");
                }
            }
            // The duration is in minutes. For example, a from time of 10:00 with duration 20 adds
            // 1,200,000 ms and gives an until time of 10:20.
            query.getQueryPeriod().setUntTime(DateHelper.createTimeHHMM(
                    query.getQueryPeriod().getWefTime().getTime() + duration * 60 * 1000
            ));
        }
        switch (FlightQuery.discriminator(selection)) {
            case _atfcm_AdFlightQuery:
                ((AdFlightQuery) selection).setCapacityCategory(CapacityCategory.G);
                break;
            case _atfcm_AzFlightQuery:
                ((AzFlightQuery) selection).setCapacityCategory(CapacityCategory.G);
                break;
            default:
                break;
        }
        // Called after the selection is final, because it receives that selection.
        invisibleFlightsChanged(selection, StatusYesNo.N);

        query.setFlightQueryFields(getFlightListProjectionFields());

        return query;
    }

    /**
     * The constants are copied into an ArrayList because the list from Arrays.asList has a fixed
     * size, and add on it would throw UnsupportedOperationException.
     */
    private FieldId[] getFlightListProjectionFields() {
        final AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
        List<FieldId> fieldList = new ArrayList<FieldId>(Arrays.asList(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS));
        // The SSR code column is added only outside ARCHIVE and only with the matching access
        // right.
        if ((getDestination() != AtfcmServerDestination.ARCHIVE) && (accessManager.hasAccessTo_atfcm_showCcamsSSRCode())) {
            fieldList.add(FieldId.SSR_MODE_3A_CODE);
        }
        return fieldList.toArray(new FieldId[fieldList.size()]);
    }
}
