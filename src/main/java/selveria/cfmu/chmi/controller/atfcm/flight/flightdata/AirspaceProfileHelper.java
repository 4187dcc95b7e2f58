package selveria.cfmu.chmi.controller.atfcm.flight.flightdata;

import selveria.cfmu.chmi.model.atfcm.flight.flightdata.AirspacePointProfile;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.AirspacePointProfileElement;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.ReferenceLocationElement;
import selveria.cfmu.chmi.preference.AirspaceProfileFilter;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.AirspaceProfileModelAdapter;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for preparing airspace profile presentation data.  
 */
public class AirspaceProfileHelper {

    /**
     * Confirmed CTFM value of the profile from the latest prepareData call. It is copied into
     * every row that receives a CTFM cell, where the table model compares it with the entry and
     * exit distances.
     */
    private static Integer confirmedCtfm;

    /**
     * Airspace profile data is displayed in either the elapsed time 
     * or the actual flying time.
     */
    public enum TimeDisplay {
        ELAPSED, ACTUAL
    }

    private enum Type {
        RTFM, CTFM
    }

    /**
     * Prepare the data to be displayed in the airspace profile table.
     * 
     * @param profile holds the FTFM, CTFM and RTFM data
     * @param filter the filter to be applied
     * @param timeDisplay display the elapsed time or
     *                    the actual flying time
     */
    public static AirspaceProfileModelAdapter[] prepareData(final AirspacePointProfile profile, AirspaceProfileFilter filter, final TimeDisplay timeDisplay) {
        // Must be set before the RTFM and CTFM steps run, because setElapseData and setFlyingData
        // read this field rather than taking it as a parameter.
        confirmedCtfm = profile.getConfirmedCtfm();
        List<AirspaceProfileModelAdapter> retVal = new ArrayList<AirspaceProfileModelAdapter>();

        TimeHHMMFormat timeFormat = new TimeHHMMFormat();
        List<AirspacePointProfileElement> ftfmList = profile.getFtfmAirspacePointProfileElements();
        if (ftfmList != null && ftfmList.size() > 0) {
            // FTFM elapsed times are measured from ETOT. This overwrites the elapsed entry and
            // exit values stored on the FTFM elements.
            setElapsedTime(timeFormat.format(profile.getEtot()), ftfmList);

            // Each FTFM element gets its own row, in list order, with no merging. The RTFM and
            // CTFM steps insert before the first later row, so the table stays ordered by time
            // only if this list arrives ordered. The ES filter accepts types ES and *ES, and the
            // active filter accepts elements activated Y. This is the same rule as the negated
            // test in setElapseData and setFlyingData, so change all three together.
            for (AirspacePointProfileElement element : ftfmList) {
                // checking of the filter, if ignore simply pass to the next element 
                if (filter == AirspaceProfileFilter.DISPLAY_ALL ||
                    (filter == AirspaceProfileFilter.DISPLAY_ES && (element.getAirspaceType().equals("ES") || element.getAirspaceType().equals("*ES"))) ||
                    (filter == AirspaceProfileFilter.DISPLAY_ACTIVE_ES_CS && element.getActivated() == StatusYesNo.Y)) {

                    // fill the time columns according to the selected time display
                    AirspaceProfileModelAdapter adapter = new AirspaceProfileModelAdapter();
                    // ELAPSED rows carry only the elapsed key and ACTUAL rows only the flying time
                    // key. The later merge lookup and insertion read the key of the same mode, so
                    // one call never mixes the two kinds of row.
                    switch (timeDisplay) {
                    case ELAPSED:
                        adapter.setElapsedTime(element.getElapsedTimeOfEntry());
                        adapter.setFtfmTimeOfEntry(element.getFirstEntryTime());
                        adapter.setFtfmTimeOfExit(element.getLastExitTime());
                        break;
                    case ACTUAL:
                        adapter.setFlyingTime(element.getFirstEntryTime());
                        adapter.setFtfmElapseElapseTimeOfEntry(element.getElapsedTimeOfEntry());
                        adapter.setFtfmElapseElapseTimeOfExit(element.getElapsedTimeOfExit());
                        break;
                    }
                    adapter.setFtfmAirspaceId(element.getAirspaceId());
                    adapter.setFtfmAirspaceType(element.getAirspaceType());
                    retVal.add(adapter);
                }
            }
        }

        List<AirspacePointProfileElement> rtfmList = profile.getRtfmAirspacePointProfileElements();
        if (rtfmList != null && rtfmList.size() > 0) {
            // calculation of a base time
            // if CTOT exists take it as the base time 
            TimeHHMM takeOffTime = null;
            // RTFM base time is CTOT when present, otherwise ETOT.
            if (profile.getCtot() != null) {
                takeOffTime = profile.getCtot();
            }
            if (takeOffTime == null) {
                // try to take it from the etot 
                if (profile.getEtot() != null) {
                    takeOffTime = profile.getEtot();
                }
            }
            switch (timeDisplay) {
            case ELAPSED:
                // Both helpers add to the list they are given and return it, so retVal keeps
                // pointing at the same rows.
                retVal = setElapseData(Type.RTFM, timeFormat.format(takeOffTime), rtfmList, retVal, filter);
                break;
            case ACTUAL:
                retVal = setFlyingData(Type.RTFM, timeFormat.format(takeOffTime), rtfmList, retVal, filter);
                break;
            }
        }

        List<AirspacePointProfileElement> ctfmList = profile.getCtfmAirspacePointProfileElements();
        if (ctfmList != null && ctfmList.size() > 0) {
            // calculation of a base time
            // if ATOT exists take it as the base time
            if (profile.getAtot() != null) {
                // Reached only when ATOT is set. Without ATOT the CTFM list is ignored and its
                // columns stay empty.
                switch (timeDisplay) {
                case ELAPSED:
                    retVal = setElapseData(Type.CTFM, timeFormat.format(profile.getAtot()), ctfmList, retVal, filter);
                    break;
                case ACTUAL:
                    retVal = setFlyingData(Type.CTFM, timeFormat.format(profile.getAtot()), ctfmList, retVal, filter);
                    break;
                }
            }
        }

        // Runs after all columns are filled, so RTFM cells merged into FTFM rows are covered too.
        // A row is highlighted when its RTFM airspace id equals any reference location id. The
        // renderer shows this as bold italic in the RTFM columns.
        List<ReferenceLocationElement> refLocations = profile.getReferenceLocationElements();
        if (refLocations != null && refLocations.size() > 0) {
            // cycle all the elements and highlight records where appropriate
            for (AirspaceProfileModelAdapter element : retVal) {
                String rtfmAirspaceId = element.getRtfmAirspaceId();
                if (StringUtil.isNotBlank(rtfmAirspaceId)) {
                    for (ReferenceLocationElement refLoc : refLocations) {
                        if (refLoc.getReferenceLocationId().equals(rtfmAirspaceId)) {
                            element.setHighlight(true);
                        }
                    }
                }
            }
        }
        return retVal.toArray(new AirspaceProfileModelAdapter[retVal.size()]);
    }

