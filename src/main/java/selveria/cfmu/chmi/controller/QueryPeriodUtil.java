package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.PrevalidationTestPreferences;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.CountsExtendedCalculationType;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;

import java.util.Calendar;

/**
 * This class gives reccommendations on the wef, unt time to use for ATFM queries.<br>
 * NORMAL use (Not Test mode) : Time difference from current date time<br>
 * TEST MODE use			  : Difference time from defined frozen time (replace current date time used in normal mode)
 * <br><br>
 * The rules changes depending on the function type.
 */
public class QueryPeriodUtil
{
	// TODO : function types replace by enum
	public static final int VOLFL 		= 0;
	public static final int VOLMO_FMP	= 10;
	public static final int VOLMO_AUA	= 20;
	public static final int VOLMO_STM	= 25;
	public static final int VOLCT 		= 30;
	public static final int VOLFW 		= 40;
	public static final int DELAYS		= 50;
	public static final int SUSPFL		= 60;
	
	// step value used to round down minutes
	private static final int STEP_ROUND = 20;

	/**
	 * These are the values of the *_PERIOD_TYPE_* preferences. Type 1 starts at 00:00 and ends at
	 * the next midnight. Type 2 starts from the current time and ends at the next midnight. Type 3
	 * starts from the current time and runs defaultElapse minutes.
	 */
	private static final int PERIOD_TYPE_1 = 1;	//calledPeriodType=SHIFT
	private static final int PERIOD_TYPE_2 = 2;	//calledPeriodType=NFA
	private static final int PERIOD_TYPE_3 = 3;	//calledPeriodType=ELAPSE

	/**
	 * Check if accessManager has access to FrozenTime and
	 * if USE_FROZEN_DATE is set (checkBox in testMenu)
	 *
	 * @return
	 */
	private static boolean useFrozenDate()
	{
		try
		{
			// The access check runs first, so the preference is read only for users allowed a
			// frozen time.
			return  	ChmiControllerAccess.getChmiControllerImplInstance().getAccessManager().hasAccessTo_FrozenTime() &&
						((Boolean)PreferenceService.getValue(PrevalidationTestPreferences.USE_FROZEN_DATE)).booleanValue();
		}
		catch (final Exception e)
        {
			// Any failure falls back to the real clock.
			e.printStackTrace();
            return false;
        }
	}

	/**
	 * @return Current date without time (millisecond) : 00:00:00.0
	 */
	public static long currentDate()
	{
		long now = DateHelper.createDate().getTime();

		// In test mode, the frozen preference value replaces today.
		if(useFrozenDate())
			now = getFrozenDate();

		return now;
	}

	/**
	 * @return Current date-time with ZERO millisecond left : ex 18:56:00.0
	 */
	private static DateTime currentDateTime()
	{
		DateTime now = DateHelper.createDateTime();
		// In test mode, the frozen date-time replaces the system time.
		if(useFrozenDate())
			now = getFrozenDateTime();
		return now;
	}

	/**
	 * @return PrevalidationTestPreferences.FROZEN_DATE in milliseconds
	 */
	private static long getFrozenDate()
	{
		return ((DateTime) PreferenceService.getValue((PrevalidationTestPreferences.FROZEN_DATE))).getTime();
	}

	/**
	 * @return PrevalidationTestPreferences.FROZEN_DATE as DateTime
	 */
	private static DateTime getFrozenDateTime()
	{
		return (DateTime) PreferenceService.getValue((PrevalidationTestPreferences.FROZEN_DATE));
	}

	/**
	 * @param destination
	 * @return the first InactiveDate from the current date for which query is allowed, considering the serverDestination.
	 */
	public static long getFirstDate(final AtfcmServerDestination destination)
	{
		final long now = currentDate();

		switch(destination)
		{
			// 86400000 ms is one day. TACT allows yesterday up to two days ahead, and PREDICT
			// allows today up to six days ahead.
			case TACT : return now - 86400000L;
			case PREDICT : return now + 0;
			case ARCHIVE:
				// ARCHIVE counts days back from today. The last index gives the earliest date, so
				// it must be at least the first index for the range to be non-empty. For example,
				// last 30 and first 1 give 30 days ago up to yesterday.
				final int lastIndex =
					((Integer)PreferenceService.getValue(AtfcmPreferences.ARCHIVE_LAST_DEFAULT_DATE_INDEX)).intValue();
				return  now - lastIndex * 86400000L;
			default : throw new IllegalStateException("Server destination: " + destination);
		}
	}

	/**
	 * @param destination
	 * @return the last InactiveDate from the current date for which query is allowed, considering the serverDestination.
	 */
	public static long getLastDate(final AtfcmServerDestination destination)
	{
		final int DAYS_OF_PREDICT = 7;
		final long now = currentDate();

		switch(destination)
		{
			case TACT : return now + 2 * 86400000L;
			case PREDICT :
				return now + 6 * 86400000L;
			case ARCHIVE:
				// The first index gives the latest ARCHIVE date. For example, 1 gives yesterday.
				final int firstIndex =
					((Integer)PreferenceService.getValue(AtfcmPreferences.ARCHIVE_FIRST_DEFAULT_DATE_INDEX)).intValue();
				return  now - firstIndex * 86400000L;
			default : throw new IllegalStateException("Server destination: " + destination);
		}
	}

	/**
	 * Create a default query period for new sheet
	 *
	 * @param functionType  : 	QueryPeriodUtil.VOL....
	 * <p/>
	 * @param originalDate       : date as defined by the database
	 * @param originalWef        : utc time as defined by the database
     * @param originalUnt        : utc time as defined by the database
	 * @param isPopup            : specific treatment for panel, popup and cursor insert
	 * @param isAOAvailable      : flag when Active Occupancy is available for targeted date
	 * @param serverDestination  :  target server destination for query period
	 * @return adjusted Query Period
	 * @throws QueryPeriodException : if Error
	 */
	public static QueryPeriod getQueryPeriod(final int functionType, final Date originalDate,
											 final TimeHHMM originalWef, final TimeHHMM originalUnt, final boolean isPopup,
											 final boolean isAOAvailable, final AtfcmServerDestination serverDestination)
		throws QueryPeriodException
	{
		return getQueryPeriod(functionType, originalDate, originalWef, originalUnt, isPopup, isAOAvailable,
			serverDestination, null);
	}

