package selveria.cfmu.chmi.preference;
import selveria.cfmu.chmi.model.BoundsAndStates;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds typed preference keys as public static final constants, created once when the class loads
 * and shared by every user. Each key pairs a dotted string id with a Class token. The token must
 * match the generic type argument, because the compiler cannot check the two against each other.
 */
public class AtfcmPreferences
{
	/**
	 * Archive-mode flight list period settings. Lines 20 to 23 are the matching Predict-mode keys;
	 * each pair differs only by its Archive/Predict suffix.
	 */
	public final static PreferenceKey<Integer>  ATFM_VOLFL_DEFAULT_ELAPSE_ARCHIVE       = new PreferenceKey<Integer>("chmi.atfm.flights.volfl.defaultElapseArchive", Integer.class);
	public final static PreferenceKey<Integer>  ATFM_VOLFL_PERIOD_TYPE_ARCHIVE          = new PreferenceKey<Integer>("chmi.atfm.flights.volfl.periodTypeArchive", Integer.class);
	public final static PreferenceKey<Boolean>  ATFM_VOLFL_FORCE_DEFAULT_ARCHIVE        = new PreferenceKey<Boolean>("chmi.atfm.flights.volfl.forceDefaultPeriodArchive", Boolean.class);

	public final static PreferenceKey<Boolean>  ATFM_VOLFL_SHOW_FLIGHT_DETAILS_PREDICT  = new PreferenceKey<Boolean>("chmi.atfm.flights.volfl.showFlightDetailPredict", Boolean.class);

	public final static PreferenceKey<Integer>  ATFM_VOLFL_LEAD_TIME_PREDICT            = new PreferenceKey<Integer>("chmi.atfm.flights.volfl.leadTimePredict", Integer.class);
	public final static PreferenceKey<Integer>  ATFM_VOLFL_DEFAULT_ELAPSE_PREDICT       = new PreferenceKey<Integer>("chmi.atfm.flights.volfl.defaultElapsePredict", Integer.class);
	public final static PreferenceKey<Integer>  ATFM_VOLFL_PERIOD_TYPE_PREDICT          = new PreferenceKey<Integer>("chmi.atfm.flights.volfl.periodTypePredict", Integer.class);
	public final static PreferenceKey<Boolean>  ATFM_VOLFL_FORCE_DEFAULT_PREDICT        = new PreferenceKey<Boolean>("chmi.atfm.flights.volfl.forceDefaultPeriodPredict", Boolean.class);
	/**
	 * The id uses "maxElapse" while the AO variant below uses "maximumElapseAO". Both spellings
	 * must be kept as written, since they are separate ids.
	 */
	public final static PreferenceKey<Integer>  ATFM_VOLFL_MAXIMUM_ELAPSE               = new PreferenceKey<Integer>("chmi.atfm.flights.volfl.maxElapse", Integer.class);
	public final static PreferenceKey<Integer>  ATFM_VOLFL_MAXIMUM_ELAPSE_AO            = new PreferenceKey<Integer>("chmi.atfm.flights.volfl.maximumElapseAO", Integer.class);

	/**
	 * The id ends in "pollingElapse", not the wording of the constant name. Change the string only
	 * together with every place that stores or reads this id.
	 */
	public final static PreferenceKey<Integer>  ATFM_VOLFL_POLLING_MAXIMUM_ELAPSE       = new PreferenceKey<Integer>("chmi.atfm.flights.volfl.pollingElapse", Integer.class);
	public final static PreferenceKey<String>   ATFM_VOLFL_LAST_USED_TRAFFIC_TYPE		   = new PreferenceKey<String> ("chmi.atfm.flights.volfl.trafficType", String.class);
	public final static PreferenceKey<String>   ATFM_VOLFL_REFERENCE_LOCATION_TYPE      = new PreferenceKey<String> ("chmi.atfm.flights.volfl.referenceLocationType", String.class);
	public final static PreferenceKey<String>   ATFM_VOLFL_QUERY_ENTRY_OCCUPANCY		   = new PreferenceKey<String> ("chmi.atfm.flights.volfl.queryEntryOccupancy", String.class);
	public final static PreferenceKey<Boolean>  ATFM_VOLFL_YY_ADDED						 = new PreferenceKey<Boolean>("chmi.atfm.flights.volfl.yyAdded", Boolean.class);