    /**
     * Fill the <tt>mainData</tt> with the elapsed time values
     * 
     * @param type determines the RTFM or CTFM columns which will be 
     *             populated
     * @param baseTime   the base time for calculating elapsed time
     * @param profile    the RTFM or CTFM air traffic data
     * @param mainData   the original data
     * @param filter     the display filter
     * @return the elapsed time filled data
     */
    private static List<AirspaceProfileModelAdapter> setElapseData(Type type, String baseTime, List<AirspacePointProfileElement> profile, List<AirspaceProfileModelAdapter> mainData, AirspaceProfileFilter filter) {
        // Elapsed values are computed before the loop because both the merge lookup and the new
        // row key read them.
        setElapsedTime(baseTime, profile);

        for (AirspacePointProfileElement element : profile) {

            // checking of the filter, if ignore simply pass to the next element 
            if (filter != AirspaceProfileFilter.DISPLAY_ALL &&
                (filter != AirspaceProfileFilter.DISPLAY_ES || (!element.getAirspaceType().equals("ES") && !element.getAirspaceType().equals("*ES"))) &&
                (filter != AirspaceProfileFilter.DISPLAY_ACTIVE_ES_CS || element.getActivated() != StatusYesNo.Y)) {
                continue;
            }

            // reuse an existing row with the same elapsed time and a free cell,
            // otherwise create a new row
            AirspaceProfileModelAdapter adapter;
            // A row matches on equal elapsed minutes and a blank cell of this type, so two
            // elements entering at the same minute fill two separate rows.
            int index = isElapsePresent(mainData, element, type);
            if (index == -1) {
                adapter = new AirspaceProfileModelAdapter();
                adapter.setElapsedTime(element.getElapsedTimeOfEntry());
            } else {
                adapter = mainData.get(index);
            }
            switch (type) {
            case RTFM:
                adapter.setRtfmAirspaceId(element.getAirspaceId());
                adapter.setRtfmAirspaceType(element.getAirspaceType());
                adapter.setRtfmTimeOfEntry(element.getFirstEntryTime());
                adapter.setRtfmTimeOfExit(element.getLastExitTime());
                break;
            case CTFM:
                adapter.setCtfmAirspaceId(element.getAirspaceId());
                adapter.setCtfmAirspaceType(element.getAirspaceType());
                adapter.setCtfmTimeOfEntry(element.getFirstEntryTime());
                adapter.setCtfmTimeOfExit(element.getLastExitTime());
                adapter.setFirstEntryDistance(element.getFirstEntryDistance());
                adapter.setLastExitDistance(element.getLastExitDistance());
                adapter.setConfirmedCtfm(confirmedCtfm);
                break;
            }
            if (index == -1) {
                // find the insertion position that keeps the rows ordered by elapsed time
                int lastFoundEntry;
                // The <= places a new row after every row with the same key, so equal times keep
                // arrival order. The scan stops at the first later row, which gives a sorted
                // result only when mainData is already ordered.
                for (lastFoundEntry = 0; lastFoundEntry < mainData.size() &&
                                         mainData.get(lastFoundEntry).getElapsedTime().intValue() <= adapter.getElapsedTime().intValue(); lastFoundEntry++) {
                    // empty body
                }
                if (lastFoundEntry == mainData.size()) {
                    mainData.add(adapter);
                } else {
                    mainData.add(lastFoundEntry, adapter);
                }
            }
        }
        return mainData;
    }