	/**
	 * Create a default query period for new sheet
	 *
	 *
	 * @param functionType  : 	QueryPeriodUtil.VOL....
	 * <p/>
	 * @param originalDate       : date as defined by the database
	 * @param originalWef        : utc time as defined by the database
     * @param originalUnt        : utc time as defined by the database
	 * @param isPopup            : specific treatment for panel, popup and cursor insert
	 * @param isAOAvailable      : flag when Active Occupancy is available for targeted date
	 * @param serverDestination  :  target server destination for query period
	 * @param countsCalculationType :
	 * @return adjusted Query Period
	 * @throws QueryPeriodException : if Error
	 */
	public static QueryPeriod getQueryPeriod(final int functionType, final Date originalDate,
											 final TimeHHMM originalWef, final TimeHHMM originalUnt, final boolean isPopup,
											 final boolean isAOAvailable, final AtfcmServerDestination serverDestination,
											 final CountsCalculationType countsCalculationType)
		throws QueryPeriodException
	{
		// must create a new instance
		// to avoid cross-link wef, unt
		QueryPeriod adjustedPeriod = new QueryPeriod();
		adjustedPeriod.setDate(originalDate);
		adjustedPeriod.setWefTime(originalWef);
		adjustedPeriod.setUntTime(originalUnt);

		// get Validation Property on Function Type and serverDestination : i.e. maxi Elapse
		ValidationProperty functionValidationProperty = getValidationProperty(functionType, serverDestination, countsCalculationType);
		functionValidationProperty.isPopup = isPopup; // update isPopup driven by Panel or popup

		// With Active Occupancy, VOLFL and SUSPFL take the AO maximum elapse. This replaces the
		// value read in getValidationProperty.
		if((functionType == VOLFL || functionType == SUSPFL) && isAOAvailable)
		{
			functionValidationProperty.maximumElapse = ((Integer)PreferenceService.getValue(
					AtfcmPreferences.ATFM_VOLFL_MAXIMUM_ELAPSE_AO)).intValue();
			// 1440 minutes is a whole day. In that case the period type comes from the VOLFL
			// preferences for the destination, even for SUSPFL.
			if(functionValidationProperty.maximumElapse >= 1440)
			{
				PreferenceKey<Integer> pref;
				switch (serverDestination)
				{
					case TACT:
						pref = AtfcmPreferences.ATFM_VOLFL_PERIOD_TYPE_TACT;
						break;
		
					case ARCHIVE:
						pref = AtfcmPreferences.ATFM_VOLFL_PERIOD_TYPE_ARCHIVE;
						break;
		
					case PREDICT:
						pref = AtfcmPreferences.ATFM_VOLFL_PERIOD_TYPE_PREDICT;
						break;
		
					default:
						throw new IllegalArgumentException(serverDestination.name());
				}
				
				functionValidationProperty.periodType = ((Integer)PreferenceService.getValue(
						pref)).intValue();
			}
		}

		// shiftDay 0 keeps the date given by the caller.
		return _getQueryPeriod(adjustedPeriod, 0, functionValidationProperty,serverDestination);
	}

	/**
	 * Create a default query period for new sheet
	 *
	 * @param period                   : query period to adjust
	 * @param shiftDay                 : additionnal day diff
	 * @param functionValidationProperty
	 * @param serverDestination        : destination
	 * @return adjusted query period
	 */
	private static QueryPeriod _getQueryPeriod(final QueryPeriod period, final int shiftDay,
											   final ValidationProperty functionValidationProperty,
											   final AtfcmServerDestination serverDestination)
		throws QueryPeriodException
	{

		// if Manual Query
		if(functionValidationProperty.isPopup == false)
		{
			// earlyReturn if WEF > UNT MaximumElapse
			if(period.getWefTime() != null && period.getUntTime() != null)
			{
				// UNT TIME=0 replaced by 1440 for MANUAL QUERY
				long untValue = (period.getUntTime().getTime() == 0) ? 86400000L : period.getUntTime().getTime();
				// Times are milliseconds from midnight, so this gives minutes. An UNT earlier than
				// WEF gives a negative elapse, which never exceeds the maximum. Example: WEF 22:00
				// and UNT 00:00 (read as 24:00) give 120.
				final int ajdustedElapse = (int) ((untValue -  period.getWefTime().getTime()) / 1000 / 60);
				if (ajdustedElapse > functionValidationProperty.maximumElapse)
				{
					throw new QueryPeriodException("The Maximum Elapse time for this query is " + functionValidationProperty.maximumElapse + " minutes.\n" +
								"Please adjust WEF and/or UNT Time or blank out UNT time for default elapse.");
				}
			}
		}
		// if popup
		else
		{
			// WEF and UNT == null : cannot work so set to FALSE to allow default query period
			if(period.getWefTime() == null && period.getUntTime() == null)
					functionValidationProperty.isPopup = false;
		}

		// MUST force Default
		// -Force default must happen for popup only
		if(functionValidationProperty.forceDefaultPeriod && functionValidationProperty.isPopup
				// TODO : _decide_ origin of system date / node ??
				&& AtfcmServerDestination.TACT == serverDestination)
		{
			// The period here is the copy built in getQueryPeriod, so clearing it leaves the
			// caller's objects untouched. Clearing it makes getWef and getUnt compute the
			// defaults.
			period.setWefTime(null);
			period.setUntTime(null);

			// Switching to the non-popup path makes the defaults below be computed from the
			// cleared bounds.
			functionValidationProperty.isPopup = false;
		}

		// Define a return QueryPeriod
		TimeHHMM adjustedWef = null;
		TimeHHMM adjustedUnt = null;
		// default return
		QueryPeriod ajdustedPeriod = new QueryPeriod();

		if(functionValidationProperty.isPopup == false)
		{
			// WEF must be computed first, because getUnt derives and clips UNT from the adjusted
			// WEF and throws on a null WEF.
			adjustedWef = getWef(functionValidationProperty, period.getWefTime());
			adjustedUnt = getUnt(functionValidationProperty, adjustedWef, period.getUntTime());

			// The only call passes shiftDay 0. period.getDate() must be non-null here.
			ajdustedPeriod.setDate(DateHelper.createDate(period.getDate().getTime() + shiftDay * 86400000L));
			ajdustedPeriod.setWefTime(adjustedWef);
			ajdustedPeriod.setUntTime(adjustedUnt);
		}
		else
		{
			//Special treatment for panel
			ajdustedPeriod = getPopupQueryPeriod(functionValidationProperty, period);
		}

		// if query over midnight is not allowed
		if(functionValidationProperty.isQueryOverMidnightAllowed == false)
		{
			// query period have to stop before midnight
			if(ajdustedPeriod.getUntTime().getTime() < ajdustedPeriod.getWefTime().getTime())
			{
				final Calendar adjustedUntCal = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);
				adjustedUntCal.setTime(new java.util.Date(ajdustedPeriod.getUntTime().getTime()));

				// max Unt time
				adjustedUntCal.set(Calendar.HOUR_OF_DAY, 0);
				adjustedUntCal.set(Calendar.MINUTE, 0);
				adjustedUntCal.set(Calendar.SECOND, 0);
				adjustedUntCal.set(Calendar.MILLISECOND, 0);

				ajdustedPeriod.setUntTime(DateHelper.createTimeHHMM(adjustedUntCal.getTime()));
			}
		}

