package selveria.cfmu.chmi.preference;
import selveria.cfmu.chmi.preference.model.AddressId;

import java.awt.Color;
import java.awt.Font;

/**
 * Catalogue of typed preference keys for the ATFCM/ATFM screens. Each key pairs a dotted lookup
 * name with the Class of its value. The Class object is passed because the generic type is erased
 * at runtime, so the type argument and the Class argument must always agree.
 */
public class AtfcmPreferences {

	private static final String userPrefSuffix = "UserPref";

	private static final Integer[] periodTypes = new Integer[]{1, 2, 3};

	/**
	 * The dotted string, not the constant name, is what a value is matched by. A constant can be
	 * renamed freely, but editing its string gives it a different name from anything already
	 * stored under the old one.
	 */
	public static final PreferenceKey<Font> ATFCM_MSG_EDITOR_FONT = 
		new PreferenceKey<Font>("chmi.atfcm.flights.fonts.editorFont", Font.class);

	public static final PreferenceKey<Boolean> ATFCM_MSG_EDITOR_USE_OF_ANTI_ALIASED_FONT = 
		new PreferenceKey<Boolean>("chmi.atfcm.flights.fonts.useAntiAliasedFont", Boolean.class);

	public static final PreferenceKey<Color> ATFCM_EDITOR_CARET_COLOR = 
		new PreferenceKey<Color>("chmi.atfcm.flights.colors.editorCaretColor", Color.class);

	public static final PreferenceKey<Color> ATFCM_EDITOR_FOREGROUND_COLOR = 
		new PreferenceKey<Color>("chmi.atfcm.flights.colors.editorForegroundColor", Color.class);

	public static final PreferenceKey<Color> ATFCM_EDITOR_BACKGROUND_COLOR = 
		new PreferenceKey<Color>("chmi.atfcm.flights.colors.editorBackgroundColor", Color.class);

	public static final PreferenceKey<Color> ATFCM_EDITOR_SELECTION_FOREGROUND_COLOR = 
		new PreferenceKey<Color>("chmi.atfcm.flights.colors.editorSelectionForegroundColor", Color.class);

	public static final PreferenceKey<Color> ATFCM_EDITOR_SELECTION_BACKGROUND_COLOR = 
		new PreferenceKey<Color>("chmi.atfcm.flights.colors.editorSelectionBackgroundColor", Color.class);

	public static final PreferenceKey<Color> ATFCM_EDITOR_ERROR_ANOMALY_COLOR = 
		new PreferenceKey<Color>("chmi.atfcm.flights.colors.editorErrorAnomalyColor", Color.class);

	public static final PreferenceKey<Color> ATFCM_EDITOR_ERROR_AIRAC_COLOR = 
		new PreferenceKey<Color>("chmi.atfcm.flights.colors.editorErrorAiracColor", Color.class);

	public static final PreferenceKey<Color> ATFCM_PROBABLE_EVENT_COLOR = 
		new PreferenceKey<Color>("chmi.atfcm.flights.colors.probableEventColor", Color.class);

	/**
	 * This key sits under "chmi.atfm.flights", while the keys above use "chmi.atfcm.flights". The
	 * prefix is part of the lookup name and has to be kept exactly as written.
	 */
	public static final PreferenceKey<Color> ATFM_CHERRY_PICKED_FLIGHT_COLOR =
		new PreferenceKey<Color>("chmi.atfm.flights.general.cherryPickedFlightColor", Color.class);

	// General
	public static final PreferenceKey<Color> ATFM_TACTICAL_DATE_BACKGROUND =
		new PreferenceKey<Color>("chmi.atfm.general.datetime.tacticalDateBackground", Color.class);

	public static final PreferenceKey<Color> ATFM_PRE_TACTICAL_DATE_BACKGROUND =
		new PreferenceKey<Color>("chmi.atfm.general.datetime.preTacticalDateBackground", Color.class);

	public static final PreferenceKey<String> ATFM_DEFAULT_DATE_PROPOSED =
		new PreferenceKey<String>("chmi.atfm.general.datetime.defaultDateProposed", String.class);

	/**
	 * Holds an Integer index, not a date. The archive and prediction groups repeat this pattern
	 * under their own "archdatetime" and "predictdatetime" prefixes.
	 */
	public static final PreferenceKey<Integer> ATFM_LAST_SELECTED_DATE_INDEX =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.lastSelectedDate", Integer.class);
	
	public static final PreferenceKey<Boolean> ATFM_QUERY_OVER_MIDNIGHT =
		new PreferenceKey<Boolean>("chmi.atfm.general.datetime.queryOverMidnight", Boolean.class);
	
	public static final PreferenceKey<Integer> ATFM_TIME_ADJUSTEMENT =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.timeAdjustement", Integer.class);