    /**
     * Fill the <tt>mainData</tt> with the flying time values
     * 
     * @param type determines the RTFM or CTFM columns which will be 
     *             populated
     * @param baseTime   the base time for calculating elapsed time
     * @param profile    the RTFM or CTFM air traffic data
     * @param mainData   the original data
     * @param filter     the display filter
     * @return the flying time filled data
     */
    private static List<AirspaceProfileModelAdapter> setFlyingData(Type type, String baseTime, List<AirspacePointProfileElement> profile, List<AirspaceProfileModelAdapter> mainData, AirspaceProfileFilter filter) {
        setElapsedTime(baseTime, profile);

        for (AirspacePointProfileElement element : profile) {

            // checking of the filter, if ignore simply pass to the next element 
            if (filter != AirspaceProfileFilter.DISPLAY_ALL &&
                (filter != AirspaceProfileFilter.DISPLAY_ES || (!element.getAirspaceType().equals("ES") && !element.getAirspaceType().equals("*ES"))) &&
                (filter != AirspaceProfileFilter.DISPLAY_ACTIVE_ES_CS || element.getActivated() != StatusYesNo.Y)) {
                continue;
            }

            // reuse an existing row with the same flying time and a free cell,
            // otherwise create a new row
            AirspaceProfileModelAdapter adapter;
            // A row matches when both times format to the same HHMM, so anything finer than a
            // minute is ignored here. The insertion below orders by getTime() instead.
            int index = isFlyingPresent(mainData, element, type);
            if (index == -1) {
                adapter = new AirspaceProfileModelAdapter();
                adapter.setFlyingTime(element.getFirstEntryTime());
            } else {
                adapter = mainData.get(index);
            }
            switch (type) {
            case RTFM:
                adapter.setRtfmAirspaceId(element.getAirspaceId());
                adapter.setRtfmAirspaceType(element.getAirspaceType());
                adapter.setRtfmElapseElapseTimeOfEntry(element.getElapsedTimeOfEntry());
                adapter.setRtfmElapseElapseTimeOfExit(element.getElapsedTimeOfExit());
                break;
            case CTFM:
                adapter.setCtfmAirspaceId(element.getAirspaceId());
                adapter.setCtfmAirspaceType(element.getAirspaceType());
                adapter.setCtfmElapseElapseTimeOfEntry(element.getElapsedTimeOfEntry());
                adapter.setCtfmElapseElapseTimeOfExit(element.getElapsedTimeOfExit());
                adapter.setFirstEntryDistance(element.getFirstEntryDistance());
                adapter.setLastExitDistance(element.getLastExitDistance());
                adapter.setConfirmedCtfm(confirmedCtfm);
                break;
            }
            if (index == -1) {
                // find the insertion position that keeps the rows ordered by flying time
                int lastFoundEntry;
                // Same placement rule as in setElapseData: after equal times, before the first
                // later one.
                for (lastFoundEntry = 0; lastFoundEntry < mainData.size() &&
                                         mainData.get(lastFoundEntry).getFlyingTime().getTime() <= adapter.getFlyingTime().getTime(); lastFoundEntry++) {
                    // empty body
                }
                if (lastFoundEntry == mainData.size()) {
                    mainData.add(adapter);
                } else {
                    mainData.add(lastFoundEntry, adapter);
                }
            }
        }
        return mainData;
    }

