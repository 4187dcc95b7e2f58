/*
 * Stores threshold settings keyed by a where string, an is string and an integer duration,
 * persisted as one XML string preference through XStream. Two views of the data live side by side.
 * occupancyValues holds nested maps of the model's OccupancyItem and OtmvValues objects.
 * otmvEntries holds the flat list of private bean objects that mirrors the XML.
 * loadOccupancyPreferences parses the preference into the list and rebuilds the maps;
 * saveOccupancyPreferences rebuilds the list from the maps and writes the XML back. The map-based
 * methods edit occupancyValues and then persist it, the methods ending in 2 edit only the list,
 * and registered listeners hear about value changes and deletions.
 */
package selveria.cfmu.chmi.preference;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.CompactWriter;

import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.OccupancyItem;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.OccupancyValues;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.OtmvValues;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TemporaryOtmvValues;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;

public class OccupancyPreferenceService {

    /**
     * Created when the class loads, so the constructor's loading and listener registration run
     * exactly once, before getInstance can return.
     */
    private static final OccupancyPreferenceService INSTANCE = new OccupancyPreferenceService();
    /**
     * Temporary values dated at or before now minus this many days are pruned by
     * deleteOldTemporalOtmvValuesImpl.
     */
    private static final int EXPIRATION_DAYS = 2;

    /**
     * Holds OccupancyPreferenceListener registrations as class and listener pairs, read back by
     * fireOtmvValuesChanged.
     */
    private EventListenerList listenerList = new EventListenerList();

    /**
     * Maps where to is to OccupancyItem, and each item maps duration to OtmvValues; each load
     * replaces the whole object.
     */
    private OccupancyValues occupancyValues;

    /**
     * Mirrors the XML shape; every save replaces it with a list rebuilt from occupancyValues, and
     * a failed parse leaves it as an empty list.
     */
    private List<OtmvEntry> otmvEntries;

    /**
     * Bean for one tmpValue element; its date and time fields are written as child elements whose
     * text comes from DateConverter and TimeHHMMConverter.
     */
    private static class TemporaryValuesSet {
        private Date date;
        private TimeHHMM wef;
        private TimeHHMM unt;
        private Integer peak;
        private Integer sustained;
        private String remark;

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public Integer getPeak() {
            return peak;
        }

        public void setPeak(Integer peak) {
            this.peak = peak;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public Integer getSustained() {
            return sustained;
        }

        public void setSustained(Integer sustained) {
            this.sustained = sustained;
        }

        public TimeHHMM getUnt() {
            return unt;
        }

        public void setUnt(TimeHHMM unt) {
            this.unt = unt;
        }

        public TimeHHMM getWef() {
            return wef;
        }

        public void setWef(TimeHHMM wef) {
            this.wef = wef;
        }
    }

    /**
     * Bean for one value element: duration and the four numbers become XML attributes, and each
     * temporary set becomes a tmpValue child with no wrapping element.
     */
    private static class OtmvValuesSet {
        // Default values
        private int duration;
        private Integer peak;
        private Integer sustained;
        private Integer occurrence;
        private Integer elapse;
        /**
         * Can come out of parsing as null when a value has no tmpValue children;
         * loadOccupancyPreferences replaces null with an empty list before reading it.
         */
        private List<TemporaryValuesSet> temporaryValues;

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public Integer getElapse() {
            return elapse;
        }

        public void setElapse(Integer elapse) {
            this.elapse = elapse;
        }

        public Integer getOccurrence() {
            return occurrence;
        }

        public void setOccurrence(Integer occurrence) {
            this.occurrence = occurrence;
        }

        public Integer getPeak() {
            return peak;
        }

        public void setPeak(Integer peak) {
            this.peak = peak;
        }

        public Integer getSustained() {
            return sustained;
        }

        public void setSustained(Integer sustained) {
            this.sustained = sustained;
        }

        public List<TemporaryValuesSet> getTemporaryValues() {
            return temporaryValues;
        }

        public void setTemporaryValues(List<TemporaryValuesSet> temporaryValues) {
            this.temporaryValues = temporaryValues;
        }
    }

    /**
     * Bean for one otmvEntry element, whose where, is and defaultDuration are attributes and whose
     * value sets are direct children.
     */
    private static class OtmvEntry {
        private String where;
        private String is;
        private int defaultDuration;

        private List<OtmvValuesSet> values;

        /**
         * Used by saveOccupancyPreferences, which fills every field through setters afterwards.
         */
        public OtmvEntry() {
            values = new ArrayList<OtmvValuesSet>();
        }

        public OtmvEntry(String where, String is, int defaultDuration) {
            this.where = where;
            this.is = is;
            this.defaultDuration = defaultDuration;
            values = new ArrayList<OtmvValuesSet>();
        }