	// Hidden columns of the Flight List Tables
	public final static PreferenceKey<String[]>   ATFM_VOLFL_TV_HIDDEN_COLUMNS			= new PreferenceKey<String[]>("chmi.atfm.flights.volfl.tv.hiddenColumns", String[].class);
	/**
	 * One hidden-column list per flight list table kind. Each is stored as a String array under
	 * its own two-letter segment of the id.
	 */
	public final static PreferenceKey<String[]>   ATFM_VOLFL_AS_HIDDEN_COLUMNS			= new PreferenceKey<String[]>("chmi.atfm.flights.volfl.as.hiddenColumns", String[].class);
	public final static PreferenceKey<String[]>   ATFM_VOLFL_AD_HIDDEN_COLUMNS			= new PreferenceKey<String[]>("chmi.atfm.flights.volfl.ad.hiddenColumns", String[].class);
	public final static PreferenceKey<String[]>   ATFM_VOLFL_AZ_HIDDEN_COLUMNS			= new PreferenceKey<String[]>("chmi.atfm.flights.volfl.az.hiddenColumns", String[].class);
	public final static PreferenceKey<String[]>   ATFM_VOLFL_SP_HIDDEN_COLUMNS			= new PreferenceKey<String[]>("chmi.atfm.flights.volfl.sp.hiddenColumns", String[].class);
	public final static PreferenceKey<String[]>   ATFM_VOLFL_AO_HIDDEN_COLUMNS			= new PreferenceKey<String[]>("chmi.atfm.flights.volfl.ao.hiddenColumns", String[].class);
	public final static PreferenceKey<String[]>   ATFM_VOLFL_RG_HIDDEN_COLUMNS			= new PreferenceKey<String[]>("chmi.atfm.flights.volfl.rg.hiddenColumns", String[].class);
	public final static PreferenceKey<String[]>   ATFM_VOLFL_AC_HIDDEN_COLUMNS			= new PreferenceKey<String[]>("chmi.atfm.flights.volfl.ac.hiddenColumns", String[].class);

	// Threshold preferences for Flight List Tables
	public final static PreferenceKey<Integer>	  ATFM_ABSOLUTE_D_TIME_THRESHOLD	= new PreferenceKey<Integer>("chmi.atfm.flights.volfl.absoluteDTimeThreshold", Integer.class);
	public final static PreferenceKey<Integer>	  ATFM_ABSOLUTE_D_LEVEL_THRESHOLD	= new PreferenceKey<Integer>("chmi.atfm.flights.volfl.absoluteDLevelThreshold", Integer.class);
	public final static PreferenceKey<Integer>	  ATFM_ABSOLUTE_D_POS_THRESHOLD	  = new PreferenceKey<Integer>("chmi.atfm.flights.volfl.absoluteDPosThreshold", Integer.class);

	//Intruder Colour preference
	public final static PreferenceKey<Color> 	  ATFM_VOLFL_INTRUDER_COLOUR		  = new PreferenceKey<Color>("chmi.atfm.flights.volfl.intruderColor", Color.class);

	public final static PreferenceKey<Boolean>   ATFM_VOLFL_SHOW_PREDICTED_FLIGHTS_ATFCM  =	new PreferenceKey<Boolean>("chmi.atfm.flights.volfl.showPredictedFlights.atfcm", Boolean.class);
	/**
	 * The predict variant of the key on the line above. The two ids differ only in their last
	 * segment.
	 */
	public final static PreferenceKey<Boolean>   ATFM_VOLFL_SHOW_PREDICTED_FLIGHTS_PREDICT = 
	                                                                     new PreferenceKey<Boolean>("chmi.atfm.flights.volfl.showPredictedFlights.predict", Boolean.class);

	//Tactical Flight List Preferences
	public final static PreferenceKey<Integer>   ATFM_SUSPFL_LEAD_TIME_TACT					= new PreferenceKey<Integer>("chmi.atfm.flights.suspfl.leadTimeATFCM", Integer.class);
	public final static PreferenceKey<Integer>   ATFM_SUSPFL_DEFAULT_ELAPSE_TACT			= new PreferenceKey<Integer>("chmi.atfm.flights.suspfl.defaultElapseATFCM", Integer.class);
	/**
	 * Shares the trailing "maxElapse" with the volfl key. The "suspfl" segment is what keeps the
	 * two ids distinct.
	 */
	public final static PreferenceKey<Integer>   ATFM_SUSPFL_MAXIMUM_ELAPSE					= new PreferenceKey<Integer>("chmi.atfm.flights.suspfl.maxElapse", Integer.class);
	public final static PreferenceKey<Integer>   ATFM_SUSPFL_PERIOD_TYPE_TACT		  		= new PreferenceKey<Integer>("chmi.atfm.flights.suspfl.periodTypeATFCM", Integer.class);
	public final static PreferenceKey<Boolean>   ATFM_SUSPFL_FORCE_DEFAULT_TACT     		= new PreferenceKey<Boolean>("chmi.atfm.flights.suspfl.forceDefaultPeriodATFCM", Boolean.class);
	public final static PreferenceKey<String>    ATFM_SUSPFL_REFERENCE_LOCATION_TYPE		= new PreferenceKey<String> ("chmi.atfm.flights.suspfl.referenceLocationType", String.class);

