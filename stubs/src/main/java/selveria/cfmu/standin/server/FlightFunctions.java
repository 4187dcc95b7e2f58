// Stand-in of the flow-management server (in-process): the flight functions, computed from its world.
package selveria.cfmu.standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.cua.domain.DateAndHms;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.AcFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AoFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AsFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AzFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqExtraInfo;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DepartureTolerance;
import selveria.cfmu.cua.domain.atfcm.Field15;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FieldId;
import selveria.cfmu.cua.domain.atfcm.FlightHistoryEntry;
import selveria.cfmu.cua.domain.atfcm.FlightId;
import selveria.cfmu.cua.domain.atfcm.FlightModelType;
import selveria.cfmu.cua.domain.atfcm.FlightOplogReply;
import selveria.cfmu.cua.domain.atfcm.FlightOplogResultSet;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightQueryKey;
import selveria.cfmu.cua.domain.atfcm.FlightResultSet;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.ReadyStatus;
import selveria.cfmu.cua.domain.atfcm.RegulationLocation;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.SpFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.SuspensionStatus;
import selveria.cfmu.cua.domain.atfcm.TimeAndModel;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;

/**
 * The flight functions of the server stand-in: flight lists by location and period, suspended flights, flights
 * of an aircraft id, one flight's data, history and operational log, extra information and flight data for
 * plotting. A flight is at a location from its entry to its exit time: at a departure aerodrome at take-off,
 * at a destination at arrival, in an airspace or traffic volume from the first to the last profile point inside.
 */
class FlightFunctions {
    private static final long DAY = World.DAY;

    private final World world;

    FlightFunctions(World world) {
        this.world = world;
    }

