package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.common.iem.Dataset;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;

/**
 * Static utility class, for date computations
 * 
 */
public final class DateUtil
{
   /**
    * Default date preference value meaning the current date
    */
   static public final String CURRENT = "current";

   /**
    * @return default date proposed from Preferences for given destination.<br>
    */
   public static String getDefaultDateProposed(AtfcmServerDestination serverDestination)
   {
      // Stays null for any destination other than TACT, ARCHIVE or PREDICT, unlike the date
      // methods below, which throw.
      String defaultDateProposed = null;
      switch (serverDestination)
      {
         case TACT:
            // The preference must hold a String; any other type fails the cast with
            // ClassCastException.
            defaultDateProposed = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_DEFAULT_DATE_PROPOSED);
            break;
         case ARCHIVE:
            defaultDateProposed = (String) PreferenceService.getValue(AtfcmPreferences.ARCHIVE_DEFAULT_DATE_PROPOSED);
            break;
         case PREDICT:
            defaultDateProposed = (String) PreferenceService.getValue(AtfcmPreferences.PREDICT_DEFAULT_DATE_PROPOSED);
            break;
         default:
            break;
      }
      return defaultDateProposed;
   }

   /**
    * @return current query date for the given destination: today, yesterday for ARCHIVE, tomorrow for PREDICT
    */
   public static Date getCurrentQueryDate(AtfcmServerDestination serverDestination)
   {
      // Get the current date
      Date today = DateHelper.createDate();

      Date queryDate;
      switch (serverDestination)
      {
         case TACT:
            queryDate = today;
            break;
         case ARCHIVE:
            // ARCHIVE subtracts one day (86400000 ms) from today and PREDICT adds one.
            queryDate = DateHelper.createDate(today.getTime() + (-1 * 86400000L));
            break;
         case PREDICT:
            queryDate = DateHelper.createDate(today.getTime() + (+1 * 86400000L));
            break;
         default:
            throw new IllegalStateException("Invalid destination: " + serverDestination);
      }

      return queryDate;
   }

   /**
    * @return last used query date in picker<br>
    */
   public static Date getLastUsedQueryDate(AtfcmServerDestination serverDestination)
   {
      Date today = DateHelper.createDate();
      
      // index of date in picker relative to current date
      int indexOfPickerDataSelected = 0;
      switch (serverDestination)
      {
         case TACT:
            // The unboxing cast needs an Integer preference; a null value throws
            // NullPointerException.
            indexOfPickerDataSelected = (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_LAST_SELECTED_DATE_INDEX);
            break;
         case ARCHIVE:
            // create date from preference
            indexOfPickerDataSelected = (Integer) PreferenceService.getValue(AtfcmPreferences.ARCHIVE_LAST_SELECTED_DATE_INDEX);
            // Only positive values are negated, e.g. a stored 3 gives -3 days; 0 or an already
            // negative value is used unchanged.
            if (indexOfPickerDataSelected > 0)
            {
               // store as a positive index in configuration but compute a
               // negative offset because it will be in the past
               indexOfPickerDataSelected = -indexOfPickerDataSelected;
            }
            break;
         case PREDICT:
            indexOfPickerDataSelected = (Integer) PreferenceService.getValue(AtfcmPreferences.PREDICT_LAST_SELECTED_DATE_INDEX);
            break;
         default:
            throw new IllegalStateException("Invalid destination: " + serverDestination);
      }

      Date lastUsedQueryDate;
      if (serverDestination == AtfcmServerDestination.ARCHIVE)
      {
         // Offset in days times one day in ms, e.g. -3 * 86400000 = -259200000 ms.
         lastUsedQueryDate = DateHelper.createDate(today.getTime() + (indexOfPickerDataSelected * 86400000L));
      }
      else
      {
         lastUsedQueryDate = DateHelper.createDate(today.getTime() + (indexOfPickerDataSelected * 86400000L));
      }

      return lastUsedQueryDate;
   }

   /**
    * Set startDate selected to preferences depending on server destination
    * 
    * @param queryDate
    *           selected query date
    * @param serverDestination
    *           server destination
    */
   public static void setLastUsedQueryDate(Date queryDate, AtfcmServerDestination serverDestination)
   {
      Date today = DateHelper.createDate();
      // Whole days between the dates, truncated toward zero: +2.5 days gives 2 and -1.5 days gives
      // -1. The long is then narrowed to int.
      int indexOfPickerDataSelected = (int) ((queryDate.getTime() - today.getTime()) / 86400000L);
      switch (serverDestination)
      {
         case TACT:
            PreferenceService.setValue(AtfcmPreferences.ATFM_LAST_SELECTED_DATE_INDEX, new Integer(indexOfPickerDataSelected));
            break;
         case ARCHIVE:
            // Stored with its sign, so a past date is saved as a negative index, which
            // getLastUsedQueryDate uses without negating.
            PreferenceService.setValue(AtfcmPreferences.ARCHIVE_LAST_SELECTED_DATE_INDEX, new Integer(indexOfPickerDataSelected));
            break;
         case PREDICT:
            PreferenceService.setValue(AtfcmPreferences.PREDICT_LAST_SELECTED_DATE_INDEX, new Integer(indexOfPickerDataSelected));
            break;
         default:
            throw new IllegalStateException("Invalid destination: " + serverDestination);
      }
   }

   /**
    * Get startDate selected to preferences or current date depending on server destination.
    * 
    * @param serverDestination
    *           server destination
    * @return query date
    */
   public static Date getCurrentOrLastUsedQueryDate(AtfcmServerDestination serverDestination)
   {
      // Same as passing no dataset, so the result is either the last used date or the current
      // query date.
      return getCurrentOrLastUsedQueryDate(serverDestination, null);
   }

   /**
    * Get startDate selected to preferences, or, if the current date is proposed, the dataset start
    * or the current date depending on server destination.
    * 
    * @param serverDestination
    *           server destination
    * @param dataset
    *           dataset whose period start is used, may be null
    * @return query date
    */
   public static Date getCurrentOrLastUsedQueryDate(AtfcmServerDestination serverDestination, Dataset dataset)
   {
      String defaultDateProposed = DateUtil.getDefaultDateProposed(serverDestination);
      // Any value other than "current", compared ignoring case, makes the last picked date win
      // over both the dataset and today.
      if (!StringUtil.equalsIgnoreCase(defaultDateProposed, CURRENT))
      {
         return DateUtil.getLastUsedQueryDate(serverDestination);
      }
      else if (dataset != null)
      {
         // With "current" proposed, a given dataset's period start takes precedence over the
         // destination's current date.
         return createDate(dataset.getPeriod().getStart());
      }
      else
      {
         return DateUtil.getCurrentQueryDate(serverDestination);
      }
   }
   /**
    * Create a new CUA date from a specified time value
    * 
    * @param time
    *           A time value in milliseconds
    * @return A new CUA date
    */
   public static Date createDate(final long time)
   {
      final Date cuaDate = new Date();
      cuaDate.setTime(time);
      return cuaDate;
   }
}