	// Show vector elements in the flight plan display
	public final static PreferenceKey<Boolean>   ATFM_FLTPP_SHOW_VECTORS_ELEMENTS	= new PreferenceKey<Boolean>("chmi.atfm.flights.fltda.showVectorElements", Boolean.class);

	// AS Profile in flight plan display for ATFCM
	public final static PreferenceKey<Integer>	ATFM_FLTAP_AS_PROFILE_DISPLAY_ATFCM		= new PreferenceKey<Integer>("chmi.atfm.flights.fltda.asProfileDisplayATFCM", Integer.class);	

	// AS Profile in flight plan display for Archive
	public final static PreferenceKey<Integer>	ATFM_FLTAP_AS_PROFILE_DISPLAY_ARCHIVE	= new PreferenceKey<Integer>("chmi.atfm.flights.fltda.asProfileDisplayArchive", Integer.class);	

	// AS Profile in flight plan display for Predict
	public final static PreferenceKey<Integer>	ATFM_FLTAP_AS_PROFILE_DISPLAY_PREDICT	= new PreferenceKey<Integer>("chmi.atfm.flights.fltda.asProfileDisplayPredict", Integer.class);	

	/**
	 * Filed under "fltda" like the other flight plan display keys, even though the constant name
	 * uses FLTAP.
	 */
	public final static PreferenceKey<Color>      ATFM_FLTAP_CPR_CONFIRMED_COLOUR       = new PreferenceKey<Color>("chmi.atfm.flights.fltda.cprConfirmedColour", Color.class);

	// Filter to use in the flight data display
	public final static PreferenceKey<List>  	ATFM_FLIGHT_DATA_FPP_FILTER	= new PreferenceKey<List>("chmi.atfm.flights.data.fpp.filter", List.class);

	/**
	 * TowerIdentifier is not imported, so it resolves to this package.
	 */
	public final static PreferenceKey<TowerIdentifier>   ATFM_TWRDL_IDENTIFIER = 		new PreferenceKey<TowerIdentifier>("chmi.atfm.flights.twrdl.identifier", TowerIdentifier.class);

	// Tower Departure List preferences
	public final static PreferenceKey<Integer>    ATFM_TWRDL_REFRESH_INTERVAL 	= new PreferenceKey<Integer>("chmi.atfm.flights.twrdl.refreshInterval", Integer.class);
	public final static PreferenceKey<Integer>    ATFM_TWRDL_QUERY_LEAD_TIME 	= new PreferenceKey<Integer>("chmi.atfm.flights.twrdl.leadTime", Integer.class);
	public final static PreferenceKey<Integer>    ATFM_TWRDL_QUERY_ELAPSED_TIME = new PreferenceKey<Integer>("chmi.atfm.flights.twrdl.elapsedTime", Integer.class);
	public final static PreferenceKey<Integer>    ATFM_TWRDL_SHIFT_DISPLAY 		= new PreferenceKey<Integer>("chmi.atfm.flights.twrdl.shiftDisplay", Integer.class);
	public final static PreferenceKey<Integer>    ATFM_TWRDL_FLS_LEAD_TIME 		= new PreferenceKey<Integer>("chmi.atfm.flights.twrdl.flsleadTime", Integer.class);
	public final static PreferenceKey<Integer>    ATFM_TWRDL_FLS_ELAPSED_TIME   = new PreferenceKey<Integer>("chmi.atfm.flights.twrdl.flselapsedTime", Integer.class);
	public final static PreferenceKey<Boolean>    ATFM_TWRDL_OPEN_AT_STARTUP    = new PreferenceKey<Boolean>("chmi.atfm.flights.twrdl.openAtStartup", Boolean.class);
	public final static PreferenceKey<Boolean>    ATFM_TWRDL_SUSPENDED_AUTO_SHOW = new PreferenceKey<Boolean>("chmi.atfm.flights.twrdl.suspendedAutoShow", Boolean.class);