        /**
         * Leaves defaultDuration at 0; saveOtmvValues2 uses this form when it has to add a new
         * entry.
         */
        public OtmvEntry(String where, String is) {
            this.where = where;
            this.is = is;
            values = new ArrayList<OtmvValuesSet>();
        }

        public int getDefaultDuration() {
            return defaultDuration;
        }

        public void setDefaultDuration(int defaultDuration) {
            this.defaultDuration = defaultDuration;
        }

        public String getIs() {
            return is;
        }

        public void setIs(String is) {
            this.is = is;
        }

        public List<OtmvValuesSet> getValues() {
            return values;
        }

        public void setValues(List<OtmvValuesSet> values) {
            this.values = values;
        }

        public String getWhere() {
            return where;
        }

        public void setWhere(String where) {
            this.where = where;
        }
    }


    /**
     * Scans otmvEntries in order and returns the first matching pair's duration, or the
     * preference-wide default when no pair matches.
     */
    public Integer findDefaultDuration2(final String where, final String is) {
        for (OtmvEntry otmvEntry : otmvEntries) {
            if (otmvEntry.getWhere().equals(where)
                    && otmvEntry.getIs().equals(is)) {
                return otmvEntry.getDefaultDuration();
            }
        }

        return getDefaultDuration();
    }