	/**
	 * The lookup name ends in "invalidateActivation", not in the constant's wording. Only the
	 * string takes part in matching a stored value.
	 */
	public static final PreferenceKey<Boolean> ATFM_INVALIDATE_ACTION =
		new PreferenceKey<Boolean>("chmi.atfm.general.datetime.invalidateActivation", Boolean.class);

	public static final PreferenceKey<Integer> ATFM_INVALIDATE_MINUTE_ELAPSE =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.invalidateMinuteElapse", Integer.class);

	public static final PreferenceKey<Integer> ATFM_MIN_REFRESH_SECONDS =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.minRefreshSeconds", Integer.class);

	public static final PreferenceKey<Integer> ATFM_POLLING_MIN_MINUTE_ELAPSE =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.minPollingMinuteElapse", Integer.class);

	public static final PreferenceKey<Integer> ATFM_POLLING_MINUTE_ELAPSE =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.pollingMinuteElapse", Integer.class);

	public static final PreferenceKey<Integer> ATFM_POLLING_MAX_WINDOW =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.pollingMaxWindow", Integer.class);

	public static final PreferenceKey<Integer> ATFM_POLLING_PENALTY =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.pollingPenalty", Integer.class);

	public static final PreferenceKey<Integer> ATFM_POLLING_MAX_CONSECUTIVE =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.pollingMaxConsecutive", Integer.class);

	public static final PreferenceKey<Integer> ATFM_POLLING_TIMER_TRIGGER =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.pollingTriggerTimer", Integer.class);

	public static final PreferenceKey<Boolean> ATFM_POLLING_ONLY_ACTIVE_TAB =
		new PreferenceKey<Boolean>("chmi.atfm.general.datetime.pollingOnlyActiveTab", Boolean.class);

	public static final PreferenceKey<Integer> ATFM_GLOBAL_REFRESH_ELAPSED_TIME =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.globalRefreshElapsedTime", Integer.class);

	public static final PreferenceKey<Integer> ATFM_ENTRY_PERIOD_SHIFT_TIME =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.entryPeriodShiftTime", Integer.class);

	public static final PreferenceKey<Integer> ATFM_OCCUPANCY_PERIOD_SHIFT_TIME =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.occupancyPeriodShiftTime", Integer.class);

	public static final PreferenceKey<Boolean> ATFM_SAVE_WORKSPACE_WITH_ABSOLUTE_TIME =
		new PreferenceKey<Boolean>("chmi.atfm.general.datetime.saveWorkspaceWithAbsoluteTime", Boolean.class);

	// With archive Management
	public static final PreferenceKey<Color> ARCHIVE_DATE_BACKGROUND =
		new PreferenceKey<Color>("chmi.atfm.general.archdatetime.archiveDateBackground", Color.class);

	public static final PreferenceKey<String> ARCHIVE_DEFAULT_DATE_PROPOSED =
		new PreferenceKey<String>("chmi.atfm.general.archdatetime.archDefaultDateProposed", String.class);

	/**
	 * The first and last default indexes are two separate Integer keys. Nothing in this class ties
	 * one to the other.
	 */
	public static final PreferenceKey<Integer> ARCHIVE_FIRST_DEFAULT_DATE_INDEX =
		new PreferenceKey<Integer>("chmi.atfm.general.archdatetime.archFirstDefaultDate", Integer.class);

	public static final PreferenceKey<Integer> ARCHIVE_LAST_DEFAULT_DATE_INDEX =
		new PreferenceKey<Integer>("chmi.atfm.general.archdatetime.archLastDefaultDate", Integer.class);

	public static final PreferenceKey<Integer> ARCHIVE_LAST_SELECTED_DATE_INDEX =
		new PreferenceKey<Integer>("chmi.atfm.general.archdatetime.archLastSelectedDate", Integer.class);

	// With prediction Management
	public static final PreferenceKey<Color> PREDICT1_DATE_BACKGROUND =
		new PreferenceKey<Color>("chmi.atfm.general.predictdatetime.predict1DateBackground", Color.class);

	public static final PreferenceKey<Color> PREDICT2_DATE_BACKGROUND =
		new PreferenceKey<Color>("chmi.atfm.general.predictdatetime.predict2DateBackground", Color.class);

	public static final PreferenceKey<String> PREDICT_DEFAULT_DATE_PROPOSED =
		new PreferenceKey<String>("chmi.atfm.general.predictdatetime.predictDefaultDateProposed", String.class);

	public static final PreferenceKey<Integer> PREDICT_LAST_SELECTED_DATE_INDEX =
		new PreferenceKey<Integer>("chmi.atfm.general.predictdatetime.predictLastSelectedDate", Integer.class);

	// Graph persistence
	public static final PreferenceKey<Color> ATFM_GRAPH_BACKGROUND_COLOR =
		new PreferenceKey<Color>("chmi.atfm.general.graph.backgroundColor", Color.class);

