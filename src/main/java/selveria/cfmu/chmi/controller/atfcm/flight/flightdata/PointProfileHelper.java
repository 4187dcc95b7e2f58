package selveria.cfmu.chmi.controller.atfcm.flight.flightdata;

import selveria.cfmu.chmi.model.atfcm.flight.flightdata.FlightPointProfile;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.FlightPointProfileElement;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.FlightPointProfilePointData;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.PointProfileCuaModelAdapter;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.ReferenceLocationElement;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.PointProfileModelAdapter;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rows of the point profile table. Each row can carry FTFM, RTFM and CTFM data for the
 * same point in time, matched either by elapsed time or by flying time.
 */
public class PointProfileHelper {
    private static TimeHHMMFormat timeFormat = new TimeHHMMFormat();

    /**
     * Orders the given data
     * @param flightPointProfile
     * @param handleVectorElements
     */

    public static PointProfileModelAdapter[] prepareElapseData(FlightPointProfile flightPointProfile, boolean handleVectorElements) {

        // Builds the rows keyed on elapsed time. FTFM rows come first, in their given order. RTFM
        // and then CTFM points are merged into matching rows or inserted by elapsed time. The
        // order of these three blocks matters, because the later profiles search the rows built so
        // far.
        List<PointProfileModelAdapter> mainData = new ArrayList<PointProfileModelAdapter>();

        List<FlightPointProfileElement> ftfmList = flightPointProfile.getFtfmFlightPointProfileElements();
        List<FlightPointProfileElement> rtfmList = flightPointProfile.getRtfmFlightPointProfileElements();
        List<FlightPointProfileElement> ctfmList = flightPointProfile.getCtfmFlightPointProfileElements();

        String baseTime;
        if (ftfmList != null && ftfmList.size() > 0) {
            // --> add ftfm data
            // 1. set the estimated elapsed time
            baseTime = timeFormat.format(flightPointProfile.getEtot());
            setElapsedTime(baseTime, ftfmList);

            // 2. maintain the sequence of displaying as per elapsed time
            for (FlightPointProfileElement element : ftfmList) {
                List<FlightPointProfilePointData> flightPointProfilePointDataList = element.getFlightPointProfilePointDataList();
                for (FlightPointProfilePointData point : flightPointProfilePointDataList) {
                    // A PercentageShort point is a vector point. Vector points get no row unless
                    // handleVectorElements is set.
                    boolean isVectorPoint = point.getElementType().equals(PointProfileCuaModelAdapter.ElementType.PercentageShort);
                    if (isVectorPoint) {
                        if (!handleVectorElements) {
                            continue;  //We do not want to display  vectors if handleVectorElements is not set
                        }
                    }
                    PointProfileModelAdapter data = new PointProfileModelAdapter();
                    data.setElapsedTime(point.getEstimatedElapsedTime());
                    data.setFtfmAirRoute(element.getAirRoute());
                    data.setFtfmPointId(point.getPointId());
                    data.setFtfmFlightLevel(point.getFlightLevel());
                    data.setFtfmFlyingTime(point.getFlyingTime());
                    data.setCoveredDistance(point.getCoveredDistance());
                    data.setElementType(point.getElementType());
                    mainData.add(data);
                }
            }
        }
        if (rtfmList != null && rtfmList.size() > 0) {
            // --> add rtfm data
            // 1. set the estimated elapsed time
            TimeHHMM takeOffTime = flightPointProfile.getCtot() != null ? flightPointProfile.getCtot() : flightPointProfile.getEtot();
            baseTime = timeFormat.format(takeOffTime);
            setElapsedTime(baseTime, rtfmList);

            // 2. maintain the sequence of displaying as per elapsed time
            mainData = setElapseData(1,
                    baseTime, rtfmList, mainData, handleVectorElements);
        }
        // CTFM data is only used once an ATOT exists, since that is its base time.
        if (ctfmList != null && ctfmList.size() > 0 && flightPointProfile.getAtot() != null) {
            // --> add ctfm data
            // 1. set the estimated elapsed time
            baseTime = timeFormat.format(flightPointProfile.getAtot());
            setElapsedTime(baseTime, ctfmList);

            // 2. maintain the sequence of displaying as per elapsed time
            mainData = setElapseData(2,
                    baseTime, ctfmList, mainData, handleVectorElements);
        }

        List<ReferenceLocationElement> refLocations = flightPointProfile.getReferenceLocationElements();
        if (refLocations != null && refLocations.size() > 0) {
            // Rows are highlighted when their RTFM point id equals a reference location id.
            // getReferenceLocationId() must not be null here.
            for (PointProfileModelAdapter element : mainData) {
                String rtfmPointId = element.getRtfmPointId();
                if (StringUtil.isNotBlank(rtfmPointId)) {
                    for (ReferenceLocationElement refLoc : refLocations) {
                        if (refLoc.getReferenceLocationId().equals(rtfmPointId)) {
                            element.setHighlight(true);
                        }
                    }
                }
            }
        }
        /** Set highlight data **/
        if (flightPointProfile.getConfirmedCtfm() != null) {
            int confirmedCtfm = flightPointProfile.getConfirmedCtfm();
            boolean isHighlighted = false;
            // The scan runs from the last row backwards. The first non-vector row that has a CTFM
            // point id and a covered distance up to confirmedCtfm marks the boundary. That row and
            // every row before it are marked covered, and rows after it are not. For example, with
            // covered distances 100, 200, 300 and confirmedCtfm 250, the rows at 100 and 200 are
            // marked covered.
            for (int i = mainData.size() - 1; i >= 0; i--) {

                PointProfileModelAdapter element = mainData.get(i);
                if (isHighlighted) {
                    element.setHighlightCovered(true);
                }
                else {
                    if (element.getElementType() != PointProfileCuaModelAdapter.ElementType.PercentageShort) {
                        if (StringUtil.isNotBlank(element.getCtfmPointId()) && element.getCoveredDistance() != null) {
                            if (element.getCoveredDistance().intValue() <= confirmedCtfm) {
                                element.setHighlightCovered(true);
                                isHighlighted = true;
                                // Only the boundary row carries the confirmed distance.
                                element.setConfirmedDistance(new Integer(confirmedCtfm));
                            }
                        }
                    }
                }
            }
        }

        /** End Highlight setting **/

        return mainData.toArray(new PointProfileModelAdapter[mainData.size()]);
    }