		return ajdustedPeriod;
	}

	/**
	 * Create a default query period for new sheet
	 *  @param functionType      : 	QueryPeriodUtil.VOL....
	 * <p/>
	 * @param originalDate       : date as defined by the database
	 * @param originalWef        : utc time as defined by the database
     * @param originalUnt        : utc time as defined by the database
	 * @param isPopup            : specific treatment for panel, popup and cursor insert
	 * @param serverDestination  : target server destination for query period
	 * @return adjusted Query Period
	 * @throws QueryPeriodException : if Error
	 */
	public static QueryPeriod getQueryPeriod(final int functionType, final Date originalDate,
											 final TimeHHMM originalWef, final TimeHHMM originalUnt, final boolean isPopup,
											 final AtfcmServerDestination serverDestination)
		throws QueryPeriodException
	{
		return getQueryPeriod(functionType, originalDate, originalWef, originalUnt, isPopup, false, serverDestination);
	}

	/**
	 * Recalculates query period for NESTLE volumes depending on currentTime and counts occurrence
	 *
     * @param functionType  : 	QueryPeriodUtil.VOL....
     * @param originalDate       : date as defined by the database
     * @param originalWef        : utc time as defined by the database
     * @param originalUnt        : utc time as defined by the database
     * @param serverDestination  :  target server destination for query period
	 * @param countsExtendedCalculationType  :  if used to adjust UNT hour for a/c which passed NFA in last hour to have NESTLE volumes adjusted
     * @return adjusted Query Period
     * @throws QueryPeriodException : if Error
	 */
	public static QueryPeriod getAdjustedElapseQueryPeriod(final int functionType, final Date originalDate, final TimeHHMM originalWef,
												 final TimeHHMM originalUnt, final AtfcmServerDestination serverDestination,
												 final CountsExtendedCalculationType countsExtendedCalculationType) throws QueryPeriodException
	{
		// Switching on a null value throws NullPointerException. E maps to E, and H, M and O map
		// to O. Any other constant leaves the type null, which getValidationProperty rejects for
		// VOLCT and VOLFW.
		CountsCalculationType countsCalculationType = null;
		switch (countsExtendedCalculationType)
		{
			case E:
			{
				countsCalculationType = CountsCalculationType.E;
				break;
			}
			case H:
			case M:
			case O:
			{
				countsCalculationType = CountsCalculationType.O;
			}
		}
		return getAdjustedElapseQueryPeriod(functionType, originalDate, originalWef, originalUnt, serverDestination, countsCalculationType);
	}

	/**
	 * Recalculates query period for NESTLE volumes depending on currentTime and counts occurrence
	 *
     * @param functionType  : 	QueryPeriodUtil.VOL....
     * @param originalDate       : date as defined by the database
     * @param originalWef        : utc time as defined by the database
     * @param originalUnt        : utc time as defined by the database
     * @param serverDestination  :  target server destination for query period
	 * @param countsCalculationType  :  if used to adjust UNT hour for a/c which passed NFA in last hour to have NESTLE volumes adjusted
     * @return adjusted Query Period
     * @throws QueryPeriodException : if Error
	 */
	public static QueryPeriod getAdjustedElapseQueryPeriod(final int functionType, final Date originalDate, final TimeHHMM originalWef,
												 final TimeHHMM originalUnt, final AtfcmServerDestination serverDestination,
												 final CountsCalculationType countsCalculationType) throws QueryPeriodException
	{
		// WEF and UNT are added to the date to give absolute instants.
		long startTime = DateHelper.createDateTime(originalDate.getTime() + originalWef.getTime()).getTime();
		// When WEF is later than UNT, the period ends on the next day, so one day (86400000 ms) is
		// added to the end.
		long endTime = DateHelper.createDateTime(originalDate.getTime() + originalUnt.getTime()).getTime()
				+ (originalWef.getTime() > originalUnt.getTime() ? 86400000L : 0);
		// This uses the system clock, not the frozen test date.
		long currentTime = DateHelper.createDateTime().getTime(); //in milliseconds

		// If now lies inside the period, both bounds are dropped so the default starts from the
		// current time. Otherwise WEF is kept and only UNT is recomputed.
		return (currentTime >= startTime && currentTime <= endTime)
				? QueryPeriodUtil.getQueryPeriod(functionType, originalDate, null, null, false, false, serverDestination, countsCalculationType)
				: QueryPeriodUtil.getQueryPeriod(functionType, originalDate, originalWef, null, false, false, serverDestination, countsCalculationType);
	}

	/**
	 * Return "fixed" query period around the selected date/time.
	 * @param functionType  : 	QueryPeriodUtil.VOL....
	 * @param selectedDateTime : date/time of the click
	 * @return QueryPeriod
	 */
	public static QueryPeriod getQueryPeriodForSelection(final int functionType, final DateTime selectedDateTime, final AtfcmServerDestination serverDestination)
	{
		// CountsCalculationType.O selects the occupancy preferences for VOLCT and VOLFW.
		ValidationProperty functionValidationProperty = getValidationProperty(functionType, serverDestination, CountsCalculationType.O);

		// SUBTRACT LEAD TIME and GET UNT TIME
		long time = DateHelper.createDateTime(selectedDateTime.getTime()).getTime();
		// Lead time and default elapse are in minutes. For example, a click at 10:35 with lead 15
		// and elapse 60 gives 10:20 to 11:20.
		long startTime = time - functionValidationProperty.leadTime * 60 * 1000;					// lead-time
		long endTime = startTime + functionValidationProperty.defaultElapse * 60 * 1000; // period length

		QueryPeriod queryPeriod = new QueryPeriod();
		// The date follows startTime, so a lead time that crosses midnight moves the date to the
		// previous day.
		queryPeriod.setDate(DateHelper.createDate(startTime));
		queryPeriod.setWefTime(DateHelper.createTimeHHMM(startTime));
		queryPeriod.setUntTime(DateHelper.createTimeHHMM(endTime));

		return queryPeriod;
	}

	/**
	 * return popup query period, special treatment for POPUP/PANEL
	 * <p/>
	 * -wef/unt elapse within maximum elapse : (wef, unt) = original
	 * -wef <= Current <= unt  : wef = Current rounded, unt = wef + maximum elapse (at most original unt)
	 * -wef/unt < Current      : unt = original unt, wef = unt - maximum elapse
	 * -wef/unt > Current      : wef = original wef, unt = wef + maximum elapse
	 *
	 * @param functionValidationProperty
	 * @param period
	 *
	 */
	private static QueryPeriod getPopupQueryPeriod(final ValidationProperty functionValidationProperty, final QueryPeriod period)
	{
		long adjustedWef = 0;
		long adjustedUnt = 0;

		QueryPeriod adjustedPeriod = null;


		// CURRENT DATE
		Calendar now = null;

		// STEP 0 : check UNT= NULL
		if(period.getUntTime() == null){
			// A missing UNT is filled in place with the default from getUnt. This needs a non-null
			// WEF.
			period.setUntTime(getUnt(functionValidationProperty, period.getWefTime(), period.getUntTime()));
		}
		// STEP 1 : CALCULATE ELAPSE ADJUSTED
		final int periodInMinutes = (int) ((period.getUntTime().getTime() -  period.getWefTime().getTime()) / 1000 / 60);

		// STEP 2 : CURRENT TIME IN UTC WITHOUT SECOND AND MILLISECOND
			now = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);
			// remove second AND MILLISECOND data
			now.set(Calendar.SECOND, 0);
			now.set(Calendar.MILLISECOND, 0);
			// -LEAD TIME
			now.add(Calendar.MINUTE, -functionValidationProperty.leadTime);


		final long currentTime = now.getTime().getTime();
		final long originalWefTime = period.getDate().getTime() + period.getWefTime().getTime();
		final long originalUntTime = period.getDate().getTime() + period.getUntTime().getTime();
		final long maxElapseTime 	= functionValidationProperty.maximumElapse*1000*60;

		/**
		 * RULES :
		 * IF ELAPSE <= MAX then (wef, unt) = ORIGINAL DATE
		 * IF ELAPSE > MAX
		 * be C = CURRENT
		 * 		wef <= C <= unt : WEF = C rounded, UNT = adjusted wef + maxElapse (at most originalUnt)
		 * 		C > unt 			: unt = originalUnt time, wef = originalUntTime - maxElaspe
		 * 		C < wef 			: wef = originalWefTime, unt = wef + maxElapse
		 */
		if(periodInMinutes <= functionValidationProperty.maximumElapse)
		{
			adjustedPeriod = new QueryPeriod();
			adjustedPeriod.setDate(period.getDate());
			adjustedPeriod.setWefTime(period.getWefTime());
			adjustedPeriod.setUntTime(period.getUntTime());
		}
		else
		{
			// Now falls inside the period. WEF becomes now rounded down to 20 minutes, and UNT is
			// WEF plus the maximum elapse but not past the original UNT.
			if(originalWefTime <= currentTime && currentTime <= originalUntTime) {
				// rounding to X_STEP value then
				roundToStepValue(now);
				adjustedWef = now.getTime().getTime();
				adjustedUnt = (adjustedWef + maxElapseTime);
				if(adjustedUnt > originalUntTime) {
					adjustedUnt = originalUntTime;
				}
			}
			else
			{
				// Now is after the period, so the last maximum-elapse window ending at the
				// original UNT is kept.
				if(currentTime > originalUntTime) {		// NOW after unt
					adjustedUnt = originalUntTime;
					adjustedWef = (adjustedUnt - maxElapseTime);
				}
				else if(currentTime < originalWefTime) {
					adjustedWef = originalWefTime;
					adjustedUnt = (adjustedWef + maxElapseTime);
				}
			}

			// create query period with (date, wef, unt)
			adjustedPeriod = new QueryPeriod();
			// The date is taken from the adjusted WEF instant, not from the original period date.
			adjustedPeriod.setDate(DateHelper.createDate(adjustedWef));
			adjustedPeriod.setWefTime(DateHelper.createTimeHHMM(adjustedWef));
			adjustedPeriod.setUntTime(DateHelper.createTimeHHMM(adjustedUnt));
		}
		return adjustedPeriod;
	}

	/**
	 * Return validation property
	 *
	 * @param functionType
	 * @param serverDestination
	 * @param countsCalculationType required (cannot be null) if functionType equals either VOLCT or VOLFW
	 * @return Validation property
	 */
	private static ValidationProperty getValidationProperty(final int functionType, final AtfcmServerDestination serverDestination,
															final CountsCalculationType countsCalculationType)
	{
		PreferenceKey<Integer> maximumElapsedPref;
		PreferenceKey<Integer> periodTypePref;
		PreferenceKey<Integer> leadTimePref;
		PreferenceKey<Integer> defaultElapsedPref;
		PreferenceKey<Boolean> forceDefaultPeriodPref;

		ValidationProperty functionValidationProperty = null;

		// init payload property
		functionValidationProperty = new ValidationProperty();
		// These two settings apply to every function type, so they are read before the switch.
		functionValidationProperty.isQueryOverMidnightAllowed =
			(Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_OVER_MIDNIGHT);
		functionValidationProperty.timeAdjustment =
			(Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_TIME_ADJUSTEMENT);

		switch(functionType)
		{
			case VOLFL :
			{
                maximumElapsedPref = AtfcmPreferences.ATFM_VOLFL_MAXIMUM_ELAPSE;
				switch (serverDestination)
				{
					case TACT:
						periodTypePref = AtfcmPreferences.ATFM_VOLFL_PERIOD_TYPE_TACT;
						leadTimePref = AtfcmPreferences.ATFM_VOLFL_LEAD_TIME_TACT;
						defaultElapsedPref = AtfcmPreferences.ATFM_VOLFL_DEFAULT_ELAPSE_TACT;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_VOLFL_FORCE_DEFAULT_TACT;
						break;

					case ARCHIVE:
						periodTypePref = AtfcmPreferences.ATFM_VOLFL_PERIOD_TYPE_ARCHIVE;
						leadTimePref = AtfcmPreferences.ATFM_VOLFL_LEAD_TIME_ARCHIVE;
						defaultElapsedPref = AtfcmPreferences.ATFM_VOLFL_DEFAULT_ELAPSE_ARCHIVE;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_VOLFL_FORCE_DEFAULT_ARCHIVE;
						break;

					case PREDICT:
						periodTypePref = AtfcmPreferences.ATFM_VOLFL_PERIOD_TYPE_PREDICT;
						leadTimePref = AtfcmPreferences.ATFM_VOLFL_LEAD_TIME_PREDICT;
						defaultElapsedPref = AtfcmPreferences.ATFM_VOLFL_DEFAULT_ELAPSE_PREDICT;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_VOLFL_FORCE_DEFAULT_PREDICT;
						break;

					default:
						throw new IllegalArgumentException(serverDestination.name());
				}
				break;
			}

			case VOLMO_FMP :
			{
                maximumElapsedPref = AtfcmPreferences.ATFM_VOLMO_FMP_MAXIMUM_ELAPSE;
				switch (serverDestination)
				{
					case TACT:
						periodTypePref = AtfcmPreferences.ATFM_VOLMO_FMP_PERIOD_TYPE_ATFCM;
						leadTimePref = AtfcmPreferences.ATFM_VOLMO_FMP_LEAD_TIME_ATFCM;
						defaultElapsedPref = AtfcmPreferences.ATFM_VOLMO_FMP_DEFAULT_ELAPSE_ATFCM;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_VOLMO_FMP_FORCE_DEFAULT_ATFCM;
						break;

					case ARCHIVE:
						periodTypePref = AtfcmPreferences.ATFM_VOLMO_FMP_PERIOD_TYPE_ARCHIVE;
						leadTimePref = AtfcmPreferences.ATFM_VOLMO_FMP_LEAD_TIME_ARCHIVE;
						defaultElapsedPref = AtfcmPreferences.ATFM_VOLMO_FMP_DEFAULT_ELAPSE_ARCHIVE;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_VOLMO_FMP_FORCE_DEFAULT_ARCHIVE;
						break;

					case PREDICT:
						periodTypePref = AtfcmPreferences.ATFM_VOLMO_FMP_PERIOD_TYPE_PREDICT;
						leadTimePref = AtfcmPreferences.ATFM_VOLMO_FMP_LEAD_TIME_PREDICT;
						defaultElapsedPref = AtfcmPreferences.ATFM_VOLMO_FMP_DEFAULT_ELAPSE_PREDICT;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_VOLMO_FMP_FORCE_DEFAULT_PREDICT;
						break;

					default:
						throw new IllegalArgumentException(serverDestination.name());
				}
				break;
			}

			case VOLMO_AUA :
			{
                maximumElapsedPref = AtfcmPreferences.ATFM_VOLMO_AUA_MAXIMUM_ELAPSE;
				switch (serverDestination)
				{
					case TACT:
						periodTypePref = AtfcmPreferences.ATFM_VOLMO_AUA_PERIOD_TYPE_ATFCM;
						leadTimePref = AtfcmPreferences.ATFM_VOLMO_AUA_LEAD_TIME_ATFCM;
						defaultElapsedPref = AtfcmPreferences.ATFM_VOLMO_AUA_DEFAULT_ELAPSE_ATFCM;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_VOLMO_AUA_FORCE_DEFAULT_ATFCM;
						break;

					case ARCHIVE:
						periodTypePref = AtfcmPreferences.ATFM_VOLMO_AUA_PERIOD_TYPE_ARCHIVE;
						leadTimePref = AtfcmPreferences.ATFM_VOLMO_AUA_LEAD_TIME_ARCHIVE;
						defaultElapsedPref = AtfcmPreferences.ATFM_VOLMO_AUA_DEFAULT_ELAPSE_ARCHIVE;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_VOLMO_AUA_FORCE_DEFAULT_ARCHIVE;
						break;

					case PREDICT:
						periodTypePref = AtfcmPreferences.ATFM_VOLMO_AUA_PERIOD_TYPE_PREDICT;
						leadTimePref = AtfcmPreferences.ATFM_VOLMO_AUA_LEAD_TIME_PREDICT;
						defaultElapsedPref = AtfcmPreferences.ATFM_VOLMO_AUA_DEFAULT_ELAPSE_PREDICT;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_VOLMO_AUA_FORCE_DEFAULT_PREDICT;
						break;

					default:
						throw new IllegalArgumentException(serverDestination.name());
				}
				break;
			}

			case VOLMO_STM :
			{
                maximumElapsedPref = AtfcmPreferences.ATFM_VOLMO_STM_MAXIMUM_ELAPSE;
				switch (serverDestination)
				{
					case TACT:
						periodTypePref = AtfcmPreferences.ATFM_VOLMO_STM_PERIOD_TYPE_ATFCM;
						leadTimePref = AtfcmPreferences.ATFM_VOLMO_STM_LEAD_TIME_ATFCM;
						defaultElapsedPref = AtfcmPreferences.ATFM_VOLMO_STM_DEFAULT_ELAPSE_ATFCM;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_VOLMO_STM_FORCE_DEFAULT_ATFCM;
						break;

					case ARCHIVE:
						periodTypePref = AtfcmPreferences.ATFM_VOLMO_STM_PERIOD_TYPE_ARCHIVE;
						leadTimePref = AtfcmPreferences.ATFM_VOLMO_STM_LEAD_TIME_ARCHIVE;
						defaultElapsedPref = AtfcmPreferences.ATFM_VOLMO_STM_DEFAULT_ELAPSE_ARCHIVE;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_VOLMO_STM_FORCE_DEFAULT_ARCHIVE;
						break;

					case PREDICT:
						periodTypePref = AtfcmPreferences.ATFM_VOLMO_STM_PERIOD_TYPE_PREDICT;
						leadTimePref = AtfcmPreferences.ATFM_VOLMO_STM_LEAD_TIME_PREDICT;
						defaultElapsedPref = AtfcmPreferences.ATFM_VOLMO_STM_DEFAULT_ELAPSE_PREDICT;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_VOLMO_STM_FORCE_DEFAULT_PREDICT;
						break;

					default:
						throw new IllegalArgumentException(serverDestination.name());
				}
				break;
			}

			case VOLCT :
			{

				// VOLCT and VOLFW need a counts type. E selects the entry preferences, and any
				// other value selects the occupancy preferences. The period type and force-default
				// keys are shared by both.
				if(countsCalculationType == null)
					throw new IllegalArgumentException("CountsCalculationType might not be null!");
				maximumElapsedPref = (countsCalculationType == CountsCalculationType.E) ? AtfcmPreferences.ATFM_VOLCT_ENTRY_MAXIMUM_ELAPSE : AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_MAXIMUM_ELAPSE;
				switch (serverDestination)
				{
					case TACT:
						periodTypePref = AtfcmPreferences.ATFM_VOLCT_PERIOD_TYPE_ATFCM;
						leadTimePref = (countsCalculationType == CountsCalculationType.E) ? AtfcmPreferences.ATFM_VOLCT_ENTRY_LEAD_TIME_ATFCM : AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_LEAD_TIME_ATFCM;
						defaultElapsedPref = (countsCalculationType == CountsCalculationType.E) ? AtfcmPreferences.ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_ATFCM : AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_ATFCM;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_VOLCT_FORCE_DEFAULT_ATFCM;
						break;

					case ARCHIVE:
						periodTypePref = AtfcmPreferences.ATFM_VOLCT_PERIOD_TYPE_ARCHIVE;
						leadTimePref = (countsCalculationType == CountsCalculationType.E) ? AtfcmPreferences.ATFM_VOLCT_ENTRY_LEAD_TIME_ARCHIVE : AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_LEAD_TIME_ARCHIVE;
						defaultElapsedPref = (countsCalculationType == CountsCalculationType.E) ? AtfcmPreferences.ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_ARCHIVE : AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_ARCHIVE;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_VOLCT_FORCE_DEFAULT_ARCHIVE;
						break;

					case PREDICT:
						periodTypePref = AtfcmPreferences.ATFM_VOLCT_PERIOD_TYPE_PREDICT;
						leadTimePref = (countsCalculationType == CountsCalculationType.E) ? AtfcmPreferences.ATFM_VOLCT_ENTRY_LEAD_TIME_PREDICT : AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_LEAD_TIME_PREDICT;
						defaultElapsedPref = (countsCalculationType == CountsCalculationType.E) ? AtfcmPreferences.ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_PREDICT : AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_PREDICT;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_VOLCT_FORCE_DEFAULT_PREDICT;
						break;

					default:
						throw new IllegalArgumentException(serverDestination.name());
				}
				break;
			}

			case VOLFW :
			{
				if(countsCalculationType == null)
					throw new IllegalArgumentException("CountsCalculationType might not be null!");
				maximumElapsedPref = (countsCalculationType == CountsCalculationType.E) ? AtfcmPreferences.ATFM_VOLFW_ENTRY_MAXIMUM_ELAPSE : AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_MAXIMUM_ELAPSE;
				switch (serverDestination)
				{
					case TACT:
						periodTypePref = AtfcmPreferences.ATFM_VOLFW_PERIOD_TYPE_ATFCM;
						leadTimePref = (countsCalculationType == CountsCalculationType.E) ? AtfcmPreferences.ATFM_VOLFW_ENTRY_LEAD_TIME_ATFCM : AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_LEAD_TIME_ATFCM;
						defaultElapsedPref = (countsCalculationType == CountsCalculationType.E) ? AtfcmPreferences.ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_ATFCM : AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_ATFCM;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_VOLFW_FORCE_DEFAULT_ATFCM;
						break;

					case ARCHIVE:
						periodTypePref = AtfcmPreferences.ATFM_VOLFW_PERIOD_TYPE_ARCHIVE;
						leadTimePref = (countsCalculationType == CountsCalculationType.E) ? AtfcmPreferences.ATFM_VOLFW_ENTRY_LEAD_TIME_ARCHIVE : AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_LEAD_TIME_ARCHIVE;
						defaultElapsedPref = (countsCalculationType == CountsCalculationType.E) ? AtfcmPreferences.ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_ARCHIVE : AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_ARCHIVE;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_VOLFW_FORCE_DEFAULT_ARCHIVE;
						break;

					case PREDICT:
						periodTypePref = AtfcmPreferences.ATFM_VOLFW_PERIOD_TYPE_PREDICT;
						leadTimePref = (countsCalculationType == CountsCalculationType.E) ? AtfcmPreferences.ATFM_VOLFW_ENTRY_LEAD_TIME_PREDICT : AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_LEAD_TIME_PREDICT;
						defaultElapsedPref = (countsCalculationType == CountsCalculationType.E) ? AtfcmPreferences.ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_PREDICT : AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_PREDICT;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_VOLFW_FORCE_DEFAULT_PREDICT;
						break;

					default:
						throw new IllegalArgumentException(serverDestination.name());
				}
				break;
			}

			case DELAYS :
			{
                maximumElapsedPref = AtfcmPreferences.ATFM_DELAYS_MAXIMUM_ELAPSE;
				switch (serverDestination)
				{
					case TACT:
						periodTypePref = AtfcmPreferences.ATFM_DELAYS_PERIOD_TYPE_ATFCM;
						leadTimePref = AtfcmPreferences.ATFM_DELAYS_LEAD_TIME_ATFCM;
						defaultElapsedPref = AtfcmPreferences.ATFM_DELAYS_DEFAULT_ELAPSE_ATFCM;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_DELAYS_FORCE_DEFAULT_ATFCM;
						break;

					case ARCHIVE:
						periodTypePref = AtfcmPreferences.ATFM_DELAYS_PERIOD_TYPE_ARCHIVE;
						leadTimePref = AtfcmPreferences.ATFM_DELAYS_LEAD_TIME_ARCHIVE;
						defaultElapsedPref = AtfcmPreferences.ATFM_DELAYS_DEFAULT_ELAPSE_ARCHIVE;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_DELAYS_FORCE_DEFAULT_ARCHIVE;
						break;

					case PREDICT:
						periodTypePref = AtfcmPreferences.ATFM_DELAYS_PERIOD_TYPE_PREDICT;
						leadTimePref = AtfcmPreferences.ATFM_DELAYS_LEAD_TIME_PREDICT;
						defaultElapsedPref = AtfcmPreferences.ATFM_DELAYS_DEFAULT_ELAPSE_PREDICT;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_DELAYS_FORCE_DEFAULT_PREDICT;
						break;

					default:
						throw new IllegalArgumentException(serverDestination.name());
				}
				break;
			}

			// SUSPFL has preferences only for TACT. ARCHIVE and PREDICT throw.
			case SUSPFL :
			{
                maximumElapsedPref = AtfcmPreferences.ATFM_SUSPFL_MAXIMUM_ELAPSE;
				switch (serverDestination)
				{
					case TACT:
						periodTypePref = AtfcmPreferences.ATFM_SUSPFL_PERIOD_TYPE_TACT;
						leadTimePref = AtfcmPreferences.ATFM_SUSPFL_LEAD_TIME_TACT;
						defaultElapsedPref = AtfcmPreferences.ATFM_SUSPFL_DEFAULT_ELAPSE_TACT;
						forceDefaultPeriodPref = AtfcmPreferences.ATFM_SUSPFL_FORCE_DEFAULT_TACT;
						break;

					default:
						throw new IllegalArgumentException(serverDestination.name());
				}
				break;
			}

		default:
			throw new IllegalArgumentException(Integer.toString(functionType));
		}

        // Every branch that does not throw assigns all five keys, so each value here is read for
        // the chosen function and destination.
        functionValidationProperty.periodType = ((Integer) PreferenceService.getValue(periodTypePref)).intValue();
		functionValidationProperty.maximumElapse = ((Integer) PreferenceService.getValue(maximumElapsedPref)).intValue();
		functionValidationProperty.leadTime = ((Integer) PreferenceService.getValue(leadTimePref)).intValue();
		functionValidationProperty.defaultElapse = ((Integer) PreferenceService.getValue(defaultElapsedPref)).intValue();
		functionValidationProperty.forceDefaultPeriod = ((Boolean) PreferenceService.getValue(forceDefaultPeriodPref)).booleanValue();

		return functionValidationProperty;
	}

	/**
	 * Calculate the wef value depending on function type, original Wef<br>
	 * If query over midnight is not allowed and the adjusted wef falls on another day,
	 * wef stops at 23:59 of the day before.
	 * <br>
	 *
	 * @param validationProperty
	 *
	 * @param originalWef
	 *
	 * @return adjusted query period wef time
	 */
	private static TimeHHMM getWef(final ValidationProperty validationProperty,
		final TimeHHMM originalWef)
	{
		Calendar cal = null;

		// check if WEF is null
		if(originalWef == null)
		{
			// PERIOD TYPE Payload
			switch(validationProperty.periodType)
			{
				//NON PAYLOAD
				// - 1 : 00:00 UTC
				case PERIOD_TYPE_1:
					//STEP 0 : DEFAULT PERIOD_TYPE_1 WEF= 00:00
					cal = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);
					// Period type 1 always starts at 00:00 UTC, whatever the current time is.
					cal.set(Calendar.HOUR_OF_DAY, 0);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.MILLISECOND, 0);
					break;


				//PAYLOAD
				// - 2, 3 : current time with time adjustment and lead time
				case PERIOD_TYPE_2 :
				case PERIOD_TYPE_3 :
					{
					// STEP 2 : CURRENT TIME IN UTC
					cal = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);

					// remove second AND MILLISECOND data
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.MILLISECOND, 0);

					// day before adjustment
					int originalWefDay = cal.get(Calendar.DAY_OF_MONTH);

					// calc wef
					cal.add(Calendar.MINUTE, validationProperty.timeAdjustment);
					cal.add(Calendar.MINUTE, -validationProperty.leadTime);

					// query over the day before and day end to midnight (00:00)
					if(!validationProperty.isQueryOverMidnightAllowed && originalWefDay != cal.get(Calendar.DAY_OF_MONTH))
					{
						// stop at 23h59
						cal.add(Calendar.DAY_OF_MONTH, -1);
						cal.set(Calendar.HOUR_OF_DAY, 23);
						cal.set(Calendar.MINUTE, 59);
						cal.set(Calendar.SECOND, 0);
						cal.set(Calendar.MILLISECOND, 0);
					}

					// rounding to step value then
					roundToStepValue(cal);
					break;
					}

					// Any other period type leaves cal null, and the return then throws
					// NullPointerException.
					default:
						// unknown period type
						// do nothing
				}

		}
		else
		{
			// must duplicate time to prevent cross-linking
			cal = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);
			cal.setTime(new java.util.Date(originalWef.getTime()));
		}

		return DateHelper.createTimeHHMM(cal.getTime());
	}

	/**
	 * Calculate the unt  depending on function type
	 *
	 * @param validationProperty
	 * @param adjustedWef
     * @param originalUnt
	 * @return adjusted query period unt time
	 */
	private static TimeHHMM getUnt(final ValidationProperty validationProperty, final TimeHHMM adjustedWef, final TimeHHMM originalUnt)
	{

		Calendar cal = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);

		if(adjustedWef == null)
		{
			throw new NullPointerException("Can't retrieve unt time from a null wef !");
		}

		// check if UNT is null
		if(originalUnt == null)
		{
			cal.setTime(new java.util.Date(adjustedWef.getTime()));

			// COMPUTE UNT TIME
			// calculate Adjusted Query Minute
			switch(validationProperty.periodType)
			{
				// NON PAYLOAD
				// - 1 SHIFT : create query of one day
				// - 2 NFA   : UNT=00:00 of next day
				case PERIOD_TYPE_1 :
				// Types 1 and 2 both end at 00:00 of the day after WEF. getUnt then treats that as
				// 24:00 and clips it to the maximum elapse.
				case PERIOD_TYPE_2 :
					// STEP 0 : DEFAULT UNT= 00:00 of next day
					cal.add(Calendar.DAY_OF_MONTH, 1);
					cal.set(Calendar.HOUR_OF_DAY, 0);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.MILLISECOND, 0);
					break;

				case PERIOD_TYPE_3 :
					// The default elapse may run past midnight. The maximum-elapse clip below
					// still applies.
					cal.add(Calendar.MINUTE, validationProperty.defaultElapse);
					break;

				// Any other period type leaves UNT equal to WEF before the maximum-elapse check.
				default:
					// unkown period type
					// do nothing
					break;
			}
		}
		else
		{
			// must duplicate time to prevent cross-linking

			cal.setTime(new java.util.Date(originalUnt.getTime()));

			final Calendar wefCal = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);
			wefCal.setTime(new java.util.Date(adjustedWef.getTime()));
		}

		// UNT TIME=0 replaced by 1440 for MANUAL QUERY
		long untValue = cal.getTime().getTime() == 0 ? 86400000L : cal.getTime().getTime();
		final int adjustedQueryMinutes = (int) ((untValue -  adjustedWef.getTime()) / 1000 / 60);
		// Extra minutes are removed from the UNT end. For example, with WEF 10:00 and period type
		// 1, UNT is 24:00, which is 840 minutes. With maximumElapse 180, 660 minutes are removed
		// and UNT becomes 13:00.
		if(adjustedQueryMinutes >  validationProperty.maximumElapse)
		{
			cal.add(Calendar.MINUTE, -(adjustedQueryMinutes - validationProperty.maximumElapse));
		}
		return DateHelper.createTimeHHMM(cal.getTime());
	}

	/**
	 * Rounding the minutes down to a multiple of STEP_ROUND<br>
	 * <ul>
	 * <li>0 min -> 0 min</li>
	 * <li>19 min -> 0 min</li>
	 * <li>20 min -> 20 min</li>
	 * <li>59 min -> 40 min</li>
	 * </ul>
	 *
	 * @param cal
	 */
	protected static void roundToStepValue(final Calendar cal)
	{
		int minutes = cal.get(Calendar.MINUTE);

		// modulo STEP_ROUND
		for(int i = 59; i >= 0; i--)
		{
			if(minutes-- % STEP_ROUND == 0)
			{
				break;
			}
		}

		cal.set(Calendar.MINUTE, minutes + 1);
	}

    /**
     * Prepare a query period for storage; relative times are minutes from the current time.
     *
     * @param queryPeriod 		: query period to adjust
     * @param useAbsoluteTime 	: Either WEF and UNT are ABSOLUTE or RELATIVE (respectively true or false)
     */
    public static QueryPeriod adjustQueryPeriodBeforeSave(final QueryPeriod queryPeriod, boolean useAbsoluteTime)
    {
        QueryPeriod adjustedQueryPeriod = null;

        if(queryPeriod != null)
        {
            adjustedQueryPeriod = new QueryPeriod();
            // A stored period has no date. Relative values are minutes from the moment of saving.
            adjustedQueryPeriod.setDate(null);

            // Absolute times are stored as they are. Only the date is dropped.
            if(useAbsoluteTime)
            {
                adjustedQueryPeriod.setWefTime(queryPeriod.getWefTime());
                adjustedQueryPeriod.setUntTime(queryPeriod.getUntTime());
            }
            else
            {
                // TODO : remove QUERY_PERIOD concept
                // - Turned absolute (in date and time) to relative (in minutes from the current time) for storage.
                // any seconds are removed before calculating
                // TODO : remove time factor => use date-time instead of a date and a time as they are now
                final DateTime currentDate = DateHelper.createDateTime();

                // remove second and millisecond
                final DateTime currentDateNoSec = DateHelper.createDateTime(
                    (DateHelper.createDate(currentDate.getTime())).getTime() + DateHelper.createTimeHHMM(currentDate).getTime());

                if(queryPeriod.getWefTime() != null)
                {
                    final DateTime wef = DateHelper.createDateTime(queryPeriod.getDate().getTime() +
                        queryPeriod.getWefTime().getTime());

                    final TimeHHMM relativeWef = new TimeHHMM();
                    // Here the TimeHHMM holds signed minutes rather than a time of day. For
                    // example, WEF 10:00 saved at 09:30 the same day stores 30, and at 10:30 it
                    // stores -30.
                    relativeWef.setTime((wef.getTime() - currentDateNoSec.getTime()) / 1000 / 60);
                    adjustedQueryPeriod.setWefTime(relativeWef);

                    // UNT is stored only when a WEF exists, because its day is decided relative to
                    // WEF.
                    if(queryPeriod.getUntTime() != null)
                    {
                        // An UNT at or before WEF is taken as the next day. For example, WEF 10:00
                        // and UNT 02:00 saved at 09:30 store 990. An equal UNT gives 24 hours.
                        final  DateTime unt = (queryPeriod.getUntTime().getTime() <= queryPeriod.getWefTime().getTime()) ?
                            DateHelper.createDateTime(queryPeriod.getDate().getTime() + queryPeriod.getUntTime().getTime() + 86400000L) :
                            DateHelper.createDateTime(queryPeriod.getDate().getTime() + queryPeriod.getUntTime().getTime());

                        final TimeHHMM relativeUnt = new TimeHHMM();
                        relativeUnt.setTime((unt.getTime() - currentDateNoSec.getTime()) / 1000 / 60);
                        adjustedQueryPeriod.setUntTime(relativeUnt);
                    }
                }
            }
        }
        return adjustedQueryPeriod;
    }

    /**
     * Relative WEF and UNT are turned back into absolute times from the current date-time,
     * not earlier than the first date allowed for the destination.
     *
     * @param queryPeriod 		: query period to adjust
     * @param useAbsoluteTime 	: Either WEF and UNT are ABSOLUTE or RELATIVE (respectively true or false)
     */
    public static QueryPeriod adjustQueryPeriodAfterRestore(final QueryPeriod queryPeriod, boolean useAbsoluteTime, final AtfcmServerDestination destination)
    {
        QueryPeriod adjustedQueryPeriod = null;

        if(queryPeriod != null)
        {
            adjustedQueryPeriod = new QueryPeriod();
            // TODO : remove QUERY_PERIOD concept
            // - Turned relative (in minutes from the current time) to absolute (in date and time) after restore.
            final DateTime currentDate = currentDateTime();

            if(useAbsoluteTime)
            {
                // Absolute periods are moved to the current date with their times unchanged.
                adjustedQueryPeriod.setDate(DateHelper.createDate(currentDate));
                adjustedQueryPeriod.setWefTime(queryPeriod.getWefTime());
                adjustedQueryPeriod.setUntTime(queryPeriod.getUntTime());
            }
            else
            {
                // Restored dates are never earlier than the first date allowed for the
                // destination.
                final long firstDate = getFirstDate(destination);

                if(queryPeriod.getWefTime() != null)
                {
                    final TimeHHMM wef = queryPeriod.getWefTime();
                    // Stored minutes are converted to milliseconds and added to now. For example,
                    // -30 restored at 10:05 gives 09:35 today.
                    DateTime adjustedWef = DateHelper.createDateTime(currentDate.getTime() + wef.getTime() * 60L * 1000L);
                    Date date = DateHelper.createDate(adjustedWef);
                    // A WEF before the first allowed date is moved to 00:00 of that date.
                    if (date.getTime() < firstDate) {
                        date = DateHelper.createDate(firstDate);
                        adjustedWef = DateHelper.createDateTime(date);
                    }
                    // The date comes only from WEF. A period with only UNT is restored without a
                    // date.
                    adjustedQueryPeriod.setDate(date);
                    adjustedQueryPeriod.setWefTime(DateHelper.createTimeHHMM(adjustedWef));
                }

                if(queryPeriod.getUntTime() != null)
                {
                    final TimeHHMM unt = queryPeriod.getUntTime();
                    DateTime adjustedUnt = DateHelper.createDateTime(currentDate.getTime() + unt.getTime() * 60L * 1000L);
                    // An UNT before the first allowed date becomes 00:00 of that date.
                    if (adjustedUnt.getTime() < firstDate) {
                            adjustedUnt = DateHelper.createDateTime(firstDate);
                    }
                    adjustedQueryPeriod.setUntTime(DateHelper.createTimeHHMM(adjustedUnt));
                }
            }
        }
        return adjustedQueryPeriod;
    }
}