	public static final PreferenceKey<Color> ATFM_GRAPH_NORMAL_COLOR =
		new PreferenceKey<Color>("chmi.atfm.general.graph.normalColor", Color.class);

	public static final PreferenceKey<Color> ATFM_GRAPH_CAPACITY_COLOR =
		new PreferenceKey<Color>("chmi.atfm.general.graph.capacityColor", Color.class);

	public static final PreferenceKey<Color> ATFM_GRAPH_GRID_COLOR =
		new PreferenceKey<Color>("chmi.atfm.general.graph.gridColor", Color.class);

	public static final PreferenceKey<Color> ATFM_GRAPH_SELECTED_COLOR =
		new PreferenceKey<Color>("chmi.atfm.general.graph.selectedColor", Color.class);

	public static final PreferenceKey<Color> ATFM_GRAPH_REROUTED_COLOR =
		new PreferenceKey<Color>("chmi.atfm.general.graph.reroutedColor", Color.class);

	public static final PreferenceKey<Color> ATFM_GRAPH_REGULATION_COLOR =
		new PreferenceKey<Color>("chmi.atfm.general.graph.regulatedColor", Color.class);

	public static final PreferenceKey<Boolean> ATFM_GRAPH_OPTIONAL_MINUTES =
			new PreferenceKey<Boolean>("chmi.atfm.general.graph.optionalMinutesOnTimeScale", Boolean.class);

	/**
	 * Lookup names here mix capitalisation ("ShowGrid", and "ForegroundColor" in the list group).
	 * They are kept exactly as written rather than brought into line with their neighbours.
	 */
	public static final PreferenceKey<Boolean> ATFM_GRAPH_SHOW_GRID =
			new PreferenceKey<Boolean>("chmi.atfm.general.graph.ShowGrid", Boolean.class);

	// List persistence
	public static final PreferenceKey<Color> ATFM_LIST_BACKGROUND_COLOR =
		new PreferenceKey<Color>("chmi.atfm.general.list.backgroundColor", Color.class);

	public static final PreferenceKey<Color> ATFM_LIST_FOREGROUND_COLOR =
		new PreferenceKey<Color>("chmi.atfm.general.list.ForegroundColor", Color.class);

	public static final PreferenceKey<Font>    ATFM_LIST_DEFAULT_FONT =
		new PreferenceKey<Font>("chmi.atfm.general.list.listFont", Font.class);

	// Address persistence
	public static final PreferenceKey<String[]> ATFM_AFTN_ADDRESS_LIST =
		new PreferenceKey<String[]>("chmi.atfm.general.origin.aftnAddressList", String[].class);

	/**
	 * String[].class is the array class, so the value behind an address-list key is a whole array
	 * of entries rather than a single address.
	 */
	public static final PreferenceKey<String[]> ATFM_SITA_ADDRESS_LIST =
		new PreferenceKey<String[]>("chmi.atfm.general.origin.sitaAddressList", String[].class);

	public static final PreferenceKey<String> ATFM_DEFAULT_ADDRESS_TYPE =
		new PreferenceKey<String>("chmi.atfm.general.origin.defaultAddressType", String.class);

	/**
	 * The value type here is the model class AddressId rather than a String, so its Class argument
	 * must stay AddressId.class.
	 */
	public static final PreferenceKey<AddressId> ATFM_DEFAULT_ADDRESS_Id =
		new PreferenceKey<AddressId>("chmi.atfm.general.origin.defaultAddressId", AddressId.class);

	// Query persistence
	public static final PreferenceKey<String[]> ATFM_QUERY_AVAILABLE_FMP_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryiAvailableFmpId", String[].class);

	public static final PreferenceKey<String[]> ATFM_QUERY_SELECTED_FMP_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.querySelectedFmpId", String[].class);

	/**
	 * The constant says "selected only", but the lookup name is "queryCasmoActiveOnly". The string
	 * is what decides which value is read.
	 */
	public static final PreferenceKey<Boolean> ATFM_QUERY_CASMO_SELECTED_ONLY =
		new PreferenceKey<Boolean>("chmi.atfm.general.query.queryCasmoActiveOnly", Boolean.class);

	/**
	 * The lookup names cross over with the next key: ATFM_QUERY_FMP_ID reads "last5QueryFmpId" and
	 * ATFM_QUERY_LAST_FMP_ID reads "queryFmpId". Swapping the strings to match the constant names
	 * would swap which stored list each constant returns.
	 */
	public static final PreferenceKey<String[]> ATFM_QUERY_FMP_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.last5QueryFmpId", String[].class);

	public static final PreferenceKey<String[]> ATFM_QUERY_LAST_FMP_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryFmpId", String[].class);