    /**
     * Add all data as per elapsed time
     * @param type              - 1 for rtfm, 2 for ctfm
     * @param baseTime          - route time / rtot time
     * @param profile           - list of ptofile componentss'
     * @param mainData          - list of data with all ptofile elements
     */
    private static List<PointProfileModelAdapter> setElapseData(int type, String baseTime, List<FlightPointProfileElement> profile, List<PointProfileModelAdapter> mainData, boolean handleVectorElements) {
        for (FlightPointProfileElement element : profile) {
            List<FlightPointProfilePointData> flightPointProfilePointDataList = element.getFlightPointProfilePointDataList();
            for (FlightPointProfilePointData point : flightPointProfilePointDataList) {
                // getElementType() must not return null, because equals is called on it.
                boolean isVectorPoint = point.getElementType().equals(PointProfileCuaModelAdapter.ElementType.PercentageShort);
                if (isVectorPoint) {
                    if (!handleVectorElements) {
                        continue;  //We do not want to display  vectors if handleVectorElements is not set
                    }
                }
                // The point is matched to an existing row with the same elapsed time whose column
                // for this type is empty. Otherwise it is inserted in elapsed-time order.
                int index = isElapsePresent(mainData, point, type);

                switch (index) {
                    case -1:
                        // NOT PRESENT

                        PointProfileModelAdapter newData = getElapsedAddData(type, element, point);
                        mainData = addElapseData(mainData, newData);
                        break;
                    default:
                        // PRESENT
                        mainData = setElapseExistingData(index, type, mainData, point, element);
                        break;
                }
            }
        }
        return mainData;
    }

