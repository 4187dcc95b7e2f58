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
import selveria.cfmu.cua.domain.atfcm.AircraftEquipment;
import selveria.cfmu.cua.domain.atfcm.AirportType;
import selveria.cfmu.cua.domain.atfcm.AirspaceProfileElement;
import selveria.cfmu.cua.domain.atfcm.AoFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AsFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AssociatedRegulations;
import selveria.cfmu.cua.domain.atfcm.AzFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.CdmData;
import selveria.cfmu.cua.domain.atfcm.CdmStatus;
import selveria.cfmu.cua.domain.atfcm.CommonRestrictionProfile;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqExtraInfo;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DepartureTolerance;
import selveria.cfmu.cua.domain.atfcm.Field15;
import selveria.cfmu.cua.domain.atfcm.EventType;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FieldId;
import selveria.cfmu.cua.domain.atfcm.FlightHistoryEntry;
import selveria.cfmu.cua.domain.atfcm.FlightId;
import selveria.cfmu.cua.domain.atfcm.FlightModelType;
import selveria.cfmu.cua.domain.atfcm.FlightOplogDetailedReply;
import selveria.cfmu.cua.domain.atfcm.FlightOplogReply;
import selveria.cfmu.cua.domain.atfcm.FlightOplogResultSet;
import selveria.cfmu.cua.domain.atfcm.FlightPlanProcessing;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightQueryKey;
import selveria.cfmu.cua.domain.atfcm.FlightResultSet;
import selveria.cfmu.cua.domain.atfcm.FlightState;
import selveria.cfmu.cua.domain.atfcm.FlightType;
import selveria.cfmu.cua.domain.atfcm.OplogMessage;
import selveria.cfmu.cua.domain.atfcm.PointProfileElement;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.ReadyStatus;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAd;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAs;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAz;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdSp;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdentifier;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationType;
import selveria.cfmu.cua.domain.atfcm.RegulationLocation;
import selveria.cfmu.cua.domain.atfcm.RegulationsCount;
import selveria.cfmu.cua.domain.atfcm.RestrictionProfileElement;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.RgFlightReply;
import selveria.cfmu.cua.domain.atfcm.SpFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.SuspensionStatus;
import selveria.cfmu.cua.domain.atfcm.TimeAndModel;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;
import selveria.cfmu.cua.domain.atfcm.XfStatus;

/**
 * The flight functions of the server stand-in: flight lists by location (or flow) and period, suspended flights,
 * flights of an aircraft id, one flight's data, history and operational log, extra information and flight data for
 * plotting. A flight is at a location from its entry to its exit time: at a departure aerodrome at take-off,
 * at a destination at arrival, in an airspace or traffic volume from the first to the last profile point inside.
 */
class FlightFunctions {
    private static final long DAY = World.DAY;