	/**
	 * These three fonts are separate keys, so the button, departure table and suspended table
	 * fonts can be set independently.
	 */
	public final static PreferenceKey<Font>       ATFM_TWRDL_BUTTON_FONT 					 = new PreferenceKey<Font>("chmi.atfm.flights.twrdl.buttonFont", Font.class);
	public final static PreferenceKey<Font>		 ATFM_TWRDL_DEPARTURE_TABLE_FONT   		 = new PreferenceKey<Font>("chmi.atfm.flights.twrdl.departureTableFont", Font.class);
	public final static PreferenceKey<Font>		 ATFM_TWRDL_SUSPENDED_TABLE_FONT 		 = new PreferenceKey<Font>("chmi.atfm.flights.twrdl.suspendedTableFont", Font.class);
	public final static PreferenceKey<Color>      ATFM_TWRDL_AIRBORNE_COLOR		         = new PreferenceKey<Color>("chmi.atfm.flights.twrdl.airborneColor", Color.class);
	public final static PreferenceKey<Color>	 ATFM_TWRDL_PAST_CTOT_COLOR 				 = new PreferenceKey<Color>("chmi.atfm.flights.twrdl.pastCTOTColor", Color.class);
	public final static PreferenceKey<Color>	 ATFM_TWRDL_FAM_STATUS_COLOR 				 = new PreferenceKey<Color>("chmi.atfm.flights.twrdl.famStatusColor", Color.class);
	public final static PreferenceKey<Color>      ATFM_TWRDL_DEPARTURE_FOREGROUND_COLOR = new PreferenceKey<Color>("chmi.atfm.flights.twrdl.departureForegroundColor", Color.class);
	public final static PreferenceKey<Color>      ATFM_TWRDL_DEPARTURE_BACKGROUND_COLOR = new PreferenceKey<Color>("chmi.atfm.flights.twrdl.departureBackgroundColor", Color.class);
	public final static PreferenceKey<Color>      ATFM_TWRDL_SUSPENDED_FOREGROUND_COLOR = new PreferenceKey<Color>("chmi.atfm.flights.twrdl.suspendedForegroundColor", Color.class);
	public final static PreferenceKey<Color>      ATFM_TWRDL_SUSPENDED_BACKGROUND_COLOR = new PreferenceKey<Color>("chmi.atfm.flights.twrdl.suspendedBackgroundColor", Color.class);
	public final static PreferenceKey<Color>      ATFM_TWRDL_ACTION_COLOR               = new PreferenceKey<Color>("chmi.atfm.flights.twrdl.actionColor", Color.class);
	public final static PreferenceKey<Color>      ATFM_TWRDL_DISCREPANCY_COLOR          = new PreferenceKey<Color>("chmi.atfm.flights.twrdl.discrepancyColor", Color.class);