    /**
     * Orders the given data
     * @param flightPointProfile
     * @param handleVectorElements
     */
    public static PointProfileModelAdapter[] prepareFlyingData(FlightPointProfile flightPointProfile, boolean handleVectorElements) {

        // Same flow as prepareElapseData, but rows are keyed and ordered on flying time. Each
        // profile keeps its own elapsed time in its own column.
        List<PointProfileModelAdapter> mainData = new ArrayList<PointProfileModelAdapter>();

        List<FlightPointProfileElement> ftfmList = flightPointProfile.getFtfmFlightPointProfileElements();
        List<FlightPointProfileElement> rtfmList = flightPointProfile.getRtfmFlightPointProfileElements();
        List<FlightPointProfileElement> ctfmList = flightPointProfile.getCtfmFlightPointProfileElements();

        String baseTime;
        if (ftfmList != null && ftfmList.size() > 0) {
            // --> add ftfm data
            // 1. set the estimated elapsed time
            baseTime = timeFormat.format(flightPointProfile.getEtot());
            setElapsedTime(baseTime, ftfmList);

            // 2. add the points in their given order
            for (FlightPointProfileElement element : ftfmList) {
                List<FlightPointProfilePointData> flightPointProfilePointDataList = element.getFlightPointProfilePointDataList();
                for (FlightPointProfilePointData point : flightPointProfilePointDataList) {
                    boolean isVectorPoint = point.getElementType().equals(PointProfileCuaModelAdapter.ElementType.PercentageShort);
                    if (isVectorPoint) {
                        if (!handleVectorElements) {
                            continue;  //We do not want to display  vectors if handleVectorElements is not set
                        }
                    }
                    PointProfileModelAdapter data = new PointProfileModelAdapter();
                    data.setFlyingTime(point.getFlyingTime());
                    data.setFtfmAirRoute(element.getAirRoute());
                    data.setFtfmPointId(point.getPointId());
                    data.setFtfmFlightLevel(point.getFlightLevel());
                    data.setFtfmElapsedTime(point.getEstimatedElapsedTime());
                    data.setCoveredDistance(point.getCoveredDistance());
                    data.setElementType(point.getElementType());
                    mainData.add(data);
                }
            }
        }
        if (rtfmList != null && rtfmList.size() > 0) {
            // --> add rtfm data
            // 1. set the estimated elapsed time
            TimeHHMM takeOffTime = flightPointProfile.getCtot() != null ? flightPointProfile.getCtot() : flightPointProfile.getEtot();
            baseTime = timeFormat.format(takeOffTime);
            setElapsedTime(baseTime, rtfmList);

            // 2. maintain the sequence of displaying as per flying time
            mainData = setFlyingData(1, baseTime, rtfmList, mainData, handleVectorElements);

        }
        // CTFM data is only used once an ATOT exists, since that is its base time.
        if (ctfmList != null && ctfmList.size() > 0 && flightPointProfile.getAtot() != null) {
            // --> add ctfm data
            // 1. set the estimated elapsed time
            baseTime = timeFormat.format(flightPointProfile.getAtot());
            setElapsedTime(baseTime, ctfmList);

            // 2. maintain the sequence of displaying as per flying time
            mainData = setFlyingData(2, baseTime, ctfmList, mainData, handleVectorElements);
        }

        List<ReferenceLocationElement> refLocations = flightPointProfile.getReferenceLocationElements();
        if (refLocations != null && refLocations.size() > 0) {
            for (PointProfileModelAdapter element : mainData) {
                String rtfmPointId = element.getRtfmPointId();
                if (StringUtil.isNotBlank(rtfmPointId)) {
                    for (ReferenceLocationElement refLoc : refLocations) {
                        if (refLoc.getReferenceLocationId().equals(rtfmPointId)) {
                            element.setHighlight(true);
                        }
                    }
                }
            }
        }
        /** Set highlight data **/
        if (flightPointProfile.getConfirmedCtfm() != null) {
            int confirmedCtfm = flightPointProfile.getConfirmedCtfm();
            boolean isHighlighted = false;
            // The scan runs from the last row backwards. The last matching CTFM row and all rows
            // before it are marked covered, and only that row gets the confirmed distance.
            for (int i = mainData.size() - 1; i >= 0; i--) {

                PointProfileModelAdapter element = mainData.get(i);
                if (isHighlighted) {
                    element.setHighlightCovered(true);
                }
                else {
                    if (element.getElementType() != PointProfileCuaModelAdapter.ElementType.PercentageShort) {
                        if (StringUtil.isNotBlank(element.getCtfmPointId()) && element.getCoveredDistance() != null) {
                            if (element.getCoveredDistance().intValue() <= confirmedCtfm) {
                                element.setHighlightCovered(true);
                                isHighlighted = true;
                                element.setConfirmedDistance(new Integer(confirmedCtfm));
                            }
                        }
                    }
                }
            }
        }

        /** End Highlight setting **/

        return mainData.toArray(new PointProfileModelAdapter[mainData.size()]);
    }

