/*
 * Merges three arrays of restrictions into one read-only Swing table. Each row holds a time and up
 * to one restriction from each array: ftfm fills the filed slot, rtfm the regulated slot and ctfm
 * the current slot. setData stores the arrays, collects every flight plan processing value they
 * contain and resets the filter to that set. It then rebuilds the rows, filed first, then
 * regulated, then current, each merged by time. getValueAt reads a row and picks the slot from the
 * column block, so the time format and the filter must be applied by rebuilding the rows, not by
 * reading them.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightdata;

import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.ChmiRestriction;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.TimeFormatSelectionPanel.TimeFormat;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.Event;
import selveria.cfmu.cua.domain.atfcm.FlightPlanProcessing;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

/**
 * Column 0 is the row time. Columns 1–6 show the filed restriction, 7–12 the regulated one and
 * 13–18 the current one, each block as Id, FPP, Event, Position, FL and the other kind of time.
 */
public class RestrictionProfileTableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1L;
    /**
     * Header labels for the two time kinds; getColumnName swaps them between column 0 and the
     * block time columns.
     */
    private static String ELAPSED_TIME = "Elapsed\nTime";
    private static String ACTUAL_TIME = "Time\nOver";
    /**
     * Indexed by column. The entries at 0, 6, 12 and 18 are never returned, because getColumnName
     * answers those columns itself; getColumnCount takes its count from this array.
     */
    private static String[] columnNames = {null,
                                           "Id",
                                           "FPP",
                                           "Event",
                                           "Position",
                                           "FL",
                                           "TimePlaceHolder",
                                           "Id",
                                           "FPP",
                                           "Event",
                                           "Position",
                                           "FL",
                                           "TimePlaceHolder",
                                           "Id",
                                           "FPP",
                                           "Event",
                                           "Position",
                                           "FL",
                                           "TimePlaceHolder"};
    /**
     * Parallel to columnNames and must keep the same length of 19, since getColumnCount uses the
     * other array.
     */
    private static Class<?>[] columnClasses = {Integer.class,
                                               RestrictionHeader.class,
                                               FlightPlanProcessing.class,
                                               Event.class,
                                               String.class,
                                               Integer.class,
                                               Integer.class,
                                               RestrictionHeader.class,
                                               FlightPlanProcessing.class,
                                               Event.class,
                                               String.class,
                                               Integer.class,
                                               Integer.class,
                                               RestrictionHeader.class,
                                               FlightPlanProcessing.class,
                                               Event.class,
                                               String.class,
                                               Integer.class,
                                               Integer.class};

    /**
     * The three arrays are only ever replaced, never written into, so the constructor can let them
     * share one empty array.
     */
    private ChmiRestriction[] ftfmRestrictions;
    private ChmiRestriction[] rtfmRestrictions;
    private ChmiRestriction[] ctfmRestrictions;
    /**
     * Rebuilt from all three arrays on every setData and handed out live by
     * getFlightPlanProcessingSet.
     */
    private Set<FlightPlanProcessing> flightPlanProcessingSet;
    /**
     * Restrictions whose flight plan processing is not in this list (by equals) are left out of
     * every row.
     */
    private List<FlightPlanProcessing> filterList;
    /**
     * Rows in display order, one RestrictionProfileItem per table row.
     */
    private List<RestrictionProfileItem> viewData;

    /**
     * Chooses both the sort key of the rows and which time goes in column 0 versus the block time
     * columns.
     */
    private TimeFormat timeFormat = TimeFormat.ELAPSED;
    private DateTimeFormat timeFormatter = new DateTimeFormat("HH:mm");
    /**
     * Pads flight levels to three digits, e.g. 95 becomes "095".
     */
    private Format flightLevelFormatter = new DecimalFormat("000");

    public RestrictionProfileTableModel() {
        ctfmRestrictions = rtfmRestrictions = ftfmRestrictions = new ChmiRestriction[] {};
        flightPlanProcessingSet = new HashSet<FlightPlanProcessing>();
        viewData = new ArrayList<RestrictionProfileItem>();
        filterList = new ArrayList<FlightPlanProcessing>();
    }

    /**
     * A null argument keeps the array already stored for that slot, so callers can update one
     * profile alone.
     */
    public void setData(ChmiRestriction[] ftfm,
                        ChmiRestriction[] rtfm,
                        ChmiRestriction[] ctfm) {
        if (ftfm != null) {
            ftfmRestrictions = ftfm;
        }

        if (rtfm != null) {
            rtfmRestrictions = rtfm;
        }

        if (ctfm != null) {
            ctfmRestrictions = ctfm;
        }

        refreshFlightPlanProcessingSet();
        // setFilter copies the set into filterList; that copy matters because
        // refreshFlightPlanProcessingSet clears and refills the same set on the next setData.
        setFilter(flightPlanProcessingSet);
        refreshViewData();
    }

    /**
     * Each ftfm restriction gets its own row in array order, with no merging. Each rtfm and then
     * ctfm restriction goes into the first row with an equal time whose slot is still empty, or
     * else into a new row placed before the first row with a later time, or at the end.
     */
    private void refreshViewData() {
        viewData.clear();
        long currentTime;
        int insertPosition;

        // Filed rows are not sorted here, so the ordered insertion below relies on the ftfm array
        // already being in time order.
        for (ChmiRestriction restriction : ftfmRestrictions) {
            if (filterList.contains(restriction.getFlightPlanProcessing())) {
                RestrictionProfileItem rpi = new RestrictionProfileItem();
                rpi.setTime(timeFormat == TimeFormat.ELAPSED ?
                            restriction.getElapsed() :
                            restriction.getTimeOver().getTime());
                rpi.setFiled(restriction);
                viewData.add(rpi);
            }
        }

        for (ChmiRestriction restriction : rtfmRestrictions) {
            if (filterList.contains(restriction.getFlightPlanProcessing())) {
                currentTime = timeFormat == TimeFormat.ELAPSED ?
                              restriction.getElapsed() :
                              restriction.getTimeOver().getTime();
                // Example with rows at times 10 and 20: an rtfm at 20 fills row 20; a second rtfm
                // at 20 skips that row and is appended as a new row 20; an rtfm at 15 is inserted
                // at index 1.
                insertPosition = 0;
                RestrictionProfileItem compareRpi = null;

                if (viewData.size() > 0) {
                    compareRpi = viewData.get(insertPosition);

                    // Moves past rows that are earlier, or equal in time but with the regulated
                    // slot already taken, so equal times keep arrival order.
                    while (insertPosition < viewData.size() && 
                           (compareRpi.getTime() < currentTime || 
                           (compareRpi.getTime() == currentTime && compareRpi.getRegulated() != null)) &&
                           insertPosition < viewData.size()) {
                        insertPosition++;

                        if (insertPosition < viewData.size()) {
                            compareRpi = viewData.get(insertPosition);
                        }
                    }
                }

                // After the loop, compareRpi is the row at insertPosition unless the walk reached
                // the end of the list.
                if (insertPosition == viewData.size()) {
                    // No entry, add the time Entry to the end of the list;
                    RestrictionProfileItem rpi = new RestrictionProfileItem();
                    rpi.setTime(currentTime);
                    rpi.setRegulated(restriction);
                    viewData.add(rpi);
                } else if (compareRpi.getTime() == currentTime) {
                    // Existing Time
                    compareRpi.setRegulated(restriction);
                } else {
                    // No entry for this time, add a new time entry to the list
                    RestrictionProfileItem rpi = new RestrictionProfileItem();
                    rpi.setTime(currentTime);
                    rpi.setRegulated(restriction);
                    viewData.add(insertPosition, rpi);
                }
            }
        }

        for (ChmiRestriction restriction : ctfmRestrictions) {
            if (filterList.contains(restriction.getFlightPlanProcessing())) {
                currentTime = timeFormat == TimeFormat.ELAPSED ?
                              restriction.getElapsed() : restriction.getTimeOver().getTime();
                insertPosition = 0;
                RestrictionProfileItem compareRpi = null;

                // Unlike the rtfm loop, the while below is not guarded by the size check; an empty
                // list still ends it at once, because the size test comes before compareRpi is
                // used.
                if (viewData.size() > 0) {
                    compareRpi = viewData.get(insertPosition);
                }

                while (insertPosition < viewData.size() && 
                       (compareRpi.getTime() < currentTime || 
                        (compareRpi.getTime() == currentTime && compareRpi.getCurrent() != null)) &&
                       insertPosition < viewData.size()) {
                    insertPosition++;

                    if (insertPosition < viewData.size()) {
                        compareRpi = viewData.get(insertPosition);
                    }
                }

                if (insertPosition == viewData.size()) {
                    // No entry, add the time Entry to the end of the list;
                    RestrictionProfileItem rpi = new RestrictionProfileItem();
                    rpi.setTime(currentTime);
                    rpi.setCurrent(restriction);
                    viewData.add(rpi);
                } else if (compareRpi.getTime() == currentTime) {
                    // Existing Time
                    compareRpi.setCurrent(restriction);
                } else {
                    // No entry for this time, add a new time entry to the list
                    RestrictionProfileItem rpi = new RestrictionProfileItem();
                    rpi.setTime(currentTime);
                    rpi.setCurrent(restriction);
                    viewData.add(insertPosition, rpi);
                }
            }
        }

        // Only row contents change here; the column set stays fixed.
        fireTableDataChanged();
    }

    /**
     * Includes restrictions from all three arrays whatever the current filter, so the set lists
     * every processing value the data contains.
     */
    private void refreshFlightPlanProcessingSet() {
        flightPlanProcessingSet.clear();

        for (ChmiRestriction[] restrictionProfile : new ChmiRestriction[][] {ftfmRestrictions, rtfmRestrictions, ctfmRestrictions}) {
            for (ChmiRestriction restriction : restrictionProfile) {
                flightPlanProcessingSet.add(restriction.getFlightPlanProcessing());
            }
        }
    }

    /**
     * Rebuilds only on a real change, because row times and the merging of equal times depend on
     * the format.
     */
    public void setTimeFormat(TimeFormat timeFormat) {
        if (this.timeFormat != timeFormat) {
            this.timeFormat = timeFormat;
            refreshViewData();
        }
    }

    public TimeFormat getTimeFormat() {
        return timeFormat;
    }

    /**
     * Returns the live set, which the next setData clears and refills.
     */
    public Set<FlightPlanProcessing> getFlightPlanProcessingSet() {
        return flightPlanProcessingSet;
    }

    /**
     * Copies the values, so later changes to the argument do not reach the table; a duplicate
     * value stays duplicated but does not change which rows pass.
     */
    public void setFilter(Collection<FlightPlanProcessing> filterList) {
         this.filterList.clear();
         this.filterList.addAll(filterList);
         refreshViewData();
    }

    /**
     * Returns the live list; changing it directly does not rebuild the rows until something calls
     * refreshViewData.
     */
    public List<FlightPlanProcessing> getFilter() {
        return filterList;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        String result = null;

        switch (column) {
        case 0:
            // Column 0 shows the same kind of time the rows are sorted by.
            result = timeFormat == TimeFormat.ACTUAL ?  ACTUAL_TIME : ELAPSED_TIME;
            break;

        case 6:
        case 12:
        case 18:
            // Each block's time column shows the other kind, matching the values getValueAt
            // returns for columns 6, 12 and 18.
            result = timeFormat == TimeFormat.ACTUAL  ?  ELAPSED_TIME : ACTUAL_TIME;
            break;

        default:
            result = columnNames[column];
            break;
        }
        return result;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return columnClasses[columnIndex];
    }

    @Override
    public int getRowCount() {
        // Fields assigned in this constructor are still null while the DefaultTableModel
        // constructor runs, so any call made then must not touch viewData.
        return viewData == null ? 0 : viewData.size();
    }

    /**
     * Builds a new header on every call. The uid comes from the clock, so two calls within the
     * same millisecond get the same uid.
     */
    private static RestrictionHeader createRestrictionHeader(ChmiRestriction restriction) {
        RestrictionHeader header = new RestrictionHeader();
        header.setBusinessId(restriction.getId());
        header.setUid(Long.toString(System.currentTimeMillis()));
        return header;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object result = null;
        RestrictionProfileItem rpi = viewData.get(row);

        // In ELAPSED mode the raw long is returned; in ACTUAL mode the stored time is turned back
        // into a date and shown as HH:mm.
        if (column == 0) {
            if (timeFormat == TimeFormat.ELAPSED) {
                result = rpi.getTime();
            } else {
                result = timeFormatter.format(DateHelper.createDateTime(rpi.getTime()));
            }
        } else if (column <= 6) {
            // A row with an empty filed slot leaves all of columns 1–6 null.
            ChmiRestriction restriction = rpi.getFiled();

            if (restriction != null) {
                switch (column) {
                case 1:
                    result = createRestrictionHeader(restriction);
                    break;

                case 2:
                    result = restriction.getFlightPlanProcessing();
                    break;

                case 3:
                    result = restriction.getEvent();
                    break;

                case 4:
                    result = restriction.getPosition();
                    break;

                case 5:
                    result = flightLevelFormatter.format(restriction.getLevel());
                    break;

                case 6:
                    // The reverse of column 0: with ELAPSED rows this shows the formatted time
                    // over, and with ACTUAL rows the elapsed value.
                    if (timeFormat == TimeFormat.ELAPSED) {
                        result = timeFormatter.format(restriction.getTimeOver());
                    } else {
                        result = restriction.getElapsed();
                    }

                    break;

                default:
                    break;
                }
            }
        } else if (column <= 12) {
            // Same layout as the filed block, read from the regulated slot; an empty slot leaves
            // the cells null.
            ChmiRestriction restriction = rpi.getRegulated();

            if (restriction != null) {
                switch (column) {
                case 7:
                    result = createRestrictionHeader(restriction);
                    break;

                case 8:
                    result = restriction.getFlightPlanProcessing();
                    break;

                case 9:
                    result = restriction.getEvent();
                    break;

                case 10:
                    result = restriction.getPosition();
                    break;

                case 11:
                    result = flightLevelFormatter.format(restriction.getLevel());
                    break;

                case 12:
                    if (timeFormat == TimeFormat.ELAPSED) {
                        result = timeFormatter.format(restriction.getTimeOver());
                    } else {
                        result = restriction.getElapsed();
                    }

                    break;

                default:
                    break;
                }
            }
        } else {
            // Every column above 12 reads the current slot.
            ChmiRestriction restriction = rpi.getCurrent();

            if (restriction != null) {
                switch (column) {
                case 13:
                    result = createRestrictionHeader(restriction);
                    break;

                case 14:
                    result = restriction.getFlightPlanProcessing();
                    break;

                case 15:
                    result = restriction.getEvent();
                    break;

                case 16:
                    result = restriction.getPosition();
                    break;

                case 17:
                    result = flightLevelFormatter.format(restriction.getLevel());
                    break;

                case 18:
                    if (timeFormat == TimeFormat.ELAPSED) {
                        result = timeFormatter.format(restriction.getTimeOver());
                    } else {
                        result = restriction.getElapsed();
                    }

                    break;

                default:
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // The table is read-only; rows change only through setData, setFilter and setTimeFormat.
        return false;
    }


    /**
     * One table row: the time key plus at most one restriction from each of the three arrays.
     */
    private class RestrictionProfileItem {
        long time;
        ChmiRestriction filed;
        ChmiRestriction regulated;
        ChmiRestriction current;

        public RestrictionProfileItem() {
        }

        public void setTime(long time) {
            this.time = time;
        }

        public long getTime() {
            return time;
        }

        public void setFiled(ChmiRestriction filed) {
            this.filed = filed;
        }

        public ChmiRestriction getFiled() {
            return filed;
        }

        public void setRegulated(ChmiRestriction regulated) {
            this.regulated = regulated;
        }

        public ChmiRestriction getRegulated() {
            return regulated;
        }

        public void setCurrent(ChmiRestriction current) {
            this.current = current;
        }

        public ChmiRestriction getCurrent() {
            return current;
        }
    }
}