    /** The message titles a log text names in brackets, e.g. "(SAM)", in the order of the event types they give. */
    private static final List<String> EVENT_TITLES = Arrays.asList("FPL", "SAM", "SRM", "SMM", "REA", "DEP", "FLS");
    private static final FlightState[] EVENT_STATES = {FlightState.FILED, FlightState.SLOT_ISSUED, FlightState.SLOT_ISSUED,
        FlightState.SUSPENDED, FlightState.SLOT_ISSUED, FlightState.TACT_ACTIVATED, FlightState.SUSPENDED};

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
        String flow = query.getSelection() instanceof TvFlightQuery ? ((TvFlightQuery) query.getSelection()).getFlowId() : null;
        final List<WorldFlight> found = new ArrayList<WorldFlight>();
        final List<long[]> crossings = new ArrayList<long[]>();
        for (WorldFlight flight : world.flights) {
            if ((flight.forecast && !forecast) || (suspendedOnly && !flight.isSuspended())
                    || (query.getTrafficKind() == TrafficKind.TL && flight.isSuspended())
                    || (query.getTrafficKind() == TrafficKind.RD && !flight.isRegulated())
                    || (operators != null && operators.size() > 0 && !operators.contains(flight.ao))
                    || (flow != null && !inFlow(flight, flow))) {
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
        if (query.getSelection() instanceof RgFlightQuery) {
            reply.setSelectedFlightReply(regulationReply(((RgFlightQuery) query.getSelection()).getRegulationId()));
        }
        return reply;
    }

    /** True when the flow is the first of its traffic volume and type that the flight belongs to, as Flow Counts counts it. */
    private boolean inFlow(WorldFlight flight, String flowId) {
        World.Flow named = null;
        for (World.Flow flow : world.flows) {
            named = named == null && flow.id.equals(flowId) ? flow : named;
        }
        for (World.Flow flow : world.flows) {
            if (named != null && flow.tv.equals(named.tv) && flow.type.equals(named.type)
                    && TrafficFunctions.matches(flow.adep, flight.adep) && TrafficFunctions.matches(flow.ades, flight.ades)) {
                return flow == named;
            }
        }
        return false;
    }

    /** The traffic volume of the regulation and the reference location it counts at, null when unknown. */
    private RgFlightReply regulationReply(String regulationId) {
        World.Regulation regulation = world.regulations.get(regulationId);
        World.TrafficVolume tv = regulation == null ? null : world.trafficVolumes.get(regulation.tv);
        if (tv == null) {
            return null;
        }
        ReferenceLocationIdentifier location = new ReferenceLocationIdentifier();
        if (tv.kind.equals("ad")) {
            ReferenceLocationIdAd id = new ReferenceLocationIdAd();
            id.setId(tv.location);
            location.setId(id);
            location.setCategory(ReferenceLocationType.AD);
        } else if (tv.kind.equals("az")) {
            ReferenceLocationIdAz id = new ReferenceLocationIdAz();
            id.setId(tv.location);
            location.setId(id);
            location.setCategory(ReferenceLocationType.AZ);
        } else if (tv.kind.equals("as")) {
            ReferenceLocationIdAs id = new ReferenceLocationIdAs();
            id.setId(tv.location);
            location.setId(id);
            location.setCategory(ReferenceLocationType.AS);
        } else {
            ReferenceLocationIdSp id = new ReferenceLocationIdSp();
            id.setId(tv.location);
            location.setId(id);
            location.setCategory(ReferenceLocationType.SP);
        }
        RgFlightReply reply = new RgFlightReply();
        reply.setTrafficVolumeId(tv.id);
        reply.setReferenceLocId(location);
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

    /** FLT_DATA and FLT_LOG: the flights named by aircraft id, departure aerodrome and off-block time (one, if well named). */
    DbrFlightGeneral flightData(DbqFlightGeneral query, boolean history) {
        AcFlightQuery selection = (AcFlightQuery) query.getSelection();
        List<FieldDataSet> rows = new ArrayList<FieldDataSet>();
        for (WorldFlight flight : world.flights) {
            if (flight.arcid.equals(selection.getAircraftId()) && matchesAdep(flight, selection.getAdepId())
                    && matchesIobt(flight, query.getQueryPeriod(), selection)) {
                FieldId[] fields = history ? null : query.getFlightQueryFields();
                rows.add(data(flight, fields, query.getQuery(), flight.getTakeOff()));
            }
        }
        return reply(rows.toArray(new FieldDataSet[rows.size()]));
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
                FlightOplogDetailedReply entry = new FlightOplogDetailedReply();
                OplogMessage message = new OplogMessage();
                message.setMsg(flight.logTexts.get(i) + "\n-ARCID " + flight.arcid + " -ADEP " + flight.adep + " -ADES " + flight.ades
                        + " -EOBT " + DateHelper.formatTimeHHMM(DateHelper.createTimeHHMM(flight.eobt)));
                entry.setOplogMsg(message);
                DateAndHms stamp = new DateAndHms();
                stamp.setTime(time);
                entry.setTimeStamp(stamp);
                entry.setOplogId(entries.size() + 1);
                entry.setOplogEntry(flight.logTexts.get(i));
                entry.setTolEventKind(flight.logKinds.containsKey(Integer.valueOf(i)) ? flight.logKinds.get(Integer.valueOf(i)) : "");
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
            data.setCurrentlyUsedTaxiTime(flight.taxi * 100);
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
            ready.setReadyForImprovement(flight.improvement ? StatusYesNo.Y : StatusYesNo.N);
            data.setReadyStatus(ready);
        }
        if (fields.contains(FieldId.REGULATIONS_LIST)) {
            RegulationLocation[] regulations = new RegulationLocation[flight.regulations.size()];
            for (int i = 0; i < regulations.length; i++) {
                regulations[i] = new RegulationLocation();
                regulations[i].setRegulationId(flight.regulations.get(i));
                World.Regulation regulation = world.regulations.get(flight.regulations.get(i));
                regulations[i].setReferenceLocationId(regulation == null ? null : MeasureFunctions.location(world.trafficVolumes.get(regulation.tv)));
                regulations[i].setToConfirm(flight.confirmed.contains(flight.regulations.get(i)) ? StatusYesNo.N : StatusYesNo.Y);
            }
            data.setRegulationList(regulations);
        }
        if (fields.contains(FieldId.DEPARTURE_TOLERANCE)) {
            DepartureTolerance tolerance = new DepartureTolerance();
            long planned = flight.getTakeOff() - flight.towerShift * WorldFlight.MINUTE;
            tolerance.setLowerLimit(DateHelper.createTimeHHMM(planned + flight.toleranceBefore * WorldFlight.MINUTE));
            tolerance.setUpperLimit(DateHelper.createTimeHHMM(planned + flight.toleranceAfter * WorldFlight.MINUTE));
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
        if (fields.contains(FieldId.FLIGHT_TYPE)) {
            data.setFlightType(flight.atot != null ? FlightType.A : FlightType.I);
        }
        CasaFunctions.fill(flight, fields, data);
        TowerFunctions.fill(flight, fields, data);
        if (fields.contains(FieldId.CDM_DATA)) {
            CdmData cdm = new CdmData();
            cdm.setAirportType(AirportType.STANDARD);
            cdm.setCdmStatus(CdmStatus.N);
            data.setCdmData(cdm);
        }
        if (fields.contains(FieldId.XF_STATUS)) {
            XfStatus exclusion = new XfStatus();
            exclusion.setNrOfRegulationsExcludedFrom(RegulationsCount.NONE);
            exclusion.setExcludedFromRegonThisTv(StatusYesNo.N);
            exclusion.setHasBeenExcluded(StatusYesNo.N);
            data.setXfStatus(exclusion);
        }
        if (fields.contains(FieldId.ASSOCIATED_REGULATIONS) && flight.isRegulated() && !flight.regulations.isEmpty()) {
            AssociatedRegulations associated = new AssociatedRegulations();
            associated.setMostPenalisingAssociatedRegulation(flight.regulations.get(0));
            associated.setOtherAssociatedRegulations(flight.regulations.size() > 1 ? StatusYesNo.Y : StatusYesNo.N);
            data.setAssociatedRegulations(associated);
        }
        if (fields.contains(FieldId.AIRCRAFT_EQUIPMENT_SET)) {
            data.setAircraftEquipmentSet(new AircraftEquipment[0]);
        }
        if (fields.contains(FieldId.EXEMPTED_FLIGHT_STATUS_YES_NO)) {
            data.setExempted(StatusYesNo.N);
        }
        if (fields.contains(FieldId.LATE_FILER_STATUS_YES_NO)) {
            data.setLateFiler(StatusYesNo.N);
        }
        if (fields.contains(FieldId.LATE_UPDATER_STATUS_YES_NO)) {
            data.setLateUpdater(StatusYesNo.N);
        }
        if (fields.contains(FieldId.FLIGHT_LOBT_DATE_AND_TIME)) {
            data.setFlightLobt(DateHelper.createDateTime(flight.eobt));
        }
        if (fields.contains(FieldId.LAST_RECEIVED_ESTIMATED_OFF_BLOCK_DATE_AND_TIME)) {
            data.setLobt(DateHelper.createDateTime(flight.eobt));
        }
        if (fields.contains(FieldId.COMMON_FILED_POINT_PROFILE)) {
            data.setFtfmPointProfile(pointProfile(flight, false));
        }
        if (fields.contains(FieldId.COMMON_REGULATED_POINT_PROFILE)) {
            data.setRtfmPointProfile(pointProfile(flight, true));
        }
        if (fields.contains(FieldId.COMMON_CURRENT_POINT_PROFILE)) {
            data.setCtfmPointProfile(pointProfile(flight, true));
        }
        if (fields.contains(FieldId.COMMON_FILED_AIRSPACE_VOLUME_PROFILE)) {
            data.setFtfmAirspaceProfile(airspaceProfile(flight, false));
        }
        if (fields.contains(FieldId.COMMON_REGULATED_AIRSPACE_VOLUME_PROFILE)) {
            data.setRtfmAirspaceProfile(airspaceProfile(flight, true));
        }
        if (fields.contains(FieldId.COMMON_CURRENT_AIRSPACE_VOLUME_PROFILE)) {
            data.setCtfmAirspaceProfile(airspaceProfile(flight, true));
        }
        if (fields.contains(FieldId.COMMON_FILED_RESTRICTION_PROFILE)) {
            data.setCommonFtfmRsProfile(restrictionProfile(flight, false));
        }
        if (fields.contains(FieldId.COMMON_REGULATED_RESTRICTION_PROFILE)) {
            data.setCommonRtfmRsProfile(restrictionProfile(flight, true));
        }
        if (fields.contains(FieldId.COMMON_CURRENT_RESTRICTION_PROFILE)) {
            data.setCommonCtfmRsProfile(restrictionProfile(flight, true));
        }
        if (fields.contains(FieldId.FLIGHT_HISTORY_LIST)) {
            FlightHistoryEntry[] history = new FlightHistoryEntry[flight.logTimes.size()];
            for (int i = 0; i < history.length; i++) {
                history[i] = new FlightHistoryEntry();
                history[i].setEventTime(DateHelper.createDateTime(flight.logTimes.get(i)[0]));
                String text = flight.logTexts.get(i);
                int open = text.lastIndexOf('(');
                int close = text.indexOf(')', open + 1);
                int title = open >= 0 && close > open ? EVENT_TITLES.indexOf(text.substring(open + 1, close)) : -1;
                if (title >= 0) {
                    history[i].setEventType(EventType.values()[title]);
                    history[i].setResultingState(EVENT_STATES[title]);
                }
                history[i].setResultingOBD(DateHelper.createDateTime(flight.eobt));
                history[i].setEfdSent(StatusYesNo.N);
                history[i].setFumSent(StatusYesNo.N);
            }
            data.setFlightHistoryList(history);
        }
        RerouteFunctions.describe(world, flight, fields, data);
        return data;
    }

    private static long timeAt(WorldFlight flight, int index, boolean regulated) {
        return regulated ? flight.getTimeAt(index) : flight.getEstimatedTimeAt(index);
    }

    /** The points flown over with time, level and the airway of field 15 that leads to them (DCT when none). */
    private static PointProfileElement[] pointProfile(WorldFlight flight, boolean regulated) {
        PointProfileElement[] profile = new PointProfileElement[flight.points.size()];
        List<String> route = flight.route == null ? Collections.<String>emptyList() : Arrays.asList(flight.route.split("\\s+"));
        for (int i = 0; i < profile.length; i++) {
            profile[i] = new PointProfileElement();
            profile[i].setPointId(flight.points.get(i));
            int at = route.indexOf(flight.points.get(i));
            profile[i].setAirRoute(at > 1 && i > 0 && !route.get(at - 1).equals(flight.points.get(i - 1)) ? route.get(at - 1) : "DCT");
            profile[i].setVector(StatusYesNo.N);
            DateAndHms over = new DateAndHms();
            over.setTime(timeAt(flight, i, regulated));
            profile[i].setTimeOver(over);
            profile[i].setFlightLevel(flight.levels.get(i));
        }
        return profile;
    }

    /** The airspaces of the world the flight crosses, entered at the first and left at the last point inside. */
    private AirspaceProfileElement[] airspaceProfile(WorldFlight flight, boolean regulated) {
        List<AirspaceProfileElement> profile = new ArrayList<AirspaceProfileElement>();
        for (String airspace : world.airspaces.keySet()) {
            int first = -1;
            int last = -1;
            for (int i = 0; i < flight.points.size(); i++) {
                if (world.airspaces.get(airspace).contains(flight.points.get(i))) {
                    first = first < 0 ? i : first;
                    last = i;
                }
            }
            if (first >= 0) {
                AirspaceProfileElement element = new AirspaceProfileElement();
                element.setAirspaceId(airspace);
                element.setAirspaceType("AUA");
                element.setActivated(StatusYesNo.Y);
                DateAndHms entry = new DateAndHms();
                entry.setTime(timeAt(flight, first, regulated));
                element.setEntryTime(entry);
                DateAndHms exit = new DateAndHms();
                exit.setTime(timeAt(flight, last, regulated));
                element.setExitTime(exit);
                profile.add(element);
            }
        }
        return profile.toArray(new AirspaceProfileElement[profile.size()]);
    }

    /** The restrictions of the world on points the flight flies over. */
    private CommonRestrictionProfile restrictionProfile(WorldFlight flight, boolean regulated) {
        List<RestrictionProfileElement> elements = new ArrayList<RestrictionProfileElement>();
        for (World.Restriction restriction : world.restrictions) {
            int index = flight.points.indexOf(restriction.point);
            if (index >= 0) {
                RestrictionProfileElement element = new RestrictionProfileElement();
                element.setRestrictionId(restriction.id);
                element.setFlightPlanProcessing(FlightPlanProcessing.valueOf(restriction.processing));
                element.setPosition(restriction.point);
                element.setFlightLevel(flight.levels.get(index).intValue());
                element.setTimeOver(DateHelper.createDateTime(timeAt(flight, index, regulated)));
                elements.add(element);
            }
        }
        CommonRestrictionProfile profile = new CommonRestrictionProfile();
        profile.setRestrictionProfileElements(elements.toArray(new RestrictionProfileElement[elements.size()]));
        return profile;
    }
}