    /**
     * Sets the estimated elapsed time of each point from rout time
     * @param baseTime          - route time
     * @param elements          - list of ptofile componentss' for sorting
     */
    private static void setElapsedTime(String baseTime, List<FlightPointProfileElement> elements) {
        // baseTime must be four digits, hours then minutes. For example "2330" gives 23 * 60 + 30
        // = 1410 minutes.
        int baseTimeMins = (Integer.parseInt(baseTime.substring(0, 2)) * 60 +
                Integer.parseInt(baseTime.substring(2)));

        for (FlightPointProfileElement element : elements) {
            List<FlightPointProfilePointData> flightPointProfilePointDataList = element.getFlightPointProfilePointDataList();
            for (FlightPointProfilePointData point : flightPointProfilePointDataList) {
                String flyingTime = timeFormat.format(point.getFlyingTime());
                int flyingInMins = (Integer.parseInt(flyingTime.substring(0, 2)) * 60 +
                        Integer.parseInt(flyingTime.substring(2)));
                // The elapsed time is minutes from the base time to the point's clock time. A
                // point past midnight wraps by one day: base 2330 and point 0015 give 15 - 1410 =
                // -1395, and -1395 + 1440 = 45.
                int elapseTime = flyingInMins - baseTimeMins;
                if (elapseTime < 0) {
                    elapseTime = 1440 + elapseTime;
                }
                // The points of the profile are changed in place. The row builders read this value
                // afterwards, so this method must run before them for each profile.
                point.setEstimatedElapsedTime(new Integer(elapseTime));
            }
        }
    }

    /**
     * Returns the index of the row with the same flying time that has no data of the given type yet
     * @param mainData          - list of data with all ptofile components
     * @param point             - FTFM point component
     * @param type              - 1 for rtfm, 2 for ctfm
     * @return int              - index of the row, or -1 if none
     */
    private static int isFlyingPresent(List<PointProfileModelAdapter> mainData, FlightPointProfilePointData point, int type) {
        for (int i = 0; i < mainData.size(); i++) {
            PointProfileModelAdapter row = mainData.get(i);
            // Flying times are compared as formatted HHMM text, so two times that format to the
            // same minutes match.
            if (timeFormat.format(row.getFlyingTime()).equals(timeFormat.format(point.getFlyingTime()))) {
                switch (type) {
                    case 1:
                        // Only a row whose RTFM column is still empty can take an RTFM point. A
                        // second point at the same flying time gets its own row.
                        if (StringUtil.isBlank(row.getRtfmAirRoute())) {
                            return i;
                        }
                        break;
                    case 2:
                        if (StringUtil.isBlank(row.getCtfmAirRoute())) {
                            return i;
                        }
                        break;
                }
            }
        }
        return -1;
    }