	public static final PreferenceKey<String[]> ATFM_QUERY_AERODROME_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryAerodromeId", String[].class);

	public static final PreferenceKey<String[]> ATFM_QUERY_AERODROME_SET_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryAerodromeSetId", String[].class);

	public static final PreferenceKey<String[]> ATFM_QUERY_AIRCRAFT_OPERATOR_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryAircraftOperatorId", String[].class);

	public static final PreferenceKey<String[]> ATFM_QUERY_MULTIPLE_AIRCRAFT_OPERATOR_IDS =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryMultipleAircraftOperatorIds", String[].class);

	public static final PreferenceKey<String[]> ATFM_QUERY_AIRSPACE_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryAirspaceId", String[].class);

	public static final PreferenceKey<String[]> ATFM_QUERY_ATC_UNIT_AIRSPACE_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryAtcUnitAirspaceId", String[].class);

	public static final PreferenceKey<String[]> ATFM_QUERY_FLOW_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryFlowId", String[].class);

	public static final PreferenceKey<String[]> ATFM_QUERY_POINT_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryPointId", String[].class);

	public static final PreferenceKey<String[]> ATFM_QUERY_REGULATION_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryRegulationId", String[].class);

	public static final PreferenceKey<String[]> ATFM_QUERY_TRAFFIC_VOLUME_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryTrafficVolumeId", String[].class);

	public static final PreferenceKey<String[]> ATFM_QUERY_ARCID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryArcid", String[].class);

	public static final PreferenceKey<String[]> ATFM_QUERY_USERID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryUserId", String[].class);

	/**
	 * Unlike the other query keys, which hold String[] lists, the query configuration is a single
	 * String.
	 */
	public static final PreferenceKey<String> ATFM_QUERY_CONFIG =
			new PreferenceKey<String>("chmi.atfm.general.query.queryConfig", String.class);

	// GUI tactical update hilighting persistence
	public static final PreferenceKey<Color> ATFM_TACTICAL_UPDATE_COLOUR =
		new PreferenceKey<Color>("chmi.atfm.general.updates.tacticalUpdateColour", Color.class);

	public static final PreferenceKey<Color> ATFM_TACTICAL_UPDATE_RESTRICTED_BY_REG_COLOUR =
		new PreferenceKey<Color>("chmi.atfm.general.updates.tacticalUpdateRestrictedByRegulationColour", Color.class);

	public static final PreferenceKey<String> ATFM_OPTICON_LAST_USED_TRAFFIC_TYPE =
			new PreferenceKey<String>("chmi.atfm.traffic.opticon.lastUsedTrafficType", String.class);

	public static final PreferenceKey<String> ATFM_OPTICON_LAST_USED_INTERVAL =
			new PreferenceKey<String>("chmi.atfm.traffic.opticon.lastUsedInterval", String.class);

	/**
	 * These two Opticon colour keys sit directly under "chmi.atfm.opticon". The Opticon traffic
	 * keys above them sit under "chmi.atfm.traffic.opticon".
	 */
	public static final PreferenceKey<Color> ATFM_OPTICON_TV_WITHOUT_CAP_BG_COLOUR =
		new PreferenceKey<Color>("chmi.atfm.opticon.tvWithoutCapBgColour", Color.class);

	public static final PreferenceKey<Color> ATFM_OPTICON_NO_ACTIVE_TV_BG_COLOUR =
		new PreferenceKey<Color>("chmi.atfm.opticon.noActiveTvBgColour", Color.class);

	// TV Traffic Management parameters
	public static final PreferenceKey<Integer> ATFM_VOLCT_ENTRY_LEAD_TIME_ATFCM =
		new PreferenceKey<Integer>("chmi.atfm.traffic.volct.entryLeadTimeATFCM", Integer.class);

	public static final PreferenceKey<Integer> ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_ATFCM =
		new PreferenceKey<Integer>("chmi.atfm.traffic.volct.entryDefaultElapseATFCM", Integer.class);

	public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_LEAD_TIME_ATFCM =
		new PreferenceKey<Integer>("chmi.atfm.traffic.volct.occupancyLeadTimeATFCM", Integer.class);

	public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_ATFCM =
		new PreferenceKey<Integer>("chmi.atfm.traffic.volct.occupancyDefaultElapseATFCM", Integer.class);

	public static final PreferenceKey<Integer> ATFM_VOLCT_PERIOD_TYPE_ATFCM =
		new PreferenceKey<Integer>("chmi.atfm.traffic.volct.periodTypeATFCM", Integer.class);

	public static final PreferenceKey<Boolean> ATFM_VOLCT_FORCE_DEFAULT_ATFCM =
		new PreferenceKey<Boolean>("chmi.atfm.traffic.volct.forceDefaultPeriodATFCM", Boolean.class);

}