    /** FLT_LST and SUSP_FLT_LST: the flights at the selected location in the query period. */
    DbrFlightGeneral flightList(DbqFlightGeneral query, boolean suspendedOnly, AtfcmServerDestination destination)
            throws AtfcmServerException {
        if (suspendedOnly && destination != AtfcmServerDestination.TACT) {
            throw new AtfcmServerException("Suspended flight lists are only kept by the operational (TACT) server.");
        }
        if (query.getSelection() == null || query.getQueryPeriod() == null) {
            return AtfcmServer.refusal(new DbrFlightGeneral(), "MISSING_SELECTION", "The query has no location or period.");
        }
        QueryPeriod period = query.getQueryPeriod();
        long start = period.getWefDateTime().getTime();
        long end = period.getUntTime() == null ? start + DAY : period.getUntDateTime().getTime();
        boolean forecast = query.getIncludeForecastFlights() == StatusYesNo.Y;
        List<String> operators = query.getAoIds() == null ? null : Arrays.asList(query.getAoIds());
        final List<WorldFlight> found = new ArrayList<WorldFlight>();
        final List<long[]> crossings = new ArrayList<long[]>();
        for (WorldFlight flight : world.flights) {
            if ((flight.forecast && !forecast) || (suspendedOnly && !flight.isSuspended())
                    || (query.getTrafficKind() == TrafficKind.TL && flight.isSuspended())
                    || (query.getTrafficKind() == TrafficKind.RD && !flight.isRegulated())
                    || (operators != null && operators.size() > 0 && !operators.contains(flight.ao))) {
                continue;
            }
            long[] crossing = crossing(flight, query.getSelection());
            if (crossing != null && (occupancy(query.getSelection())
                    ? crossing[0] < end && crossing[1] >= start : crossing[0] >= start && crossing[0] < end)) {
                found.add(flight);
                crossings.add(crossing);
            }
        }
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < found.size(); i++) {
            order.add(Integer.valueOf(i));
        }
        Collections.sort(order, new Comparator<Integer>() {
            public int compare(Integer first, Integer second) {
                return Long.compare(crossings.get(first.intValue())[0], crossings.get(second.intValue())[0]);
            }
        });
        FieldDataSet[] rows = new FieldDataSet[found.size()];
        for (int i = 0; i < rows.length; i++) {
            int index = order.get(i).intValue();
            rows[i] = data(found.get(index), query.getFlightQueryFields(), query.getQuery(), crossings.get(index)[0]);
        }
        DbrFlightGeneral reply = reply(rows);
        reply.setTrafficKind(query.getTrafficKind());
        return reply;
    }

    /** FLT_ARCID: the flights of an aircraft id (and departure aerodrome when given) off blocks on the query date. */
    DbrFlightGeneral arcidList(DbqFlightGeneral query) {
        AcFlightQuery selection = (AcFlightQuery) query.getSelection();
        List<FieldDataSet> rows = new ArrayList<FieldDataSet>();
        for (WorldFlight flight : world.flights) {
            if (flight.arcid.equals(selection.getAircraftId()) && matchesAdep(flight, selection.getAdepId())
                    && inPeriod(flight, query.getQueryPeriod(), selection.getUseQueryPeriod() == StatusYesNo.Y)) {
                rows.add(data(flight, query.getFlightQueryFields(), query.getQuery(), flight.getTakeOff()));
            }
        }
        return reply(rows.toArray(new FieldDataSet[rows.size()]));
    }

    /** FLT_DATA and FLT_LOG: the one flight named by aircraft id, departure aerodrome and off-block time. */
    DbrFlightGeneral flightData(DbqFlightGeneral query, boolean history) {
        AcFlightQuery selection = (AcFlightQuery) query.getSelection();
        for (WorldFlight flight : world.flights) {
            if (flight.arcid.equals(selection.getAircraftId()) && matchesAdep(flight, selection.getAdepId())
                    && matchesIobt(flight, query.getQueryPeriod(), selection)) {
                FieldId[] fields = history ? null : query.getFlightQueryFields();
                return reply(new FieldDataSet[] {data(flight, fields, query.getQuery(), flight.getTakeOff())});
            }
        }
        return reply(new FieldDataSet[0]);
    }

    /** FLT_OPLOG: the operational log entries of the flights of an aircraft id, within the period when given. */
    DbrFlightOplog operationalLog(DbqFlightOplog query) {
        String arcid = query.getFlightOplogQuery() == null ? null : query.getFlightOplogQuery().getId();
        String adep = null;
        Long iobt = null;
        if (query.getFlightOplogQuery() != null && query.getFlightOplogQuery().getAdditionalParameters() != null) {
            adep = query.getFlightOplogQuery().getAdditionalParameters().getAdepId();
            if (query.getFlightOplogQuery().getAdditionalParameters().getIobt() != null) {
                iobt = Long.valueOf(query.getFlightOplogQuery().getAdditionalParameters().getIobt().getTime());
            }
        }
        List<FlightOplogReply> entries = new ArrayList<FlightOplogReply>();
        for (WorldFlight flight : world.flights) {
            if ((arcid != null && !flight.arcid.equals(arcid)) || !matchesAdep(flight, adep)
                    || (iobt != null && flight.eobt != iobt.longValue())) {
                continue;
            }
            for (int i = 0; i < flight.logTimes.size(); i++) {
                long time = flight.logTimes.get(i)[0];
                if (query.getPeriod() != null && (time < query.getPeriod().getStart().getTime()
                        || time >= query.getPeriod().getEnd().getTime())) {
                    continue;
                }
                FlightOplogReply entry = new FlightOplogReply();
                DateAndHms stamp = new DateAndHms();
                stamp.setTime(time);
                entry.setTimeStamp(stamp);
                entry.setOplogId(entries.size() + 1);
                entry.setOplogEntry(flight.logTexts.get(i));
                entry.setCorrespondent(flight.ao);
                entry.setIfpsId(flight.adep + "-" + flight.ades);
                entries.add(entry);
            }
        }
        FlightOplogResultSet results = new FlightOplogResultSet();
        results.setReplies(entries.toArray(new FlightOplogReply[entries.size()]));
        DbrFlightOplog reply = new DbrFlightOplog();
        reply.setResultSet(results);
        return reply;
    }

    /** EXTRA_INFO: the flight named by the key with all its data (route and tolerance window), null when unknown. */
    FieldDataSet extraInfo(DbqExtraInfo query) {
        FlightQueryKey key = query.getSelection();
        WorldFlight flight = world.findFlight(key.getAircraftId(), key.getAdepId(),
                key.getIobdt() == null ? null : Long.valueOf(key.getIobdt().getTime()));
        return flight == null ? null : data(flight, null, query.getQuery(), flight.getTakeOff());
    }

    /** FLIGHTS_DATA: the data of every known flight among those asked for. */
    FlightsDataReply flightsData(FlightsDataRequest request) {
        List<FieldDataSet> rows = new ArrayList<FieldDataSet>();
        for (FlightId id : request.getFlights()) {
            WorldFlight flight = world.findFlight(id.getAircraftId(), id.getAdep(),
                    id.getIobt() == null ? null : Long.valueOf(id.getIobt().getTime()));
            if (flight != null) {
                rows.add(data(flight, null, request.getCountOption(), flight.getTakeOff()));
            }
        }
        return new FlightsDataReply(rows, world.maxPlottable);
    }

    private static DbrFlightGeneral reply(FieldDataSet[] rows) {
        DbrFlightGeneral reply = new DbrFlightGeneral();
        if (rows.length > 0) {
            FlightResultSet results = new FlightResultSet();
            results.setFlights(rows);
            reply.setResultset(results);
        }
        return reply;
    }

    private static boolean matchesAdep(WorldFlight flight, String adep) {
        return adep == null || adep.length() == 0 || flight.adep.equals(adep);
    }

    private static boolean inPeriod(WorldFlight flight, QueryPeriod period, boolean useTimes) {
        if (period == null || period.getDate() == null) {
            return true;
        }
        if (useTimes && period.getWefTime() != null && period.getUntTime() != null) {
            return flight.eobt >= period.getWefDateTime().getTime() && flight.eobt < period.getUntDateTime().getTime();
        }
        long day = period.getDate().getTime();
        return flight.eobt >= day && flight.eobt < day + DAY;
    }

    private static boolean matchesIobt(WorldFlight flight, QueryPeriod period, AcFlightQuery selection) {
        if (period == null || period.getDate() == null) {
            return true;
        }
        if (selection.getTime() == null || selection.getTime().isTimeNull()) {
            return inPeriod(flight, period, false);
        }
        return flight.eobt == period.getDate().getTime() + selection.getTime().getTime();
    }

    private static boolean occupancy(FlightQuery selection) {
        CountsCalculationType type = null;
        if (selection instanceof TvFlightQuery) {
            type = ((TvFlightQuery) selection).getCountsCalculationType();
        } else if (selection instanceof AsFlightQuery) {
            type = ((AsFlightQuery) selection).getCountsCalculationType();
        }
        return type == CountsCalculationType.O;
    }

    /** Entry and exit time of the flight at the selected location, null when it does not go there. */
    long[] crossing(WorldFlight flight, FlightQuery selection) {
        if (selection instanceof AdFlightQuery) {
            AdFlightQuery ad = (AdFlightQuery) selection;
            return ad.getIncludeInvisibleFlights() != StatusYesNo.Y && flight.invisible ? null
                    : atAerodrome(flight, Collections.singletonList(ad.getAdId()), ad.getCapacityCategory());
        } else if (selection instanceof AzFlightQuery) {
            AzFlightQuery az = (AzFlightQuery) selection;
            List<String> aerodromes = world.zones.get(az.getAzId());
            return aerodromes == null || (az.getIncludeInvisibleFlights() != StatusYesNo.Y && flight.invisible) ? null
                    : atAerodrome(flight, aerodromes, az.getCapacityCategory());
        } else if (selection instanceof TvFlightQuery) {
            TvFlightQuery tv = (TvFlightQuery) selection;
            return tv.getIncludeInvisibleFlights() != StatusYesNo.Y && flight.invisible ? null : inTrafficVolume(flight, tv.getTvId());
        } else if (selection instanceof AsFlightQuery) {
            List<String> points = world.airspaces.get(((AsFlightQuery) selection).getAirspaceId());
            return points == null ? null : overPoints(flight, points, null, null);
        } else if (selection instanceof SpFlightQuery) {
            SpFlightQuery sp = (SpFlightQuery) selection;
            return overPoints(flight, Collections.singletonList(sp.getPointId()),
                    sp.isMinFlNull() ? null : Integer.valueOf(sp.getMinFl()), sp.isMaxFlNull() ? null : Integer.valueOf(sp.getMaxFl()));
        } else if (selection instanceof AoFlightQuery) {
            String[] operators = ((AoFlightQuery) selection).getAoIds();
            return operators != null && Arrays.asList(operators).contains(flight.ao)
                    ? new long[] {flight.getTakeOff(), flight.getTakeOff()} : null;
        } else if (selection instanceof RgFlightQuery) {
            String regulation = ((RgFlightQuery) selection).getRegulationId();
            if (!flight.regulations.contains(regulation)) {
                return null;
            }
            World.Regulation measure = world.regulations.get(regulation);
            long[] crossing = measure == null ? null : inTrafficVolume(flight, measure.tv);
            return crossing == null ? new long[] {flight.getTakeOff(), flight.getTakeOff()} : crossing;
        }
        return null;
    }

    private long[] inTrafficVolume(WorldFlight flight, String tvId) {
        World.TrafficVolume tv = world.trafficVolumes.get(tvId);
        if (tv == null) {
            return null;
        }
        if (tv.kind.equals("ad")) {
            return atAerodrome(flight, Collections.singletonList(tv.location), CapacityCategory.valueOf(tv.category));
        } else if (tv.kind.equals("az")) {
            List<String> aerodromes = world.zones.get(tv.location);
            return aerodromes == null ? null : atAerodrome(flight, aerodromes, CapacityCategory.valueOf(tv.category));
        } else if (tv.kind.equals("as")) {
            List<String> points = world.airspaces.get(tv.location);
            return points == null ? null : overPoints(flight, points, null, null);
        }
        return overPoints(flight, Collections.singletonList(tv.location), null, null);
    }

    private static long[] atAerodrome(WorldFlight flight, List<String> aerodromes, CapacityCategory category) {
        if (category != CapacityCategory.A && aerodromes.contains(flight.adep)) {
            return new long[] {flight.getTakeOff(), flight.getTakeOff()};
        }
        if (category != CapacityCategory.D && aerodromes.contains(flight.ades)) {
            return new long[] {flight.getArrival(), flight.getArrival()};
        }
        return null;
    }

    private static long[] overPoints(WorldFlight flight, List<String> points, Integer minFl, Integer maxFl) {
        long[] crossing = null;
        for (int i = 0; i < flight.points.size(); i++) {
            int level = flight.levels.get(i).intValue();
            if (points.contains(flight.points.get(i)) && (minFl == null || level >= minFl.intValue())
                    && (maxFl == null || level <= maxFl.intValue())) {
                if (crossing == null) {
                    crossing = new long[] {flight.getTimeAt(i), flight.getTimeAt(i)};
                } else {
                    crossing[1] = flight.getTimeAt(i);
                }
            }
        }
        return crossing;
    }

    /** The flight's row holding the fields asked for (all when null); the identifying fields are always filled. */
    private FieldDataSet data(WorldFlight flight, FieldId[] fieldIds, CountOption option, long atLocation) {
        Set<FieldId> fields = fieldIds == null || fieldIds.length == 0 ? EnumSet.allOf(FieldId.class)
                : EnumSet.copyOf(Arrays.asList(fieldIds));
        FieldDataSet data = new FieldDataSet();
        data.setAircraftId(flight.arcid);
        data.setAdepId(flight.adep);
        data.setAdesId(flight.ades);
        data.setIobt(DateHelper.createDateTime(flight.eobt));
        if (fields.contains(FieldId.AIRCRAFT_OPERATOR_ICAO_ID)) {
            data.setAoId(flight.ao);
        }
        if (fields.contains(FieldId.OPERATING_AIRCRAFT_OPERATOR_ICAO_ID)) {
            data.setOperatingAoId(flight.ao);
        }
        if (fields.contains(FieldId.AIRCRAFT_TYPE_ICAO_ID)) {
            data.setAircraftTypeId(flight.aircraftType);
        }
        if (fields.contains(FieldId.FILED_ADES)) {
            data.setFiledAdes(flight.ades);
        }
        if (fields.contains(FieldId.IFPS_REGISTRATION_MARK)) {
            data.setRegistrationMark(flight.registration);
        }
        if (fields.contains(FieldId.SSR_MODE_3A_CODE)) {
            data.setCcamsSSRCode(flight.ssrCode);
        }
        if (fields.contains(FieldId.FLIGHT_COUNT_OPTION)) {
            data.setCountOption(option == null ? CountOption.N : option);
        }
        if (fields.contains(FieldId.ESTIMATED_TAKE_OFF_TIME)) {
            data.setEtot(DateHelper.createTimeHHMM(flight.getEtot()));
        }
        if (fields.contains(FieldId.CALCULATED_TAKE_OFF_TIME) && flight.isRegulated()) {
            data.setCtot(DateHelper.createTimeHHMM(flight.getCtot().longValue()));
        }
        if (fields.contains(FieldId.ACTUAL_TAKE_OFF_TIME) && flight.atot != null) {
            data.setAtot(DateHelper.createTimeHHMM(flight.atot.longValue()));
        }
        if (fields.contains(FieldId.ESTIMATED_ARRIVAL_TIME)) {
            data.setEta(DateHelper.createTimeHHMM(flight.getEstimatedTimeAt(flight.points.size() - 1)));
        }
        if (fields.contains(FieldId.CALCULATED_ARRIVAL_TIME) && flight.isRegulated()) {
            data.setCat(DateHelper.createTimeHHMM(flight.getArrival()));
        }
        if (fields.contains(FieldId.TAXI_TIME)) {
            data.setTaxiTime(flight.taxi);
        }
        if (fields.contains(FieldId.CURRENTLY_USED_TAXI_TIME)) {
            data.setCurrentlyUsedTaxiTime(flight.taxi);
        }
        if (fields.contains(FieldId.ESTIMATED_TIME_ELAPSED)) {
            data.setEet(flight.minutes.get(flight.minutes.size() - 1).intValue());
        }
        if (fields.contains(FieldId.REQUESTED_FLIGHT_LEVEL)) {
            data.setRequestedFl(flight.getMaxLevel());
        }
        if (fields.contains(FieldId.INITIAL_REQUESTED_FLIGHT_LEVEL)) {
            data.setInitialRequestedFl(flight.getMaxLevel());
        }
        if (fields.contains(FieldId.DELAY) && flight.isRegulated()) {
            data.setDelay(flight.delay);
        }
        if (fields.contains(FieldId.SUSPENSION_STATUS)) {
            data.setSuspensionStatus(flight.suspension == null ? SuspensionStatus.NS : SuspensionStatus.valueOf(flight.suspension));
        }
        if (fields.contains(FieldId.READY_STATUS)) {
            ReadyStatus ready = new ReadyStatus();
            ready.setReadyToDepart(flight.ready ? StatusYesNo.Y : StatusYesNo.N);
            ready.setReadyForImprovement(StatusYesNo.N);
            data.setReadyStatus(ready);
        }
        if (fields.contains(FieldId.REGULATIONS_LIST)) {
            RegulationLocation[] regulations = new RegulationLocation[flight.regulations.size()];
            for (int i = 0; i < regulations.length; i++) {
                regulations[i] = new RegulationLocation();
                regulations[i].setRegulationId(flight.regulations.get(i));
                regulations[i].setToConfirm(StatusYesNo.Y);
            }
            data.setRegulationList(regulations);
        }
        if (fields.contains(FieldId.DEPARTURE_TOLERANCE)) {
            DepartureTolerance tolerance = new DepartureTolerance();
            tolerance.setLowerLimit(DateHelper.createTimeHHMM(flight.getTakeOff() + flight.toleranceBefore * WorldFlight.MINUTE));
            tolerance.setUpperLimit(DateHelper.createTimeHHMM(flight.getTakeOff() + flight.toleranceAfter * WorldFlight.MINUTE));
            tolerance.setExtendedWindow(StatusYesNo.N);
            data.setDepartureTolerance(tolerance);
        }
        if (fields.contains(FieldId.ICAO_FIELD_15) && flight.route != null) {
            Field15 route = new Field15();
            route.setField15(flight.route);
            data.setField15(route);
        }
        if (fields.contains(FieldId.ON_THE_REFERENCE_LOCATION_TIME_AND_MODEL)) {
            TimeAndModel onLocation = new TimeAndModel();
            onLocation.setTime(DateHelper.createTimeHHMM(atLocation));
            onLocation.setFlightModelType(flight.atot != null ? FlightModelType.C
                    : flight.isRegulated() ? FlightModelType.R : FlightModelType.F);
            data.setOnTheReferenceLocation(onLocation);
        }
        if (fields.contains(FieldId.FLIGHT_HISTORY_LIST)) {
            FlightHistoryEntry[] history = new FlightHistoryEntry[flight.logTimes.size()];
            for (int i = 0; i < history.length; i++) {
                history[i] = new FlightHistoryEntry();
                history[i].setEventTime(DateHelper.createDateTime(flight.logTimes.get(i)[0]));
                history[i].setResultingOBD(DateHelper.createDateTime(flight.eobt));
                history[i].setEfdSent(StatusYesNo.N);
                history[i].setFumSent(StatusYesNo.N);
            }
            data.setFlightHistoryList(history);
        }
        return data;
    }
}