    /**
     * Returs data attached with component object
     * @param type              - 1 for rtfm, 2 for ctfm
     * @param element           - list of ptofile componentss'
     * @param point             - current component
     * @return PointProfileModelAdapter               - data
     */
    private static PointProfileModelAdapter getElapsedAddData(int type, FlightPointProfileElement element, FlightPointProfilePointData point) {
        PointProfileModelAdapter data = new PointProfileModelAdapter();
        // Only elapsed time is shared between profiles. The flying time goes into the column of
        // the given type.
        data.setElapsedTime(point.getEstimatedElapsedTime());
        switch (type) {
            case 1:
                data.setRtfmAirRoute(element.getAirRoute());
                data.setRtfmFlyingTime(point.getFlyingTime());
                data.setRtfmFlightLevel(point.getFlightLevel());
                data.setRtfmPointId(point.getPointId());
                data.setCoveredDistance(point.getCoveredDistance());
                data.setElementType(point.getElementType());
                break;
            case 2:
                data.setCtfmAirRoute(element.getAirRoute());
                data.setCtfmFlyingTime(point.getFlyingTime());
                data.setCtfmFlightLevel(point.getFlightLevel());
                data.setCtfmPointId(point.getPointId());
                data.setCoveredDistance(point.getCoveredDistance());
                data.setElementType(point.getElementType());
                break;
        }
        return data;
    }

    private static PointProfileModelAdapter getFlyingAddData(int type, FlightPointProfileElement element, FlightPointProfilePointData point) {
        PointProfileModelAdapter data = new PointProfileModelAdapter();
        // In flying mode the shared key is flying time, and elapsed time is kept per profile
        // column.
        data.setFlyingTime(point.getFlyingTime());
        switch (type) {
            case 1:
                data.setRtfmAirRoute(element.getAirRoute());
                data.setRtfmElapsedTime(point.getEstimatedElapsedTime());
                data.setRtfmFlightLevel(point.getFlightLevel());
                data.setRtfmPointId(point.getPointId());
                data.setCoveredDistance(point.getCoveredDistance());
                data.setElementType(point.getElementType());
                break;
            case 2:
                data.setCtfmAirRoute(element.getAirRoute());
                data.setCtfmElapsedTime(point.getEstimatedElapsedTime());
                data.setCtfmFlightLevel(point.getFlightLevel());
                data.setCtfmPointId(point.getPointId());
                data.setCoveredDistance(point.getCoveredDistance());
                data.setElementType(point.getElementType());
                break;
        }
        return data;
    }

    /**
     * Returs true if the new elapsed time is greater than or equals the existing one
     * @param existingData
     * @param newData
     * @return boolean              - whether the new elapsed time is greater than or equals the existing one
     */
    private static boolean isGreaterElapse(PointProfileModelAdapter existingData, PointProfileModelAdapter newData) {
        return newData.getElapsedTime().intValue() >= existingData.getElapsedTime().intValue();
    }

    private static boolean isGreaterFlying(PointProfileModelAdapter existingData, PointProfileModelAdapter newData) {
        // This compares the raw getTime() values of the two TimeHHMM objects. isFlyingPresent
        // matches rows on their formatted HHMM text instead.
        return newData.getFlyingTime().getTime() >= existingData.getFlyingTime().getTime();
    }