    /**
     * Looks through every entry with a matching pair, so a later duplicate entry can still supply
     * the duration; returns null when nothing matches.
     */
    public OtmvValuesSet findOtmvValues2(
            final String where,
            final String is,
            final int duration) {
        for (OtmvEntry otmvEntry : otmvEntries) {
            if (otmvEntry.getWhere().equals(where)
                    && otmvEntry.getIs().equals(is)) {
                for (OtmvValuesSet otmvValuesSet : otmvEntry.values) {
                    if (otmvValuesSet.getDuration() == duration) {
                        return otmvValuesSet;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Gathers durations from every matching entry in list order, duplicates included.
     */
    public Integer[] findDurations2(final String where, final String is) {
        final List<Integer> durations = new ArrayList<Integer>();

        for (OtmvEntry otmvEntry : otmvEntries) {
            if (otmvEntry.getWhere().equals(where)
                    && otmvEntry.getIs().equals(is)) {
                for (OtmvValuesSet otmvValuesSet : otmvEntry.values) {
                    durations.add(new Integer(otmvValuesSet.getDuration()));
                }
            }
        }

        // Returns null rather than an empty array, so a pair with no value sets gives null, while
        // findDurations gives an empty list in the same case.
        return durations.size() > 0 ? durations.toArray(new Integer[0]) : (Integer[]) null;
    }

    /**
     * Updates the first matching entry or appends a new one with no value sets. The change lives
     * only in otmvEntries, which the next load or saveOccupancyPreferences replaces.
     */
    public void saveDefaultDuration2(
            final String where,
            final String is,
            final int defaultDuration) {

        OtmvEntry aOtmvEntry = null;
        for (OtmvEntry otmvEntry : otmvEntries) {
            if (otmvEntry.getWhere().equals(where)
                    && otmvEntry.getIs().equals(is)) {
                aOtmvEntry = otmvEntry;
                break;
            }
        }

        if (aOtmvEntry != null) {
            aOtmvEntry.setDefaultDuration(defaultDuration);
        } else {
            otmvEntries.add(new OtmvEntry(where, is, defaultDuration));
        }
    }

    /**
     * Finds or creates the entry for the pair, then puts the given set in place of the first set
     * with the same duration. Like the other methods ending in 2, it writes nothing to the
     * preference.
     */
    public void saveOtmvValues2(
            final String where,
            final String is,
            final OtmvValuesSet otmvValuesSet) {

        OtmvEntry aOtmvEntry = null;
        for (OtmvEntry otmvEntry : otmvEntries) {
            if (otmvEntry.getWhere().equals(where)
                    && otmvEntry.getIs().equals(is)) {
                aOtmvEntry = otmvEntry;
                break;
            }
        }

        if (aOtmvEntry == null) {
             aOtmvEntry = new OtmvEntry(where, is);
            otmvEntries.add(aOtmvEntry);
        }

        // A replaced set is removed and the new one appended, so order shifts: durations [30, 60]
        // with a new 30 become [60, 30].
        if (aOtmvEntry.values.size() != 0) {
            int index = -1;
            int i = 0;
            for (OtmvValuesSet aOtmvValuesSet : aOtmvEntry.getValues()) {
                if (aOtmvValuesSet.getDuration() == otmvValuesSet.getDuration()) {
                    index = i;
                    break;
                }

                i++;
            }

            if (index >= 0) {
                aOtmvEntry.getValues().remove(index);
            }

            aOtmvEntry.getValues().add(otmvValuesSet);
        } else {
            aOtmvEntry.getValues().add(otmvValuesSet);
        }
    }

    /**
     * Removes only the first set with the given duration from the first matching entry; a missing
     * pair or an empty list returns without change.
     */
    public void deleteOtmvValues2(
            final String where,
            final String is,
            final int duration) {

        OtmvEntry aOtmvEntry = null;
        for (OtmvEntry otmvEntry : otmvEntries) {
            if (otmvEntry.getWhere().equals( where)
                    && otmvEntry.getIs().equals(is)) {
                aOtmvEntry = otmvEntry;
                break;
            }
        }

        if (aOtmvEntry == null) {
            return;
        }

        if (aOtmvEntry.values.size() == 0) {
            return;
        }

        int i = 0;
        for (OtmvValuesSet aOtmvValuesSet : aOtmvEntry.getValues()) {
            if (aOtmvValuesSet.getDuration() == duration) {
                // The break must follow the remove, because continuing the for-each over an
                // ArrayList it has just changed would throw ConcurrentModificationException.
                aOtmvEntry.getValues().remove(i);
                break;
            }

            i++;
        }
    }

    /**
     * Drops every temporary set whose end instant lies before the given time, across all entries
     * and value sets in otmvEntries.
     */
    public void deleteOldTemporalOtmvValues2(final DateTime time) {
        for (OtmvEntry otmvEntry : otmvEntries) {
            for (OtmvValuesSet otmvValuesSet : otmvEntry.getValues()) {
                // Survivors are collected in a separate list because removing from the list under
                // iteration would fail.
                final List<TemporaryValuesSet> keepList = new ArrayList<TemporaryValuesSet>();
                for (TemporaryValuesSet temporaryValuesSet : otmvValuesSet.getTemporaryValues()) {
                    // The end instant is date plus unt, plus one extra day (86 400 000 ms)
                    // whenever wef is not before unt. For example, wef 08:00 and unt 12:00 give
                    // 12:00 on the entry's own date, while wef 22:00 and unt 02:00 give 02:00 on
                    // the following day, and wef 00:00 and unt 00:00 cover the whole day.
                    final long unt = DateHelper.createDateTime(
                            temporaryValuesSet.getDate().getTime() +
                                    temporaryValuesSet.getUnt().getTime() +
                                    (temporaryValuesSet.getWef().getTime() < temporaryValuesSet.getUnt().getTime() ? 0 : 86400000)).getTime();
                    // A set whose end equals the given time is still kept.
                    if (time.getTime() <= unt) {
                        keepList.add(temporaryValuesSet);
                    }
                }

                // Clearing and refilling keeps the same list object inside the value set, and the
                // list is touched only when at least one set was dropped.
                if (keepList.size() != otmvValuesSet.getTemporaryValues().size()) {
                    otmvValuesSet.getTemporaryValues().clear();
                    otmvValuesSet.getTemporaryValues().addAll(keepList);
                }
            }
        }
    }

    /**
     * Loads before registering the listener, so the first reload triggered by a change works on
     * fully built state.
     */
    private OccupancyPreferenceService() {
        loadOccupancyPreferences();

        PreferenceService.addPreferenceListener(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_VALUES, new PreferenceListener() {
            public <T> void preferenceChanged(PreferenceKey<T> key, T oldValue, T newValue) {
                // A new value for the stored XML rebuilds both views from scratch, discarding
                // unsaved in-memory edits.
                if (key.equals(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_VALUES)) {
                    loadOccupancyPreferences();
                } else if (key.equals(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_DEFAULT_DURATION)) {
                    // The cast assumes this key carries an Integer. An in-range value leaves the
                    // preference alone, and setting the clamped value brings it inside the range.
                    Integer defaultDuration = (Integer) newValue;
                    if (defaultDuration < 1.
                            || defaultDuration > 20) {
                        // Clamps into 1..20, so 25 becomes 20 and -3 becomes 1.
                        PreferenceService.setValue(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_DEFAULT_DURATION,
                                Math.max(1, Math.min(20, defaultDuration)));
                    }
                }
            }
        });
    }

    public static OccupancyPreferenceService getInstance() {
        return INSTANCE;
    }

    /**
     * Calling getInstance forces the class to load, so the preferences are read at a chosen moment
     * instead of on first use.
     */
    public static void init() {
        getInstance();
    }

    /**
     * Preference-wide default returned by both find methods when no pair-specific value exists.
     */
    public Integer getDefaultDuration() {
        return PreferenceService.getValue(
                AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_DEFAULT_DURATION);
    }

    /**
     * Returns the stored default of the item under where and is, or the preference-wide default
     * when either key is missing.
     */
    public Integer findDefaultDuration(final String where, final String is) {
        if (occupancyValues.getOccupancyValues() != null
                && occupancyValues.getOccupancyValues().containsKey(where)) {
            final Map<String, OccupancyItem> occupancyItems = occupancyValues.getOccupancyValues().get(where);
            if (occupancyItems.containsKey(is)) {
                return occupancyItems.get(is).getDefaultDuration();
            }
        }

        return getDefaultDuration();
    }

    /**
     * Returns null when the outer map, the where key, the is key, the duration map or the duration
     * is missing. The Integer key matches by value.
     */
    public OtmvValues findOtmvValues(final String where, final String is, final Integer duration) {
        if (occupancyValues.getOccupancyValues() != null
                && occupancyValues.getOccupancyValues().containsKey(where)) {
            final Map<String, OccupancyItem> occupancyItemsMap = occupancyValues.getOccupancyValues().get(where);
            if (occupancyItemsMap != null && occupancyItemsMap.containsKey(is)) {
                Map<Integer, OtmvValues> otmvValuesMap = occupancyItemsMap.get(is).getOtmvValuesMap();
                if (otmvValuesMap != null && otmvValuesMap.containsKey(duration)) {
                    return otmvValuesMap.get(duration);
                }
            }
        }

        return null;
    }

    /**
     * Returns an empty list, never null, with durations in the order of the map's key set rather
     * than sorted.
     */
    public List<Integer> findDurations(final String where, final String is) {
        final List<Integer> durations = new ArrayList<Integer>();
        if (occupancyValues.getOccupancyValues() != null) {
            Map<String, OccupancyItem> occupancyItemsMap = occupancyValues.getOccupancyValues().get(where);
            if (occupancyItemsMap != null && occupancyItemsMap.containsKey(is)) {
                Map<Integer, OtmvValues> otmvValuesMap = occupancyItemsMap.get(is).getOtmvValuesMap();
                if (otmvValuesMap != null) {
                    durations.addAll(otmvValuesMap.keySet());
                }
            }
        }

        return durations;
    }

    /**
     * Three cases: an existing item is updated; a known where with a new is gets a new item
     * holding only the default; a new where gets a new inner map, and the outer map is created if
     * absent. No listener is notified.
     */
    public void saveDefaultDuration(final String where,
            final String is,
            final Integer defaultDuration) {

        if (occupancyValues.getOccupancyValues() != null
                && occupancyValues.getOccupancyValues().containsKey(where)) {
            final Map<String, OccupancyItem> occupancyItemsMap = occupancyValues.getOccupancyValues().get(where);
            if (occupancyItemsMap.containsKey(is)) {
                OccupancyItem occupancyItem = occupancyItemsMap.get(is);
                occupancyItem.setDefaultDuration(defaultDuration);
            } else {
                // Items made here carry no where or is fields and no duration map; saving relies
                // on the map keys instead.
                final OccupancyItem occupancyItem =  new OccupancyItem();
                occupancyItem.setDefaultDuration(defaultDuration);
                occupancyItemsMap.put(is, occupancyItem);
            }
        } else {
            final OccupancyItem occupancyItem =  new OccupancyItem();
            occupancyItem.setDefaultDuration(defaultDuration);
            final Map<String, OccupancyItem> occupancyItemsMap = new HashMap<String, OccupancyItem>();
            occupancyItemsMap.put(is, occupancyItem);

            if (occupancyValues.getOccupancyValues() == null) {
                occupancyValues.setOccupancyValues(new HashMap<String, Map<String, OccupancyItem>>());
            }

            occupancyValues.getOccupancyValues().put(where, occupancyItemsMap);
        }

        // Writes the whole structure, not just this item, back to the preference.
        saveOccupancyPreferences();
    }

    /**
     * Stores the values under where, is and duration with the same three cases as
     * saveDefaultDuration, replacing any previous values for that duration. It persists first and
     * notifies listeners afterwards, so they see the saved state.
     */
    public void saveOtmvValues(
            final String where,
            final String is,
            final Integer duration,
            final OtmvValues otmvValues) {


        if (occupancyValues.getOccupancyValues() != null
                && occupancyValues.getOccupancyValues().containsKey(where)) {
            final Map<String, OccupancyItem> occupancyItemsMap = occupancyValues.getOccupancyValues().get(where);
            if (occupancyItemsMap.containsKey(is)) {
                Map<Integer, OtmvValues> otmvValuesMap = occupancyItemsMap.get(is).getOtmvValuesMap();
                // An item created by saveDefaultDuration has no duration map yet, so one is
                // attached here.
                if (otmvValuesMap == null) {
                    otmvValuesMap = new HashMap<Integer, OtmvValues>();
                    occupancyItemsMap.get(is).setOtmvValuesMap(otmvValuesMap);
                }
                otmvValuesMap.put(duration, otmvValues);
            } else {
                final Map<Integer, OtmvValues> otmvValuesMap = new HashMap<Integer, OtmvValues>();
                otmvValuesMap.put(duration, otmvValues);
                final OccupancyItem occupancyItem = new OccupancyItem();
                occupancyItem.setOtmvValuesMap(otmvValuesMap);
                // The new item captures the preference-wide default at this moment. If it is 5
                // now, the item keeps 5 after the global value later changes.
                occupancyItem.setDefaultDuration(getDefaultDuration());
                occupancyItemsMap.put(is, occupancyItem);
            }
        } else {
            final Map<Integer, OtmvValues> otmvValuesMap = new HashMap<Integer, OtmvValues>();
            otmvValuesMap.put(duration, otmvValues);
            final OccupancyItem occupancyItem = new OccupancyItem();
            occupancyItem.setOtmvValuesMap(otmvValuesMap);
            occupancyItem.setDefaultDuration(getDefaultDuration());

            final Map<String, OccupancyItem> occupancyItemsMap = new HashMap<String, OccupancyItem>();
            occupancyItemsMap.put(is, occupancyItem);

            if (occupancyValues.getOccupancyValues() == null) {
                occupancyValues.setOccupancyValues(new HashMap<String, Map<String, OccupancyItem>>());
            }

            occupancyValues.getOccupancyValues().put(where, occupancyItemsMap);
        }

        saveOccupancyPreferences();

        fireOtmvValuesChanged(where, is, duration, otmvValues);
    }

    /**
     * Removes the duration's values and notifies listeners with null values, only when something
     * was actually removed. It does not call saveOccupancyPreferences; the single-entry cleanup
     * below saves right after calling it.
     */
    public void deleteOtmvValues(final String where, final String is, final Integer duration) {
        if (occupancyValues.getOccupancyValues() != null
                && occupancyValues.getOccupancyValues().containsKey(where)) {
            final Map<String, OccupancyItem> occupancyItemsMap = occupancyValues.getOccupancyValues().get(where);
            if (occupancyItemsMap.containsKey(is)) {
                final Map<Integer, OtmvValues> otmvValuesMap = occupancyItemsMap.get(is).getOtmvValuesMap();
                if (otmvValuesMap.containsKey(duration)) {
                    otmvValuesMap.remove(duration);
                    fireOtmvValuesChanged(where, is, duration, null);
                }
            }
        }

    }

    /**
     * Prunes expired temporary values of the passed object in place, removes its mapping once
     * nothing is left, and persists. The pruning reaches stored state only when the object is the
     * one held in the maps, as returned by findOtmvValues.
     */
    public void deleteOldTemporalOtmvValues(
            final String where,
            final String is,
            final Integer duration,
            final OtmvValues otmvValues) {
        if (otmvValues == null) {
            return;
        }

        deleteOldTemporalOtmvValuesImpl(otmvValues);
        
        // An entry is dropped only when it has no temporary values and all four base numbers are
        // null; a remaining peak keeps it.
        if (isOtmvEntryEmpty(otmvValues)) {
            deleteOtmvValues(where, is, duration);
        }

        saveOccupancyPreferences();
    }

    /**
     * Applies the same pruning to every stored value set and saves once at the end, only when the
     * outer map exists. Items without a duration map are skipped, and an emptied inner map stays
     * in place.
     */
    public void deleteOldTemporalOtmvValues() {
        if (occupancyValues.getOccupancyValues() != null) {
            for (String where : occupancyValues.getOccupancyValues().keySet()) {
                final Map<String, OccupancyItem> occupancyItems = occupancyValues.getOccupancyValues().get(where);
                for (String is : occupancyItems.keySet()) {
                    final OccupancyItem occupancyItem = occupancyItems.get(is);

                    if (occupancyItem.getOtmvValuesMap() != null) {
                        // Removing through the iterator is what allows entries to be dropped while
                        // walking the map's values.
                        for (Iterator<OtmvValues> iterator = occupancyItem.getOtmvValuesMap().values().iterator(); iterator.hasNext();) {
                            OtmvValues otmvValues = iterator.next();

                            deleteOldTemporalOtmvValuesImpl(otmvValues);

                            if (isOtmvEntryEmpty(otmvValues)) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }

            saveOccupancyPreferences();
        }
    }

    /**
     * Removes, in place, every temporary value whose date is at or before now minus
     * EXPIRATION_DAYS.
     */
    private static void deleteOldTemporalOtmvValuesImpl(final OtmvValues otmvValues) {
        if (otmvValues != null && otmvValues.getTemporaryOtmvValuesList() != null) {
            // 2 * 24 * 60 * 60 * 1000 is 172,800,000 ms, well inside int range, so the int product
            // cannot overflow before it is subtracted from the long time.
            final Date expirationDate = DateHelper.createDate(DateHelper.createDate().getTime() - EXPIRATION_DAYS * 24 * 60 * 60 * 1000);
            for (Iterator<TemporaryOtmvValues> iter = otmvValues.getTemporaryOtmvValuesList().iterator(); iter.hasNext();) {
                final TemporaryOtmvValues temporaryOtmvValues = iter.next();
                // A missing date counts as 0, so such a value is removed whenever the expiration
                // instant is after the epoch.
                final long tmpOtmvDate = temporaryOtmvValues.getDate() != null ? temporaryOtmvValues.getDate().getTime() : 0;
 
                // The comparison is inclusive: a value dated exactly at the expiration instant is
                // removed, and one dated a day later is kept.
                if  (expirationDate.getTime() >= tmpOtmvDate) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * True only when the temporary list is null or empty and peak, sustained, occurrence and
     * elapse are all null.
     */
    private static boolean isOtmvEntryEmpty(final OtmvValues otmvValues) {
        return (otmvValues.getTemporaryOtmvValuesList() == null || otmvValues.getTemporaryOtmvValuesList().size() == 0)
                && otmvValues.getPeakOtmv() == null
                && otmvValues.getSustainedOtmv() == null
                && otmvValues.getHighOtmvOccurrence() == null
                && otmvValues.getHighOtmvElapse() == null;
    }

    /**
     * Reads the XML preference into otmvEntries and rebuilds occupancyValues from it. The XStream
     * setup here must match the one in saveOccupancyPreferences line for line, or saved XML will
     * not read back.
     */
    private void loadOccupancyPreferences() {
        final XStream xstream = new XStream();
        // Writes every object in full with no back-references, which suits this tree of beans.
        xstream.setMode(XStream.NO_REFERENCES);
        xstream.alias("otmvEntry", OtmvEntry.class);
        xstream.alias("value", OtmvValuesSet.class);
        xstream.alias("tmpValue", TemporaryValuesSet.class);
        // Each list's elements appear directly under their parent element, without an element
        // wrapping the list itself.
        xstream.addImplicitCollection(OtmvEntry.class, "values");
        xstream.addImplicitCollection(OtmvValuesSet.class, "temporaryValues");
        // The named fields become XML attributes; fields not named here, including all
        // temporary-value fields, stay child elements.
        xstream.useAttributeFor(OtmvEntry.class, "where");
        xstream.useAttributeFor(OtmvEntry.class, "is");
        xstream.useAttributeFor(OtmvEntry.class, "defaultDuration");
        xstream.useAttributeFor(OtmvValuesSet.class, "duration");
        xstream.useAttributeFor(OtmvValuesSet.class, "peak");
        xstream.useAttributeFor(OtmvValuesSet.class, "sustained");
        xstream.useAttributeFor(OtmvValuesSet.class, "occurrence");
        xstream.useAttributeFor(OtmvValuesSet.class, "elapse");

        // Dates and times travel as text formatted and parsed by DateHelper instead of as
        // XStream's default object form.
        xstream.registerConverter(new TimeHHMMConverter());
        xstream.registerConverter(new DateConverter());

        // Both views start empty before parsing, so stale state never survives a reload.
        occupancyValues = new OccupancyValues();
        occupancyValues.setOccupancyValues(new HashMap<String, Map<String, OccupancyItem>>());
        try {
            // The cast assumes the XML root is a list of otmvEntry elements; any other shape or
            // parse failure is caught below.
            otmvEntries = (List<OtmvEntry>)xstream.fromXML(
                    (String)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_VALUES));
            if (otmvEntries != null) {
                for (OtmvEntry otmvEntry : otmvEntries) {
                    final String where = otmvEntry.getWhere();
                    final String is = otmvEntry.getIs();

                    final OccupancyItem occupancyItem;

                    // Repeated where and is pairs in the XML share one OccupancyItem, and the
                    // later entry's default and duration map replace the earlier one's. Two
                    // entries for the same pair holding durations 30 and 60 leave only 60.
                    if (occupancyValues.getOccupancyValues().containsKey(where)) {
                        final Map<String, OccupancyItem> isMap = 
                                occupancyValues.getOccupancyValues().get(where);
                        if (isMap.containsKey(is)) {
                            occupancyItem = isMap.get(is);
                        } else {
                            occupancyItem = new OccupancyItem();
                            isMap.put(is, occupancyItem);
                        }
                    } else {
                        final Map<String, OccupancyItem> isMap =
                                new HashMap<String, OccupancyItem>();
                        occupancyItem = new OccupancyItem();
                        isMap.put(is, occupancyItem);
                        occupancyValues.getOccupancyValues().put(where, isMap);
                    }

                    occupancyItem.setWhere(where);
                    occupancyItem.setIs(is);
                    // The bean field is a primitive int, so an entry without the attribute yields
                    // a default of 0 rather than null.
                    occupancyItem.setDefaultDuration(
                            new Integer(otmvEntry.getDefaultDuration()));

                    // Normalising on the bean as well means later code that walks otmvEntries
                    // finds a list instead of null.
                    if (otmvEntry.getValues() == null) {
                        otmvEntry.setValues(new ArrayList<OtmvValuesSet>());
                    }
                    // Within one entry, a repeated duration overwrites the earlier values in this
                    // map.
                    final Map<Integer, OtmvValues> otmvValues = new HashMap<Integer, OtmvValues>();
                    if (otmvEntry.getValues() != null) {
                        for (OtmvValuesSet otmvValuesSet : otmvEntry.getValues()) {
                            final OtmvValues otmvValue = new OtmvValues();
                            otmvValue.setPeakOtmv(otmvValuesSet.getPeak());
                            otmvValue.setSustainedOtmv(otmvValuesSet.getSustained());
                            otmvValue.setHighOtmvOccurrence(otmvValuesSet.getOccurrence());
                            otmvValue.setHighOtmvElapse(otmvValuesSet.getElapse());

                            if (otmvValuesSet.getTemporaryValues() == null) {
                                otmvValuesSet.setTemporaryValues(new ArrayList<TemporaryValuesSet>());
                            }
                            final List<TemporaryOtmvValues> temporaryOtmvValuesList =
                                    new ArrayList<TemporaryOtmvValues>();
                            if (otmvValuesSet.getTemporaryValues() != null) {
                                for (TemporaryValuesSet temporaryValuesSet : otmvValuesSet.getTemporaryValues()) {
                                    // Copies each field from the XML bean into the model object
                                    // that the rest of the program reads.
                                    final TemporaryOtmvValues temporaryOtmvValue = new TemporaryOtmvValues();
                                    temporaryOtmvValue.setDate(temporaryValuesSet.getDate());
                                    temporaryOtmvValue.setWef(temporaryValuesSet.getWef());
                                    temporaryOtmvValue.setUnt(temporaryValuesSet.getUnt());
                                    temporaryOtmvValue.setPeakOtmv(temporaryValuesSet.getPeak());
                                    temporaryOtmvValue.setSustainedOtmv(temporaryValuesSet.getSustained());
                                    temporaryOtmvValue.setRemark(temporaryValuesSet.getRemark());
                                    temporaryOtmvValuesList.add(temporaryOtmvValue);
                                }
                            }
                            otmvValue.setTemporaryOtmvValuesList(temporaryOtmvValuesList);
                            otmvValues.put(new Integer(otmvValuesSet.getDuration()), otmvValue);
                        }
                    }

                    occupancyItem.setOtmvValuesMap(otmvValues);

                }
            }
        } catch (Exception e) {
            // Any failure leaves otmvEntries empty, while occupancyValues keeps whatever was built
            // before the failure.
            otmvEntries = new ArrayList<OtmvEntry>();
        }
    }

    /**
     * Rebuilds otmvEntries entirely from occupancyValues, dropping edits made only through the
     * methods ending in 2, then serialises it into the preference. Entry order follows the maps'
     * key order.
     */
    private void saveOccupancyPreferences() {
        otmvEntries = new ArrayList<OtmvEntry>();
        for (String where : occupancyValues.getOccupancyValues().keySet()) {
            final Map<String, OccupancyItem> occupancyItemsMap = occupancyValues.getOccupancyValues().get(where);
            for (String is : occupancyItemsMap.keySet()) {
                final OtmvEntry otmvEntry = new OtmvEntry();

                final OccupancyItem occupancyItem = occupancyItemsMap.get(is);

                final List<OtmvValuesSet> values = new ArrayList<OtmvValuesSet>();
                if (occupancyItem.getOtmvValuesMap() != null) {
                    for (Integer duration : occupancyItem.getOtmvValuesMap().keySet()) {
                        OtmvValues otmvValues = occupancyItem.getOtmvValuesMap().get(duration);

                        final OtmvValuesSet otmvValuesSet = new OtmvValuesSet();
                        // The Integer map key is unboxed into the bean's int duration.
                        otmvValuesSet.setDuration(duration);
                        otmvValuesSet.setPeak(otmvValues.getPeakOtmv());
                        otmvValuesSet.setSustained(otmvValues.getSustainedOtmv());
                        otmvValuesSet.setSustained(otmvValues.getSustainedOtmv());
                        otmvValuesSet.setOccurrence(otmvValues.getHighOtmvOccurrence());
                        otmvValuesSet.setElapse(otmvValues.getHighOtmvElapse());

                        final List<TemporaryValuesSet> temporaryValues = new ArrayList<TemporaryValuesSet>();
                        if (otmvValues.getTemporaryOtmvValuesList() != null) {
                            for (TemporaryOtmvValues temporaryOtmvValue : otmvValues.getTemporaryOtmvValuesList()) {
                                final TemporaryValuesSet temporaryValuesSet = new TemporaryValuesSet();
                                temporaryValuesSet.setDate(temporaryOtmvValue.getDate());
                                temporaryValuesSet.setWef(temporaryOtmvValue.getWef());
                                temporaryValuesSet.setUnt(temporaryOtmvValue.getUnt());
                                temporaryValuesSet.setPeak(temporaryOtmvValue.getPeakOtmv());
                                temporaryValuesSet.setSustained(temporaryOtmvValue.getSustainedOtmv());
                                temporaryValuesSet.setRemark(temporaryOtmvValue.getRemark());
                                temporaryValues.add(temporaryValuesSet);
                            }
                        }
                        otmvValuesSet.setTemporaryValues(temporaryValues);
                        values.add(otmvValuesSet);
                    }
                }

                otmvEntry.setWhere(where);
                otmvEntry.setIs(is);
                otmvEntry.setDefaultDuration(occupancyItem.getDefaultDuration());
                otmvEntry.setValues(values);

                otmvEntries.add(otmvEntry);
            }
        }

        final XStream xstream = new XStream();
        xstream.setMode(XStream.NO_REFERENCES);
        xstream.alias("otmvEntry", OtmvEntry.class);
        xstream.alias("value", OtmvValuesSet.class);
        xstream.alias("tmpValue", TemporaryValuesSet.class);
        xstream.addImplicitCollection(OtmvEntry.class, "values");
        xstream.addImplicitCollection(OtmvValuesSet.class, "temporaryValues");
        xstream.useAttributeFor(OtmvEntry.class, "where");
        xstream.useAttributeFor(OtmvEntry.class, "is");
        xstream.useAttributeFor(OtmvEntry.class, "defaultDuration");
        xstream.useAttributeFor(OtmvValuesSet.class, "duration");
        xstream.useAttributeFor(OtmvValuesSet.class, "peak");
        xstream.useAttributeFor(OtmvValuesSet.class, "sustained");
        xstream.useAttributeFor(OtmvValuesSet.class, "occurrence");
        xstream.useAttributeFor(OtmvValuesSet.class, "elapse");

        xstream.registerConverter(new TimeHHMMConverter());
        xstream.registerConverter(new DateConverter());

        // OutputStreamWriter and toString both use the platform's default charset, so encoding and
        // decoding match.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // CompactWriter emits the XML without indentation or line breaks.
        final CompactWriter writer = new CompactWriter(
                (new OutputStreamWriter(out)));
        xstream.marshal(otmvEntries, writer);
        // the stream writer buffers its output, so flush before reading the bytes
        writer.flush();
        // Storing the string under the occupancy-values key is what makes the data survive and
        // what a later loadOccupancyPreferences reads back.
        PreferenceService.setValue(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_VALUES, out.toString());
    }

    /**
     * Handles exactly the TimeHHMM class, not subclasses, because canConvert compares with equals.
     * Text that does not parse becomes a null field instead of a load failure.
     */
    private static class TimeHHMMConverter implements Converter {
        public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
            final TimeHHMM time = (TimeHHMM) value;
            writer.setValue(DateHelper.formatTimeHHMM(time));
        }

        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            final String time = (String) reader.getValue();
            try {
                return DateHelper.parseTimeHHMM(time);
            } catch (ParseException e) {
                return null;
            }
        }

        public boolean canConvert(Class aClass) {
            return aClass.equals( TimeHHMM.class);
        }
    }

    /**
     * Handles the domain Date class imported above, not java.util.Date; text that does not parse
     * becomes null, and a temporary value with a null date is later removed by the pruning.
     */
    private static class DateConverter implements Converter {
        public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
            final Date date = (Date) value;
            writer.setValue(DateHelper.formatDate(date));
        }

        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            final String date = (String) reader.getValue();
            try {
                return DateHelper.parseDate(date);
            } catch (ParseException e) {
                return null;
            }
        }

        public boolean canConvert(Class aClass) {
            return aClass.equals(Date.class);
        }
    }

    /**
     * Listeners receive otmvValuesChanged calls from saveOtmvValues and deleteOtmvValues.
     */
    public void addOccupancyPreferenceListener(final OccupancyPreferenceListener listener) {
        listenerList.add(OccupancyPreferenceListener.class, listener);
    }

    public void removeOccupancyPreferenceListener(final OccupancyPreferenceListener listener) {
        listenerList.remove(OccupancyPreferenceListener.class, listener);
    }

    /**
     * Walks the pair array from the front, so listeners are told in the order they were added;
     * null values mean the duration was deleted.
     */
    protected void fireOtmvValuesChanged(final String where, final String is, final Integer duration, final OtmvValues otmvValues) {
        final Object[] listeners = listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i+=2) {
            // The class is compared by identity, and the listener sits in the slot right after its
            // class.
            if (listeners[i]==OccupancyPreferenceListener.class) {
                ((OccupancyPreferenceListener)listeners[i+1]).otmvValuesChanged(where, is, duration, otmvValues);
            }
        }
    }
}