    /**
     * Calculate the elapsed time of entry/exit
     */
    private static void setElapsedTime(String baseTime, List<AirspacePointProfileElement> elements) {
        // get the base time in minutes
        int baseTimeMins = Integer.parseInt(baseTime.substring(0, 2)) * 60 + Integer.parseInt(baseTime.substring(2));
        // baseTime and every formatted time are read as HHMM, with the first two characters as
        // hours and the rest as minutes. The elapsed entry and exit of each element are
        // overwritten in place.
        TimeHHMMFormat timeFormat = new TimeHHMMFormat();

        for (AirspacePointProfileElement element : elements) {
            // retrieve the flying time of entry 
            // and transform it in minutes
            String flyingTimeOfEntry = timeFormat.format(element.getFirstEntryTime());
            int flyingEntryInMins = Integer.parseInt(flyingTimeOfEntry.substring(0, 2)) * 60 +
                                    Integer.parseInt(flyingTimeOfEntry.substring(2));

            // get the elapsed time of entry and store it in the element 
            int elapseTimeEntry = flyingEntryInMins - baseTimeMins;
            // A time earlier than the base counts as the next day, so 1440 minutes are added. For
            // base 2350 (1430 min) and entry 0010 (10 min), 10 - 1430 = -1420, and adding 1440
            // gives 20. Only one wrap is applied, so a span of 24 hours or more cannot be told
            // apart from a shorter one.
            if (elapseTimeEntry >= 0) {
                element.setElapsedTimeOfEntry(elapseTimeEntry);
            } else {
                // re-calculate the elapsed time if negative number occurred
                elapseTimeEntry = 1440 + elapseTimeEntry;
                element.setElapsedTimeOfEntry(elapseTimeEntry);
            }

            // retrieve the flying time of exit
            // and transform it in minutes
            String flyingTimeOfExit = timeFormat.format(element.getLastExitTime());
            int flyingExitInMins = Integer.parseInt(flyingTimeOfExit.substring(0, 2)) * 60 +
                                   Integer.parseInt(flyingTimeOfExit.substring(2));

            // get the elapsed time of exit and store it in the element
            int elapseTimeExit = flyingExitInMins - baseTimeMins;
            // Exit wraps on its own, independent of entry. For base 2300, entry 2355 gives 55 and
            // exit 0005 gives 65, so the exit stays after the entry.
            if (elapseTimeExit >= 0) {
                element.setElapsedTimeOfExit(elapseTimeExit);
            } else {
                // re-calculate the elapsed time if negative number occurred
                elapseTimeExit = 1440 + elapseTimeExit;
                element.setElapsedTimeOfExit(elapseTimeExit);
            }
        }
    }

    /**
     * Identify the elapsed time row (index) in the table model
     * 
     * @param mainData  the table model
     * @param point     the AirspacePointProfileElement
     * @param type      the column type
     * @return the index of the elapsed time row with a free cell or -1 if none
     */
    private static int isElapsePresent(List<AirspaceProfileModelAdapter> mainData, AirspacePointProfileElement point, Type type) {
        // The key is the elapsed entry minute written by setElapsedTime, so that must have run
        // first.
        int elapsedTime = point.getElapsedTimeOfEntry();

        AirspaceProfileModelAdapter row;
        // The first matching row wins. The result is -1 both when no row has this minute and when
        // every such row already holds a cell of this type.
        for (int i = 0; i < mainData.size(); i++) {
            row = mainData.get(i);
            if (row.getElapsedTime().intValue() == elapsedTime) {
                // check if cell is empty
                String airspaceId = (type == Type.RTFM) ? row.getRtfmAirspaceId() : row.getCtfmAirspaceId();
                if (StringUtil.isBlank(airspaceId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Identify the flying time row (index) in the table model
     * 
     * @param mainData  the table model
     * @param point     the AirspacePointProfileElement
     * @param type      the column type
     * @return the index of the flying time row with a free cell or -1 if none
     */
    private static int isFlyingPresent(List<AirspaceProfileModelAdapter> mainData, AirspacePointProfileElement point, Type type) {
        AirspaceProfileModelAdapter row;
        TimeHHMMFormat timeFormat = new TimeHHMMFormat();
        for (int i = 0; i < mainData.size(); i++) {
            row = mainData.get(i);
            if (timeFormat.format(row.getFlyingTime()).equals(timeFormat.format(point.getFirstEntryTime()))) {
                String airspaceId = (type == Type.RTFM) ? row.getRtfmAirspaceId() : row.getCtfmAirspaceId();
                if (StringUtil.isBlank(airspaceId)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