    /**
     * Add the component at appropiate position as per elapsed time
     * @param mainData          - list of data with all point profile components
     * @param newData           - new component
     * @return List             - componenets
     */
    private static List<PointProfileModelAdapter> addElapseData(List<PointProfileModelAdapter> mainData, PointProfileModelAdapter newData) {
        List<PointProfileModelAdapter> newList = new ArrayList<PointProfileModelAdapter>();
        List<Integer> index = new ArrayList<Integer>();

        /**
         * list of index for greaterElapsedTime to the current elapsed time
         */
        boolean found = false;
        for (int i = 0; i < mainData.size(); i++) {
            PointProfileModelAdapter existingData = mainData.get(i);
            // isGreaterElapse is true when the new row's elapsed time is at or after the existing
            // one. The collected indexes are the rows it may follow.
            if (isGreaterElapse(existingData, newData)) {
                index.add(new Integer(i));
                found = true;
            }
        }

        // When no row is earlier or equal, the new row becomes the first. indexOfData stays -1 in
        // that case, so the copy loop does not add it again.
        if (!found) {
            newList.add(newData);
        }

        /**
         * Find the index in mainData where we want to insert the current easpsedtime
         */
        int indexOfData = index.size() > 0 ? index.get(index.size() - 1).intValue() : -1;

        /**
         * Construct a new list with all the elements
         */
        for (int i = 0; i < mainData.size(); i++) {
            newList.add(mainData.get(i));
            if (i == indexOfData) {
                newList.add(newData);
            }
        }
        // This is a new list. Callers must use the returned list, not the one they passed in.
        return newList;
    }

    private static List<PointProfileModelAdapter> addFlyingData(List<PointProfileModelAdapter> mainData, PointProfileModelAdapter newData) {
        List<PointProfileModelAdapter> newList = new ArrayList<PointProfileModelAdapter>();
        List<Integer> index = new ArrayList<Integer>();

        /**
         * list of index for greaterFlyingTime to the current flying time
         */
        boolean found = false;
        for (int i = 0; i < mainData.size(); i++) {
            PointProfileModelAdapter existingData = mainData.get(i);
            if (isGreaterFlying(existingData, newData)) {
                index.add(new Integer(i));
                found = true;
            }
        }

        if (!found) {
            newList.add(newData);
        }

        /**
         * Find the index in mainData where we want to insert the current flying time
         */
        int indexOfData = -1;
        if (index.size() > 0) {
            // Same placement rule as addElapseData, but keyed on flying time. When no row is
            // earlier, the new row is put first and is not added again below.
            indexOfData = index.get(index.size() - 1).intValue();
        }

        /**
         * Construct a new list with all the elements
         */
        for (int i = 0; i < mainData.size(); i++) {
            newList.add(mainData.get(i));
            if (i == indexOfData) {
                newList.add(newData);
            }
        }
        return newList;
    }

    /**
     * Set the data against the existing componwnt or point
     * @param index             - index at which it present
     * @param type              - 1 for rtfm, 2 for ctfm
     * @param mainData          - list of data with all ptofile components
     * @param point             - component
     * @param element           - component
     * @return List             - componenets
     */
    private static List<PointProfileModelAdapter> setElapseExistingData(int index, int type, List<PointProfileModelAdapter> mainData, FlightPointProfilePointData point, FlightPointProfileElement element) {
        for (int i = 0; i < mainData.size(); i++) {
            PointProfileModelAdapter displayData = mainData.get(i);
            // The row is updated in place, and the same list is returned.
            if (index == i) {
                if (type == 1) {
                    displayData.setRtfmAirRoute(element.getAirRoute());
                    displayData.setRtfmFlyingTime(point.getFlyingTime());
                    displayData.setRtfmFlightLevel(point.getFlightLevel());
                    displayData.setRtfmPointId(point.getPointId());
                    // Covered distance and element type are shared by the whole row. The profile
                    // merged last overwrites them. The confirmed-CTFM highlighting then reads the
                    // CTFM values on rows that also hold CTFM data.
                    displayData.setCoveredDistance(point.getCoveredDistance());
                    displayData.setElementType(point.getElementType());
                }
                else if (type == 2) {
                    displayData.setCtfmAirRoute(element.getAirRoute());
                    displayData.setCtfmFlyingTime(point.getFlyingTime());
                    displayData.setCtfmFlightLevel(point.getFlightLevel());
                    displayData.setCtfmPointId(point.getPointId());
                    displayData.setCoveredDistance(point.getCoveredDistance());
                    displayData.setElementType(point.getElementType());
                }
            }
        }
        return mainData;
    }