	// ATM message notifier preferences
	public final static PreferenceKey<Boolean>      ATFM_ATM_NOT_OPEN_STARTUP        = new PreferenceKey<Boolean>("chmi.atfm.atmmsg.atmnot.openatstartup", Boolean.class);
	public final static PreferenceKey<Color>        ATFM_ATM_NOT_NEW_RELEASED_COLOR  = new PreferenceKey<Color>("chmi.atfm.atmmsg.atmnot.newlyReleasedColor", Color.class);
	public final static PreferenceKey<Integer>      ATFM_ATM_NOT_REFRESH_INTERVAL    = new PreferenceKey<Integer>("chmi.atfm.atmmsg.atmnot.refresh", Integer.class);
	public final static PreferenceKey<Integer>      ATFM_ATM_NOT_AUTO_REFRESH_TIMEOUT= new PreferenceKey<Integer>("chmi.atfm.atmmsg.atmnot.limitedrefresh", Integer.class);
	/**
	 * The stamps and dates in this notifier group are held as plain Strings. Nothing here parses
	 * or validates them, so their format is up to the code that writes and reads them.
	 */
	public final static PreferenceKey<String>       ATFM_ATM_NOT_SERVER_STAMP        = new PreferenceKey<String>("chmi.atfm.atmmsg.atmnot.serverstamp", String.class);
	public final static PreferenceKey<String>       ATFM_ATM_NOT_AIM_STAMP       		= new PreferenceKey<String>("chmi.atfm.atmmsg.atmnot.aimstamp", String.class);
	public final static PreferenceKey<Boolean>      ATFM_ATM_NOT_AIM_HIGHLIGHT        = new PreferenceKey<Boolean>("chmi.atfm.atmmsg.atmnot.aimhighlight", Boolean.class);
	public final static PreferenceKey<String>       ATFM_ATM_NOT_ANM_CURRENT_STAMP    = new PreferenceKey<String>("chmi.atfm.atmmsg.atmnot.anmcurrentstamp", String.class);
	public final static PreferenceKey<String>       ATFM_ATM_NOT_ANM_CURRENT_DATE     = new PreferenceKey<String>("chmi.atfm.atmmsg.atmnot.anmcurrentdate", String.class);
	public final static PreferenceKey<Boolean>      ATFM_ATM_NOT_ANM_CURRENT_HIGHLIGHT= new PreferenceKey<Boolean>("chmi.atfm.atmmsg.atmnot.anmcurrenthighlight", Boolean.class);
	public final static PreferenceKey<String>       ATFM_ATM_NOT_ANM_NEXT_STAMP       = new PreferenceKey<String>("chmi.atfm.atmmsg.atmnot.anmnextstamp", String.class);
	public final static PreferenceKey<String>       ATFM_ATM_NOT_ANM_NEXT_DATE        = new PreferenceKey<String>("chmi.atfm.atmmsg.atmnot.anmnextdate", String.class);
	public final static PreferenceKey<Boolean>      ATFM_ATM_NOT_ANM_NEXT_HIGHLIGHT   = new PreferenceKey<Boolean>("chmi.atfm.atmmsg.atmnot.anmnexthighlight", Boolean.class);

	/**
	 * The id segment is spelled "environement". Any code that looks this key up by its string must
	 * use exactly this spelling.
	 */
	public final static PreferenceKey<String>      ATFM_LOCAP_CAPACITY_TYPE   = new PreferenceKey<String>("chmi.atfm.environement.locap.capacityType", String.class);
	
	/**
	 * The only constant here with the ATFCM_ prefix. Its id still follows the "chmi.atfm." scheme.
	 */
	public final static PreferenceKey<Integer>      ATFCM_PRINT_PROFILE_OPTIONS   = new PreferenceKey<Integer>("chmi.atfm.print.profile.options", Integer.class);
	/**
	 * The id mixes case ("DisplayRouteTimeOut") unlike most others. String equality is
	 * case-sensitive, so the case is part of the id.
	 */
	public final static PreferenceKey<Integer>      ATFM_FLIGHT_DISPLAY_ROUTE_TIMEOUT = new PreferenceKey<Integer>("chmi.atfm.flights.general.DisplayRouteTimeOut", Integer.class);

	public final static PreferenceKey<Boolean>      ATFM_USE_ABBREVIATED_TITLE           = new PreferenceKey<Boolean>("chmi.atfm.general.windows.useAbbreviatedTitle", Boolean.class);

	// bounds and states of windows
	public final static PreferenceKey<BoundsAndStates> ATFM_RELEASE_NOTIFIER_BOUNDS_AND_STATES 
	                                      = new PreferenceKey<BoundsAndStates>("chmi.atfm.releasenotifier.boundsandstates",BoundsAndStates.class);
	/**
	 * Window bounds and state are stored per window, each under its own "boundsandstates" id.
	 */
	public final static PreferenceKey<BoundsAndStates> ATFM_TWR_DEPARTURE_LIST_BOUNDS_AND_STATES 
	                                      = new PreferenceKey<BoundsAndStates>("chmi.atfm.twrdeparturelist.boundsandstates",BoundsAndStates.class);

	// Registry of preferences
	private static final List<PreferenceContainer> preferences = new ArrayList<PreferenceContainer>();
	/**
	 * Both registries are declared after every key. Java runs static field initializers in textual
	 * order, so anything run while the keys above are being built that read these two fields would
	 * find them still null. Keep them below the keys only if no key construction depends on them.
	 * The map is a HashMap keyed by PreferenceKey, so lookups depend on PreferenceKey's equals and
	 * hashCode. The wildcard types mean the compiler does not check that a Preference's value type
	 * matches its key's.
	 */
	private static final Map<PreferenceKey<?>, Preference<?>> preferencesById = new HashMap<PreferenceKey<?>, Preference<?>>();

}