    private static List<PointProfileModelAdapter> setFlyingExistingData(int index, int type, List<PointProfileModelAdapter> mainData, FlightPointProfilePointData point, FlightPointProfileElement element) {
        for (int i = 0; i < mainData.size(); i++) {
            PointProfileModelAdapter displayData = mainData.get(i);
            if (index == i) {
                if (type == 1) {
                    displayData.setRtfmAirRoute(element.getAirRoute());
                    displayData.setRtfmElapsedTime(point.getEstimatedElapsedTime());
                    displayData.setRtfmFlightLevel(point.getFlightLevel());
                    displayData.setRtfmPointId(point.getPointId());
                    // As in setElapseExistingData, the shared covered distance and element type
                    // take the values of the profile merged last.
                    displayData.setCoveredDistance(point.getCoveredDistance());
                    displayData.setElementType(point.getElementType());
                }
                else if (type == 2) {
                    displayData.setCtfmAirRoute(element.getAirRoute());
                    displayData.setCtfmElapsedTime(point.getEstimatedElapsedTime());
                    displayData.setCtfmFlightLevel(point.getFlightLevel());
                    displayData.setCtfmPointId(point.getPointId());
                    displayData.setCoveredDistance(point.getCoveredDistance());
                    displayData.setElementType(point.getElementType());
                }
            }
        }
        return mainData;
    }

    /**
     * Returns the index of the row with the same elapsed time that has no data of the given type yet
     * @param mainData          - list of data with all ptofile components
     * @param point             - component
     * @param type              - 1 for rtfm, 2 for ctfm
     * @return int              - index of the row, or -1 if none
     */
    private static int isElapsePresent(List<PointProfileModelAdapter> mainData, FlightPointProfilePointData point, int type) {
        // The point's elapsed time must already be set by setElapsedTime, or this unboxing fails.
        int elapsedTime = point.getEstimatedElapsedTime();
        for (int i = 0; i < mainData.size(); i++) {
            PointProfileModelAdapter row = mainData.get(i);
            // Every row built in elapse mode has its elapsed time set, whether it came from FTFM
            // or from getElapsedAddData. The unboxing here therefore relies on rows coming only
            // from those paths.
            if (row.getElapsedTime().intValue() == elapsedTime) {
                switch (type) {
                    case 1:
                        // Only a row whose RTFM column is still empty can take an RTFM point. A
                        // second RTFM point at the same elapsed time gets a new row. For any type
                        // other than 1 or 2, -1 is returned.
                        if (StringUtil.isBlank(row.getRtfmAirRoute())) {
                            return i;
                        }
                        break;
                    case 2:
                        if (StringUtil.isBlank(row.getCtfmAirRoute())) {
                            return i;
                        }
                        break;
                }
            }
        }
        return -1;
    }

    private static List<PointProfileModelAdapter> setFlyingData(int type, String baseTime, List<FlightPointProfileElement> profile, List<PointProfileModelAdapter> mainData, boolean handleVectorElements) {
        for (FlightPointProfileElement element : profile) {
            List<FlightPointProfilePointData> flightPointProfilePointDataList = element.getFlightPointProfilePointDataList();
            for (FlightPointProfilePointData point : flightPointProfilePointDataList) {
                boolean isVectorPoint = point.getElementType().equals(PointProfileCuaModelAdapter.ElementType.PercentageShort);
                if (isVectorPoint) {
                    if (!handleVectorElements) {
                        continue;  //We do not want to display  vectors if handleVectorElements is not set
                    }
                }
                // The point is matched to an existing row with the same flying time whose column
                // for this type is empty. Otherwise it is inserted in flying-time order.
                int index = isFlyingPresent(mainData, point, type);

                switch (index) {
                    case -1:
                        // NOT PRESENT
                        PointProfileModelAdapter newData = getFlyingAddData(type, element, point);
                        mainData = addFlyingData(mainData, newData);
                        break;
                    default:
                        // PRESENT
                        mainData = setFlyingExistingData(index, type, mainData, point, element);
                        break;
                }
            }
        }
        return mainData;
    }
}
