/*
 * Declares the typed keys for the ATFCM client's preferences. One static initialiser builds a
 * Preference for each key, holding its default, label, description and five positional flags, and
 * stores it in preferencesById. The same initialiser then takes those objects back out of the map
 * and hangs them under named PreferenceContainer nodes, so the single "CHMI" root returned by
 * getPreferences shares its Preference objects with the map. Because each lookup reads the map,
 * every put must come before any get of the same key, whether the get feeds the tree, a format
 * setter or an update rule that names another preference. Initialising the class also asks the
 * controller's access manager whether predicted flights may be shown, and that answer sets two
 * defaults. The static methods at the end build keys at run time from a monitor id or a formatted
 * identifier. They register each key with PreferenceService on first use with a null default, then
 * read, write or blank its value.
 */
package selveria.cfmu.chmi.preference;
import selveria.cfmu.chmi.preference.model.AddressId;

import java.awt.Color;
import java.awt.Font;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.editor.AddressIdCustomizer;
import selveria.cfmu.chmi.preference.editor.CountPilingOrderEditor;
import selveria.cfmu.chmi.preference.format.AddressIdFormat;
import selveria.cfmu.chmi.preference.format.IntegerFormat;
import selveria.cfmu.chmi.preference.model.TrafficCountPilingOrder;
import selveria.cfmu.chmi.preference.updater.DenyEditionUpdater;
import selveria.cfmu.cua.domain.atfcm.FlightPlanProcessing;

/**
 * Catalogue of typed preference keys for the ATFCM/ATFM screens. Each key pairs a dotted lookup
 * name with the Class of its value. The Class object is passed because the generic type is erased
 * at runtime, so the type argument and the Class argument must always agree.
 *
 * Preference keys for the ATFM views, among them the traffic volume count (VOLCT) and
 * flow count (VOLFW) views.
 *
 * Holds typed preference keys as public static final constants, created once when the class loads
 * and shared by every user. Each key pairs a dotted string id with a Class token. The token must
 * match the generic type argument, because the compiler cannot check the two against each other.
 *
 * Builds every ATFCM preference with its default, label and description, stores it in
 * preferencesById, then hangs the same Preference objects in a tree rooted at "CHMI" > "ATFCM
 * application". It also offers per-monitor and per-identifier user preferences, which are
 * registered the first time they are used.
 */
public class AtfcmPreferences {

	private static final String userPrefSuffix = "UserPref";

	/**
	 * Every default-period-type preference registered below is given this array as its allowed
	 * values, and each of them defaults to 3. The default therefore has to stay one of these
	 * entries. The same array instance is passed to every setPossibleValues call, not a fresh copy
	 * per preference, so its elements should be treated as fixed once the class has loaded.
	 */
	private static final Integer[] periodTypes = new Integer[]{1, 2, 3};

	/**
	 * The dotted string, not the constant name, is what a value is matched by. A constant can be
	 * renamed freely, but editing its string gives it a different name from anything already
	 * stored under the old one.
	 *
     * Each key pairs a name with the class of the value it holds. The declared type parameter and
     * the Class argument must be kept in agreement, as must the type of the default given at registration.
	 */
	public static final PreferenceKey<Font> ATFCM_MSG_EDITOR_FONT = 
		new PreferenceKey<Font>("chmi.atfcm.flights.fonts.editorFont", Font.class);

	/**
	 * Defaults to TRUE. Like the editor font above it, it is placed in the Flights > Flight list
	 * container, not in a container of its own. The same holds for each ATFCM_ editor and colour
	 * key declared from the font down to the probable-event colour.
	 */
	public static final PreferenceKey<Boolean> ATFCM_MSG_EDITOR_USE_OF_ANTI_ALIASED_FONT = 
		new PreferenceKey<Boolean>("chmi.atfcm.flights.fonts.useAntiAliasedFont", Boolean.class);

	/**
	 * Defaults to Color.BLACK. The caret, foreground and background colours are separate keys, and
	 * no update rule in this class links them, so a caller wanting a consistent editor scheme must
	 * read each one.
	 */
	public static final PreferenceKey<Color> ATFCM_EDITOR_CARET_COLOR = 
		new PreferenceKey<Color>("chmi.atfcm.flights.colors.editorCaretColor", Color.class);

	/**
	 * Defaults to Color.WHITE. It is drawn against the editor background default of RGB
	 * 102,102,102, a mid grey.
	 */
	public static final PreferenceKey<Color> ATFCM_EDITOR_FOREGROUND_COLOR = 
		new PreferenceKey<Color>("chmi.atfcm.flights.colors.editorForegroundColor", Color.class);

	/**
	 * Default new Color(102, 102, 102, 255). The four-argument Color constructor takes red, green,
	 * blue and alpha, so alpha 255 makes the colour fully opaque.
	 */
	public static final PreferenceKey<Color> ATFCM_EDITOR_BACKGROUND_COLOR = 
		new PreferenceKey<Color>("chmi.atfcm.flights.colors.editorBackgroundColor", Color.class);

	/**
	 * Defaults to Color.WHITE, the same as the plain editor foreground, so selected text does not
	 * change colour unless the selection background does.
	 */
	public static final PreferenceKey<Color> ATFCM_EDITOR_SELECTION_FOREGROUND_COLOR = 
		new PreferenceKey<Color>("chmi.atfcm.flights.colors.editorSelectionForegroundColor", Color.class);

	/**
	 * Default RGB 10,36,106 with alpha 255. It pairs with the selection foreground declared just
	 * above.
	 */
	public static final PreferenceKey<Color> ATFCM_EDITOR_SELECTION_BACKGROUND_COLOR = 
		new PreferenceKey<Color>("chmi.atfcm.flights.colors.editorSelectionBackgroundColor", Color.class);

	/**
	 * Defaults to Color.RED. At registration its third boolean flag is false, as it is for the
	 * Airac error and probable-event colours, while the editor colours above pass true in that
	 * position.
	 */
	public static final PreferenceKey<Color> ATFCM_EDITOR_ERROR_ANOMALY_COLOR = 
		new PreferenceKey<Color>("chmi.atfcm.flights.colors.editorErrorAnomalyColor", Color.class);

	/**
	 * Defaults to Color.ORANGE. In the Flight list container it is added before the anomaly
	 * colour, which is the reverse of the order in which the two are declared and registered.
	 */
	public static final PreferenceKey<Color> ATFCM_EDITOR_ERROR_AIRAC_COLOR = 
		new PreferenceKey<Color>("chmi.atfcm.flights.colors.editorErrorAiracColor", Color.class);

	/**
	 * The user sees this as "Scheduled Event Colour", with default RGB 0,128,0. The constant name
	 * and the label differ, so search for both when tracing where it is used.
	 */
	public static final PreferenceKey<Color> ATFCM_PROBABLE_EVENT_COLOR = 
		new PreferenceKey<Color>("chmi.atfcm.flights.colors.probableEventColor", Color.class);

	/**
	 * Declared among the flight keys but registered among the date and time defaults. It ends up
	 * last in the Flights > General container. Default RGB 255,0,204.
	 */
	public static final PreferenceKey<Color> ATFM_CHERRY_PICKED_FLIGHT_COLOR =
		new PreferenceKey<Color>("chmi.atfm.flights.general.cherryPickedFlightColor", Color.class);

	// General
	public static final PreferenceKey<Color> ATFM_TACTICAL_DATE_BACKGROUND =
		new PreferenceKey<Color>("chmi.atfm.general.datetime.tacticalDateBackground", Color.class);

	/**
	 * Default RGB 0,200,255. The tactical twin declared above defaults to pure green (0,255,0), so
	 * the two date controls start out in different colours.
	 */
	public static final PreferenceKey<Color> ATFM_PRE_TACTICAL_DATE_BACKGROUND =
		new PreferenceKey<Color>("chmi.atfm.general.datetime.preTacticalDateBackground", Color.class);

	/**
	 * Default "Current". Its allowed values and its display format both come from
	 * ProposedDateFormat. The archive twin defaults to "Last used" and the predict twin to
	 * "Current".
	 */
	public static final PreferenceKey<String> ATFM_DEFAULT_DATE_PROPOSED =
		new PreferenceKey<String>("chmi.atfm.general.datetime.defaultDateProposed", String.class);

	/**
	 * Index into the date box. This ATFCM index defaults to 0, the archive index to -1 and the
	 * predict index to 1, so code that reads all three must accept a negative value for archive.
	 */
	public static final PreferenceKey<Integer> ATFM_LAST_SELECTED_DATE_INDEX =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.lastSelectedDate", Integer.class);
	
	/**
	 * Defaults to TRUE.
	 */
	public static final PreferenceKey<Boolean> ATFM_QUERY_OVER_MIDNIGHT =
		new PreferenceKey<Boolean>("chmi.atfm.general.datetime.queryOverMidnight", Boolean.class);
	
	/**
	 * Signed number of minutes, default 0. The stored name keeps the spelling "timeAdjustement",
	 * and that string, not the constant name, is what stored values are matched by.
	 */
	public static final PreferenceKey<Integer> ATFM_TIME_ADJUSTEMENT =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.timeAdjustement", Integer.class);

	/**
	 * Default TRUE. It is the only key in the dates and times group that carries a
	 * DenyEditionUpdater. That updater is built with Boolean.FALSE and the
	 * invalidate-minute-elapse preference, so this flag must be registered after that preference.
	 */
	public static final PreferenceKey<Boolean> ATFM_INVALIDATE_ACTION =
		new PreferenceKey<Boolean>("chmi.atfm.general.datetime.invalidateActivation", Boolean.class);

	/**
	 * Default 5 minutes. Its Preference object is the target handed to the invalidate flag's
	 * updater, so the put for this key must stay ahead of the code that builds that updater.
	 */
	public static final PreferenceKey<Integer> ATFM_INVALIDATE_MINUTE_ELAPSE =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.invalidateMinuteElapse", Integer.class);

	/**
	 * Default 10. In the dates and times container it is the only entry whose second registration
	 * flag is false; every other entry there passes true.
	 */
	public static final PreferenceKey<Integer> ATFM_MIN_REFRESH_SECONDS =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.minRefreshSeconds", Integer.class);

	/**
	 * This enforced floor and the user-adjusted basic poll interval both default to 5. With
	 * out-of-the-box settings the basic interval therefore sits exactly on the floor.
	 */
	public static final PreferenceKey<Integer> ATFM_POLLING_MIN_MINUTE_ELAPSE =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.minPollingMinuteElapse", Integer.class);

	/**
	 * Default 5. Unlike the enforced floor and the other polling limits, it is registered with the
	 * first flag false and the last flag true.
	 */
	public static final PreferenceKey<Integer> ATFM_POLLING_MINUTE_ELAPSE =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.pollingMinuteElapse", Integer.class);

	/**
	 * Default 9 concurrent windows. It is one of the polling limits registered with flags true,
	 * true, false, false, false.
	 */
	public static final PreferenceKey<Integer> ATFM_POLLING_MAX_WINDOW =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.pollingMaxWindow", Integer.class);

	/**
	 * Default 3, added per additional concurrent window according to its description; the
	 * arithmetic itself is done by callers, not here.
	 */
	public static final PreferenceKey<Integer> ATFM_POLLING_PENALTY =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.pollingPenalty", Integer.class);

	/**
	 * Default 120 consecutive automatic refreshes per window.
	 */
	public static final PreferenceKey<Integer> ATFM_POLLING_MAX_CONSECUTIVE =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.pollingMaxConsecutive", Integer.class);

	/**
	 * Default 30. Unlike most timing keys beside it, this one is described in seconds.
	 */
	public static final PreferenceKey<Integer> ATFM_POLLING_TIMER_TRIGGER =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.pollingTriggerTimer", Integer.class);

	/**
	 * Defaults to Boolean.TRUE. The registration passes the shared constant, not a new Boolean.
	 */
	public static final PreferenceKey<Boolean> ATFM_POLLING_ONLY_ACTIVE_TAB =
		new PreferenceKey<Boolean>("chmi.atfm.general.datetime.pollingOnlyActiveTab", Boolean.class);

	/**
	 * Default 10, described in seconds.
	 */
	public static final PreferenceKey<Integer> ATFM_GLOBAL_REFRESH_ELAPSED_TIME =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.globalRefreshElapsedTime", Integer.class);

	/**
	 * Default 60 minutes for entry traffic. The occupancy counterpart defaults to 10.
	 */
	public static final PreferenceKey<Integer> ATFM_ENTRY_PERIOD_SHIFT_TIME =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.entryPeriodShiftTime", Integer.class);

	/**
	 * Default 10 minutes, a sixth of the entry shift default of 60.
	 */
	public static final PreferenceKey<Integer> ATFM_OCCUPANCY_PERIOD_SHIFT_TIME =
		new PreferenceKey<Integer>("chmi.atfm.general.datetime.occupancyPeriodShiftTime", Integer.class);

	/**
	 * Defaults to Boolean.FALSE. The description string embeds a newline, so the label text spans
	 * two lines wherever it is shown.
	 */
	public static final PreferenceKey<Boolean> ATFM_SAVE_WORKSPACE_WITH_ABSOLUTE_TIME =
		new PreferenceKey<Boolean>("chmi.atfm.general.datetime.saveWorkspaceWithAbsoluteTime", Boolean.class);

	// With archive Management
	public static final PreferenceKey<Color> ARCHIVE_DATE_BACKGROUND =
		new PreferenceKey<Color>("chmi.atfm.general.archdatetime.archiveDateBackground", Color.class);

	/**
	 * Default "Last used", where the ATFCM and predict date proposals default to "Current". It
	 * shares ProposedDateFormat.values as its allowed values.
	 */
	public static final PreferenceKey<String> ARCHIVE_DEFAULT_DATE_PROPOSED =
		new PreferenceKey<String>("chmi.atfm.general.archdatetime.archDefaultDateProposed", String.class);

	/**
	 * Default 1. It is set independently of the last default archive index, whose default is 740;
	 * no update rule in this class links the two.
	 */
	public static final PreferenceKey<Integer> ARCHIVE_FIRST_DEFAULT_DATE_INDEX =
		new PreferenceKey<Integer>("chmi.atfm.general.archdatetime.archFirstDefaultDate", Integer.class);

	/**
	 * Default 740, the upper partner of the first default archive index, which defaults to 1.
	 */
	public static final PreferenceKey<Integer> ARCHIVE_LAST_DEFAULT_DATE_INDEX =
		new PreferenceKey<Integer>("chmi.atfm.general.archdatetime.archLastDefaultDate", Integer.class);

	/**
	 * Default -1, the only negative default among the three last-selected-date indexes.
	 */
	public static final PreferenceKey<Integer> ARCHIVE_LAST_SELECTED_DATE_INDEX =
		new PreferenceKey<Integer>("chmi.atfm.general.archdatetime.archLastSelectedDate", Integer.class);

	// With prediction Management
	public static final PreferenceKey<Color> PREDICT1_DATE_BACKGROUND =
		new PreferenceKey<Color>("chmi.atfm.general.predictdatetime.predict1DateBackground", Color.class);

	/**
	 * Default RGB 255,0,255. The today+1 background declared above defaults to 255,200,0, so the
	 * two predict days start out in different colours.
	 */
	public static final PreferenceKey<Color> PREDICT2_DATE_BACKGROUND =
		new PreferenceKey<Color>("chmi.atfm.general.predictdatetime.predict2DateBackground", Color.class);

	/**
	 * Default "Current". It shares ProposedDateFormat.values with the ATFCM and archive date
	 * proposals.
	 */
	public static final PreferenceKey<String> PREDICT_DEFAULT_DATE_PROPOSED =
		new PreferenceKey<String>("chmi.atfm.general.predictdatetime.predictDefaultDateProposed", String.class);

	/**
	 * Default 1, against 0 for ATFCM and -1 for archive.
	 */
	public static final PreferenceKey<Integer> PREDICT_LAST_SELECTED_DATE_INDEX =
		new PreferenceKey<Integer>("chmi.atfm.general.predictdatetime.predictLastSelectedDate", Integer.class);

	// Graph persistence
	public static final PreferenceKey<Color> ATFM_GRAPH_BACKGROUND_COLOR =
		new PreferenceKey<Color>("chmi.atfm.general.graph.backgroundColor", Color.class);

	/**
	 * Default pure green, RGB 0,255,0.
	 */
	public static final PreferenceKey<Color> ATFM_GRAPH_NORMAL_COLOR =
		new PreferenceKey<Color>("chmi.atfm.general.graph.normalColor", Color.class);

	/**
	 * Default pure red, RGB 255,0,0.
	 */
	public static final PreferenceKey<Color> ATFM_GRAPH_CAPACITY_COLOR =
		new PreferenceKey<Color>("chmi.atfm.general.graph.capacityColor", Color.class);

	/**
	 * Default mid grey, RGB 128,128,128, darker than the graph background default of 192,192,192.
	 */
	public static final PreferenceKey<Color> ATFM_GRAPH_GRID_COLOR =
		new PreferenceKey<Color>("chmi.atfm.general.graph.gridColor", Color.class);

	/**
	 * Default dark red, RGB 128,0,0.
	 */
	public static final PreferenceKey<Color> ATFM_GRAPH_SELECTED_COLOR =
		new PreferenceKey<Color>("chmi.atfm.general.graph.selectedColor", Color.class);

	/**
	 * Default RGB 0,0,192.
	 */
	public static final PreferenceKey<Color> ATFM_GRAPH_REROUTED_COLOR =
		new PreferenceKey<Color>("chmi.atfm.general.graph.reroutedColor", Color.class);

	/**
	 * Stored under "regulatedColor" although the constant says REGULATION. Default cyan, RGB
	 * 0,255,255.
	 */
	public static final PreferenceKey<Color> ATFM_GRAPH_REGULATION_COLOR =
		new PreferenceKey<Color>("chmi.atfm.general.graph.regulatedColor", Color.class);

	/**
	 * Default TRUE, and it is added to the Graph container just before the show-grid flag.
	 */
	public static final PreferenceKey<Boolean> ATFM_GRAPH_OPTIONAL_MINUTES =
			new PreferenceKey<Boolean>("chmi.atfm.general.graph.optionalMinutesOnTimeScale", Boolean.class);

	/**
	 * The stored name "ShowGrid" begins with a capital letter, unlike its siblings. Stored values
	 * only match that exact spelling. Default FALSE.
	 */
	public static final PreferenceKey<Boolean> ATFM_GRAPH_SHOW_GRID =
			new PreferenceKey<Boolean>("chmi.atfm.general.graph.ShowGrid", Boolean.class);

	// List persistence
	public static final PreferenceKey<Color> ATFM_LIST_BACKGROUND_COLOR =
		new PreferenceKey<Color>("chmi.atfm.general.list.backgroundColor", Color.class);

	/**
	 * The stored name "ForegroundColor" is capitalised, unlike "backgroundColor" just above it.
	 * Default black.
	 */
	public static final PreferenceKey<Color> ATFM_LIST_FOREGROUND_COLOR =
		new PreferenceKey<Color>("chmi.atfm.general.list.ForegroundColor", Color.class);

	/**
	 * Default Font("Monospaced", Font.PLAIN, 12).
	 */
	public static final PreferenceKey<Font>    ATFM_LIST_DEFAULT_FONT =
		new PreferenceKey<Font>("chmi.atfm.general.list.listFont", Font.class);

	// Address persistence
	public static final PreferenceKey<String[]> ATFM_AFTN_ADDRESS_LIST =
		new PreferenceKey<String[]>("chmi.atfm.general.origin.aftnAddressList", String[].class);

	/**
	 * Defaults to an empty array. Its key is handed to AddressIdCustomizer together with the AFTN
	 * list key and the default address type key.
	 */
	public static final PreferenceKey<String[]> ATFM_SITA_ADDRESS_LIST =
		new PreferenceKey<String[]>("chmi.atfm.general.origin.sitaAddressList", String[].class);

	/**
	 * Default null. Its key, not its Preference, is passed to
	 * AddressIdCustomizer.setAddressListPreferences.
	 */
	public static final PreferenceKey<String> ATFM_DEFAULT_ADDRESS_TYPE =
		new PreferenceKey<String>("chmi.atfm.general.origin.defaultAddressType", String.class);

	/**
	 * Default null. It is the only preference in the Origin group given a specific format,
	 * AddressIdFormat.
	 */
	public static final PreferenceKey<AddressId> ATFM_DEFAULT_ADDRESS_Id =
		new PreferenceKey<AddressId>("chmi.atfm.general.origin.defaultAddressId", AddressId.class);

	// Query persistence
	public static final PreferenceKey<String[]> ATFM_QUERY_AVAILABLE_FMP_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryiAvailableFmpId", String[].class);

	/**
	 * Defaults to an empty array. The available and selected FMP lists are independent keys.
	 */
	public static final PreferenceKey<String[]> ATFM_QUERY_SELECTED_FMP_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.querySelectedFmpId", String[].class);

	/**
	 * Stored under "queryCasmoActiveOnly". Default FALSE.
	 */
	public static final PreferenceKey<Boolean> ATFM_QUERY_CASMO_SELECTED_ONLY =
		new PreferenceKey<Boolean>("chmi.atfm.general.query.queryCasmoActiveOnly", Boolean.class);

	/**
	 * Stored under "last5QueryFmpId" and labelled "Last 5 FMP Identifier".
	 */
	public static final PreferenceKey<String[]> ATFM_QUERY_FMP_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.last5QueryFmpId", String[].class);

	/**
	 * Stored under "queryFmpId" and labelled "FMP Identifier". The stored name and the constant
	 * name do not follow the same pattern as its neighbour above.
	 */
	public static final PreferenceKey<String[]> ATFM_QUERY_LAST_FMP_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryFmpId", String[].class);

	/**
	 * Each query-history key in this group defaults to its own new empty String array.
	 */
	public static final PreferenceKey<String[]> ATFM_QUERY_AERODROME_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryAerodromeId", String[].class);

	/**
	 * Defaults to an empty array, like the single aerodrome id list.
	 */
	public static final PreferenceKey<String[]> ATFM_QUERY_AERODROME_SET_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryAerodromeSetId", String[].class);

	/**
	 * Used for single aircraft operator lists. Unlike the multiple-ids key below, it gets no
	 * specific format.
	 */
	public static final PreferenceKey<String[]> ATFM_QUERY_AIRCRAFT_OPERATOR_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryAircraftOperatorId", String[].class);

	/**
	 * The only query-history key given a specific format, AOFilterFormat. Default empty array.
	 */
	public static final PreferenceKey<String[]> ATFM_QUERY_MULTIPLE_AIRCRAFT_OPERATOR_IDS =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryMultipleAircraftOperatorIds", String[].class);

	/**
	 * Default empty array.
	 */
	public static final PreferenceKey<String[]> ATFM_QUERY_AIRSPACE_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryAirspaceId", String[].class);

	/**
	 * Default empty array.
	 */
	public static final PreferenceKey<String[]> ATFM_QUERY_ATC_UNIT_AIRSPACE_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryAtcUnitAirspaceId", String[].class);

	/**
	 * Default empty array.
	 */
	public static final PreferenceKey<String[]> ATFM_QUERY_FLOW_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryFlowId", String[].class);

	/**
	 * Default empty array.
	 */
	public static final PreferenceKey<String[]> ATFM_QUERY_POINT_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryPointId", String[].class);

	/**
	 * Default empty array.
	 */
	public static final PreferenceKey<String[]> ATFM_QUERY_REGULATION_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryRegulationId", String[].class);

	/**
	 * Default empty array.
	 */
	public static final PreferenceKey<String[]> ATFM_QUERY_TRAFFIC_VOLUME_ID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryTrafficVolumeId", String[].class);

	/**
	 * Default empty array.
	 */
	public static final PreferenceKey<String[]> ATFM_QUERY_ARCID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryArcid", String[].class);

	/**
	 * Default empty array.
	 */
	public static final PreferenceKey<String[]> ATFM_QUERY_USERID =
		new PreferenceKey<String[]>("chmi.atfm.general.query.queryUserId", String[].class);

	/**
	 * A single String with a null default, not a String array like the other query keys in the
	 * Query container.
	 */
	public static final PreferenceKey<String> ATFM_QUERY_CONFIG =
			new PreferenceKey<String>("chmi.atfm.general.query.queryConfig", String.class);

	// GUI tactical update hilighting persistence
	public static final PreferenceKey<Color> ATFM_TACTICAL_UPDATE_COLOUR =
		new PreferenceKey<Color>("chmi.atfm.general.updates.tacticalUpdateColour", Color.class);

	/**
	 * Default pure red, RGB 255,0,0. The plain tactical update colour declared just above defaults
	 * to pure green.
	 */
	public static final PreferenceKey<Color> ATFM_TACTICAL_UPDATE_RESTRICTED_BY_REG_COLOUR =
		new PreferenceKey<Color>("chmi.atfm.general.updates.tacticalUpdateRestrictedByRegulationColour", Color.class);

	/**
	 * Default "Regulated Traffic Demand".
	 */
	public static final PreferenceKey<String> ATFM_OPTICON_LAST_USED_TRAFFIC_TYPE =
			new PreferenceKey<String>("chmi.atfm.traffic.opticon.lastUsedTrafficType", String.class);

	/**
	 * Default "Hour every 20 Min".
	 */
	public static final PreferenceKey<String> ATFM_OPTICON_LAST_USED_INTERVAL =
			new PreferenceKey<String>("chmi.atfm.traffic.opticon.lastUsedInterval", String.class);

	/**
	 * Stored under "chmi.atfm.opticon" without the "traffic" segment that the two opticon keys
	 * above include. Default RGB 192,192,192.
	 */
	public static final PreferenceKey<Color> ATFM_OPTICON_TV_WITHOUT_CAP_BG_COLOUR =
		new PreferenceKey<Color>("chmi.atfm.opticon.tvWithoutCapBgColour", Color.class);

	/**
	 * Same stored-name prefix and the same grey default as the TV-without-capacity colour.
	 */
	public static final PreferenceKey<Color> ATFM_OPTICON_NO_ACTIVE_TV_BG_COLOUR =
		new PreferenceKey<Color>("chmi.atfm.opticon.noActiveTvBgColour", Color.class);

	// TV Traffic Management parameters
	public static final PreferenceKey<Integer> ATFM_VOLCT_ENTRY_LEAD_TIME_ATFCM =
		new PreferenceKey<Integer>("chmi.atfm.traffic.volct.entryLeadTimeATFCM", Integer.class);

	/**
	 * Default 600 minutes, against 300 for the archive and predict entry elapses.
	 */
	public static final PreferenceKey<Integer> ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_ATFCM =
		new PreferenceKey<Integer>("chmi.atfm.traffic.volct.entryDefaultElapseATFCM", Integer.class);

	/**
	 * Default 60 minutes, against 0 for the entry lead time.
	 */
	public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_LEAD_TIME_ATFCM =
		new PreferenceKey<Integer>("chmi.atfm.traffic.volct.occupancyLeadTimeATFCM", Integer.class);

	/**
	 * Default 150 minutes, against 180 for the archive and predict occupancy elapses.
	 */
	public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_ATFCM =
		new PreferenceKey<Integer>("chmi.atfm.traffic.volct.occupancyDefaultElapseATFCM", Integer.class);

	/**
	 * Default 3, chosen from periodTypes and shown through PeriodTypeFormat.
	 */
	public static final PreferenceKey<Integer> ATFM_VOLCT_PERIOD_TYPE_ATFCM =
		new PreferenceKey<Integer>("chmi.atfm.traffic.volct.periodTypeATFCM", Integer.class);

	/**
	 * Default FALSE. Its second registration flag is true, while its archive and predict twins
	 * pass false there.
	 */
	public static final PreferenceKey<Boolean> ATFM_VOLCT_FORCE_DEFAULT_ATFCM =
		new PreferenceKey<Boolean>("chmi.atfm.traffic.volct.forceDefaultPeriodATFCM", Boolean.class);
    /** Preferences for ATFM traffic volume count view (VOLCT)
     *  Entry count mode at archive mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_ENTRY_LEAD_TIME_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volct.entryLeadTimeArchive", Integer.class);
    /**
     * default search limit in archive mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volct.entryDefaultElapseArchive", Integer.class);

    /** Occupancy count mode at archive mode */
    public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_LEAD_TIME_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyLeadTimeArchive", Integer.class);
    /**
     * default search limit in archive mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyDefaultElapseArchive", Integer.class);

    /**
     * default period type in archive mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_PERIOD_TYPE_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volct.periodTypeArchive", Integer.class);

    /**
     * use default search limit (if false, default value in parameter is shown)
     */
    public static final PreferenceKey<Boolean> ATFM_VOLCT_FORCE_DEFAULT_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volct.forceDefaultPeriodArchive", Boolean.class);


    /** Entry count mode at predict mode */
    public static final PreferenceKey<Integer> ATFM_VOLCT_ENTRY_LEAD_TIME_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volct.entryLeadTimePredict", Integer.class);
    /**
     * default search limit in predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volct.entryDefaultElapsePredict", Integer.class);

    /** Occupancy count mode at predict mode */
    public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_LEAD_TIME_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyLeadTimePredict", Integer.class);
    /**
     * default search limit in predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyDefaultElapsePredict", Integer.class);

    /**
     * default period type in predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_PERIOD_TYPE_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volct.periodTypePredict", Integer.class);

    /**
     * use default search limit predict mode(if false, default value in parameter is shown)
     */
    public static final PreferenceKey<Boolean> ATFM_VOLCT_FORCE_DEFAULT_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volct.forceDefaultPeriodPredict", Boolean.class);

    /**
     * order of the split bar in the bar count graphs
     */
    public static final PreferenceKey<TrafficCountPilingOrder> ATFM_VOLCT_GRAPH_SPLIT_COUNT_BAR_ORDER = new PreferenceKey<>("chmi.atfm.traffic.volct.splitbarOrder", TrafficCountPilingOrder.class);

    /**
     * default shifted left value in archive and predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_ENTRY_INITIAL_DISPLAY_SHIFT = new PreferenceKey<>("chmi.atfm.traffic.volct.entryInitialDisplayShift", Integer.class);

    /**
     * default shifted top value in archive and predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_ENTRY_INITIAL_DISPLAY_ELAPSE = new PreferenceKey<>("chmi.atfm.traffic.volct.entryInitialDisplayElapse", Integer.class);

    /**
     * default shifted left value in archive and predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_INITIAL_DISPLAY_SHIFT = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyInitialDisplayShift", Integer.class);

    /**
     * default shifted top value in archive and predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_INITIAL_DISPLAY_ELAPSE = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyInitialDisplayElapse", Integer.class);

    /** Count (split) bar colors */
    public static final PreferenceKey<Color> ATFM_VOLCT_SUSPENDED_COLOR = new PreferenceKey<>("chmi.atfm.traffic.volct.suspendedColor", Color.class);
    /** Count (split) bar colors */
    public static final PreferenceKey<Color> ATFM_VOLCT_TACT_WITH_FSA_COLOR = new PreferenceKey<>("chmi.atfm.traffic.volct.tactWithFSAColor", Color.class);
    /** Count (split) bar colors */
    public static final PreferenceKey<Color> ATFM_VOLCT_RPL_COLOR = new PreferenceKey<>("chmi.atfm.traffic.volct.splitRplColor", Color.class);
    /** Count (split) bar colors */
    public static final PreferenceKey<Color> ATFM_VOLCT_PFD_COLOR = new PreferenceKey<>("chmi.atfm.traffic.volct.splitPfdColor", Color.class);
    /** Count (split) bar colors */
    public static final PreferenceKey<Color> ATFM_VOLCT_IFPL_COLOR = new PreferenceKey<>("chmi.atfm.traffic.volct.splitIfplColor", Color.class);
    /** Count (split) bar colors */
    public static final PreferenceKey<Color> ATFM_VOLCT_TACT_WITHOUT_FSA_COLOR = new PreferenceKey<>("chmi.atfm.traffic.volct.tactWithoutFSAColor", Color.class);
    /** Count (split) bar colors */
    public static final PreferenceKey<Color> ATFM_VOLCT_ATC_ACTIVATED_COLOR = new PreferenceKey<>("chmi.atfm.traffic.volct.atcActivatedColor", Color.class);

    /**
     * Maximum number of minutes for the range from now
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_ENTRY_MAXIMUM_ELAPSE = new PreferenceKey<>("chmi.atfm.traffic.volct.entryMaxElapse", Integer.class);
    /**
     * Default 600 minutes, below the entry maximum elapse default of 1440.
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_ENTRY_POLLING_MAXIMUM_ELAPSE
            = new PreferenceKey<>("chmi.atfm.traffic.volct.entryPollingElapse", Integer.class);

    /**
     * Maximum number of minutes for the range from now
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_MAXIMUM_ELAPSE = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyMaxElapse", Integer.class);
    /**
     * Default 600 minutes, below the occupancy maximum elapse default of 720.
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_POLLING_MAXIMUM_ELAPSE
            = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyPollingElapse", Integer.class);

    /** Option to hide query panel when server reply is received */
    public static final PreferenceKey<Boolean> ATFM_VOLCT_HIDE_QUERY_ON_REPLY
            = new PreferenceKey<>("chmi.atfm.traffic.volct.hideQueryOnReply", Boolean.class);

    /** Last user specified default occupancy duration */
    public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_DEFAULT_DURATION
            = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyDefaultDuration", Integer.class);

    /** Last used traffic count rate */
    public static final PreferenceKey<String> ATFM_VOLCT_COUNT_RATE
            = new PreferenceKey<>("chmi.atfm.traffic.volct.countRate", String.class);

    /** Last used traffic count type */
    public static final PreferenceKey<String> ATFM_VOLCT_TRAFFIC_TYPE
            = new PreferenceKey<>("chmi.atfm.traffic.volct.trafficType", String.class);

    /** last user specified occupancy count step */
    public static final PreferenceKey<String> ATFM_VOLCT_OCCUPANCY_STEP
            = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyStep", String.class);

    /** last user specified reference location type (ENTRY/OCCUPANCY) */
    public static final PreferenceKey<String> ATFM_VOLCT_REFERENCE_LOCATION_TYPE
            = new PreferenceKey<>("chmi.atfm.traffic.volct.referenceLocationType", String.class);

    /** last user occupancy values specified */
    public static final PreferenceKey<String> ATFM_VOLCT_OCCUPANCY_VALUES
            = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyValues", String.class);

    /** color for peak OTMV */
    public static final PreferenceKey<Color> ATFM_VOLCT_PEAK_OTMV_COLOUR = new PreferenceKey<>("chmi.atfm.traffic.volct.peakOTMV", Color.class);
    /** color for sustained OTMV */
    public static final PreferenceKey<Color> ATFM_VOLCT_SUSTAINED_OTMV_COLOUR = new PreferenceKey<>("chmi.atfm.traffic.volct.sustainedOTMV", Color.class);
    /** High warning threshold for exceeded OTMV */
    public static final PreferenceKey<Integer> ATFM_VOLCT_HIGH_OTMV_WARNING = new PreferenceKey<>("chmi.atfm.traffic.volct.highOTMVWarning", Integer.class);


    /** Preferences for ATFM flow count view (VOLFW)
     *  Entry flow count mode at ATFCM mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_ENTRY_LEAD_TIME_ATFCM = new PreferenceKey<>("chmi.atfm.traffic.volfw.entryLeadTimeATFCM", Integer.class);
    /**
     * default search limit in ATFCM mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_ATFCM = new PreferenceKey<>("chmi.atfm.traffic.volfw.entryDefaultElapseATFCM", Integer.class);

    /** Occupancy flow count mode at ATFCM mode */
    public static final PreferenceKey<Integer> ATFM_VOLFW_OCCUPANCY_LEAD_TIME_ATFCM = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyLeadTimeATFCM", Integer.class);
    /**
     * default search limit in ATFCM mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_ATFCM = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyDefaultElapseATFCM", Integer.class);

    /**
     * default period type in ATFCM mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_PERIOD_TYPE_ATFCM = new PreferenceKey<>("chmi.atfm.traffic.volfw.periodTypeATFCM", Integer.class);

    /**
     * use default search limit ATFCM mode(if false, default value in parameter is shown)
     */
    public static final PreferenceKey<Boolean> ATFM_VOLFW_FORCE_DEFAULT_ATFCM = new PreferenceKey<>("chmi.atfm.traffic.volfw.forceDefaultPeriodATFCM", Boolean.class);

    /** Entry flow count mode at archive mode */
    public static final PreferenceKey<Integer> ATFM_VOLFW_ENTRY_LEAD_TIME_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volfw.entryLeadTimeArchive", Integer.class);
    /**
     * default search limit in archive mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volfw.entryDefaultElapseArchive", Integer.class);

    /** Occupancy flow count mode at archive mode */
    public static final PreferenceKey<Integer> ATFM_VOLFW_OCCUPANCY_LEAD_TIME_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyLeadTimeArchive", Integer.class);
    /**
     * default search limit in archive mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyDefaultElapseArchive", Integer.class);

    /**
     * default period type in archive mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_PERIOD_TYPE_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volfw.periodTypeArchive", Integer.class);

    /**
     * use default search limit in archive mode(if false, default value in parameter is shown)
     */
    public static final PreferenceKey<Boolean> ATFM_VOLFW_FORCE_DEFAULT_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volfw.forceDefaultPeriodArchive", Boolean.class);


    /** Entry flow count mode at predict mode */
    public static final PreferenceKey<Integer> ATFM_VOLFW_ENTRY_LEAD_TIME_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volfw.entryLeadTimePredict", Integer.class);
    /**
     * default search limit in predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volfw.entryDefaultElapsePredict", Integer.class);

    /** Occupancy flow count mode at predict mode */
    public static final PreferenceKey<Integer> ATFM_VOLFW_OCCUPANCY_LEAD_TIME_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyLeadTimePredict", Integer.class);
    /**
     * default search limit in predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyDefaultElapsePredict", Integer.class);

    /**
     * default period type in predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_PERIOD_TYPE_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volfw.periodTypePredict", Integer.class);

    /**
     * use default search limit predict mode(if false, default value in parameter is shown)
     */
    public static final PreferenceKey<Boolean> ATFM_VOLFW_FORCE_DEFAULT_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volfw.forceDefaultPeriodPredict", Boolean.class);

    /**
     * default shifted left value in archive and predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_ENTRY_INITIAL_DISPLAY_SHIFT = new PreferenceKey<>("chmi.atfm.traffic.volfw.entryInitialDisplayShift", Integer.class);

    /**
     * default shifted top value in archive and predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_ENTRY_INITIAL_DISPLAY_ELAPSE = new PreferenceKey<>("chmi.atfm.traffic.volfw.entryInitialDisplayElapse", Integer.class);

    /**
     * default shifted left value in archive and predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_OCCUPANCY_INITIAL_DISPLAY_SHIFT = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyInitialDisplayShift", Integer.class);

    /**
     * default shifted top value in archive and predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_OCCUPANCY_INITIAL_DISPLAY_ELAPSE = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyInitialDisplayElapse", Integer.class);


    /**
     * Maximum number of minutes for the range from now
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_ENTRY_MAXIMUM_ELAPSE = new PreferenceKey<>("chmi.atfm.traffic.volfw.entryMaxElapse", Integer.class);
    /**
     * Default 600, the same as the traffic-count entry polling limit.
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_ENTRY_POLLING_MAXIMUM_ELAPSE
            = new PreferenceKey<>("chmi.atfm.traffic.volfw.entryPollingElapse", Integer.class);

    /**
     * Maximum number of minutes for the range from now
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_OCCUPANCY_MAXIMUM_ELAPSE = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyMaxElapse", Integer.class);
    /**
     * Default 600, with the occupancy maximum elapse at 720.
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_OCCUPANCY_POLLING_MAXIMUM_ELAPSE
            = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyPollingElapse", Integer.class);

    /** Flow colors */
    public static final PreferenceKey<Color> ATFM_VOLFW_FLOWCOLOR_1 = new PreferenceKey<>("chmi.atfm.traffic.volfw.flowColor1", Color.class);
    /**
     * Default Color.BLUE. The other nine flow colours are given as explicit RGB values.
     */
    public static final PreferenceKey<Color> ATFM_VOLFW_FLOWCOLOR_2 = new PreferenceKey<>("chmi.atfm.traffic.volfw.flowColor2", Color.class);
    /**
     * Default RGB 255,0,128.
     */
    public static final PreferenceKey<Color> ATFM_VOLFW_FLOWCOLOR_3 = new PreferenceKey<>("chmi.atfm.traffic.volfw.flowColor3", Color.class);
    /**
     * Default RGB 255,128,128.
     */
    public static final PreferenceKey<Color> ATFM_VOLFW_FLOWCOLOR_4 = new PreferenceKey<>("chmi.atfm.traffic.volfw.flowColor4", Color.class);
    /**
     * Default RGB 150,150,0.
     */
    public static final PreferenceKey<Color> ATFM_VOLFW_FLOWCOLOR_5 = new PreferenceKey<>("chmi.atfm.traffic.volfw.flowColor5", Color.class);
    /**
     * Default RGB 255,225,0.
     */
    public static final PreferenceKey<Color> ATFM_VOLFW_FLOWCOLOR_6 = new PreferenceKey<>("chmi.atfm.traffic.volfw.flowColor6", Color.class);
    /**
     * Default RGB 0,0,128.
     */
    public static final PreferenceKey<Color> ATFM_VOLFW_FLOWCOLOR_7 = new PreferenceKey<>("chmi.atfm.traffic.volfw.flowColor7", Color.class);
    /**
     * Default RGB 255,128,255.
     */
    public static final PreferenceKey<Color> ATFM_VOLFW_FLOWCOLOR_8 = new PreferenceKey<>("chmi.atfm.traffic.volfw.flowColor8", Color.class);
    /**
     * Default RGB 128,0,128.
     */
    public static final PreferenceKey<Color> ATFM_VOLFW_FLOWCOLOR_9 = new PreferenceKey<>("chmi.atfm.traffic.volfw.flowColor9", Color.class);
    /**
     * Default black, RGB 0,0,0. The ten flow colours have no other keys, so a flow index past 10
     * has no colour in this registry.
     */
    public static final PreferenceKey<Color> ATFM_VOLFW_FLOWCOLOR_10 = new PreferenceKey<>("chmi.atfm.traffic.volfw.flowColor10", Color.class);

    /** last user specified reference location type (ENTRY/OCCUPANCY) */
    public static final PreferenceKey<String> ATFM_VOLFW_REFERENCE_LOCATION_TYPE
            = new PreferenceKey<>("chmi.atfm.traffic.volfw.referenceLocationType", String.class);

    /** Last used flow count rate */
    public static final PreferenceKey<String> ATFM_VOLFW_LAST_USED_COUNT_RATE
            = new PreferenceKey<>("chmi.atfm.traffic.volfw.lastUsedCountRate", String.class);
    /** Last used occupancy duration */
    public static final PreferenceKey<String> ATFM_VOLFW_LAST_USED_OCCUPANCY_DURATION
            = new PreferenceKey<>("chmi.atfm.traffic.volfw.lastUsedOccupancyDuration", String.class);
    /** last user specified occupancy count step */
    public static final PreferenceKey<String> ATFM_VOLFW_OCCUPANCY_STEP
            = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyStep", String.class);
    /** The Constant ATFM_DELAYS_LEAD_TIME_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_LEAD_TIME_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.leadTimeATFCM", Integer.class);

    /** The Constant ATFM_DELAYS_DEFAULT_ELAPSE_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_DEFAULT_ELAPSE_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.defaultElapseATFCM", Integer.class);

    /** The Constant ATFM_DELAYS_PERIOD_TYPE_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_PERIOD_TYPE_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.periodTypeATFCM", Integer.class);

    /** The Constant ATFM_DELAYS_FORCE_DEFAULT_ATFCM. */
    public static final PreferenceKey<Boolean> ATFM_DELAYS_FORCE_DEFAULT_ATFCM = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.delays.forceDefaultPeriodATFCM", Boolean.class);

    /** The Constant ATFM_DELAYS_LEAD_TIME_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_LEAD_TIME_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.leadTimeArchive", Integer.class);

    /** The Constant ATFM_DELAYS_DEFAULT_ELAPSE_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_DEFAULT_ELAPSE_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.defaultElapseArchive", Integer.class);

    /** The Constant ATFM_DELAYS_PERIOD_TYPE_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_PERIOD_TYPE_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.periodTypeArchive", Integer.class);

    /** The Constant ATFM_DELAYS_FORCE_DEFAULT_ARCHIVE. */
    public static final PreferenceKey<Boolean> ATFM_DELAYS_FORCE_DEFAULT_ARCHIVE = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.delays.forceDefaultPeriodArchive", Boolean.class);

    /** The Constant ATFM_DELAYS_LEAD_TIME_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_LEAD_TIME_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.leadTimePredict", Integer.class);

    /** The Constant ATFM_DELAYS_DEFAULT_ELAPSE_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_DEFAULT_ELAPSE_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.defaultElapsePredict", Integer.class);

    /** The Constant ATFM_DELAYS_PERIOD_TYPE_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_PERIOD_TYPE_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.periodTypePredict", Integer.class);

    /** The Constant ATFM_DELAYS_FORCE_DEFAULT_PREDICT. */
    public static final PreferenceKey<Boolean> ATFM_DELAYS_FORCE_DEFAULT_PREDICT = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.delays.forceDefaultPeriodPredict", Boolean.class);

    /** The Constant ATFM_DELAYS_MAXIMUM_ELAPSE. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_MAXIMUM_ELAPSE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.maxElapse", Integer.class);

    /** The Constant ATFM_DELAYS_POLLING_MAXIMUM_ELAPSE. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_POLLING_MAXIMUM_ELAPSE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.pollingElapse", Integer.class);

    /** The Constant ATFM_DELAYS_REFERENCE_LOCATION_TYPE. */
    public static final PreferenceKey<String> ATFM_DELAYS_REFERENCE_LOCATION_TYPE = new PreferenceKey<String>(
        "chmi.atfm.traffic.delays.referenceLocationType", String.class);

    /** The Constant AMA_NAM_AVAILABILITY_COLOR. */
    public static final PreferenceKey<Color> AMA_NAM_AVAILABILITY_COLOR = new PreferenceKey<Color>(
        "chmi.atfm.traffic.monitor.graph.amaNamAvailability", Color.class);

    /** The Constant AMA_NAM_ALLOCATION_COLOR. */
    public static final PreferenceKey<Color> AMA_NAM_ALLOCATION_COLOR = new PreferenceKey<Color>(
        "chmi.atfm.traffic.monitor.graph.amaNamAllocation", Color.class);

    /** The Constant RCA_ALLOCATION_COLOR. */
    public static final PreferenceKey<Color> RCA_ALLOCATION_COLOR = new PreferenceKey<Color>(
        "chmi.atfm.traffic.monitor.graph.rcaAllocation", Color.class);

    /** The Constant ATFM_VOLMO_FMP_LEAD_TIME_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_LEAD_TIME_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.leadTimeATFCM", Integer.class);

    /** The Constant ATFM_VOLMO_FMP_DEFAULT_ELAPSE_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_DEFAULT_ELAPSE_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.defaultElapseATFCM", Integer.class);

    /** The Constant ATFM_VOLMO_FMP_PERIOD_TYPE_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_PERIOD_TYPE_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.periodTypeATFCM", Integer.class);

    /** The Constant ATFM_VOLMO_FMP_FORCE_DEFAULT_ATFCM. */
    public static final PreferenceKey<Boolean> ATFM_VOLMO_FMP_FORCE_DEFAULT_ATFCM = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.monitor.volmo.forceDefaultPeriodATFCM", Boolean.class);

    /** The Constant ATFM_VOLMO_FMP_LEAD_TIME_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_LEAD_TIME_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.leadTimeArchive", Integer.class);

    /** The Constant ATFM_VOLMO_FMP_DEFAULT_ELAPSE_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_DEFAULT_ELAPSE_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.defaultElapseArchive", Integer.class);

    /** The Constant ATFM_VOLMO_FMP_PERIOD_TYPE_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_PERIOD_TYPE_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.periodTypeArchive", Integer.class);

    /** The Constant ATFM_VOLMO_FMP_FORCE_DEFAULT_ARCHIVE. */
    public static final PreferenceKey<Boolean> ATFM_VOLMO_FMP_FORCE_DEFAULT_ARCHIVE = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.monitor.volmo.forceDefaultPeriodArchive", Boolean.class);

    /** The Constant ATFM_VOLMO_FMP_LEAD_TIME_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_LEAD_TIME_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.leadTimePredict", Integer.class);

    /** The Constant ATFM_VOLMO_FMP_DEFAULT_ELAPSE_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_DEFAULT_ELAPSE_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.defaultElapsePredict", Integer.class);

    /** The Constant ATFM_VOLMO_FMP_PERIOD_TYPE_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_PERIOD_TYPE_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.periodTypePredict", Integer.class);

    /** The Constant ATFM_VOLMO_FMP_FORCE_DEFAULT_PREDICT. */
    public static final PreferenceKey<Boolean> ATFM_VOLMO_FMP_FORCE_DEFAULT_PREDICT = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.monitor.volmo.forceDefaultPeriodPredict", Boolean.class);

    /** The Constant ATFM_VOLMO_FMP_MAXIMUM_ELAPSE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_MAXIMUM_ELAPSE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.maxElapse", Integer.class);

    /** The Constant ATFM_VOLMO_FMP_POLLING_MAXIMUM_ELAPSE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_POLLING_MAXIMUM_ELAPSE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.pollingElapse", Integer.class);

    /** The Constant SHOW_RSA_ALLOCATION_LINES_ON_OPEN. */
    public static final PreferenceKey<Boolean> SHOW_RSA_ALLOCATION_LINES_ON_OPEN = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.monitor.volmo.showRsaAllocationsOnOpen", Boolean.class);

    /** The Constant ATFM_VOLMO_AUA_LEAD_TIME_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_LEAD_TIME_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.leadTimeATFCM", Integer.class);

    /** The Constant ATFM_VOLMO_AUA_DEFAULT_ELAPSE_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_DEFAULT_ELAPSE_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.defaultElapseATFCM", Integer.class);

    /** The Constant ATFM_VOLMO_AUA_PERIOD_TYPE_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_PERIOD_TYPE_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.periodTypeATFCM", Integer.class);

    /** The Constant ATFM_VOLMO_AUA_FORCE_DEFAULT_ATFCM. */
    public static final PreferenceKey<Boolean> ATFM_VOLMO_AUA_FORCE_DEFAULT_ATFCM = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.monitor.atcConfig.forceDefaultPeriodATFCM", Boolean.class);

    /** The Constant ATFM_VOLMO_AUA_LEAD_TIME_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_LEAD_TIME_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.leadTimeArchive", Integer.class);

    /** The Constant ATFM_VOLMO_AUA_DEFAULT_ELAPSE_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_DEFAULT_ELAPSE_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.defaultElapseArchive", Integer.class);

    /** The Constant ATFM_VOLMO_AUA_PERIOD_TYPE_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_PERIOD_TYPE_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.periodTypeArchive", Integer.class);

    /** The Constant ATFM_VOLMO_AUA_FORCE_DEFAULT_ARCHIVE. */
    public static final PreferenceKey<Boolean> ATFM_VOLMO_AUA_FORCE_DEFAULT_ARCHIVE = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.monitor.atcConfig.forceDefaultPeriodArchive", Boolean.class);

    /** The Constant ATFM_VOLMO_AUA_LEAD_TIME_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_LEAD_TIME_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.leadTimePredict", Integer.class);

    /** The Constant ATFM_VOLMO_AUA_DEFAULT_ELAPSE_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_DEFAULT_ELAPSE_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.defaultElapsePredict", Integer.class);

    /** The Constant ATFM_VOLMO_AUA_PERIOD_TYPE_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_PERIOD_TYPE_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.periodTypePredict", Integer.class);

    /** The Constant ATFM_VOLMO_AUA_FORCE_DEFAULT_PREDICT. */
    public static final PreferenceKey<Boolean> ATFM_VOLMO_AUA_FORCE_DEFAULT_PREDICT = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.monitor.atcConfig.forceDefaultPeriodPredict", Boolean.class);

    /** The Constant ATFM_VOLMO_AUA_MAXIMUM_ELAPSE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_MAXIMUM_ELAPSE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.maxElapse", Integer.class);

    /** The Constant ATFM_VOLMO_AUA_POLLING_MAXIMUM_ELAPSE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_POLLING_MAXIMUM_ELAPSE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.pollingElapse", Integer.class);

    /** The Constant ATFM_VOLMO_STM_LEAD_TIME_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_LEAD_TIME_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.leadTimeATFCM", Integer.class);

    /** The Constant ATFM_VOLMO_STM_DEFAULT_ELAPSE_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_DEFAULT_ELAPSE_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.defaultElapseATFCM", Integer.class);

    /** The Constant ATFM_VOLMO_STM_PERIOD_TYPE_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_PERIOD_TYPE_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.periodTypeATFCM", Integer.class);

    /** The Constant ATFM_VOLMO_STM_FORCE_DEFAULT_ATFCM. */
    public static final PreferenceKey<Boolean> ATFM_VOLMO_STM_FORCE_DEFAULT_ATFCM = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.monitor.statusMon.forceDefaultPeriodATFCM", Boolean.class);

    /** The Constant ATFM_VOLMO_STM_LEAD_TIME_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_LEAD_TIME_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.leadTimeArchive", Integer.class);

    /** The Constant ATFM_VOLMO_STM_DEFAULT_ELAPSE_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_DEFAULT_ELAPSE_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.defaultElapseArchive", Integer.class);

    /** The Constant ATFM_VOLMO_STM_PERIOD_TYPE_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_PERIOD_TYPE_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.periodTypeArchive", Integer.class);

    /** The Constant ATFM_VOLMO_STM_FORCE_DEFAULT_ARCHIVE. */
    public static final PreferenceKey<Boolean> ATFM_VOLMO_STM_FORCE_DEFAULT_ARCHIVE = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.monitor.statusMon.forceDefaultPeriodArchive", Boolean.class);

    /** The Constant ATFM_VOLMO_STM_LEAD_TIME_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_LEAD_TIME_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.leadTimePredict", Integer.class);

    /** The Constant ATFM_VOLMO_STM_DEFAULT_ELAPSE_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_DEFAULT_ELAPSE_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.defaultElapsePredict", Integer.class);

    /** The Constant ATFM_VOLMO_STM_PERIOD_TYPE_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_PERIOD_TYPE_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.periodTypePredict", Integer.class);

    /** The Constant ATFM_VOLMO_STM_FORCE_DEFAULT_PREDICT. */
    public static final PreferenceKey<Boolean> ATFM_VOLMO_STM_FORCE_DEFAULT_PREDICT = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.monitor.statusMon.forceDefaultPeriodPredict", Boolean.class);

    /** The Constant ATFM_VOLMO_STM_MAXIMUM_ELAPSE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_MAXIMUM_ELAPSE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.maxElapse", Integer.class);

    /** The Constant ATFM_VOLMO_STM_POLLING_MAXIMUM_ELAPSE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_POLLING_MAXIMUM_ELAPSE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.pollingElapse", Integer.class);

    /** The Constant ATFM_PROPOSAL_COLOR. */
    public static final PreferenceKey<Color> ATFM_PROPOSAL_COLOR = new PreferenceKey<Color>(
        "chmi.atfm.flights.general.proposalColor", Color.class);

    /** The Constant ATFM_SWAP_COLOR. */
    public static final PreferenceKey<Color> ATFM_SWAP_COLOR = new PreferenceKey<Color>(
        "chmi.atfm.flights.general.swapColor", Color.class);

    /** The Constant ATFM_ESTIMATED_PROFILE_DESC. */
    public static final PreferenceKey<String> ATFM_ESTIMATED_PROFILE_DESC = new PreferenceKey<String>(
        "chmi.atfm.flights.general.estimatedDescription", String.class);

    /** The Constant ATFM_REGULATED_PROFILE_DESC. */
    public static final PreferenceKey<String> ATFM_REGULATED_PROFILE_DESC = new PreferenceKey<String>(
        "chmi.atfm.flights.general.regulatedDescription", String.class);

    /** The Constant ATFM_ACTUAL_PROFILE_DESC. */
    public static final PreferenceKey<String> ATFM_ACTUAL_PROFILE_DESC = new PreferenceKey<String>(
        "chmi.atfm.flights.general.actualDescription", String.class);

    /** The Constant ATFM_LATEST_PROFILE_DESC. */
    public static final PreferenceKey<String> ATFM_LATEST_PROFILE_DESC = new PreferenceKey<String>(
        "chmi.atfm.flights.general.latestDescription", String.class);

    /** The Constant ATFM_ALTERNATE_ROUTE_DESC. */
    public static final PreferenceKey<String> ATFM_ALTERNATE_ROUTE_DESC = new PreferenceKey<String>(
        "chmi.atfm.flights.general.alternateRouteDescription", String.class);

    /** The Constant ATFM_FLIGHT_CDM_DISCREPANCY_COLOR. */
    public static final PreferenceKey<Color> ATFM_FLIGHT_CDM_DISCREPANCY_COLOR = new PreferenceKey<Color>(
        "chmi.atfm.flights.general.cdmDiscrepancyColor", Color.class);

    /** The Constant ATFM_FLIGHT_MAX_MINLINEUP. */
    public static final PreferenceKey<Integer> ATFM_FLIGHT_MAX_MINLINEUP = new PreferenceKey<Integer>(
        "chmi.atfm.flights.general.maxMinLineUp", Integer.class);

    /** The Constant ATFM_VOLFL_LAST_USED_OCCUPANCY_DURATION. */
    public static final PreferenceKey<String> ATFM_VOLFL_LAST_USED_OCCUPANCY_DURATION = new PreferenceKey<String>(
        "chmi.atfm.flights.volfl.lastUsedOccupancyDuration", String.class);

    /** The Constant ATFM_VOLFL_SHOW_FLIGHT_DETAILS_ATFCM. */
    public static final PreferenceKey<Boolean> ATFM_VOLFL_SHOW_FLIGHT_DETAILS_ATFCM = new PreferenceKey<Boolean>(
        "chmi.atfm.flights.volfl.showFlightDetailATFCM", Boolean.class);

    /** The Constant ATFM_VOLFL_LEAD_TIME_TACT. */
    public static final PreferenceKey<Integer> ATFM_VOLFL_LEAD_TIME_TACT = new PreferenceKey<Integer>(
        "chmi.atfm.flights.volfl.leadTimeATFCM", Integer.class);

    /** The Constant ATFM_VOLFL_DEFAULT_ELAPSE_TACT. */
    public static final PreferenceKey<Integer> ATFM_VOLFL_DEFAULT_ELAPSE_TACT = new PreferenceKey<Integer>(
        "chmi.atfm.flights.volfl.defaultElapseATFCM", Integer.class);

    /** The Constant ATFM_VOLFL_PERIOD_TYPE_TACT. */
    public static final PreferenceKey<Integer> ATFM_VOLFL_PERIOD_TYPE_TACT = new PreferenceKey<Integer>(
        "chmi.atfm.flights.volfl.periodTypeATFCM", Integer.class);

    /** The Constant ATFM_VOLFL_FORCE_DEFAULT_TACT. */
    public static final PreferenceKey<Boolean> ATFM_VOLFL_FORCE_DEFAULT_TACT = new PreferenceKey<Boolean>(
        "chmi.atfm.flights.volfl.forceDefaultPeriodATFCM", Boolean.class);

    /** The Constant ATFM_VOLFL_SHOW_FLIGHT_DETAILS_ARCHIVE. */
    public static final PreferenceKey<Boolean> ATFM_VOLFL_SHOW_FLIGHT_DETAILS_ARCHIVE = new PreferenceKey<Boolean>(
        "chmi.atfm.flights.volfl.showFlightDetailArchive", Boolean.class);

    /** The Constant ATFM_VOLFL_LEAD_TIME_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_VOLFL_LEAD_TIME_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.flights.volfl.leadTimeArchive", Integer.class);
	/**
	 * Default 240 minutes, the same as the ATFCM and predict flight list elapses.
	 */
	public final static PreferenceKey<Integer>  ATFM_VOLFL_DEFAULT_ELAPSE_ARCHIVE       = new PreferenceKey<Integer>("chmi.atfm.flights.volfl.defaultElapseArchive", Integer.class);
	/**
	 * Default 3 from periodTypes. Unlike the ATFCM period type, it has no update rule attached.
	 */
	public final static PreferenceKey<Integer>  ATFM_VOLFL_PERIOD_TYPE_ARCHIVE          = new PreferenceKey<Integer>("chmi.atfm.flights.volfl.periodTypeArchive", Integer.class);
	/**
	 * Default FALSE, with the second flag false, as for the predict twin; the ATFCM twin passes
	 * true.
	 */
	public final static PreferenceKey<Boolean>  ATFM_VOLFL_FORCE_DEFAULT_ARCHIVE        = new PreferenceKey<Boolean>("chmi.atfm.flights.volfl.forceDefaultPeriodArchive", Boolean.class);

	/**
	 * Default TRUE.
	 */
	public final static PreferenceKey<Boolean>  ATFM_VOLFL_SHOW_FLIGHT_DETAILS_PREDICT  = new PreferenceKey<Boolean>("chmi.atfm.flights.volfl.showFlightDetailPredict", Boolean.class);

	/**
	 * Default 0.
	 */
	public final static PreferenceKey<Integer>  ATFM_VOLFL_LEAD_TIME_PREDICT            = new PreferenceKey<Integer>("chmi.atfm.flights.volfl.leadTimePredict", Integer.class);
	/**
	 * Default 240.
	 */
	public final static PreferenceKey<Integer>  ATFM_VOLFL_DEFAULT_ELAPSE_PREDICT       = new PreferenceKey<Integer>("chmi.atfm.flights.volfl.defaultElapsePredict", Integer.class);
	/**
	 * Default 3.
	 */
	public final static PreferenceKey<Integer>  ATFM_VOLFL_PERIOD_TYPE_PREDICT          = new PreferenceKey<Integer>("chmi.atfm.flights.volfl.periodTypePredict", Integer.class);
	/**
	 * Default FALSE.
	 */
	public final static PreferenceKey<Boolean>  ATFM_VOLFL_FORCE_DEFAULT_PREDICT        = new PreferenceKey<Boolean>("chmi.atfm.flights.volfl.forceDefaultPeriodPredict", Boolean.class);
	/**
	 * Default 1440 minutes, a whole day.
	 */
	public final static PreferenceKey<Integer>  ATFM_VOLFL_MAXIMUM_ELAPSE               = new PreferenceKey<Integer>("chmi.atfm.flights.volfl.maxElapse", Integer.class);
	/**
	 * Default 1440, the same as the general maximum, so out of the box the aircraft-operator case
	 * is no tighter.
	 */
	public final static PreferenceKey<Integer>  ATFM_VOLFL_MAXIMUM_ELAPSE_AO            = new PreferenceKey<Integer>("chmi.atfm.flights.volfl.maximumElapseAO", Integer.class);

	/**
	 * Default 240, equal to the default query elapses, so a default-sized query stays within the
	 * polling limit.
	 */
	public final static PreferenceKey<Integer>  ATFM_VOLFL_POLLING_MAXIMUM_ELAPSE       = new PreferenceKey<Integer>("chmi.atfm.flights.volfl.pollingElapse", Integer.class);
	/**
	 * Default null.
	 */
	public final static PreferenceKey<String>   ATFM_VOLFL_LAST_USED_TRAFFIC_TYPE		   = new PreferenceKey<String> ("chmi.atfm.flights.volfl.trafficType", String.class);
	/**
	 * Default null.
	 */
	public final static PreferenceKey<String>   ATFM_VOLFL_REFERENCE_LOCATION_TYPE      = new PreferenceKey<String> ("chmi.atfm.flights.volfl.referenceLocationType", String.class);
	/**
	 * Default "E", a one-letter code rather than a word.
	 */
	public final static PreferenceKey<String>   ATFM_VOLFL_QUERY_ENTRY_OCCUPANCY		   = new PreferenceKey<String> ("chmi.atfm.flights.volfl.queryEntryOccupancy", String.class);
	/**
	 * Default FALSE. The key sits next to the hidden-column lists, each of which includes "YY" in
	 * its default.
	 */
	public final static PreferenceKey<Boolean>  ATFM_VOLFL_YY_ADDED						 = new PreferenceKey<Boolean>("chmi.atfm.flights.volfl.yyAdded", Boolean.class);

	// Hidden columns of the Flight List Tables
	public final static PreferenceKey<String[]>   ATFM_VOLFL_TV_HIDDEN_COLUMNS			= new PreferenceKey<String[]>("chmi.atfm.flights.volfl.tv.hiddenColumns", String[].class);
	/**
	 * Default {"YY"}.
	 */
	public final static PreferenceKey<String[]>   ATFM_VOLFL_AS_HIDDEN_COLUMNS			= new PreferenceKey<String[]>("chmi.atfm.flights.volfl.as.hiddenColumns", String[].class);
	/**
	 * Default {"TM", "XFL", "YY"}, like the AZ, SP and AO lists.
	 */
	public final static PreferenceKey<String[]>   ATFM_VOLFL_AD_HIDDEN_COLUMNS			= new PreferenceKey<String[]>("chmi.atfm.flights.volfl.ad.hiddenColumns", String[].class);
	/**
	 * Default {"TM", "XFL", "YY"}.
	 */
	public final static PreferenceKey<String[]>   ATFM_VOLFL_AZ_HIDDEN_COLUMNS			= new PreferenceKey<String[]>("chmi.atfm.flights.volfl.az.hiddenColumns", String[].class);
	/**
	 * Default {"TM", "XFL", "YY"}.
	 */
	public final static PreferenceKey<String[]>   ATFM_VOLFL_SP_HIDDEN_COLUMNS			= new PreferenceKey<String[]>("chmi.atfm.flights.volfl.sp.hiddenColumns", String[].class);
	/**
	 * Default {"TM", "XFL", "YY"}.
	 */
	public final static PreferenceKey<String[]>   ATFM_VOLFL_AO_HIDDEN_COLUMNS			= new PreferenceKey<String[]>("chmi.atfm.flights.volfl.ao.hiddenColumns", String[].class);
	/**
	 * Default {"YY"}.
	 */
	public final static PreferenceKey<String[]>   ATFM_VOLFL_RG_HIDDEN_COLUMNS			= new PreferenceKey<String[]>("chmi.atfm.flights.volfl.rg.hiddenColumns", String[].class);
	/**
	 * Default {"YY"}. The label calls it the ArcId List, not a Flight List.
	 */
	public final static PreferenceKey<String[]>   ATFM_VOLFL_AC_HIDDEN_COLUMNS			= new PreferenceKey<String[]>("chmi.atfm.flights.volfl.ac.hiddenColumns", String[].class);

	// Threshold preferences for Flight List Tables
	public final static PreferenceKey<Integer>	  ATFM_ABSOLUTE_D_TIME_THRESHOLD	= new PreferenceKey<Integer>("chmi.atfm.flights.volfl.absoluteDTimeThreshold", Integer.class);
	/**
	 * Default 0, with the same IntegerFormat bounds as the time threshold.
	 */
	public final static PreferenceKey<Integer>	  ATFM_ABSOLUTE_D_LEVEL_THRESHOLD	= new PreferenceKey<Integer>("chmi.atfm.flights.volfl.absoluteDLevelThreshold", Integer.class);
	/**
	 * Default 0. Unlike the two thresholds above, its label omits "Absolute".
	 */
	public final static PreferenceKey<Integer>	  ATFM_ABSOLUTE_D_POS_THRESHOLD	  = new PreferenceKey<Integer>("chmi.atfm.flights.volfl.absoluteDPosThreshold", Integer.class);

	//Intruder Colour preference
	public final static PreferenceKey<Color> 	  ATFM_VOLFL_INTRUDER_COLOUR		  = new PreferenceKey<Color>("chmi.atfm.flights.volfl.intruderColor", Color.class);

	/**
	 * Its default is false whether or not an access manager is found, because both branches at
	 * class load leave the ATFCM flag false.
	 */
	public final static PreferenceKey<Boolean>   ATFM_VOLFL_SHOW_PREDICTED_FLIGHTS_ATFCM  =	new PreferenceKey<Boolean>("chmi.atfm.flights.volfl.showPredictedFlights.atfcm", Boolean.class);
	/**
	 * Its default is the access manager's answer for the PREDICT destination, or false when no
	 * manager is returned.
	 */
	public final static PreferenceKey<Boolean>   ATFM_VOLFL_SHOW_PREDICTED_FLIGHTS_PREDICT = 
	                                                                     new PreferenceKey<Boolean>("chmi.atfm.flights.volfl.showPredictedFlights.predict", Boolean.class);

	//Tactical Flight List Preferences
	public final static PreferenceKey<Integer>   ATFM_SUSPFL_LEAD_TIME_TACT					= new PreferenceKey<Integer>("chmi.atfm.flights.suspfl.leadTimeATFCM", Integer.class);
	/**
	 * Default 240.
	 */
	public final static PreferenceKey<Integer>   ATFM_SUSPFL_DEFAULT_ELAPSE_TACT			= new PreferenceKey<Integer>("chmi.atfm.flights.suspfl.defaultElapseATFCM", Integer.class);
	/**
	 * Default 1440.
	 */
	public final static PreferenceKey<Integer>   ATFM_SUSPFL_MAXIMUM_ELAPSE					= new PreferenceKey<Integer>("chmi.atfm.flights.suspfl.maxElapse", Integer.class);
	/**
	 * Default 3. Unlike the other period-type keys, it is registered with flags true, false,
	 * false, false, true.
	 */
	public final static PreferenceKey<Integer>   ATFM_SUSPFL_PERIOD_TYPE_TACT		  		= new PreferenceKey<Integer>("chmi.atfm.flights.suspfl.periodTypeATFCM", Integer.class);
	/**
	 * Default FALSE, with the same flag pattern as the suspended-list period type.
	 */
	public final static PreferenceKey<Boolean>   ATFM_SUSPFL_FORCE_DEFAULT_TACT     		= new PreferenceKey<Boolean>("chmi.atfm.flights.suspfl.forceDefaultPeriodATFCM", Boolean.class);
	/**
	 * Default null.
	 */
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
	 * Default cyan, RGB 0,255,255.
	 */
	public final static PreferenceKey<Color>      ATFM_FLTAP_CPR_CONFIRMED_COLOUR       = new PreferenceKey<Color>("chmi.atfm.flights.fltda.cprConfirmedColour", Color.class);

	// Filter to use in the flight data display
	public final static PreferenceKey<List>  	ATFM_FLIGHT_DATA_FPP_FILTER	= new PreferenceKey<List>("chmi.atfm.flights.data.fpp.filter", List.class);

	/**
	 * Holds a TowerIdentifier object. Default null.
	 */
	public final static PreferenceKey<TowerIdentifier>   ATFM_TWRDL_IDENTIFIER = 		new PreferenceKey<TowerIdentifier>("chmi.atfm.flights.twrdl.identifier", TowerIdentifier.class);

	// Tower Departure List preferences
	public final static PreferenceKey<Integer>    ATFM_TWRDL_REFRESH_INTERVAL 	= new PreferenceKey<Integer>("chmi.atfm.flights.twrdl.refreshInterval", Integer.class);
	/**
	 * Default 30, chosen from {0, 5, 10, 15, 30, 60}.
	 */
	public final static PreferenceKey<Integer>    ATFM_TWRDL_QUERY_LEAD_TIME 	= new PreferenceKey<Integer>("chmi.atfm.flights.twrdl.leadTime", Integer.class);
	/**
	 * Default 90, chosen from {15, 30, 60, 90, 120}.
	 */
	public final static PreferenceKey<Integer>    ATFM_TWRDL_QUERY_ELAPSED_TIME = new PreferenceKey<Integer>("chmi.atfm.flights.twrdl.elapsedTime", Integer.class);
	/**
	 * Default 10, chosen from {0, 5, 10, 15, 30}.
	 */
	public final static PreferenceKey<Integer>    ATFM_TWRDL_SHIFT_DISPLAY 		= new PreferenceKey<Integer>("chmi.atfm.flights.twrdl.shiftDisplay", Integer.class);
	/**
	 * Default 30, with the same choices as the departure lead time.
	 */
	public final static PreferenceKey<Integer>    ATFM_TWRDL_FLS_LEAD_TIME 		= new PreferenceKey<Integer>("chmi.atfm.flights.twrdl.flsleadTime", Integer.class);
	/**
	 * Default 90, with the same choices as the departure elapsed time.
	 */
	public final static PreferenceKey<Integer>    ATFM_TWRDL_FLS_ELAPSED_TIME   = new PreferenceKey<Integer>("chmi.atfm.flights.twrdl.flselapsedTime", Integer.class);
	/**
	 * Default FALSE.
	 */
	public final static PreferenceKey<Boolean>    ATFM_TWRDL_OPEN_AT_STARTUP    = new PreferenceKey<Boolean>("chmi.atfm.flights.twrdl.openAtStartup", Boolean.class);
	/**
	 * Default FALSE.
	 */
	public final static PreferenceKey<Boolean>    ATFM_TWRDL_SUSPENDED_AUTO_SHOW = new PreferenceKey<Boolean>("chmi.atfm.flights.twrdl.suspendedAutoShow", Boolean.class);

	/**
	 * Default Font("Dialog", Font.PLAIN, 16). It is the only Dialog font here; the two table fonts
	 * are Monospaced.
	 */
	public final static PreferenceKey<Font>       ATFM_TWRDL_BUTTON_FONT 					 = new PreferenceKey<Font>("chmi.atfm.flights.twrdl.buttonFont", Font.class);
	/**
	 * Default Font("Monospaced", Font.PLAIN, 16).
	 */
	public final static PreferenceKey<Font>		 ATFM_TWRDL_DEPARTURE_TABLE_FONT   		 = new PreferenceKey<Font>("chmi.atfm.flights.twrdl.departureTableFont", Font.class);
	/**
	 * Default Font("Monospaced", Font.PLAIN, 16), the same as the departure table font.
	 */
	public final static PreferenceKey<Font>		 ATFM_TWRDL_SUSPENDED_TABLE_FONT 		 = new PreferenceKey<Font>("chmi.atfm.flights.twrdl.suspendedTableFont", Font.class);
	/**
	 * Default yellow, RGB 255,255,0.
	 */
	public final static PreferenceKey<Color>      ATFM_TWRDL_AIRBORNE_COLOR		         = new PreferenceKey<Color>("chmi.atfm.flights.twrdl.airborneColor", Color.class);
	/**
	 * Default RGB 255,85,0.
	 */
	public final static PreferenceKey<Color>	 ATFM_TWRDL_PAST_CTOT_COLOR 				 = new PreferenceKey<Color>("chmi.atfm.flights.twrdl.pastCTOTColor", Color.class);
	/**
	 * Default Color.ORANGE.
	 */
	public final static PreferenceKey<Color>	 ATFM_TWRDL_FAM_STATUS_COLOR 				 = new PreferenceKey<Color>("chmi.atfm.flights.twrdl.famStatusColor", Color.class);
	/**
	 * Default black.
	 */
	public final static PreferenceKey<Color>      ATFM_TWRDL_DEPARTURE_FOREGROUND_COLOR = new PreferenceKey<Color>("chmi.atfm.flights.twrdl.departureForegroundColor", Color.class);
	/**
	 * Default grey, RGB 192,192,192.
	 */
	public final static PreferenceKey<Color>      ATFM_TWRDL_DEPARTURE_BACKGROUND_COLOR = new PreferenceKey<Color>("chmi.atfm.flights.twrdl.departureBackgroundColor", Color.class);
	/**
	 * Default black, the same as the departure foreground.
	 */
	public final static PreferenceKey<Color>      ATFM_TWRDL_SUSPENDED_FOREGROUND_COLOR = new PreferenceKey<Color>("chmi.atfm.flights.twrdl.suspendedForegroundColor", Color.class);
	/**
	 * Default grey, the same as the departure background.
	 */
	public final static PreferenceKey<Color>      ATFM_TWRDL_SUSPENDED_BACKGROUND_COLOR = new PreferenceKey<Color>("chmi.atfm.flights.twrdl.suspendedBackgroundColor", Color.class);
	/**
	 * Default green, RGB 0,255,0.
	 */
	public final static PreferenceKey<Color>      ATFM_TWRDL_ACTION_COLOR               = new PreferenceKey<Color>("chmi.atfm.flights.twrdl.actionColor", Color.class);
	/**
	 * Default RGB 255,0,0 with alpha 255. Its label is the same as the flight CDM discrepancy
	 * colour's.
	 */
	public final static PreferenceKey<Color>      ATFM_TWRDL_DISCREPANCY_COLOR          = new PreferenceKey<Color>("chmi.atfm.flights.twrdl.discrepancyColor", Color.class);

	// ATM message notifier preferences
	public final static PreferenceKey<Boolean>      ATFM_ATM_NOT_OPEN_STARTUP        = new PreferenceKey<Boolean>("chmi.atfm.atmmsg.atmnot.openatstartup", Boolean.class);
	/**
	 * Default RGB 255,0,0.
	 */
	public final static PreferenceKey<Color>        ATFM_ATM_NOT_NEW_RELEASED_COLOR  = new PreferenceKey<Color>("chmi.atfm.atmmsg.atmnot.newlyReleasedColor", Color.class);
	/**
	 * Default 900000 milliseconds, which is 900000 / 60000 = 15 minutes.
	 */
	public final static PreferenceKey<Integer>      ATFM_ATM_NOT_REFRESH_INTERVAL    = new PreferenceKey<Integer>("chmi.atfm.atmmsg.atmnot.refresh", Integer.class);
	/**
	 * Default 50, described in minutes, while the refresh interval above is in milliseconds.
	 */
	public final static PreferenceKey<Integer>      ATFM_ATM_NOT_AUTO_REFRESH_TIMEOUT= new PreferenceKey<Integer>("chmi.atfm.atmmsg.atmnot.limitedrefresh", Integer.class);
	/**
	 * Default null.
	 */
	public final static PreferenceKey<String>       ATFM_ATM_NOT_SERVER_STAMP        = new PreferenceKey<String>("chmi.atfm.atmmsg.atmnot.serverstamp", String.class);
	/**
	 * Default null.
	 */
	public final static PreferenceKey<String>       ATFM_ATM_NOT_AIM_STAMP       		= new PreferenceKey<String>("chmi.atfm.atmmsg.atmnot.aimstamp", String.class);
	/**
	 * Default FALSE.
	 */
	public final static PreferenceKey<Boolean>      ATFM_ATM_NOT_AIM_HIGHLIGHT        = new PreferenceKey<Boolean>("chmi.atfm.atmmsg.atmnot.aimhighlight", Boolean.class);
	/**
	 * Default null.
	 */
	public final static PreferenceKey<String>       ATFM_ATM_NOT_ANM_CURRENT_STAMP    = new PreferenceKey<String>("chmi.atfm.atmmsg.atmnot.anmcurrentstamp", String.class);
	/**
	 * Default null.
	 */
	public final static PreferenceKey<String>       ATFM_ATM_NOT_ANM_CURRENT_DATE     = new PreferenceKey<String>("chmi.atfm.atmmsg.atmnot.anmcurrentdate", String.class);
	/**
	 * Default FALSE.
	 */
	public final static PreferenceKey<Boolean>      ATFM_ATM_NOT_ANM_CURRENT_HIGHLIGHT= new PreferenceKey<Boolean>("chmi.atfm.atmmsg.atmnot.anmcurrenthighlight", Boolean.class);
	/**
	 * Default null.
	 */
	public final static PreferenceKey<String>       ATFM_ATM_NOT_ANM_NEXT_STAMP       = new PreferenceKey<String>("chmi.atfm.atmmsg.atmnot.anmnextstamp", String.class);
	/**
	 * Default null.
	 */
	public final static PreferenceKey<String>       ATFM_ATM_NOT_ANM_NEXT_DATE        = new PreferenceKey<String>("chmi.atfm.atmmsg.atmnot.anmnextdate", String.class);
	/**
	 * Default FALSE.
	 */
	public final static PreferenceKey<Boolean>      ATFM_ATM_NOT_ANM_NEXT_HIGHLIGHT   = new PreferenceKey<Boolean>("chmi.atfm.atmmsg.atmnot.anmnexthighlight", Boolean.class);

	/**
	 * Default null. It is the only entry in the Environment > Capacity value container.
	 */
	public final static PreferenceKey<String>      ATFM_LOCAP_CAPACITY_TYPE   = new PreferenceKey<String>("chmi.atfm.environement.locap.capacityType", String.class);
	
	/**
	 * Default 0. It is placed in Flights > General, not under a print container.
	 */
	public final static PreferenceKey<Integer>      ATFCM_PRINT_PROFILE_OPTIONS   = new PreferenceKey<Integer>("chmi.atfm.print.profile.options", Integer.class);
	/**
	 * Default 1000 milliseconds, one second.
	 */
	public final static PreferenceKey<Integer>      ATFM_FLIGHT_DISPLAY_ROUTE_TIMEOUT = new PreferenceKey<Integer>("chmi.atfm.flights.general.DisplayRouteTimeOut", Integer.class);

	/**
	 * Default FALSE. It is registered near the end of the static block but is the only entry in
	 * General > Windows.
	 */
	public final static PreferenceKey<Boolean>      ATFM_USE_ABBREVIATED_TITLE           = new PreferenceKey<Boolean>("chmi.atfm.general.windows.useAbbreviatedTitle", Boolean.class);

	// bounds and states of windows
	public final static PreferenceKey<BoundsAndStates> ATFM_RELEASE_NOTIFIER_BOUNDS_AND_STATES 
	                                      = new PreferenceKey<BoundsAndStates>("chmi.atfm.releasenotifier.boundsandstates",BoundsAndStates.class);
	/**
	 * Default null. It is the last entry in the Tower departure list container, while the release
	 * notifier's bounds go into Release Notifier.
	 */
	public final static PreferenceKey<BoundsAndStates> ATFM_TWR_DEPARTURE_LIST_BOUNDS_AND_STATES 
	                                      = new PreferenceKey<BoundsAndStates>("chmi.atfm.twrdeparturelist.boundsandstates",BoundsAndStates.class);

    /**
     * This holds the root containers returned by getPreferences(). Only the static block adds to
     * it, and it adds exactly one root.
     */
	// Registry of preferences
	private static final List<PreferenceContainer> preferences = new ArrayList<PreferenceContainer>();
	/**
	 * Filled only by the static block and used there to look Preference objects back up by key, so
	 * the tree holds the very objects stored here. HashMap.get returns null for a key that was
	 * never put, and that null would reach addChild or an updater if a put were moved below its
	 * use.
	 */
	private static final Map<PreferenceKey<?>, Preference<?>> preferencesById = new HashMap<PreferenceKey<?>, Preference<?>>();

    static {
        // Every registration below has the same shape: key, default, label, description, then five
        // booleans whose meaning is defined by Preference. The raw Preference constructor is used,
        // so the compiler does not check that the default's runtime type matches the key's Class;
        // that must be kept by hand.
        preferencesById.put(ATFCM_MSG_EDITOR_FONT, new Preference(ATFCM_MSG_EDITOR_FONT, new Font("Monospaced", Font.BOLD, 16), "Flight Message Editor Font", "Font used in the flight message editor.", false, true, true, false, true));
        // new Boolean(true) is equal by value to Boolean.TRUE, which some later registrations pass
        // instead; the two forms behave the same here.
        preferencesById.put(ATFCM_MSG_EDITOR_USE_OF_ANTI_ALIASED_FONT, new Preference(ATFCM_MSG_EDITOR_USE_OF_ANTI_ALIASED_FONT, new Boolean(true), "Use Anti-aliased Font In Flight Message Editor", "Enable / disable the use of anti-aliased font in the flight message editor.", false, true, true, false, true));
        preferencesById.put(ATFCM_EDITOR_CARET_COLOR, new Preference(ATFCM_EDITOR_CARET_COLOR, Color.BLACK, "Editor Caret Colour", "Colour used for the caret in the editor.", false, true, true, false, true));
        preferencesById.put(ATFCM_EDITOR_FOREGROUND_COLOR, new Preference(ATFCM_EDITOR_FOREGROUND_COLOR, Color.WHITE, "Editor Foreground Colour", "Colour used for the foreground in the editor.", false, true, true, false, true));
        // An explicit opaque grey. A maintainer who changes only the foreground colour should
        // check that it still contrasts with this background.
        preferencesById.put(ATFCM_EDITOR_BACKGROUND_COLOR, new Preference(ATFCM_EDITOR_BACKGROUND_COLOR, new Color(102, 102, 102, 255), "Editor Background  Colour", "Colour used for the background in the editor.", false, true, true, false, true));
        preferencesById.put(ATFCM_EDITOR_SELECTION_FOREGROUND_COLOR, new Preference(ATFCM_EDITOR_SELECTION_FOREGROUND_COLOR, Color.WHITE, "Editor Selection Foreground Colour", "Colour used for the selection foreground in the editor.", false, true, true, false, true));
        preferencesById.put(ATFCM_EDITOR_SELECTION_BACKGROUND_COLOR, new Preference(ATFCM_EDITOR_SELECTION_BACKGROUND_COLOR, new Color(10, 36, 106, 255), "Editor Selection Background  Colour", "Colour used for the selection background in the editor.", false, true, true, false, true));
        // The third flag is false here and for the two entries that follow, where the editor
        // colours above pass true.
        preferencesById.put(ATFCM_EDITOR_ERROR_ANOMALY_COLOR, new Preference(ATFCM_EDITOR_ERROR_ANOMALY_COLOR, Color.RED, "Editor Error Anomaly  Colour", "Colour used for the displaying an error with anomalies.", false, true, false, false, true));
        preferencesById.put(ATFCM_EDITOR_ERROR_AIRAC_COLOR, new Preference(ATFCM_EDITOR_ERROR_AIRAC_COLOR, Color.ORANGE, "Editor Error Airac  Colour", "Colour used for the displaying an error concerning a specific airac.", false, true, false, false, true));
        // The label and description say "Scheduled Event", although the key is named
        // PROBABLE_EVENT.
        preferencesById.put(ATFCM_PROBABLE_EVENT_COLOR, new Preference(ATFCM_PROBABLE_EVENT_COLOR, new Color(0, 128, 0, 255), "Scheduled Event Colour", "Colour used for the scheduled event.", false, true, false, false, true));

        // Color(r, g, b) gives alpha 255, so this matches the four-argument form used elsewhere
        // with 255.
        preferencesById.put(ATFM_TACTICAL_DATE_BACKGROUND, new Preference(ATFM_TACTICAL_DATE_BACKGROUND, new Color(0, 255, 0), "Tactical + Post-Ops date background colour", "Background colour of the date control for tactical data.", false, true, true, false, true));
        preferencesById.put(ATFM_PRE_TACTICAL_DATE_BACKGROUND, new Preference(ATFM_PRE_TACTICAL_DATE_BACKGROUND, new Color(0, 200, 255), "Pre-Tactical date background colour", "Background colour of the date control for pre-tactical data.", false, true, true, false, true));

        // Built as a local variable so that its possible values and format can be set before the
        // put. The raw constructor makes this an unchecked assignment to Preference<String>.
        Preference<String> atfmDefaultDateProposed = new Preference(ATFM_DEFAULT_DATE_PROPOSED, "Current", "Default ATFCM date proposed for query", "Use Current or Last used date for default ATFCM query.", false, true, true, false, true);
        // The ATFCM, archive and predict date proposals all take ProposedDateFormat.values as
        // their allowed values.
        atfmDefaultDateProposed.setPossibleValues(ProposedDateFormat.values);
        // Each of the three date-proposal preferences gets its own ProposedDateFormat instance,
        // not a shared one.
        atfmDefaultDateProposed.setSpecificFormat(new ProposedDateFormat());
        preferencesById.put(ATFM_DEFAULT_DATE_PROPOSED, atfmDefaultDateProposed);

        // The first flag is true here and for the archive and predict last-selected indexes, while
        // the date colours pass false.
        preferencesById.put(ATFM_LAST_SELECTED_DATE_INDEX, new Preference(ATFM_LAST_SELECTED_DATE_INDEX, new Integer(0), "Last selected date index", "The index of the last selected date in the date box.", true, true, false, false, true));
        preferencesById.put(ATFM_QUERY_OVER_MIDNIGHT, new Preference(ATFM_QUERY_OVER_MIDNIGHT, new Boolean(true), "Query over midnight", "Is query over midnight allowed ?.", false, true, true, false, true));
        // Default 0 means no shift from the PC clock. Negative values are allowed because the
        // value is described as signed.
        preferencesById.put(ATFM_TIME_ADJUSTEMENT, new Preference(ATFM_TIME_ADJUSTEMENT, new Integer(0), "Time adjustment", "The signed difference in minutes between the PC date and time and proposed default time reference for query.", false, true, true, false, true));
        // Registered in this block although the key is declared with the flight colours. The tree
        // puts it in Flights > General.
        preferencesById.put(ATFM_CHERRY_PICKED_FLIGHT_COLOR, new Preference(ATFM_CHERRY_PICKED_FLIGHT_COLOR, new Color(255, 0, 204), "Cherry Picked Flight colour", "Colour used for highlighting Cherry Picked flights.", false, true, true, false, true));
        // This put must stay above the invalidate flag's updater, which fetches this Preference
        // from the map.
        preferencesById.put(ATFM_INVALIDATE_MINUTE_ELAPSE, new Preference(ATFM_INVALIDATE_MINUTE_ELAPSE, new Integer(5), "Invalidate Tactical data time", "Time in minutes after which Tactical data are invalidated.", false, true, true, false, true));
        // The only dates and times entry registered with the second flag false.
        preferencesById.put(ATFM_MIN_REFRESH_SECONDS, new Preference(ATFM_MIN_REFRESH_SECONDS, new Integer(10), "Minimum seconds between refreshes", "The minimum time between user-initiated refreshes of a screen", true, false, false, false, false));
        // This entry and the four after it share the flag pattern true, true, false, false, false,
        // unlike the user-adjusted interval between them.
        preferencesById.put(ATFM_POLLING_MIN_MINUTE_ELAPSE, new Preference(ATFM_POLLING_MIN_MINUTE_ELAPSE, new Integer(5), "Enforced minimum polling interval", "The enforced minimum basic time interval between two automatic refreshes of the same window.", true, true, false, false, false));
        // The only polling interval here registered with the last flag true, which sets it apart
        // from the enforced limits around it.
        preferencesById.put(ATFM_POLLING_MINUTE_ELAPSE, new Preference(ATFM_POLLING_MINUTE_ELAPSE, new Integer(5), "Basic poll time interval", "User adjusted basic time interval in minute between two automatic refreshes of the same window.", false, true, true, false, true));
        // Default 9. Together with the penalty and the maximum consecutive polls, it sets how far
        // polling can grow.
        preferencesById.put(ATFM_POLLING_MAX_WINDOW, new Preference(ATFM_POLLING_MAX_WINDOW, new Integer(9), "Maximum polling window", "The maximum number of concurrent active windows in polling mode.", true, true, false, false, false));
        preferencesById.put(ATFM_POLLING_PENALTY, new Preference(ATFM_POLLING_PENALTY, new Integer(3), "Polling penalty", "Addition of a penalty in minutes to the base time per additional concurrent window in poll mode.", true, true, false, false, false));
        preferencesById.put(ATFM_POLLING_MAX_CONSECUTIVE, new Preference(ATFM_POLLING_MAX_CONSECUTIVE, new Integer(120), "Maximum consecutive poll", "Maximum consecutive auto-refresh per window after which the polling mode is automatically deactivated.", true, true, false, false, false));
        // Default 30 seconds between checks. Any refresh interval shorter than this check period
        // cannot take effect sooner than the next check.
        preferencesById.put(ATFM_POLLING_TIMER_TRIGGER, new Preference(ATFM_POLLING_TIMER_TRIGGER, new Integer(30), "Polling timer trigger", "Timer interval in second used to check if the next automatic refresh shall be triggered.", true, true, false, false, false));
        // Boolean.TRUE is passed as the default here instead of new Boolean(true); the two are
        // equal by value.
        preferencesById.put(ATFM_POLLING_ONLY_ACTIVE_TAB, new Preference(ATFM_POLLING_ONLY_ACTIVE_TAB, Boolean.TRUE, "Only poll active tab", "Polling only applies to the tab that is selected; other tabs will not take part in polling", false, true, true, false, true));

        preferencesById.put(ATFM_GLOBAL_REFRESH_ELAPSED_TIME, new Preference(ATFM_GLOBAL_REFRESH_ELAPSED_TIME, new Integer(10), "Global refresh elapsed time", "Delay period (in seconds) between automatic global refresh queries.", false, true, true, false, true));


        // Kept in a local variable so that its updater can be attached before the Preference is
        // stored in the map.
        Preference<Boolean> invalidateAction = new Preference(ATFM_INVALIDATE_ACTION, new Boolean(true), "Activate invalidate functionality", "Shall the application invalidate Tactical data after a given elapse time ?.", false, true, true, false, true);
        // The target array holds whatever the map returns for the invalidate-minute key. Because
        // that key was put earlier, this is the same Preference that later goes into the tree. If
        // that put moved below this line, the array would hold null.
        invalidateAction.setPreferenceUpdater(new DenyEditionUpdater(Boolean.FALSE, new Preference[]{preferencesById.get(ATFM_INVALIDATE_MINUTE_ELAPSE)}));
        // Stored only after its updater is set, so whatever later reads this preference from the
        // map or the tree receives it with the updater already attached.
        preferencesById.put(ATFM_INVALIDATE_ACTION, invalidateAction);

        // The entry shift, 60, is six times the occupancy shift of 10.
        preferencesById.put(ATFM_ENTRY_PERIOD_SHIFT_TIME, new Preference(ATFM_ENTRY_PERIOD_SHIFT_TIME, new Integer(60), "Entry period shift time", "Time in minutes used for partial shifting of query period on Entry Traffic.", false, true, true, false, true));

        preferencesById.put(ATFM_OCCUPANCY_PERIOD_SHIFT_TIME, new Preference(ATFM_OCCUPANCY_PERIOD_SHIFT_TIME, new Integer(10), "Occupancy period shift time", "Time in minutes used for partial shifting of query period on Occupancy Traffic.", false, true, true, false, true));

        // The description contains \n, so its text is split into two lines wherever it is
        // displayed.
        preferencesById.put(ATFM_SAVE_WORKSPACE_WITH_ABSOLUTE_TIME, new Preference(ATFM_SAVE_WORKSPACE_WITH_ABSOLUTE_TIME, Boolean.FALSE, "Save Workspace with Absolute Time", "With this option checked, when a workspace is saved the WEF and UNT times of applicable queries are saved as ABSOLUTE values (i.e. they are restored to the exact values they had when they were saved).\nWhen unchecked, WEF and UNT times are restored relative to current UTC time versus the time of the Save command.",
                false, true, true, false, true));
        // Grey, RGB 180,180,180, lighter than the graph background default of 192 only in name;
        // numerically 180 is darker.
        preferencesById.put(ARCHIVE_DATE_BACKGROUND, new Preference(ARCHIVE_DATE_BACKGROUND, new Color(180, 180, 180), "Archive date background colour", "Background colour of the date control for archive data.", false, true, true, false, true));

        // Unlike the ATFCM and predict proposals, this one defaults to "Last used".
        Preference<String> archiveDefaultDateProposed = new Preference(ARCHIVE_DEFAULT_DATE_PROPOSED, "Last used", "Default archive date proposed for query", "Use Current (most recent) or Last used date for default archive query.", false, true, true, false, true);
        archiveDefaultDateProposed.setPossibleValues(ProposedDateFormat.values);
        archiveDefaultDateProposed.setSpecificFormat(new ProposedDateFormat());
        preferencesById.put(ARCHIVE_DEFAULT_DATE_PROPOSED, archiveDefaultDateProposed);

        // The first and last default archive indexes, 1 and 740, are plain Integers with no format
        // or updater tying them together.
        preferencesById.put(ARCHIVE_FIRST_DEFAULT_DATE_INDEX, new Preference(ARCHIVE_FIRST_DEFAULT_DATE_INDEX, new Integer(1), "First default archive date proposed", "The index of the first archive date proposed in the date box. Index is relative to current PC date.", false, true, true, false, true));
        preferencesById.put(ARCHIVE_LAST_DEFAULT_DATE_INDEX, new Preference(ARCHIVE_LAST_DEFAULT_DATE_INDEX, new Integer(740), "Last default archive date proposed", "The index of the last archive date proposed in the date box. Index is relative to current PC date.", false, true, true, false, true));
        // -1 is the default here, while the ATFCM and predict indexes default to 0 and 1.
        preferencesById.put(ARCHIVE_LAST_SELECTED_DATE_INDEX, new Preference(ARCHIVE_LAST_SELECTED_DATE_INDEX, new Integer(-1), "Last selected archive date index", "The index of the last selected archive date in the date box.", true, true, false, false, true));
        preferencesById.put(PREDICT1_DATE_BACKGROUND, new Preference(PREDICT1_DATE_BACKGROUND, new Color(255, 200, 0), "Today+1 Predict date background colour", "Background colour of the date control for today+1 predict data.", false, true, true, false, true));
        preferencesById.put(PREDICT2_DATE_BACKGROUND, new Preference(PREDICT2_DATE_BACKGROUND, new Color(255, 0, 255), "Today+2 Predict date background colour", "Background colour of the date control for today+2 predict data.", false, true, true, false, true));

        // Same construction as the ATFCM proposal: a local, shared allowed values, its own format,
        // then the put.
        Preference<String> predictDefaultDateProposed = new Preference(PREDICT_DEFAULT_DATE_PROPOSED, "Current", "Default predict date proposed for query", "Use Current (today+1) or Last used date for default predict query.", false, true, true, false, true);
        predictDefaultDateProposed.setPossibleValues(ProposedDateFormat.values);
        predictDefaultDateProposed.setSpecificFormat(new ProposedDateFormat());
        preferencesById.put(PREDICT_DEFAULT_DATE_PROPOSED, predictDefaultDateProposed);

        // Default 1, matching the today+1 colour key above.
        preferencesById.put(PREDICT_LAST_SELECTED_DATE_INDEX, new Preference(PREDICT_LAST_SELECTED_DATE_INDEX, new Integer(1), "Last selected predict date index", "The index of the last selected predict date in the date box.", true, true, false, false, true));
        // The graph and list backgrounds both default to grey RGB 192,192,192, but they are
        // separate keys.
        preferencesById.put(ATFM_GRAPH_BACKGROUND_COLOR, new Preference(ATFM_GRAPH_BACKGROUND_COLOR, new Color(192, 192, 192, 255), "Background colour", "Colour used for the background of all graphs.", false, true, true, false, true));
        preferencesById.put(ATFM_GRAPH_NORMAL_COLOR, new Preference(ATFM_GRAPH_NORMAL_COLOR, new Color(0, 255, 0, 255), "Bar default colour", "Default colour used for drawing bars on a graph.", false, true, true, false, true));
        preferencesById.put(ATFM_GRAPH_CAPACITY_COLOR, new Preference(ATFM_GRAPH_CAPACITY_COLOR, new Color(255, 0, 0, 255), "Capacity colour", "Colour used for drawing the capacity on a graph.", false, true, true, false, true));
        preferencesById.put(ATFM_GRAPH_GRID_COLOR, new Preference(ATFM_GRAPH_GRID_COLOR, new Color(128, 128, 128, 255), "Grid colour", "Colour used for drawing the grid of all graphs.", false, true, true, false, true));
        preferencesById.put(ATFM_GRAPH_SELECTED_COLOR, new Preference(ATFM_GRAPH_SELECTED_COLOR, new Color(128, 0, 0, 255), "Selection colour", "Colour used for highlighting the selected item on a graph.", false, true, true, false, true));
        preferencesById.put(ATFM_GRAPH_REROUTED_COLOR, new Preference(ATFM_GRAPH_REROUTED_COLOR, new Color(0, 0, 192, 255), "Reroute colour", "Colour used for drawing rerouting information on a graph.", false, true, true, false, true));
        preferencesById.put(ATFM_GRAPH_REGULATION_COLOR, new Preference(ATFM_GRAPH_REGULATION_COLOR, new Color(0, 255, 255, 255), "Regulation colour", "Colour used for drawing regulation information on a graph.", false, true, true, false, true));
        // Default TRUE, while the show-grid flag below defaults to FALSE.
        preferencesById.put(ATFM_GRAPH_OPTIONAL_MINUTES, new Preference(ATFM_GRAPH_OPTIONAL_MINUTES, new Boolean(true), "Minutes on time scale", "Show the minute intervals on the graph.", false, true, true, false, true));

        preferencesById.put(ATFM_GRAPH_SHOW_GRID, new Preference(ATFM_GRAPH_SHOW_GRID, new Boolean(false), "Show grid on Graph", "Show the grid by default on the graph.", false, true, true, false, true));

        preferencesById.put(ATFM_LIST_BACKGROUND_COLOR, new Preference(ATFM_LIST_BACKGROUND_COLOR, new Color(192, 192, 192, 255), "Background colour", "Colour used for the default background of all list display.", false, true, true, false, true));
        preferencesById.put(ATFM_LIST_FOREGROUND_COLOR, new Preference(ATFM_LIST_FOREGROUND_COLOR, new Color(0, 0, 0, 255), "Default text colour", "Colour used for the default text writing of all list display (Foreground colour).", false, true, true, false, true));
        // The editor font default, Monospaced bold 16, differs from this list font, Monospaced
        // plain 12.
        preferencesById.put(ATFM_LIST_DEFAULT_FONT, new Preference(ATFM_LIST_DEFAULT_FONT, new Font("Monospaced", Font.PLAIN, 12), "Default list font", "Font used for the default of all list display.", false, true, true, false, true));

        // The first flag is true for the address lists and the default type, but false for the
        // default address id.
        preferencesById.put(ATFM_AFTN_ADDRESS_LIST, new Preference(ATFM_AFTN_ADDRESS_LIST, new String[]{}, "AFTN Address List", "Customised list of AFTN addresses.", true, true, false, false, true));
        preferencesById.put(ATFM_SITA_ADDRESS_LIST, new Preference(ATFM_SITA_ADDRESS_LIST, new String[]{}, "SITA Address List", "Customised list of SITA addresses.", true, true, false, false, true));
        // A null default: readers of this key must handle no value having been chosen yet.
        preferencesById.put(ATFM_DEFAULT_ADDRESS_TYPE, new Preference(ATFM_DEFAULT_ADDRESS_TYPE, null, "Default Address Type", "The type of the default address to be used.", true, true, false, false, true));
        // Registered with the first flag false and the third true, unlike the three address keys
        // just above.
        preferencesById.put(ATFM_DEFAULT_ADDRESS_Id, new Preference(ATFM_DEFAULT_ADDRESS_Id, null, "Default Address Id", "The default address to be used.", false, true, true, false, true));
        // Fetches the Preference just put and gives it an AddressIdFormat. This depends on the put
        // directly above having run first.
        preferencesById.get(ATFM_DEFAULT_ADDRESS_Id).setSpecificFormat(new AddressIdFormat());
        // Passes keys, not Preference objects, so the order of this call relative to the puts does
        // not change its arguments. It runs once, when the class initialises.
        AddressIdCustomizer.setAddressListPreferences(ATFM_AFTN_ADDRESS_LIST, ATFM_SITA_ADDRESS_LIST, ATFM_DEFAULT_ADDRESS_TYPE);

        // Each query history below gets a fresh empty array, so no two preferences share one
        // default array instance.
        preferencesById.put(ATFM_QUERY_AVAILABLE_FMP_ID, new Preference(ATFM_QUERY_AVAILABLE_FMP_ID, new String[]{}, "Selected FMP Identifiers", "The list of FMPs proposed in the selected list.", true, true, false, false, true));
        preferencesById.put(ATFM_QUERY_SELECTED_FMP_ID, new Preference(ATFM_QUERY_SELECTED_FMP_ID, new String[]{}, "Checked FMP Identifiers", "The list of FMPs checked in the proposed selected list.", true, true, false, false, true));
        // A Boolean in the Query group, while the other entries there are String arrays or a
        // single String.
        preferencesById.put(ATFM_QUERY_CASMO_SELECTED_ONLY, new Preference(ATFM_QUERY_CASMO_SELECTED_ONLY, new Boolean(false), "CASMO active only", "Is last CASMO query on active regulation only?.", true, true, false, false, true));
        preferencesById.put(ATFM_QUERY_FMP_ID, new Preference(ATFM_QUERY_FMP_ID, new String[]{}, "Last 5 FMP Identifier", "The list of the last 5 used FMP Identifiers.", true, true, false, false, true));
        preferencesById.put(ATFM_QUERY_LAST_FMP_ID, new Preference(ATFM_QUERY_LAST_FMP_ID, new String[]{}, "FMP Identifier", "The list of last used FMP Identifier.", true, true, false, false, true));
        preferencesById.put(ATFM_QUERY_AERODROME_ID, new Preference(ATFM_QUERY_AERODROME_ID, new String[]{}, "Aerodrome Identifier", "The list of last used Aerodrome Identifier.", true, true, false, false, true));
        preferencesById.put(ATFM_QUERY_AERODROME_SET_ID, new Preference(ATFM_QUERY_AERODROME_SET_ID, new String[]{}, "Aerodrome Set Identifier", "The list of last used Aerodrome Set Identifier.", true, true, false, false, true));

        // Kept as a named local only to be put. Unlike the multiple-ids twin, it is given no
        // specific format.
        Preference<String[]> singleAoIdListPreference = new Preference(ATFM_QUERY_AIRCRAFT_OPERATOR_ID, new String[]{}, "Aircraft Operator Identifier", "The list of last used Aircraft Operator Identifier for single AO lists.", true, true, false, false, true);
        preferencesById.put(ATFM_QUERY_AIRCRAFT_OPERATOR_ID, singleAoIdListPreference);

        Preference<String[]> multipleAoIdListPreference = new Preference(ATFM_QUERY_MULTIPLE_AIRCRAFT_OPERATOR_IDS, new String[]{}, "Aircraft Operator Identifiers", "The list of last used Aircraft Operator Identifier(s) for multiple AO lists.", true, true, false, false, true);
        // AOFilterFormat applies to this key only, not to the single-id list above.
        multipleAoIdListPreference.setSpecificFormat(new AOFilterFormat());
        preferencesById.put(ATFM_QUERY_MULTIPLE_AIRCRAFT_OPERATOR_IDS, multipleAoIdListPreference);

        preferencesById.put(ATFM_QUERY_AIRSPACE_ID, new Preference(ATFM_QUERY_AIRSPACE_ID, new String[]{}, "Airspace Identifier", "The list of last used Airspace Identifier.", true, true, false, false, true));
        preferencesById.put(ATFM_QUERY_ATC_UNIT_AIRSPACE_ID, new Preference(ATFM_QUERY_ATC_UNIT_AIRSPACE_ID, new String[]{}, "ATC Unit Airspace Identifier", "The list of last used ATC Unit Airspace Identifier.", true, true, false, false, true));
        preferencesById.put(ATFM_QUERY_FLOW_ID, new Preference(ATFM_QUERY_FLOW_ID, new String[]{}, "Flow Identifier", "The list of last used Flow Identifier.", true, true, false, false, true));
        preferencesById.put(ATFM_QUERY_POINT_ID, new Preference(ATFM_QUERY_POINT_ID, new String[]{}, "Point Identifier", "The list of last used Point Identifier.", true, true, false, false, true));
        preferencesById.put(ATFM_QUERY_REGULATION_ID, new Preference(ATFM_QUERY_REGULATION_ID, new String[]{}, "Regulation Identifier", "The list of last used Regulation Identifier.", true, true, false, false, true));
        preferencesById.put(ATFM_QUERY_TRAFFIC_VOLUME_ID, new Preference(ATFM_QUERY_TRAFFIC_VOLUME_ID, new String[]{}, "Traffic Volume Identifier", "The list of last used Traffic Volume Identifier.", true, true, false, false, true));

        preferencesById.put(ATFM_QUERY_ARCID, new Preference(ATFM_QUERY_ARCID, new String[]{}, "ARCID", "The list of last used ARCID.", true, true, false, false, true));
        preferencesById.put(ATFM_QUERY_USERID, new Preference(ATFM_QUERY_USERID, new String[]{}, "User ID", "The list of last used User ID.", true, true, false, false, true));
        // A null String default, where the other query keys default to empty arrays.
        preferencesById.put(ATFM_QUERY_CONFIG, new Preference(ATFM_QUERY_CONFIG, null, "Configuration", "The list of last monitor configuration.", true, true, false, false, true));

        // Pure green, the same default as the tactical date background.
        preferencesById.put(ATFM_TACTICAL_UPDATE_COLOUR, new Preference(ATFM_TACTICAL_UPDATE_COLOUR, new Color(0, 255, 0), "Tactical Update Colour", "Colour of items which have been tactically updated.", false, true, true, false, true));
        // Pure red, paired with the green tactical update colour above.
        preferencesById.put(ATFM_TACTICAL_UPDATE_RESTRICTED_BY_REG_COLOUR, new Preference(ATFM_TACTICAL_UPDATE_RESTRICTED_BY_REG_COLOUR, new Color(255, 0, 0), "Tactical Update Constraint by Regulation Colour", "Colour of items which have been tactically updated but restricted by regulation.", false, true, true, false, true));

        // ATC Configuration optimser

        preferencesById.put(ATFM_OPTICON_LAST_USED_TRAFFIC_TYPE, new Preference(ATFM_OPTICON_LAST_USED_TRAFFIC_TYPE, "Regulated Traffic Demand", "Last Used Traffic Type", "Indicates the last used value for the Traffic Type.", true, true, false, false, true));
        // The default is a display string, not a number of minutes, and the key type is String to
        // match.
        preferencesById.put(ATFM_OPTICON_LAST_USED_INTERVAL, new Preference(ATFM_OPTICON_LAST_USED_INTERVAL, "Hour every 20 Min", "Last Used Interval", "Indicates the last used interval value.", true, true, false, false, true));
        // This background and the no-active-TV background below both default to grey RGB
        // 192,192,192.
        preferencesById.put(ATFM_OPTICON_TV_WITHOUT_CAP_BG_COLOUR, new Preference(ATFM_OPTICON_TV_WITHOUT_CAP_BG_COLOUR, new Color(192, 192, 192), "TV without Capacity Background Colour", "TV without Capacity Background Colour.", false, true, true, false, true));
        preferencesById.put(ATFM_OPTICON_NO_ACTIVE_TV_BG_COLOUR, new Preference(ATFM_OPTICON_NO_ACTIVE_TV_BG_COLOUR, new Color(192, 192, 192), "No Active TV Background Colour", "No Active TV Background Colour.", false, true, true, false, true));

        // Traffic counts preferences
        preferencesById.put(ATFM_VOLCT_ENTRY_LEAD_TIME_ATFCM, new Preference(ATFM_VOLCT_ENTRY_LEAD_TIME_ATFCM, new Integer(0), "ATFCM entry query lead time", "For ATFCM access to entry counts, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        // The ATFCM entry elapse of 600 is twice the archive and predict entry elapses of 300.
        preferencesById.put(ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_ATFCM, new Preference(ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_ATFCM, new Integer(600), "ATFCM entry query default elapse", "For ATFCM access to entry counts, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));
        // Occupancy queries start 60 minutes ahead by default, while entry queries use a lead of
        // 0.
        preferencesById.put(ATFM_VOLCT_OCCUPANCY_LEAD_TIME_ATFCM, new Preference(ATFM_VOLCT_OCCUPANCY_LEAD_TIME_ATFCM, new Integer(60), "ATFCM occupancy query lead time", "For ATFCM access to occupancy counts, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        // Default 150, the one occupancy elapse that differs from the 180 used for archive and
        // predict.
        preferencesById.put(ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_ATFCM, new Preference(ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_ATFCM, new Integer(150), "ATFCM occupancy query default elapse", "For ATFCM access to occupancy counts, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));

        // Default 3 from the shared periodTypes array. Every period-type registration in this
        // block repeats this local, setPossibleValues, setSpecificFormat, put pattern.
        Preference<Integer> atfcmVolctPeriodType = new Preference(ATFM_VOLCT_PERIOD_TYPE_ATFCM, new Integer(3), "ATFCM default period type", "For ATFCM access, the type of the default query period.", false, true, true, false, true);
        // Passes the shared periodTypes instance.
        atfcmVolctPeriodType.setPossibleValues(periodTypes);
        // A new PeriodTypeFormat per preference. The formats are not shared the way periodTypes
        // is.
        atfcmVolctPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_VOLCT_PERIOD_TYPE_ATFCM, atfcmVolctPeriodType);
        // The second flag is true here. The archive and predict force flags for traffic counts
        // pass false.
        preferencesById.put(ATFM_VOLCT_FORCE_DEFAULT_ATFCM, new Preference(ATFM_VOLCT_FORCE_DEFAULT_ATFCM, new Boolean(false), "ATFCM force default period", "For ATFCM access, if checked and asking for a Traffic Counts query from a popup, it will force the 'Default period type' selected above.", false, true, true, false, true));

        // Archive preferences....
        preferencesById.put(ATFM_VOLCT_ENTRY_LEAD_TIME_ARCHIVE, new Preference(ATFM_VOLCT_ENTRY_LEAD_TIME_ARCHIVE, new Integer(0), "Archive entry query lead time", "For Archive access to entry counts, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        // Archive and predict use 300 for the entry elapse and 180 for the occupancy elapse,
        // unlike ATFCM's 600 and 150.
        preferencesById.put(ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_ARCHIVE, new Preference(ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_ARCHIVE, new Integer(300), "Archive entry query default elapse", "For Archive access to entry counts, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLCT_OCCUPANCY_LEAD_TIME_ARCHIVE, new Preference(ATFM_VOLCT_OCCUPANCY_LEAD_TIME_ARCHIVE, new Integer(60), "Archive occupancy query lead time", "For Archive access to occupancy counts, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_ARCHIVE, new Preference(ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_ARCHIVE, new Integer(180), "Archive occupancy query default elapse", "For Archive access to occupancy counts, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));

        Preference<Integer> archiveVolctPeriodType = new Preference(ATFM_VOLCT_PERIOD_TYPE_ARCHIVE, new Integer(3), "Archive default period type", "For Archive access, the type of the default query period.", false, true, true, false, true);
        archiveVolctPeriodType.setPossibleValues(periodTypes);
        archiveVolctPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_VOLCT_PERIOD_TYPE_ARCHIVE, archiveVolctPeriodType);
        // The second flag is false, the same as for the predict twin, which sets both apart from
        // the ATFCM force flag.
        preferencesById.put(ATFM_VOLCT_FORCE_DEFAULT_ARCHIVE, new Preference(ATFM_VOLCT_FORCE_DEFAULT_ARCHIVE, new Boolean(false), "Archive force default period", "For Archive access, if checked and asking for a Traffic Counts query from a popup, it will force the 'Default period type' selected above.", false, false, true, false, true));

        // Predict preferences ....
        preferencesById.put(ATFM_VOLCT_ENTRY_LEAD_TIME_PREDICT, new Preference(ATFM_VOLCT_ENTRY_LEAD_TIME_PREDICT, new Integer(0), "Predict entry query lead time", "For Predict access to entry counts, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        // Same values as archive: entry lead 0, entry elapse 300.
        preferencesById.put(ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_PREDICT, new Preference(ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_PREDICT, new Integer(300), "Predict entry query default elapse", "For Predict access to entry counts, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLCT_OCCUPANCY_LEAD_TIME_PREDICT, new Preference(ATFM_VOLCT_OCCUPANCY_LEAD_TIME_PREDICT, new Integer(60), "Predict occupancy query lead time", "For Predict access to occupancy counts, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_PREDICT, new Preference(ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_PREDICT, new Integer(180), "Predict occupancy query default elapse", "For Predict access to occupancy counts, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));

        Preference<Integer> predictVolctPeriodType = new Preference(ATFM_VOLCT_PERIOD_TYPE_PREDICT, new Integer(3), "Predict default period type", "For Predict access, the type of the default query period.", false, true, true, false, true);
        predictVolctPeriodType.setPossibleValues(periodTypes);
        predictVolctPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_VOLCT_PERIOD_TYPE_PREDICT, predictVolctPeriodType);
        // Registered with the second flag false, like the archive force flag.
        preferencesById.put(ATFM_VOLCT_FORCE_DEFAULT_PREDICT, new Preference(ATFM_VOLCT_FORCE_DEFAULT_PREDICT, new Boolean(false), "Predict force default period", "For Predict access, if checked and asking for a Traffic Counts query from a popup, it will force the 'Default period type' selected above.", false, false, true, false, true));

        // default Traffic count graph pilling order...
        preferencesById.put(ATFM_VOLCT_GRAPH_SPLIT_COUNT_BAR_ORDER, new Preference(ATFM_VOLCT_GRAPH_SPLIT_COUNT_BAR_ORDER, new TrafficCountPilingOrder(new int[]{0, 1, 2, 3, 4, 5, 6}), "Count piling up order", "The order used to pile up the different counts in the bar." + " Note: 0=Suspended, 1=Tact with FSA, 2=RPL, 3=PFD, 4=IFPL, 5=Tact without FSA, 6=ATC activated.", false, true, true, false, true));

        // Shift 0 together with elapse 1440 means the first graph view starts at the queried WEF
        // and spans 1440 minutes, a full day.
        preferencesById.put(ATFM_VOLCT_ENTRY_INITIAL_DISPLAY_SHIFT, new Preference(ATFM_VOLCT_ENTRY_INITIAL_DISPLAY_SHIFT, new Integer(0), "Entry initial display shift", "For the initial display of the entry counts graph, this value identifies the shift time in minutes relative to the queried WEF time.", false, true, true, false, true));
        // Default 1440, while the entry maximum elapse is also 1440.
        preferencesById.put(ATFM_VOLCT_ENTRY_INITIAL_DISPLAY_ELAPSE, new Preference(ATFM_VOLCT_ENTRY_INITIAL_DISPLAY_ELAPSE, new Integer(1440), "Entry initial display elapse", "For the initial display of the entry counts graph, this value identifies the visible elapse time in minutes.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLCT_OCCUPANCY_INITIAL_DISPLAY_SHIFT, new Preference(ATFM_VOLCT_OCCUPANCY_INITIAL_DISPLAY_SHIFT, new Integer(0), "Occupancy initial display shift", "For the initial display of the occupancy counts graph, this value identifies the shift time in minutes relative to the queried WEF time.", false, true, true, false, true));
        // The occupancy display elapse, 1440, is larger than the occupancy maximum query elapse of
        // 720.
        preferencesById.put(ATFM_VOLCT_OCCUPANCY_INITIAL_DISPLAY_ELAPSE, new Preference(ATFM_VOLCT_OCCUPANCY_INITIAL_DISPLAY_ELAPSE, new Integer(1440), "Occupancy initial display elapse", "For the initial display of the occupancy counts graph, this value identifies the visible elapse time in minutes.", false, true, true, false, true));

        // The argument order must follow the index legend in the piling-order description:
        // suspended 0, tact with FSA 1, RPL 2, PFD 3, IFPL 4, tact without FSA 5, ATC activated 6.
        // The call receives keys, so it can run before those colours are put.
        CountPilingOrderEditor.setColorPreferenceNames(ATFM_VOLCT_SUSPENDED_COLOR,
                ATFM_VOLCT_TACT_WITH_FSA_COLOR,
                ATFM_VOLCT_RPL_COLOR,
                ATFM_VOLCT_PFD_COLOR,
                ATFM_VOLCT_IFPL_COLOR,
                ATFM_VOLCT_TACT_WITHOUT_FSA_COLOR,
                ATFM_VOLCT_ATC_ACTIVATED_COLOR);

        // The seven count colours below are stored in the same order as they are passed to the
        // piling-order editor.
        preferencesById.put(ATFM_VOLCT_SUSPENDED_COLOR, new Preference(ATFM_VOLCT_SUSPENDED_COLOR, Color.RED, "Suspended count colour", "Colour used for the suspended count.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLCT_TACT_WITH_FSA_COLOR, new Preference(ATFM_VOLCT_TACT_WITH_FSA_COLOR, new Color(102, 255, 255, 255), "Tact with FSA count colour", "Colour used for TACT activated with FSA expected count.", false, true, true, false, true));
        // The label is just "RPL", while its siblings end in "count colour".
        preferencesById.put(ATFM_VOLCT_RPL_COLOR, new Preference(ATFM_VOLCT_RPL_COLOR, new Color(0, 204, 155, 255), "RPL", "Colour used for RPL count.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLCT_PFD_COLOR, new Preference(ATFM_VOLCT_PFD_COLOR, new Color(0, 204, 205, 255), "PFD count colour", "Colour used for PFD count.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLCT_IFPL_COLOR, new Preference(ATFM_VOLCT_IFPL_COLOR, new Color(0, 204, 255, 255), "IFPL count colour", "Colour used for IFPL count.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLCT_TACT_WITHOUT_FSA_COLOR, new Preference(ATFM_VOLCT_TACT_WITHOUT_FSA_COLOR, new Color(0, 102, 255, 255), "Tact without FSA count colour", "Colour used for TACT activated with no FSA expected count .", false, true, true, false, true));
        preferencesById.put(ATFM_VOLCT_ATC_ACTIVATED_COLOR, new Preference(ATFM_VOLCT_ATC_ACTIVATED_COLOR, Color.BLUE, "ATC Activated count colour", "Colour used for ATC activated count.", false, true, true, false, true));
        // The four limits below have the first flag true and the third false, the same as the
        // polling limits.
        preferencesById.put(ATFM_VOLCT_ENTRY_MAXIMUM_ELAPSE, new Preference(ATFM_VOLCT_ENTRY_MAXIMUM_ELAPSE, new Integer(1440), "Entry maximum elapse", "For entry counts, maximum elapse time in minutes allowed for the query period.", true, true, false, false, true));
        preferencesById.put(ATFM_VOLCT_ENTRY_POLLING_MAXIMUM_ELAPSE, new Preference(ATFM_VOLCT_ENTRY_POLLING_MAXIMUM_ELAPSE, new Integer(600), "Entry polling maximum elapse", "For entry counts, maximum elapse time in minutes allowed for the polling function to start.", true, true, false, false, true));
        preferencesById.put(ATFM_VOLCT_OCCUPANCY_MAXIMUM_ELAPSE, new Preference(ATFM_VOLCT_OCCUPANCY_MAXIMUM_ELAPSE, new Integer(720), "Occupancy maximum elapse", "For occupancy counts, maximum elapse time in minutes allowed for the query period.", true, true, false, false, true));
        // Default 600, below the occupancy maximum of 720.
        preferencesById.put(ATFM_VOLCT_OCCUPANCY_POLLING_MAXIMUM_ELAPSE, new Preference(ATFM_VOLCT_OCCUPANCY_POLLING_MAXIMUM_ELAPSE, new Integer(600), "Occupancy polling maximum elapse", "For occupancy counts, maximum elapse time in minutes allowed for the polling function to start.", true, true, false, false, true));

        // Default TRUE.
        preferencesById.put(ATFM_VOLCT_HIDE_QUERY_ON_REPLY, new Preference(ATFM_VOLCT_HIDE_QUERY_ON_REPLY, new Boolean(true), "Hide query on reply", "When checked, hides the query data element part on display of a valid reply.", false, true, true, false, true));
        // The int literal 1 is autoboxed to Integer, which matches the key's Integer type.
        preferencesById.put(ATFM_VOLCT_OCCUPANCY_DEFAULT_DURATION, new Preference(ATFM_VOLCT_OCCUPANCY_DEFAULT_DURATION, 1, "Default Occupancy Duration", "Indicates the default value for Occupancy Duration.", false, true, true, false, true));
        // Default null.
        preferencesById.put(ATFM_VOLCT_COUNT_RATE, new Preference(ATFM_VOLCT_COUNT_RATE, null, "Last Used Count Rate", "Indicates the last used value for Count Rate.", true, true, false, false, true));
        // Several traffic types are kept in one comma-separated String, "TL,TD,RD", and not as an
        // array.
        preferencesById.put(ATFM_VOLCT_TRAFFIC_TYPE, new Preference(ATFM_VOLCT_TRAFFIC_TYPE, "TL,TD,RD", "Last Used Traffic Type", "Indicates the last used value for Traffic Type.", true, true, false, false, true));
        // A numeric step is held as the String "1", because the key type is String.
        preferencesById.put(ATFM_VOLCT_OCCUPANCY_STEP, new Preference(ATFM_VOLCT_OCCUPANCY_STEP, "1", "Occupancy Step", "Indicates the value for Occupancy Step.", true, true, false, false, true));
        preferencesById.put(ATFM_VOLCT_REFERENCE_LOCATION_TYPE, new Preference(ATFM_VOLCT_REFERENCE_LOCATION_TYPE, null, "Last Used Reference Location Type", "Indicates the last used value for Reference Location Type.", true, true, false, false, true));
        // The default is text, an empty element string, not an object. It is registered with the
        // distinct flag pattern true, false, true, false, true.
        preferencesById.put(ATFM_VOLCT_OCCUPANCY_VALUES, new Preference(ATFM_VOLCT_OCCUPANCY_VALUES, "<selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.OccupancyValues/>", "Occupancy Values", "Last selected duration for individual Where/Is combinations. OTMV values are also stored here", true, false, true, false, true));
        // Peak OTMV uses RGB 255,200,0 and sustained OTMV uses 255,255,0.
        preferencesById.put(ATFM_VOLCT_PEAK_OTMV_COLOUR, new Preference(ATFM_VOLCT_PEAK_OTMV_COLOUR, new Color(255, 200, 0, 255), "Peak OTMV colour", "Colour used for drawing the Peak Occupancy Traffic Monitoring Value on a graph.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLCT_SUSTAINED_OTMV_COLOUR, new Preference(ATFM_VOLCT_SUSTAINED_OTMV_COLOUR, new Color(255, 255, 0, 255), "Sustained OTMV colour", "Colour used for drawing the Sustained Occupancy Traffic Monitoring Value on a graph.", false, true, true, false, true));

        // Default 2, taken from the local possible-values array {1, 2, 3}.
        Preference<Integer> volctHighOtmvWarning = new Preference(ATFM_VOLCT_HIGH_OTMV_WARNING, new Integer(2), "High OTMV Warning", "Popup a warning dialog when High Occupancy situation is detected?", false, true, true, false, true);
        // A fresh array holding the same numbers as periodTypes, deliberately given its own
        // meaning through HighOtmvWarningFormat.
        volctHighOtmvWarning.setPossibleValues(new Integer[]{new Integer(1), new Integer(2), new Integer(3)});
        // The warning level's display text comes from HighOtmvWarningFormat, not from
        // PeriodTypeFormat.
        volctHighOtmvWarning.setSpecificFormat(new HighOtmvWarningFormat());
        preferencesById.put(ATFM_VOLCT_HIGH_OTMV_WARNING, volctHighOtmvWarning);

        // Flow counts preferences .....
        preferencesById.put(ATFM_VOLFW_ENTRY_LEAD_TIME_ATFCM, new Preference(ATFM_VOLFW_ENTRY_LEAD_TIME_ATFCM, new Integer(0), "ATFCM entry query lead time", "For ATFCM access to entry flow counts, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        // Flow counts repeat the traffic-count defaults: entry lead 0, entry elapse 600, occupancy
        // lead 60, occupancy elapse 150.
        preferencesById.put(ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_ATFCM, new Preference(ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_ATFCM, new Integer(600), "ATFCM entry query default elapse", "For ATFCM access to entry flow counts, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLFW_OCCUPANCY_LEAD_TIME_ATFCM, new Preference(ATFM_VOLFW_OCCUPANCY_LEAD_TIME_ATFCM, new Integer(60), "ATFCM occupancy query lead time", "For ATFCM access to occupancy flow counts, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_ATFCM, new Preference(ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_ATFCM, new Integer(150), "ATFCM occupancy query default elapse", "For ATFCM access to occupancy flow counts, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));

        // The same period-type pattern as traffic counts, with its own PeriodTypeFormat.
        Preference<Integer> atfcmVolfwPeriodType = new Preference(ATFM_VOLFW_PERIOD_TYPE_ATFCM, new Integer(3), "ATFCM default period type", "For ATFCM access, the type of the default query period.", false, true, true, false, true);
        atfcmVolfwPeriodType.setPossibleValues(periodTypes);
        atfcmVolfwPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_VOLFW_PERIOD_TYPE_ATFCM, atfcmVolfwPeriodType);
        // The second flag is true here, while the archive and predict force flags below pass
        // false.
        preferencesById.put(ATFM_VOLFW_FORCE_DEFAULT_ATFCM, new Preference(ATFM_VOLFW_FORCE_DEFAULT_ATFCM, new Boolean(false), "ATFCM force default period", "For ATFCM access, if checked and asking for a Flow Counts query from a popup, it will force the 'Default period type' selected above.", false, true, true, false, true));

        // Archive preferences....
        preferencesById.put(ATFM_VOLFW_ENTRY_LEAD_TIME_ARCHIVE, new Preference(ATFM_VOLFW_ENTRY_LEAD_TIME_ARCHIVE, new Integer(0), "Archive entry query lead time", "For Archive access to entry flow counts, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        // Default 300, the same as the traffic-count archive entry elapse.
        preferencesById.put(ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_ARCHIVE, new Preference(ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_ARCHIVE, new Integer(300), "Archive entry query default elapse", "For Archive access to entry flow counts, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLFW_OCCUPANCY_LEAD_TIME_ARCHIVE, new Preference(ATFM_VOLFW_OCCUPANCY_LEAD_TIME_ARCHIVE, new Integer(60), "Archive occupancy query lead time", "For Archive access to occupancy flow counts, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_ARCHIVE, new Preference(ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_ARCHIVE, new Integer(180), "Archive occupancy query default elapse", "For Archive access to occupancy flow counts, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));

        // Default 3.
        Preference<Integer> archiveVolfwPeriodType = new Preference(ATFM_VOLFW_PERIOD_TYPE_ARCHIVE, new Integer(3), "Archive default period type", "For Archive access, the type of the default query period.", false, true, true, false, true);
        archiveVolfwPeriodType.setPossibleValues(periodTypes);
        archiveVolfwPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_VOLFW_PERIOD_TYPE_ARCHIVE, archiveVolfwPeriodType);
        // The second flag is false.
        preferencesById.put(ATFM_VOLFW_FORCE_DEFAULT_ARCHIVE, new Preference(ATFM_VOLFW_FORCE_DEFAULT_ARCHIVE, new Boolean(false), "Archive force default period", "For Archive access, if checked and asking for a Flow Counts query from a popup, it will force the 'Default period type' selected above.", false, false, true, false, true));

        // Predict preferences ....
        preferencesById.put(ATFM_VOLFW_ENTRY_LEAD_TIME_PREDICT, new Preference(ATFM_VOLFW_ENTRY_LEAD_TIME_PREDICT, new Integer(0), "Predict entry query lead time", "For Predict access to entry flow counts, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        // Default 300.
        preferencesById.put(ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_PREDICT, new Preference(ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_PREDICT, new Integer(300), "Predict entry query default elapse", "For Predict access to entry flow counts, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLFW_OCCUPANCY_LEAD_TIME_PREDICT, new Preference(ATFM_VOLFW_OCCUPANCY_LEAD_TIME_PREDICT, new Integer(60), "Predict occupancy query lead time", "For Predict access to occupancy flow counts, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_PREDICT, new Preference(ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_PREDICT, new Integer(180), "Predict occupancy query default elapse", "For Predict access to occupancy flow counts, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));

        // Default 3.
        Preference<Integer> predictVolfwPeriodType = new Preference(ATFM_VOLFW_PERIOD_TYPE_PREDICT, new Integer(3), "Predict default period type", "For Predict access, the type of the default query period.", false, true, true, false, true);
        predictVolfwPeriodType.setPossibleValues(periodTypes);
        predictVolfwPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_VOLFW_PERIOD_TYPE_PREDICT, predictVolfwPeriodType);

        // The initial display settings are put before the predict force flag. HashMap order is
        // irrelevant, and the tree order comes only from the addChild calls.
        preferencesById.put(ATFM_VOLFW_ENTRY_INITIAL_DISPLAY_SHIFT, new Preference(ATFM_VOLFW_ENTRY_INITIAL_DISPLAY_SHIFT, new Integer(0), "Entry initial display shift", "For the initial display of the entry flow counts graph, this value identifies the shift time in minutes relative to the queried WEF time.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLFW_ENTRY_INITIAL_DISPLAY_ELAPSE, new Preference(ATFM_VOLFW_ENTRY_INITIAL_DISPLAY_ELAPSE, new Integer(1440), "Entry initial display elapse", "For the initial display of the entry flow counts graph, this value identifies the visible elapse time in minutes.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLFW_OCCUPANCY_INITIAL_DISPLAY_SHIFT, new Preference(ATFM_VOLFW_OCCUPANCY_INITIAL_DISPLAY_SHIFT, new Integer(0), "Occupancy initial display shift", "For the initial display of the occupancy flow counts graph, this value identifies the shift time in minutes relative to the queried WEF time.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLFW_OCCUPANCY_INITIAL_DISPLAY_ELAPSE, new Preference(ATFM_VOLFW_OCCUPANCY_INITIAL_DISPLAY_ELAPSE, new Integer(1440), "Occupancy initial display elapse", "For the initial display of the occupancy flow counts graph, this value identifies the visible elapse time in minutes.", false, true, true, false, true));

        // The second flag is false, consistent with the archive force flag.
        preferencesById.put(ATFM_VOLFW_FORCE_DEFAULT_PREDICT, new Preference(ATFM_VOLFW_FORCE_DEFAULT_PREDICT, new Boolean(false), "Predict force default period", "For Predict access, if checked and asking for a Flow Counts query from a popup, it will force the 'Default period type' selected above.", false, false, true, false, true));

        // Default 1440.
        preferencesById.put(ATFM_VOLFW_ENTRY_MAXIMUM_ELAPSE, new Preference(ATFM_VOLFW_ENTRY_MAXIMUM_ELAPSE, new Integer(1440), "Entry maximum elapse", "For entry counts, maximum elapse time in minutes allowed for the query period.", true, true, false, false, true));
        preferencesById.put(ATFM_VOLFW_ENTRY_POLLING_MAXIMUM_ELAPSE, new Preference(ATFM_VOLFW_ENTRY_POLLING_MAXIMUM_ELAPSE, new Integer(600), "Entry polling maximum elapse", "For entry counts, maximum elapse time in minutes allowed for the polling function to start.", true, true, false, false, true));
        // Default 720, half of the entry maximum.
        preferencesById.put(ATFM_VOLFW_OCCUPANCY_MAXIMUM_ELAPSE, new Preference(ATFM_VOLFW_OCCUPANCY_MAXIMUM_ELAPSE, new Integer(720), "Occupancy maximum elapse", "For occupancy counts, maximum elapse time in minutes allowed for the query period.", true, true, false, false, true));
        preferencesById.put(ATFM_VOLFW_OCCUPANCY_POLLING_MAXIMUM_ELAPSE, new Preference(ATFM_VOLFW_OCCUPANCY_POLLING_MAXIMUM_ELAPSE, new Integer(600), "Occupancy polling maximum elapse", "For occupancy counts, maximum elapse time in minutes allowed for the polling function to start.", true, true, false, false, true));

        // Written as Color(255, 0, 0, 255), the same value as Color.RED.
        preferencesById.put(ATFM_VOLFW_FLOWCOLOR_1, new Preference(ATFM_VOLFW_FLOWCOLOR_1, new Color(255, 0, 0, 255), "Flow colour 1", "Colour used for drawing a flow colour 1.", false, true, true, false, true));
        // Color.BLUE, the only flow colour given as a constant.
        preferencesById.put(ATFM_VOLFW_FLOWCOLOR_2, new Preference(ATFM_VOLFW_FLOWCOLOR_2, Color.BLUE, "Flow colour 2", "Colour used for drawing a flow colour 2.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLFW_FLOWCOLOR_3, new Preference(ATFM_VOLFW_FLOWCOLOR_3, new Color(255, 0, 128, 255), "Flow colour 3", "Colour used for drawing a flow colour 3.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLFW_FLOWCOLOR_4, new Preference(ATFM_VOLFW_FLOWCOLOR_4, new Color(255, 128, 128, 255), "Flow colour 4", "Colour used for drawing a flow colour 4.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLFW_FLOWCOLOR_5, new Preference(ATFM_VOLFW_FLOWCOLOR_5, new Color(150, 150, 0, 255), "Flow colour 5", "Colour used for drawing a flow colour 5.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLFW_FLOWCOLOR_6, new Preference(ATFM_VOLFW_FLOWCOLOR_6, new Color(255, 225, 0, 255), "Flow colour 6", "Colour used for drawing a flow colour 6.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLFW_FLOWCOLOR_7, new Preference(ATFM_VOLFW_FLOWCOLOR_7, new Color(0, 0, 128, 255), "Flow colour 7", "Colour used for drawing a flow colour 7.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLFW_FLOWCOLOR_8, new Preference(ATFM_VOLFW_FLOWCOLOR_8, new Color(255, 128, 255, 255), "Flow colour 8", "Colour used for drawing a flow colour 8.", false, true, true, false, true));
        preferencesById.put(ATFM_VOLFW_FLOWCOLOR_9, new Preference(ATFM_VOLFW_FLOWCOLOR_9, new Color(128, 0, 128, 255), "Flow colour 9", "Colour used for drawing a flow colour 9.", false, true, true, false, true));
        // Flow colour 10 defaults to opaque black.
        preferencesById.put(ATFM_VOLFW_FLOWCOLOR_10, new Preference(ATFM_VOLFW_FLOWCOLOR_10, new Color(0, 0, 0, 255), "Flow colour 10", "Colour used for drawing a flow colour 10.", false, true, true, false, true));
        // Default null.
        preferencesById.put(ATFM_VOLFW_REFERENCE_LOCATION_TYPE, new Preference(ATFM_VOLFW_REFERENCE_LOCATION_TYPE, null, "Last Used Traffic Type", "Indicates the last used value for the Traffic Type.", true, true, false, false, true));
        // Default null.
        preferencesById.put(ATFM_VOLFW_LAST_USED_COUNT_RATE, new Preference(ATFM_VOLFW_LAST_USED_COUNT_RATE, null, "Last Used Count Rate", "Indicates the last used value for the Count Rate.", true, true, false, false, true));
        // Default null, unlike the traffic-count default duration, which is the Integer 1.
        preferencesById.put(ATFM_VOLFW_LAST_USED_OCCUPANCY_DURATION, new Preference(ATFM_VOLFW_LAST_USED_OCCUPANCY_DURATION, null, "Last Used Occupancy Duration", "Indicates the last used value for the Occupancy Duration.", true, true, false, false, true));
        // Default "1".
        preferencesById.put(ATFM_VOLFW_OCCUPANCY_STEP, new Preference(ATFM_VOLFW_OCCUPANCY_STEP, "1", "Occupancy Step", "Indicates the Occupancy Step.", true, true, false, false, true));

        // Delays preferences .....
        preferencesById.put(ATFM_DELAYS_LEAD_TIME_ATFCM, new Preference(ATFM_DELAYS_LEAD_TIME_ATFCM, new Integer(0), "ATFCM query lead time", "For ATFCM access, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        // Delays use 300 minutes for ATFCM as well as for archive and predict.
        preferencesById.put(ATFM_DELAYS_DEFAULT_ELAPSE_ATFCM, new Preference(ATFM_DELAYS_DEFAULT_ELAPSE_ATFCM, new Integer(300), "ATFCM query default elapse", "For ATFCM access, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));

        // Default 3 from periodTypes.
        Preference<Integer> atfcmDelaysPeriodType = new Preference(ATFM_DELAYS_PERIOD_TYPE_ATFCM, new Integer(3), "ATFCM default period type", "For ATFCM access, the type of the default query period.", false, true, true, false, true);
        atfcmDelaysPeriodType.setPossibleValues(periodTypes);
        atfcmDelaysPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_DELAYS_PERIOD_TYPE_ATFCM, atfcmDelaysPeriodType);
        // The second flag is true, while the archive and predict twins pass false.
        preferencesById.put(ATFM_DELAYS_FORCE_DEFAULT_ATFCM, new Preference(ATFM_DELAYS_FORCE_DEFAULT_ATFCM, new Boolean(false), "ATFCM force default period", "For ATFCM access, if checked and asking for a Regulation/Departure Aerodrome Delays query from a popup, it will force the 'Default period type' selected above.", false, true, true, false, true));

        // Archive preferences....
        preferencesById.put(ATFM_DELAYS_LEAD_TIME_ARCHIVE, new Preference(ATFM_DELAYS_LEAD_TIME_ARCHIVE, new Integer(0), "Archive query lead time", "For Archive access, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        preferencesById.put(ATFM_DELAYS_DEFAULT_ELAPSE_ARCHIVE, new Preference(ATFM_DELAYS_DEFAULT_ELAPSE_ARCHIVE, new Integer(300), "Archive query default elapse", "For Archive access, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));

        Preference<Integer> archiveDelaysPeriodType = new Preference(ATFM_DELAYS_PERIOD_TYPE_ARCHIVE, new Integer(3), "Archive default period type", "For Archive access, the type of the default query period.", false, true, true, false, true);
        archiveDelaysPeriodType.setPossibleValues(periodTypes);
        archiveDelaysPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_DELAYS_PERIOD_TYPE_ARCHIVE, archiveDelaysPeriodType);
        // The second flag is false.
        preferencesById.put(ATFM_DELAYS_FORCE_DEFAULT_ARCHIVE, new Preference(ATFM_DELAYS_FORCE_DEFAULT_ARCHIVE, new Boolean(false), "Archive force default period", "For Archive access, if checked and asking for a Regulation/Departure Aerodrome Delays query from a popup, it will force the 'Default period type' selected above.", false, false, true, false, true));

        // Predict preferences ....
        preferencesById.put(ATFM_DELAYS_LEAD_TIME_PREDICT, new Preference(ATFM_DELAYS_LEAD_TIME_PREDICT, new Integer(0), "Predict query lead time", "For Predict access, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        preferencesById.put(ATFM_DELAYS_DEFAULT_ELAPSE_PREDICT, new Preference(ATFM_DELAYS_DEFAULT_ELAPSE_PREDICT, new Integer(300), "Predict query default elapse", "For Predict access, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));

        Preference<Integer> predictDelaysPeriodType = new Preference(ATFM_DELAYS_PERIOD_TYPE_PREDICT, new Integer(3), "Predict default period type", "For Predict access, the type of the default query period.", false, true, true, false, true);
        predictDelaysPeriodType.setPossibleValues(periodTypes);
        predictDelaysPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_DELAYS_PERIOD_TYPE_PREDICT, predictDelaysPeriodType);

        // The second flag is false.
        preferencesById.put(ATFM_DELAYS_FORCE_DEFAULT_PREDICT, new Preference(ATFM_DELAYS_FORCE_DEFAULT_PREDICT, new Boolean(false), "Predict force default period", "For Predict access, if checked and asking for a Regulation/Departure Aerodrome Delays query from a popup, it will force the 'Default period type' selected above.", false, false, true, false, true));

        // Default 1440.
        preferencesById.put(ATFM_DELAYS_MAXIMUM_ELAPSE, new Preference(ATFM_DELAYS_MAXIMUM_ELAPSE, new Integer(1440), "Maximum elapse", "Maximum elapse time in minutes allowed for the query period.", true, true, false, false, true));
        // Default 300, against 1440 for the monitor polling limits.
        preferencesById.put(ATFM_DELAYS_POLLING_MAXIMUM_ELAPSE, new Preference(ATFM_DELAYS_POLLING_MAXIMUM_ELAPSE, new Integer(300), "Polling maximum elapse", "Maximum elapse time in minutes allowed for the polling function to start.", true, true, false, false, true));

        // Default null.
        preferencesById.put(ATFM_DELAYS_REFERENCE_LOCATION_TYPE, new Preference(ATFM_DELAYS_REFERENCE_LOCATION_TYPE, null, "Last Used Reference Location Type", "Indicates the last used value for Reference Location Type.", true, true, false, false, true));

        // Monitor graph preferences
        preferencesById.put(AMA_NAM_AVAILABILITY_COLOR, new Preference(AMA_NAM_AVAILABILITY_COLOR, new Color(0, 127, 127, 255), "AMA-NAM availability colour", "Colour used for the display of AMA-NAM availability periods.", false, true, true, false, true));
        // AMA-NAM allocation and RCA allocation both default to green RGB 0,255,0, so they look
        // the same until one is changed.
        preferencesById.put(AMA_NAM_ALLOCATION_COLOR, new Preference(AMA_NAM_ALLOCATION_COLOR, new Color(0, 255, 0, 255), "AMA-NAM allocation colour", "Colour used for the display of AMA-NAM allocation periods.", false, true, true, false, true));
        // Same green as AMA-NAM allocation, while availability uses RGB 0,127,127.
        preferencesById.put(RCA_ALLOCATION_COLOR, new Preference(RCA_ALLOCATION_COLOR, new Color(0, 255, 0, 255), "RCA allocation colour", "Colour used for the display of RCA allocation periods.", false, true, true, false, true));

        // Fmp monitor preferences
        preferencesById.put(ATFM_VOLMO_FMP_LEAD_TIME_ATFCM, new Preference(ATFM_VOLMO_FMP_LEAD_TIME_ATFCM, new Integer(0), "ATFCM query lead time", "For ATFCM access, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        // Default 300.
        preferencesById.put(ATFM_VOLMO_FMP_DEFAULT_ELAPSE_ATFCM, new Preference(ATFM_VOLMO_FMP_DEFAULT_ELAPSE_ATFCM, new Integer(300), "ATFCM query default elapse", "For ATFCM access, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));

        // Default 3.
        Preference<Integer> atfcmVolmoFmpPeriodType = new Preference(ATFM_VOLMO_FMP_PERIOD_TYPE_ATFCM, new Integer(3), "ATFCM default period type", "For ATFCM access, the type of the default query period.", false, true, true, false, true);
        atfcmVolmoFmpPeriodType.setPossibleValues(periodTypes);
        atfcmVolmoFmpPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_VOLMO_FMP_PERIOD_TYPE_ATFCM, atfcmVolmoFmpPeriodType);
        // For the FMP monitor the ATFCM force flag passes false as its second flag, unlike the
        // traffic counts, flow counts and delays ATFCM force flags.
        preferencesById.put(ATFM_VOLMO_FMP_FORCE_DEFAULT_ATFCM, new Preference(ATFM_VOLMO_FMP_FORCE_DEFAULT_ATFCM, new Boolean(false), "ATFCM force default period", "For ATFCM access, if checked and asking for an FMP Monitor query from a popup, it will force the 'Default period type' selected above.", false, false, true, false, true));

        // Archive preferences....
        preferencesById.put(ATFM_VOLMO_FMP_LEAD_TIME_ARCHIVE, new Preference(ATFM_VOLMO_FMP_LEAD_TIME_ARCHIVE, new Integer(0), "Archive query lead time", "For Archive access, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        // Default 300.
        preferencesById.put(ATFM_VOLMO_FMP_DEFAULT_ELAPSE_ARCHIVE, new Preference(ATFM_VOLMO_FMP_DEFAULT_ELAPSE_ARCHIVE, new Integer(300), "Archive query default elapse", "For Archive access, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));

        // Default 3.
        Preference<Integer> archiveVolmoFmpPeriodType = new Preference(ATFM_VOLMO_FMP_PERIOD_TYPE_ARCHIVE, new Integer(3), "Archive default period type", "For Archive access, the type of the default query period.", false, true, true, false, true);
        archiveVolmoFmpPeriodType.setPossibleValues(periodTypes);
        archiveVolmoFmpPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_VOLMO_FMP_PERIOD_TYPE_ARCHIVE, archiveVolmoFmpPeriodType);
        // The second flag is false.
        preferencesById.put(ATFM_VOLMO_FMP_FORCE_DEFAULT_ARCHIVE, new Preference(ATFM_VOLMO_FMP_FORCE_DEFAULT_ARCHIVE, new Boolean(false), "Archive force default period", "For Archive access, if checked and asking for an FMP Monitor query from a popup, it will force the 'Default period type' selected above.", false, false, true, false, true));

        // Predict preferences ....
        preferencesById.put(ATFM_VOLMO_FMP_LEAD_TIME_PREDICT, new Preference(ATFM_VOLMO_FMP_LEAD_TIME_PREDICT, new Integer(0), "Predict query lead time", "For Predict access, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        // Default 300.
        preferencesById.put(ATFM_VOLMO_FMP_DEFAULT_ELAPSE_PREDICT, new Preference(ATFM_VOLMO_FMP_DEFAULT_ELAPSE_PREDICT, new Integer(300), "Predict query default elapse", "For Predict access, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));

        // Default 3.
        Preference<Integer> predictVolmoFmpPeriodType = new Preference(ATFM_VOLMO_FMP_PERIOD_TYPE_PREDICT, new Integer(3), "Predict default period type", "For Predict access, the type of the default query period.", false, true, true, false, true);
        predictVolmoFmpPeriodType.setPossibleValues(periodTypes);
        predictVolmoFmpPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_VOLMO_FMP_PERIOD_TYPE_PREDICT, predictVolmoFmpPeriodType);
        // The second flag is false.
        preferencesById.put(ATFM_VOLMO_FMP_FORCE_DEFAULT_PREDICT, new Preference(ATFM_VOLMO_FMP_FORCE_DEFAULT_PREDICT, new Boolean(false), "Predict force default period", "For Predict access, if checked and asking for an FMP Monitor query from a popup, it will force the 'Default period type' selected above.", false, false, true, false, true));

        // Default 1440.
        preferencesById.put(ATFM_VOLMO_FMP_MAXIMUM_ELAPSE, new Preference(ATFM_VOLMO_FMP_MAXIMUM_ELAPSE, new Integer(1440), "Maximum elapse", "Maximum elapse time in minutes allowed for the query period.", true, true, false, false, true));
        // Default 1440. For the monitors the polling limit equals the maximum elapse.
        preferencesById.put(ATFM_VOLMO_FMP_POLLING_MAXIMUM_ELAPSE, new Preference(ATFM_VOLMO_FMP_POLLING_MAXIMUM_ELAPSE, new Integer(1440), "Polling maximum elapse", "Maximum elapse time in minutes allowed for the polling function to start.", true, true, false, false, true));

        // Default TRUE. It is placed last in the FMP container.
        preferencesById.put(SHOW_RSA_ALLOCATION_LINES_ON_OPEN, new Preference(SHOW_RSA_ALLOCATION_LINES_ON_OPEN, new Boolean(true), "Show RSA allocation lines on open", "If checked, RSA allocation lines are displayed when FMP monitor is opened.", false, true, true, false, true));

        // ATC Airspace Monitor preferences
        preferencesById.put(ATFM_VOLMO_AUA_LEAD_TIME_ATFCM, new Preference(ATFM_VOLMO_AUA_LEAD_TIME_ATFCM, new Integer(0), "ATFCM query lead time", "For ATFCM access, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        // Default 300.
        preferencesById.put(ATFM_VOLMO_AUA_DEFAULT_ELAPSE_ATFCM, new Preference(ATFM_VOLMO_AUA_DEFAULT_ELAPSE_ATFCM, new Integer(300), "ATFCM query default elapse", "For ATFCM access, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));

        // Default 3.
        Preference<Integer> atfcmVolmoAuaPeriodType = new Preference(ATFM_VOLMO_AUA_PERIOD_TYPE_ATFCM, new Integer(3), "ATFCM default period type", "For ATFCM access, the type of the default query period.", false, true, true, false, true);
        atfcmVolmoAuaPeriodType.setPossibleValues(periodTypes);
        atfcmVolmoAuaPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_VOLMO_AUA_PERIOD_TYPE_ATFCM, atfcmVolmoAuaPeriodType);
        // The second flag is false.
        preferencesById.put(ATFM_VOLMO_AUA_FORCE_DEFAULT_ATFCM, new Preference(ATFM_VOLMO_AUA_FORCE_DEFAULT_ATFCM, new Boolean(false), "ATFCM force default period", "For ATFCM access, if checked and asking for a ATC Airspace Monitor from the popup in ATC Configuration, it will force the 'Default period type' selected above.", false, false, true, false, true));

        // Archive preferences....
        preferencesById.put(ATFM_VOLMO_AUA_LEAD_TIME_ARCHIVE, new Preference(ATFM_VOLMO_AUA_LEAD_TIME_ARCHIVE, new Integer(0), "Archive query lead time", "For Archive access, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, false, true, false, true));
        // In this archive block the lead time, elapse, period type and force flag all pass false
        // as their second flag, while the ATFCM and predict leads, elapses and period types pass
        // true.
        preferencesById.put(ATFM_VOLMO_AUA_DEFAULT_ELAPSE_ARCHIVE, new Preference(ATFM_VOLMO_AUA_DEFAULT_ELAPSE_ARCHIVE, new Integer(300), "Archive query default elapse", "For Archive access, default query elapse time in minutes, added to the inputted WEF time value.", false, false, true, false, true));

        // The second flag is false, as for the other archive entries of the ATC airspace monitor.
        Preference<Integer> archiveVolmoAuaPeriodType = new Preference(ATFM_VOLMO_AUA_PERIOD_TYPE_ARCHIVE, new Integer(3), "Archive default period type", "For Archive access, the type of the default query period.", false, false, true, false, true);
        archiveVolmoAuaPeriodType.setPossibleValues(periodTypes);
        archiveVolmoAuaPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_VOLMO_AUA_PERIOD_TYPE_ARCHIVE, archiveVolmoAuaPeriodType);
        // The second flag is false.
        preferencesById.put(ATFM_VOLMO_AUA_FORCE_DEFAULT_ARCHIVE, new Preference(ATFM_VOLMO_AUA_FORCE_DEFAULT_ARCHIVE, new Boolean(false), "Archive force default period", "For Archive access, if checked and asking for a ATC Airspace Monitor from the popup in ATC Configuration, it will force the 'Default period type' selected above.", false, false, true, false, true));

        // Predict preferences ....
        preferencesById.put(ATFM_VOLMO_AUA_LEAD_TIME_PREDICT, new Preference(ATFM_VOLMO_AUA_LEAD_TIME_PREDICT, new Integer(0), "Predict query lead time", "For Predict access, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        // Default 300, with the second flag true, unlike the archive block.
        preferencesById.put(ATFM_VOLMO_AUA_DEFAULT_ELAPSE_PREDICT, new Preference(ATFM_VOLMO_AUA_DEFAULT_ELAPSE_PREDICT, new Integer(300), "Predict query default elapse", "For Predict access, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));

        // Default 3.
        Preference<Integer> predictVolmoAuaPeriodType = new Preference(ATFM_VOLMO_AUA_PERIOD_TYPE_PREDICT, new Integer(3), "Predict default period type", "For Predict access, the type of the default query period.", false, true, true, false, true);
        predictVolmoAuaPeriodType.setPossibleValues(periodTypes);
        predictVolmoAuaPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_VOLMO_AUA_PERIOD_TYPE_PREDICT, predictVolmoAuaPeriodType);
        // The second flag is false.
        preferencesById.put(ATFM_VOLMO_AUA_FORCE_DEFAULT_PREDICT, new Preference(ATFM_VOLMO_AUA_FORCE_DEFAULT_PREDICT, new Boolean(false), "Predict force default period", "For Predict access, if checked and asking for a ATC Airspace Monitor from the popup in ATC Configuration, it will force the 'Default period type' selected above.", false, false, true, false, true));

        // Default 1440.
        preferencesById.put(ATFM_VOLMO_AUA_MAXIMUM_ELAPSE, new Preference(ATFM_VOLMO_AUA_MAXIMUM_ELAPSE, new Integer(1440), "Maximum elapse", "Maximum elapse time in minutes allowed for the query period.", true, true, false, false, true));
        // Default 1440.
        preferencesById.put(ATFM_VOLMO_AUA_POLLING_MAXIMUM_ELAPSE, new Preference(ATFM_VOLMO_AUA_POLLING_MAXIMUM_ELAPSE, new Integer(1440), "Polling maximum elapse", "Maximum elapse time in minutes allowed for the polling function to start.", true, true, false, false, true));

        // ATFCM Status Monitor preferences
        preferencesById.put(ATFM_VOLMO_STM_LEAD_TIME_ATFCM, new Preference(ATFM_VOLMO_STM_LEAD_TIME_ATFCM, new Integer(0), "ATFCM query lead time", "For ATFCM access, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        // Default 300.
        preferencesById.put(ATFM_VOLMO_STM_DEFAULT_ELAPSE_ATFCM, new Preference(ATFM_VOLMO_STM_DEFAULT_ELAPSE_ATFCM, new Integer(300), "ATFCM query default elapse", "For ATFCM access, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));

        // Default 3.
        Preference<Integer> atfcmVolmoStmPeriodType = new Preference(ATFM_VOLMO_STM_PERIOD_TYPE_ATFCM, new Integer(3), "ATFCM default period type", "For ATFCM access, the type of the default query period.", false, true, true, false, true);
        atfcmVolmoStmPeriodType.setPossibleValues(periodTypes);
        atfcmVolmoStmPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_VOLMO_STM_PERIOD_TYPE_ATFCM, atfcmVolmoStmPeriodType);
        // The second flag is false.
        preferencesById.put(ATFM_VOLMO_STM_FORCE_DEFAULT_ATFCM, new Preference(ATFM_VOLMO_STM_FORCE_DEFAULT_ATFCM, new Boolean(false), "ATFCM force default period", "For ATFCM access, if checked and asking for a ATFCM Monitor query from a popup, it will force the 'Default period type' selected above.", false, false, true, false, true));

        // Archive preferences....
        preferencesById.put(ATFM_VOLMO_STM_LEAD_TIME_ARCHIVE, new Preference(ATFM_VOLMO_STM_LEAD_TIME_ARCHIVE, new Integer(0), "Archive query lead time", "For Archive access, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, false, true, false, true));
        // The status monitor's archive entries pass false as their second flag, the same as the
        // ATC airspace monitor's archive block.
        preferencesById.put(ATFM_VOLMO_STM_DEFAULT_ELAPSE_ARCHIVE, new Preference(ATFM_VOLMO_STM_DEFAULT_ELAPSE_ARCHIVE, new Integer(300), "Archive query default elapse", "For Archive access, default query elapse time in minutes, added to the inputted WEF time value.", false, false, true, false, true));

        // Default 3 with the second flag false.
        Preference<Integer> archiveVolmoStmPeriodType = new Preference(ATFM_VOLMO_STM_PERIOD_TYPE_ARCHIVE, new Integer(3), "Archive default period type", "For Archive access, the type of the default query period.", false, false, true, false, true);
        archiveVolmoStmPeriodType.setPossibleValues(periodTypes);
        archiveVolmoStmPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_VOLMO_STM_PERIOD_TYPE_ARCHIVE, archiveVolmoStmPeriodType);
        // The second flag is false.
        preferencesById.put(ATFM_VOLMO_STM_FORCE_DEFAULT_ARCHIVE, new Preference(ATFM_VOLMO_STM_FORCE_DEFAULT_ARCHIVE, new Boolean(false), "Archive force default period", "For Archive access, if checked and asking for a ATFCM Monitor query from a popup, it will force the 'Default period type' selected above.", false, false, true, false, true));

        // Predict preferences ....
        preferencesById.put(ATFM_VOLMO_STM_LEAD_TIME_PREDICT, new Preference(ATFM_VOLMO_STM_LEAD_TIME_PREDICT, new Integer(0), "Predict query lead time", "For Predict access, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        // Default 300.
        preferencesById.put(ATFM_VOLMO_STM_DEFAULT_ELAPSE_PREDICT, new Preference(ATFM_VOLMO_STM_DEFAULT_ELAPSE_PREDICT, new Integer(300), "Predict query default elapse", "For Predict access, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));

        // Default 3.
        Preference<Integer> predictVolmoStmPeriodType = new Preference(ATFM_VOLMO_STM_PERIOD_TYPE_PREDICT, new Integer(3), "Predict default period type", "For Predict access, the type of the default query period.", false, true, true, false, true);
        predictVolmoStmPeriodType.setPossibleValues(periodTypes);
        predictVolmoStmPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_VOLMO_STM_PERIOD_TYPE_PREDICT, predictVolmoStmPeriodType);
        // The second flag is false.
        preferencesById.put(ATFM_VOLMO_STM_FORCE_DEFAULT_PREDICT, new Preference(ATFM_VOLMO_STM_FORCE_DEFAULT_PREDICT, new Boolean(false), "Predict force default period", "For Predict access, if checked and asking for a ATFCM Monitor query from a popup, it will force the 'Default period type' selected above.", false, false, true, false, true));

        // Default 1440.
        preferencesById.put(ATFM_VOLMO_STM_MAXIMUM_ELAPSE, new Preference(ATFM_VOLMO_STM_MAXIMUM_ELAPSE, new Integer(1440), "Maximum elapse", "Maximum elapse time in minutes allowed for the query period.", true, true, false, false, true));
        // Default 1440.
        preferencesById.put(ATFM_VOLMO_STM_POLLING_MAXIMUM_ELAPSE, new Preference(ATFM_VOLMO_STM_POLLING_MAXIMUM_ELAPSE, new Integer(1440), "Polling maximum elapse", "Maximum elapse time in minutes allowed for the polling function to start.", true, true, false, false, true));


        // Flight preferences.....
        preferencesById.put(ATFM_PROPOSAL_COLOR, new Preference(ATFM_PROPOSAL_COLOR, new Color(210, 210, 255, 255), "Proposal colour", "Colour used for the display of flight proposals.", false, true, true, false, true));
        // Blue, RGB 0,0,255. The proposal colour is a light blue, 210,210,255.
        preferencesById.put(ATFM_SWAP_COLOR, new Preference(ATFM_SWAP_COLOR, new Color(0, 0, 255, 255), "Swap colour", "Colour used for the display of a flight selected for swap.", false, true, true, false, true));

        // Profile descriptions are read-only style entries: the first flag is true and the third
        // is false.
        preferencesById.put(ATFM_ESTIMATED_PROFILE_DESC, new Preference(ATFM_ESTIMATED_PROFILE_DESC, "Estimated", "Estimated Profile description", "Estimated Profile Description.", true, true, false, false, true));
        // The regulated profile's default text is "Calculated", not "Regulated".
        preferencesById.put(ATFM_REGULATED_PROFILE_DESC, new Preference(ATFM_REGULATED_PROFILE_DESC, "Calculated", "Regulated Profile description", "Regulated Profile Description.", true, true, false, false, true));
        preferencesById.put(ATFM_ACTUAL_PROFILE_DESC, new Preference(ATFM_ACTUAL_PROFILE_DESC, "Actual", "Actual Profile description", "Actual Profile Description.", true, true, false, false, true));
        preferencesById.put(ATFM_LATEST_PROFILE_DESC, new Preference(ATFM_LATEST_PROFILE_DESC, "Latest", "Latest Profile description", "Latest Profile Description.", true, true, false, false, true));
        // Default "Alternate Route".
        preferencesById.put(ATFM_ALTERNATE_ROUTE_DESC, new Preference(ATFM_ALTERNATE_ROUTE_DESC, "Alternate Route", "Alternate Route description", "Alternate Route Description.", true, true, false, false, true));

        // Default red, 255,0,0.
        preferencesById.put(ATFM_FLIGHT_CDM_DISCREPANCY_COLOR, new Preference(ATFM_FLIGHT_CDM_DISCREPANCY_COLOR, new Color(255, 0, 0, 255), "CDM Discrepancy colour", "Colour used to display the CDM Discrepancy info.", false, true, true, false, true));

        // Default 90.
        preferencesById.put(ATFM_FLIGHT_MAX_MINLINEUP, new Preference(ATFM_FLIGHT_MAX_MINLINEUP, new Integer(90), "Maximum MINLINEUP", "Maximum MINLINEUP input value in minutes.", true, true, false, false, true));

        // Flight list preferences
        preferencesById.put(ATFM_VOLFL_LAST_USED_OCCUPANCY_DURATION, new Preference(ATFM_VOLFL_LAST_USED_OCCUPANCY_DURATION, null, "Last Used Occupancy Duration", "Indicates the last used value for Occupancy Duration.", true, true, false, false, true));

        // Default TRUE.
        preferencesById.put(ATFM_VOLFL_SHOW_FLIGHT_DETAILS_ATFCM, new Preference(ATFM_VOLFL_SHOW_FLIGHT_DETAILS_ATFCM, new Boolean(true), "ATFCM show flight details", "For ATFCM access, indicates if flight detail box at the bottom should be initially visible by default.", false, true, true, false, true));
        // Default 0.
        preferencesById.put(ATFM_VOLFL_LEAD_TIME_TACT, new Preference(ATFM_VOLFL_LEAD_TIME_TACT, new Integer(0), "ATFCM query lead time", "For ATFCM access, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        // This put must stay above the ATFCM period type's updater, which fetches this Preference
        // as its target.
        preferencesById.put(ATFM_VOLFL_DEFAULT_ELAPSE_TACT, new Preference(ATFM_VOLFL_DEFAULT_ELAPSE_TACT, new Integer(240), "ATFCM query default elapse", "For ATFCM access, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));

        // Built as a local variable because a DenyEditionUpdater is attached before the put.
        Preference<Integer> tactVolflPeriodType = new Preference(ATFM_VOLFL_PERIOD_TYPE_TACT, new Integer(3), "ATFCM default period type", "For ATFCM access, the type of the default query period.", false, true, true, false, true);
        tactVolflPeriodType.setPossibleValues(periodTypes);
        tactVolflPeriodType.setSpecificFormat(new PeriodTypeFormat());
        // The updater is built with Integer 3, DenyEditionUpdater.Condition.LOWER and the ATFCM
        // default-elapse Preference read from the map. 3 is also this key's default and the
        // largest value in periodTypes.
        tactVolflPeriodType.setPreferenceUpdater(new DenyEditionUpdater(Integer.valueOf(3), DenyEditionUpdater.Condition.LOWER, new Preference[]{preferencesById.get(ATFM_VOLFL_DEFAULT_ELAPSE_TACT)}));

        // Stored only after the updater is attached.
        preferencesById.put(ATFM_VOLFL_PERIOD_TYPE_TACT, tactVolflPeriodType);
        // The second flag is true, while the archive and predict twins pass false.
        preferencesById.put(ATFM_VOLFL_FORCE_DEFAULT_TACT, new Preference(ATFM_VOLFL_FORCE_DEFAULT_TACT, new Boolean(false), "ATFCM force default period", "For ATFCM access, if checked and asking for an ATFCM Flight List query from a popup, it will force the 'Default period type' selected above.", false, true, true, false, true));

        // Archive preferences....
        preferencesById.put(ATFM_VOLFL_SHOW_FLIGHT_DETAILS_ARCHIVE, new Preference(ATFM_VOLFL_SHOW_FLIGHT_DETAILS_ARCHIVE, new Boolean(true), "Archive show flight details", "For Archive access, indicates if flight detail box at the bottom should be initially visible by default.", false, true, true, false, true));
        // Default 0.
        preferencesById.put(ATFM_VOLFL_LEAD_TIME_ARCHIVE, new Preference(ATFM_VOLFL_LEAD_TIME_ARCHIVE, new Integer(0), "Archive query lead time", "For Archive access, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        // Default 240.
        preferencesById.put(ATFM_VOLFL_DEFAULT_ELAPSE_ARCHIVE, new Preference(ATFM_VOLFL_DEFAULT_ELAPSE_ARCHIVE, new Integer(240), "Archive query default elapse", "For Archive access, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));

        // Default 3, with no updater, unlike the ATFCM period type.
        Preference<Integer> archiveVolflPeriodType = new Preference(ATFM_VOLFL_PERIOD_TYPE_ARCHIVE, new Integer(3), "Archive default period type", "For Archive access, the type of the default query period.", false, true, true, false, true);
        archiveVolflPeriodType.setPossibleValues(periodTypes);
        archiveVolflPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_VOLFL_PERIOD_TYPE_ARCHIVE, archiveVolflPeriodType);
        // The second flag is false.
        preferencesById.put(ATFM_VOLFL_FORCE_DEFAULT_ARCHIVE, new Preference(ATFM_VOLFL_FORCE_DEFAULT_ARCHIVE, new Boolean(false), "Archive force default period", "For Archive access, if checked and asking for an ATFCM Flight List query from a popup, it will force the 'Default period type' selected above.", false, false, true, false, true));

        // Predict preferences ....
        preferencesById.put(ATFM_VOLFL_SHOW_FLIGHT_DETAILS_PREDICT, new Preference(ATFM_VOLFL_SHOW_FLIGHT_DETAILS_PREDICT, new Boolean(true), "Predict show flight details", "For Predict access, indicates if flight detail box at the bottom should be initially visible by default.", false, true, true, false, true));
        // Default 0.
        preferencesById.put(ATFM_VOLFL_LEAD_TIME_PREDICT, new Preference(ATFM_VOLFL_LEAD_TIME_PREDICT, new Integer(0), "Predict query lead time", "For Predict access, lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        // Default 240.
        preferencesById.put(ATFM_VOLFL_DEFAULT_ELAPSE_PREDICT, new Preference(ATFM_VOLFL_DEFAULT_ELAPSE_PREDICT, new Integer(240), "Predict query default elapse", "For Predict access, default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));

        // Default 3.
        Preference<Integer> predictVolflPeriodType = new Preference(ATFM_VOLFL_PERIOD_TYPE_PREDICT, new Integer(3), "Predict default period type", "For Predict access, the type of the default query period.", false, true, true, false, true);
        predictVolflPeriodType.setPossibleValues(periodTypes);
        predictVolflPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_VOLFL_PERIOD_TYPE_PREDICT, predictVolflPeriodType);
        // The second flag is false.
        preferencesById.put(ATFM_VOLFL_FORCE_DEFAULT_PREDICT, new Preference(ATFM_VOLFL_FORCE_DEFAULT_PREDICT, new Boolean(false), "Predict force default period", "For Predict access, if checked and asking for an ATFCM Flight List query from a popup, it will force the 'Default period type' selected above.", false, false, true, false, true));

        // Default 1440.
        preferencesById.put(ATFM_VOLFL_MAXIMUM_ELAPSE, new Preference(ATFM_VOLFL_MAXIMUM_ELAPSE, new Integer(1440), "Maximum elapse", "Maximum elapse time in minutes allowed for the query period.", true, true, false, false, true));
        // Default 1440.
        preferencesById.put(ATFM_VOLFL_MAXIMUM_ELAPSE_AO, new Preference(ATFM_VOLFL_MAXIMUM_ELAPSE_AO, new Integer(1440), "Maximum elapse for AO list", "Maximum elapse time in minutes allowed for the query period when query includes an Aircraft Operator identifier.", true, true, false, false, true));
        // Default 240.
        preferencesById.put(ATFM_VOLFL_POLLING_MAXIMUM_ELAPSE, new Preference(ATFM_VOLFL_POLLING_MAXIMUM_ELAPSE, new Integer(240), "Polling maximum elapse", "Maximum elapse time in minutes allowed for the polling function to start.", true, true, false, false, true));

        // Default null.
        preferencesById.put(ATFM_VOLFL_LAST_USED_TRAFFIC_TYPE, new Preference(ATFM_VOLFL_LAST_USED_TRAFFIC_TYPE, null, "Last Used Traffic Type", "Indicates the last used value for Traffic Type.", true, true, false, false, true));
        // Default null.
        preferencesById.put(ATFM_VOLFL_REFERENCE_LOCATION_TYPE, new Preference(ATFM_VOLFL_REFERENCE_LOCATION_TYPE, null, "Last Used Identification Type", "Indicates the last used value in the Where box query criteria.", true, true, false, false, true));
        // Default "E".
        preferencesById.put(ATFM_VOLFL_QUERY_ENTRY_OCCUPANCY, new Preference(ATFM_VOLFL_QUERY_ENTRY_OCCUPANCY, "E", "Last Used count calculation type", "Indicates the last used value of count calculation type (Entry / Occupancy).", true, true, false, false, true));

        // Boolean.FALSE is passed directly.
        preferencesById.put(ATFM_VOLFL_YY_ADDED, new Preference(ATFM_VOLFL_YY_ADDED, Boolean.FALSE, "YY Column added", "Whether the YY column has been added.", true, true, false, false, true));
        // Each hidden-column list gets its own new array, so changing one list's default array
        // cannot affect another's.
        preferencesById.put(ATFM_VOLFL_TV_HIDDEN_COLUMNS, new Preference(ATFM_VOLFL_TV_HIDDEN_COLUMNS, new String[]{"YY"}, "Hidden columns in Flight List TV", "Contains the List of hidden columns.", true, true, false, false, true));
        preferencesById.put(ATFM_VOLFL_AS_HIDDEN_COLUMNS, new Preference(ATFM_VOLFL_AS_HIDDEN_COLUMNS, new String[]{"YY"}, "Hidden columns in Flight List AS", "Contains the List of hidden columns.", true, true, false, false, true));
        // The AD, AZ, SP and AO lists all hide "TM" and "XFL" as well as "YY".
        preferencesById.put(ATFM_VOLFL_AD_HIDDEN_COLUMNS, new Preference(ATFM_VOLFL_AD_HIDDEN_COLUMNS, new String[]{"TM", "XFL", "YY"}, "Hidden columns in Flight List AD", "Contains the List of hidden columns.", true, true, false, false, true));
        preferencesById.put(ATFM_VOLFL_AZ_HIDDEN_COLUMNS, new Preference(ATFM_VOLFL_AZ_HIDDEN_COLUMNS, new String[]{"TM", "XFL", "YY"}, "Hidden columns in Flight List AZ", "Contains the List of hidden columns.", true, true, false, false, true));
        preferencesById.put(ATFM_VOLFL_SP_HIDDEN_COLUMNS, new Preference(ATFM_VOLFL_SP_HIDDEN_COLUMNS, new String[]{"TM", "XFL", "YY"}, "Hidden columns in Flight List SP", "Contains the List of hidden columns.", true, true, false, false, true));
        preferencesById.put(ATFM_VOLFL_AO_HIDDEN_COLUMNS, new Preference(ATFM_VOLFL_AO_HIDDEN_COLUMNS, new String[]{"TM", "XFL", "YY"}, "Hidden columns in Flight List AO", "Contains the List of hidden columns.", true, true, false, false, true));
        preferencesById.put(ATFM_VOLFL_RG_HIDDEN_COLUMNS, new Preference(ATFM_VOLFL_RG_HIDDEN_COLUMNS, new String[]{"YY"}, "Hidden columns in Flight List RG", "Contains the List of hidden columns.", true, true, false, false, true));
        // Default {"YY"}.
        preferencesById.put(ATFM_VOLFL_AC_HIDDEN_COLUMNS, new Preference(ATFM_VOLFL_AC_HIDDEN_COLUMNS, new String[]{"YY"}, "Hidden columns in ArcId List", "Contains the List of hidden columns.", true, true, false, false, true));

        // Default 0. The three thresholds are put first and given their formats further down.
        preferencesById.put(ATFM_ABSOLUTE_D_TIME_THRESHOLD, new Preference(ATFM_ABSOLUTE_D_TIME_THRESHOLD, new Integer(0), "Absolute D.Time threshold", "The D.Time value is only shown if the absolute value is equal or greater than Absolute D.Time threshold.", false, true, true, false, true));
        preferencesById.put(ATFM_ABSOLUTE_D_LEVEL_THRESHOLD, new Preference(ATFM_ABSOLUTE_D_LEVEL_THRESHOLD, new Integer(0), "Absolute D.Level threshold", "The D.Level value is only shown if the absolute value is equal or greater than Absolute D.Level threshold.", false, true, true, false, true));
        preferencesById.put(ATFM_ABSOLUTE_D_POS_THRESHOLD, new Preference(ATFM_ABSOLUTE_D_POS_THRESHOLD, new Integer(0), "D.Pos threshold", "The D.Pos value is only shown if it is equal or greater than D.Pos threshold.", false, true, true, false, true));
        // Each threshold gets its own IntegerFormat built from 0 and Integer.MAX_VALUE. Its
        // default, 0, equals the first of those bounds.
        preferencesById.get(ATFM_ABSOLUTE_D_TIME_THRESHOLD).setSpecificFormat(new IntegerFormat(0, Integer.MAX_VALUE));
        // Same bounds for D.Level.
        preferencesById.get(ATFM_ABSOLUTE_D_LEVEL_THRESHOLD).setSpecificFormat(new IntegerFormat(0, Integer.MAX_VALUE));
        // Same bounds for D.Pos. This depends on all three puts above having run first.
        preferencesById.get(ATFM_ABSOLUTE_D_POS_THRESHOLD).setSpecificFormat(new IntegerFormat(0, Integer.MAX_VALUE));

        // Red, RGB 255,0,0.
        preferencesById.put(ATFM_VOLFL_INTRUDER_COLOUR, new Preference(ATFM_VOLFL_INTRUDER_COLOUR, new Color(255, 0, 0), "Intruder colour", "Color of intruder flights.", false, true, true, false, true));

        // This call chain runs during class initialisation, so the first use of any key constant
        // triggers it. If anything in the chain throws, initialisation fails with
        // ExceptionInInitializerError and later uses of the class fail as well.
        AtfcmAccessManager accessManager = ChmiControllerAccess.getChmiControllerImplInstance().getAtfcmApplication().getAccessManager(new UsageContext(AtfcmContext.Atfcm));
        // Both flags start false, so a missing access manager leaves both predicted-flight
        // defaults false.
        boolean canShowTactPredictedFlights = false;
        boolean canShowPredictPredictedFlights = false;
        // Only the predict flag depends on the access check.
        if (accessManager != null) {
            // The ATFCM flag stays false in both branches.
            canShowTactPredictedFlights = false;
            // The access manager is asked once, at class load. A change in access later in the
            // session does not change this default.
            canShowPredictPredictedFlights = accessManager.hasAccessTo_ShowForecastFlights(AtfcmServerDestination.PREDICT);
        }
        // The boolean is autoboxed to Boolean, which matches the key's Boolean type.
        preferencesById.put(ATFM_VOLFL_SHOW_PREDICTED_FLIGHTS_ATFCM, new Preference(ATFM_VOLFL_SHOW_PREDICTED_FLIGHTS_ATFCM, canShowTactPredictedFlights, "ATFCM - Show Predicted Flights", "It allows to check / uncheck automatically the filter on opening a new Flight List window.", false, true, true, false, true));
        // Its default follows the PREDICT access check.
        preferencesById.put(ATFM_VOLFL_SHOW_PREDICTED_FLIGHTS_PREDICT, new Preference(ATFM_VOLFL_SHOW_PREDICTED_FLIGHTS_PREDICT, canShowPredictPredictedFlights, "Predict - Show Predicted Flights", "It allows to check / uncheck automatically the filter on opening a new Flight List window.", false, true, true, false, true));


        // Suspended Flight Preferences
        preferencesById.put(ATFM_SUSPFL_LEAD_TIME_TACT, new Preference(ATFM_SUSPFL_LEAD_TIME_TACT, new Integer(0), "Query lead time", "Lead time in minutes to calculate proposed WEF time based on adjusted UTC time. Result is rounded to previous 20 minutes.", false, true, true, false, true));
        // Default 240.
        preferencesById.put(ATFM_SUSPFL_DEFAULT_ELAPSE_TACT, new Preference(ATFM_SUSPFL_DEFAULT_ELAPSE_TACT, new Integer(240), "Query default elapse", "Default query elapse time in minutes, added to the inputted WEF time value.", false, true, true, false, true));
        // Default 1440.
        preferencesById.put(ATFM_SUSPFL_MAXIMUM_ELAPSE, new Preference(ATFM_SUSPFL_MAXIMUM_ELAPSE, new Integer(1440), "Maximum elapse", "Maximum elapse time in minutes allowed for the query period.", true, true, false, false, true));

        // Default 3, registered with the flags true, false, false, false, true that no other
        // period type uses.
        Preference<Integer> tactSuspflPeriodType = new Preference(ATFM_SUSPFL_PERIOD_TYPE_TACT, new Integer(3), "Default period type", "Tthe type of the default query period.", true, false, false, false, true);
        tactSuspflPeriodType.setPossibleValues(periodTypes);
        tactSuspflPeriodType.setSpecificFormat(new PeriodTypeFormat());
        preferencesById.put(ATFM_SUSPFL_PERIOD_TYPE_TACT, tactSuspflPeriodType);
        // Same flag pattern as the suspended-list period type.
        preferencesById.put(ATFM_SUSPFL_FORCE_DEFAULT_TACT, new Preference(ATFM_SUSPFL_FORCE_DEFAULT_TACT, new Boolean(false), "Force default period", "if checked and asking for an ATFCM Suspended Flight List query from a popup, it will force the 'Default period type' selected above.", true, false, false, false, true));

        // Default null.
        preferencesById.put(ATFM_SUSPFL_REFERENCE_LOCATION_TYPE, new Preference(ATFM_SUSPFL_REFERENCE_LOCATION_TYPE, null, "Last Used Identification Type", "Indicates the last used value in the Where box query criteria.", true, true, false, false, true));


        // Flight plan & profile display preferences

        preferencesById.put(ATFM_FLTPP_SHOW_VECTORS_ELEMENTS, new Preference(ATFM_FLTPP_SHOW_VECTORS_ELEMENTS, new Boolean(true), "Show Vector Elements", "Trigger ON or OFF the Show Vector Elements on initial data display.", false, true, true, false, true));
        // One format instance is shared by the three airspace profile display preferences.
        AirspaceProfileFilterFormat airspaceFilterFormat = new AirspaceProfileFilterFormat();
        // The array has one slot per AirspaceProfileFilter constant.
        Integer[] airspaceProfileFilterValues = new Integer[AirspaceProfileFilter.values().length];
        // Write index into the array. It is declared in the static block, so its name i stays in
        // scope until the block ends.
        int i = 0;
        // values() returns the constants in declaration order.
        for (AirspaceProfileFilter f : AirspaceProfileFilter.values()) {
            // Stores each constant's ordinal. With three constants the array becomes {0, 1, 2}.
            airspaceProfileFilterValues[i++] = f.ordinal();
        }
        // Default airspaceProfileFilterValues[0], which is the ordinal of the first constant, 0.
        // An enum with no constants would make this throw ArrayIndexOutOfBoundsException during
        // class initialisation.
        Preference<Integer> atfcmFltapAsProfileDisplay = new Preference(ATFM_FLTAP_AS_PROFILE_DISPLAY_ATFCM, airspaceProfileFilterValues[0], "ATFCM Airspace Profile Display", "For ATFCM access, sets the initial Airspace-Profile Display selection.", false, true, true, false, true);
        // The list of allowed ordinals is shared with the archive and predict versions.
        atfcmFltapAsProfileDisplay.setPossibleValues(airspaceProfileFilterValues);
        atfcmFltapAsProfileDisplay.setSpecificFormat(airspaceFilterFormat);
        preferencesById.put(ATFM_FLTAP_AS_PROFILE_DISPLAY_ATFCM, atfcmFltapAsProfileDisplay);
        // Same default, first ordinal 0, for archive.
        Preference<Integer> archiveFltapAsProfileDisplay = new Preference(ATFM_FLTAP_AS_PROFILE_DISPLAY_ARCHIVE, airspaceProfileFilterValues[0], "Archive Airspace Profile Display", "For Archive access, sets the initial Airspace-Profile Display selection.", false, true, true, false, true);
        archiveFltapAsProfileDisplay.setPossibleValues(airspaceProfileFilterValues);
        archiveFltapAsProfileDisplay.setSpecificFormat(airspaceFilterFormat);
        preferencesById.put(ATFM_FLTAP_AS_PROFILE_DISPLAY_ARCHIVE, archiveFltapAsProfileDisplay);
        // Same default for predict.
        Preference<Integer> predictFltapAsProfileDisplay = new Preference(ATFM_FLTAP_AS_PROFILE_DISPLAY_PREDICT, airspaceProfileFilterValues[0], "Predict Airspace Profile Display", "For Predict access, sets the initial Airspace-Profile Display selection.", false, true, true, false, true);
        predictFltapAsProfileDisplay.setPossibleValues(airspaceProfileFilterValues);
        predictFltapAsProfileDisplay.setSpecificFormat(airspaceFilterFormat);
        // Stored last of the three.
        preferencesById.put(ATFM_FLTAP_AS_PROFILE_DISPLAY_PREDICT, predictFltapAsProfileDisplay);

        // A raw ArrayList assigned to a typed list, so the element type is not checked at compile
        // time.
        List<FlightPlanProcessing> defaultRestrictionProfileFPPFilter = new ArrayList();
        // Default filter holds only FlightPlanProcessing.PT.
        defaultRestrictionProfileFPPFilter.add(FlightPlanProcessing.PT);
        // The key is PreferenceKey<List>, so its element type is erased and readers must cast the
        // elements themselves.
        Preference<List> flightDataFppFilterPreference = new Preference(ATFM_FLIGHT_DATA_FPP_FILTER, defaultRestrictionProfileFPPFilter, "Restriction Profile FPP Filter", "The default list of Flight Plan Processing filters.\nFor a new Flight Data Query, by default, only restrictions with FPPs in the above list will be shown. This preference is changed when the filter for a flight is modified.", true, true, false, false, true);
        // Display and editing use FPPFilterFormat.
        flightDataFppFilterPreference.setSpecificFormat(new FPPFilterFormat());
        preferencesById.put(ATFM_FLIGHT_DATA_FPP_FILTER, flightDataFppFilterPreference);

        // Cyan, RGB 0,255,255.
        preferencesById.put(ATFM_FLTAP_CPR_CONFIRMED_COLOUR, new Preference(ATFM_FLTAP_CPR_CONFIRMED_COLOUR, new Color(0, 255, 255), "CPR confirmed colour", "Colour used to highlight points confirmed by CPRs.", false, true, true, false, true));

        // Default null.
        preferencesById.put(ATFM_TWRDL_IDENTIFIER, new Preference(ATFM_TWRDL_IDENTIFIER, null, "Departure List Identifier", "Aerodrome or Aerodrome Set ICAO Identifier for which the departure list is displayed.", false, true, true, false, true));


        // Default 5, one of {1, 2, 5, 10, 15, 30}.
        Preference<Integer> atfmTwrdlRefreshInterval = new Preference(ATFM_TWRDL_REFRESH_INTERVAL, new Integer(5), "Refresh interval", "Elapsed time in minutes between two automatic refreshes.", false, true, true, false, true);
        // A fresh array for this preference only.
        atfmTwrdlRefreshInterval.setPossibleValues(new Integer[]{new Integer(1), new Integer(2), new Integer(5), new Integer(10), new Integer(15), new Integer(30)});
        preferencesById.put(ATFM_TWRDL_REFRESH_INTERVAL, atfmTwrdlRefreshInterval);

        // Default 30, one of {0, 5, 10, 15, 30, 60}.
        Preference<Integer> atfmTwrdlQueryLeadTime = new Preference(ATFM_TWRDL_QUERY_LEAD_TIME, new Integer(30), "Departure lead time", "Lead time in minutes for departure flights retrieval applied to current UTC time.", false, true, true, false, true);
        atfmTwrdlQueryLeadTime.setPossibleValues(new Integer[]{new Integer(0), new Integer(5), new Integer(10), new Integer(15), new Integer(30), new Integer(60)});
        preferencesById.put(ATFM_TWRDL_QUERY_LEAD_TIME, atfmTwrdlQueryLeadTime);

        // Default 90, one of {15, 30, 60, 90, 120}.
        Preference<Integer> atfmTwrdlQueryElapsedTime = new Preference(ATFM_TWRDL_QUERY_ELAPSED_TIME, new Integer(90), "Departure elapsed time", "Elapsed time in minutes after (current UTC time minus query lead time).", false, true, true, false, true);
        atfmTwrdlQueryElapsedTime.setPossibleValues(new Integer[]{new Integer(15), new Integer(30), new Integer(60), new Integer(90), new Integer(120)});
        preferencesById.put(ATFM_TWRDL_QUERY_ELAPSED_TIME, atfmTwrdlQueryElapsedTime);

        // Default 10, one of {0, 5, 10, 15, 30}.
        Preference<Integer> atfmTwrdlShiftDisplay = new Preference(ATFM_TWRDL_SHIFT_DISPLAY, new Integer(10), "Departure shift display", "For new list initial display positioning, lead time in minutes before current UTC time.", false, true, true, false, true);
        atfmTwrdlShiftDisplay.setPossibleValues(new Integer[]{new Integer(0), new Integer(5), new Integer(10), new Integer(15), new Integer(30)});
        preferencesById.put(ATFM_TWRDL_SHIFT_DISPLAY, atfmTwrdlShiftDisplay);

        // Default 30, with the same choices as the departure lead time.
        Preference<Integer> atfmTwrdlFlsLeadTime = new Preference(ATFM_TWRDL_FLS_LEAD_TIME, new Integer(30), "FLS lead time", "Lead time in minutes for suspended flights retrieval applied to current UTC time.", false, true, true, false, true);
        atfmTwrdlFlsLeadTime.setPossibleValues(new Integer[]{new Integer(0), new Integer(5), new Integer(10), new Integer(15), new Integer(30), new Integer(60)});
        preferencesById.put(ATFM_TWRDL_FLS_LEAD_TIME, atfmTwrdlFlsLeadTime);

        // Default 90, with the same choices as the departure elapsed time.
        Preference<Integer> atfmTwrdlFlsElapsedTime = new Preference(ATFM_TWRDL_FLS_ELAPSED_TIME, new Integer(90), "FLS elapsed time", "Elapsed time in minutes after (current UTC time minus query lead time).", false, true, true, false, true);
        atfmTwrdlFlsElapsedTime.setPossibleValues(new Integer[]{new Integer(15), new Integer(30), new Integer(60), new Integer(90), new Integer(120)});
        preferencesById.put(ATFM_TWRDL_FLS_ELAPSED_TIME, atfmTwrdlFlsElapsedTime);

        // Default FALSE.
        preferencesById.put(ATFM_TWRDL_OPEN_AT_STARTUP, new Preference(ATFM_TWRDL_OPEN_AT_STARTUP, new Boolean(false), "Open at startup", "When selected, the Tower departure flight list will immediately be started on CHMI application start.", false, true, true, false, true));
        // Default FALSE.
        preferencesById.put(ATFM_TWRDL_SUSPENDED_AUTO_SHOW, new Preference(ATFM_TWRDL_SUSPENDED_AUTO_SHOW, new Boolean(false), "Suspended list auto show", "When selected, the suspended flight list will automatically show when new suspended flights are found.", false, true, true, false, true));

        // The Dialog font at plain 16.
        preferencesById.put(ATFM_TWRDL_BUTTON_FONT, new Preference(ATFM_TWRDL_BUTTON_FONT, new Font("Dialog", Font.PLAIN, 16), "Button font", "Font of the buttons.", false, true, true, false, true));
        preferencesById.put(ATFM_TWRDL_DEPARTURE_TABLE_FONT, new Preference(ATFM_TWRDL_DEPARTURE_TABLE_FONT, new Font("Monospaced", Font.PLAIN, 16), "Departure list font", "Font of the departure flight list.", false, true, true, false, true));
        preferencesById.put(ATFM_TWRDL_SUSPENDED_TABLE_FONT, new Preference(ATFM_TWRDL_SUSPENDED_TABLE_FONT, new Font("Monospaced", Font.PLAIN, 16), "Suspended list font", "Font of the suspended flight list.", false, true, true, false, true));
        // Yellow, RGB 255,255,0.
        preferencesById.put(ATFM_TWRDL_AIRBORNE_COLOR, new Preference(ATFM_TWRDL_AIRBORNE_COLOR, new Color(255, 255, 0), "Airborne colour", "Line text colour (background when selected) used for the airborne flights.", false, true, true, false, true));
        preferencesById.put(ATFM_TWRDL_PAST_CTOT_COLOR, new Preference(ATFM_TWRDL_PAST_CTOT_COLOR, new Color(255, 85, 0), "Past CTOT colour", "Line text colour (background when selected) used for the flights with a CTOT in the past not yet departed.", false, true, true, false, true));
        preferencesById.put(ATFM_TWRDL_FAM_STATUS_COLOR, new Preference(ATFM_TWRDL_FAM_STATUS_COLOR, Color.ORANGE, "Shifted by FAM", "Colour (background when selected) used for the flights shifted by FAM.", false, true, true, false, true));
        // Foreground and background swap roles when a line is selected, according to the
        // descriptions.
        preferencesById.put(ATFM_TWRDL_DEPARTURE_FOREGROUND_COLOR, new Preference(ATFM_TWRDL_DEPARTURE_FOREGROUND_COLOR, new Color(0, 0, 0), "Departure list foreground colour", "Line foreground colour (background when selected) used for the departure flights with no specific category.", false, true, true, false, true));
        preferencesById.put(ATFM_TWRDL_DEPARTURE_BACKGROUND_COLOR, new Preference(ATFM_TWRDL_DEPARTURE_BACKGROUND_COLOR, new Color(192, 192, 192), "Departure list background colour", "Line background colour (foreground when selected) used for the departure flights with no specific category.", false, true, true, false, true));
        preferencesById.put(ATFM_TWRDL_SUSPENDED_FOREGROUND_COLOR, new Preference(ATFM_TWRDL_SUSPENDED_FOREGROUND_COLOR, new Color(0, 0, 0), "Suspended list foreground colour", "Line foreground colour (background when selected) used for the Suspended flights with no specific category.", false, true, true, false, true));
        preferencesById.put(ATFM_TWRDL_SUSPENDED_BACKGROUND_COLOR, new Preference(ATFM_TWRDL_SUSPENDED_BACKGROUND_COLOR, new Color(192, 192, 192), "Suspended list background colour", "Line background colour (foreground when selected) used for the Suspended flights with no specific category.", false, true, true, false, true));

        // Green, RGB 0,255,0.
        preferencesById.put(ATFM_TWRDL_ACTION_COLOR, new Preference(ATFM_TWRDL_ACTION_COLOR, new Color(0, 255, 0), "Action colour", "ARCID column background colour used for the flight currently selected for the action bar opened at the bottom of the display.", false, true, true, false, true));

        // Red with alpha 255.
        preferencesById.put(ATFM_TWRDL_DISCREPANCY_COLOR, new Preference(ATFM_TWRDL_DISCREPANCY_COLOR, new Color(255, 0, 0, 255), "CDM Discrepancy colour", "Background colour used for the ATOT column if any of the ATOT discrepancy field is set to true.", false, true, true, false, true));

        // ATM Msg
        // Notifier preferences
        preferencesById.put(ATFM_ATM_NOT_OPEN_STARTUP, new Preference(ATFM_ATM_NOT_OPEN_STARTUP, new Boolean(true), "Open at startup", "Start ATM Msg release notifier on CHMI startup.", false, true, true, false, true));
        // Red with alpha 255.
        preferencesById.put(ATFM_ATM_NOT_NEW_RELEASED_COLOR, new Preference(ATFM_ATM_NOT_NEW_RELEASED_COLOR, new Color(255, 0, 0, 255), "Newly released colour", "Colour used to highlight the arrival of new messages.", false, true, true, false, true));
        // 900000 ms, which is 15 minutes.
        preferencesById.put(ATFM_ATM_NOT_REFRESH_INTERVAL, new Preference(ATFM_ATM_NOT_REFRESH_INTERVAL, new Integer(900000), "Refresh interval", "Interval on which the release stamps are retrieved from the server (millisec).", true, true, false, false, true));
        // 50, described in minutes.
        preferencesById.put(ATFM_ATM_NOT_AUTO_REFRESH_TIMEOUT, new Preference(ATFM_ATM_NOT_AUTO_REFRESH_TIMEOUT, new Integer(50), "Limited auto refresh period", "Period after which the automatic refresh will stop, unless the user sends a manual query inbetween (minutes).", true, true, false, false, true));
        // The stamp keys default to null. Readers must treat null as no stamp received yet.
        preferencesById.put(ATFM_ATM_NOT_SERVER_STAMP, new Preference(ATFM_ATM_NOT_SERVER_STAMP, null, "Server refresh stamp", "Latest server refresh Date stamp (YYYYMMDDHHMM)", true, true, false, false, true));
        preferencesById.put(ATFM_ATM_NOT_AIM_STAMP, new Preference(ATFM_ATM_NOT_AIM_STAMP, null, "AIM stamp", "Latest AIM stamp (YYYYMMDDHHMM)", true, true, false, false, true));
        // The highlight flags default to FALSE.
        preferencesById.put(ATFM_ATM_NOT_AIM_HIGHLIGHT, new Preference(ATFM_ATM_NOT_AIM_HIGHLIGHT, new Boolean(false), "AIM Highlight", "State to indicate whether a newly arrived AIM was already shown", true, true, false, false, true));
        preferencesById.put(ATFM_ATM_NOT_ANM_CURRENT_STAMP, new Preference(ATFM_ATM_NOT_ANM_CURRENT_STAMP, null, "ANM (current) stamp", "Latest ANM current stamp (YYYYMMDDHHMM)", true, true, false, false, true));
        preferencesById.put(ATFM_ATM_NOT_ANM_CURRENT_DATE, new Preference(ATFM_ATM_NOT_ANM_CURRENT_DATE, null, "ANM (current) date", "Latest ANM current date (YYYYMMDDHHMM)", true, true, false, false, true));
        preferencesById.put(ATFM_ATM_NOT_ANM_CURRENT_HIGHLIGHT, new Preference(ATFM_ATM_NOT_ANM_CURRENT_HIGHLIGHT, new Boolean(false), "ANM Current Highlight", "State to indicate whether a newly arrived ANM Current was already shown", true, true, false, false, true));
        preferencesById.put(ATFM_ATM_NOT_ANM_NEXT_STAMP, new Preference(ATFM_ATM_NOT_ANM_NEXT_STAMP, null, "ANM (next) stamp", "Latest ANM next stamp (YYYYMMDDHHMM)", true, true, false, false, true));
        preferencesById.put(ATFM_ATM_NOT_ANM_NEXT_DATE, new Preference(ATFM_ATM_NOT_ANM_NEXT_DATE, null, "ANM (next) date", "Latest ANM next date (YYYYMMDDHHMM)", true, true, false, false, true));
        preferencesById.put(ATFM_ATM_NOT_ANM_NEXT_HIGHLIGHT, new Preference(ATFM_ATM_NOT_ANM_NEXT_HIGHLIGHT, new Boolean(false), "ANM Next Highlight", "State to indicate whether a newly arrived ANM Next was already shown", true, true, false, false, true));

        // Environement
        // capacity type
        preferencesById.put(ATFM_LOCAP_CAPACITY_TYPE, new Preference(ATFM_LOCAP_CAPACITY_TYPE, null, "Last Used Capacity type", "Indicates the last used value for the capacity Type.", true, true, false, false, true));

        // Default 0, registered with flags true, false, false, false, true.
        preferencesById.put(ATFCM_PRINT_PROFILE_OPTIONS, new Preference(ATFCM_PRINT_PROFILE_OPTIONS, new Integer(0), "Print profile options", "Last-used options when printing profiles", true, false, false, false, true));
        // 1000 ms, one second.
        preferencesById.put(ATFM_FLIGHT_DISPLAY_ROUTE_TIMEOUT, new Preference(ATFM_FLIGHT_DISPLAY_ROUTE_TIMEOUT, new Integer(1000), "Display Extra Info delay", "Specify minimum number of milliseconds a flight should be selected before automatic retrieval and display of Route and Tolerance Window.", true, true, false, false, true));
        // Default FALSE.
        preferencesById.put(ATFM_USE_ABBREVIATED_TITLE, new Preference(ATFM_USE_ABBREVIATED_TITLE, new Boolean(false), "Use abbreviated title", "Use abbreviated windows title to facilitate multi-windowing readability.", false, true, true, false, true));
        // Default null, registered with the flags true, false, true, false, true.
        preferencesById.put(ATFM_RELEASE_NOTIFIER_BOUNDS_AND_STATES, new Preference(ATFM_RELEASE_NOTIFIER_BOUNDS_AND_STATES, null, "Bounds and states", "The bounds and the states.", true, false, true, false, true));
        // Same flags and null default as the release notifier bounds.
        preferencesById.put(ATFM_TWR_DEPARTURE_LIST_BOUNDS_AND_STATES, new Preference(ATFM_TWR_DEPARTURE_LIST_BOUNDS_AND_STATES, null, "Bounds and states", "The bounds and the states.", true, false, true, false, true));

        // ===========================================================================================
        // PREFERENCE TREE
        // ===========================================================================================
        PreferenceContainer chmi = new PreferenceContainer("CHMI");
        // The "CHMI" root holds only this container.
        PreferenceContainer atfm = new PreferenceContainer("ATFCM application");

        // General preferences tree ...
        PreferenceContainer general = new PreferenceContainer("General");
        // The container order follows the addChild calls.
        PreferenceContainer datetime = new PreferenceContainer("Dates and times");
        // Each get returns the same object put earlier; a key that was never put would add a null
        // child.
        datetime.addChild(preferencesById.get(ATFM_TACTICAL_DATE_BACKGROUND));
        datetime.addChild(preferencesById.get(ATFM_PRE_TACTICAL_DATE_BACKGROUND));
        datetime.addChild(preferencesById.get(ATFM_DEFAULT_DATE_PROPOSED));
        datetime.addChild(preferencesById.get(ATFM_LAST_SELECTED_DATE_INDEX));
        datetime.addChild(preferencesById.get(ATFM_QUERY_OVER_MIDNIGHT));
        datetime.addChild(preferencesById.get(ATFM_TIME_ADJUSTEMENT));
        // The invalidate flag comes immediately before the minutes value its updater targets.
        datetime.addChild(preferencesById.get(ATFM_INVALIDATE_ACTION));
        datetime.addChild(preferencesById.get(ATFM_INVALIDATE_MINUTE_ELAPSE));
        datetime.addChild(preferencesById.get(ATFM_MIN_REFRESH_SECONDS));
        datetime.addChild(preferencesById.get(ATFM_POLLING_MIN_MINUTE_ELAPSE));
        datetime.addChild(preferencesById.get(ATFM_POLLING_MINUTE_ELAPSE));
        datetime.addChild(preferencesById.get(ATFM_POLLING_MAX_WINDOW));
        datetime.addChild(preferencesById.get(ATFM_POLLING_PENALTY));
        datetime.addChild(preferencesById.get(ATFM_POLLING_MAX_CONSECUTIVE));
        datetime.addChild(preferencesById.get(ATFM_POLLING_TIMER_TRIGGER));
        datetime.addChild(preferencesById.get(ATFM_POLLING_ONLY_ACTIVE_TAB));
        datetime.addChild(preferencesById.get(ATFM_GLOBAL_REFRESH_ELAPSED_TIME));
        datetime.addChild(preferencesById.get(ATFM_ENTRY_PERIOD_SHIFT_TIME));
        datetime.addChild(preferencesById.get(ATFM_OCCUPANCY_PERIOD_SHIFT_TIME));
        datetime.addChild(preferencesById.get(ATFM_SAVE_WORKSPACE_WITH_ABSOLUTE_TIME));
        // The dates group is attached as the first child of General.
        general.addChild(datetime);
        // Archive dates and times.
        PreferenceContainer archdatetime = new PreferenceContainer("Archive Dates and times");
        archdatetime.addChild(preferencesById.get(ARCHIVE_DATE_BACKGROUND));
        archdatetime.addChild(preferencesById.get(ARCHIVE_DEFAULT_DATE_PROPOSED));
        archdatetime.addChild(preferencesById.get(ARCHIVE_FIRST_DEFAULT_DATE_INDEX));
        archdatetime.addChild(preferencesById.get(ARCHIVE_LAST_DEFAULT_DATE_INDEX));
        archdatetime.addChild(preferencesById.get(ARCHIVE_LAST_SELECTED_DATE_INDEX));
        // Attached second.
        general.addChild(archdatetime);
        // Predict dates and times.
        PreferenceContainer predictdatetime = new PreferenceContainer("Predict Dates and times");
        predictdatetime.addChild(preferencesById.get(PREDICT1_DATE_BACKGROUND));
        predictdatetime.addChild(preferencesById.get(PREDICT2_DATE_BACKGROUND));
        predictdatetime.addChild(preferencesById.get(PREDICT_DEFAULT_DATE_PROPOSED));
        predictdatetime.addChild(preferencesById.get(PREDICT_LAST_SELECTED_DATE_INDEX));
        // Attached third.
        general.addChild(predictdatetime);
        // Graph settings.
        PreferenceContainer graph = new PreferenceContainer("Graph");
        graph.addChild(preferencesById.get(ATFM_GRAPH_BACKGROUND_COLOR));
        graph.addChild(preferencesById.get(ATFM_GRAPH_NORMAL_COLOR));
        graph.addChild(preferencesById.get(ATFM_GRAPH_CAPACITY_COLOR));
        graph.addChild(preferencesById.get(ATFM_GRAPH_GRID_COLOR));
        graph.addChild(preferencesById.get(ATFM_GRAPH_SELECTED_COLOR));
        graph.addChild(preferencesById.get(ATFM_GRAPH_REROUTED_COLOR));
        graph.addChild(preferencesById.get(ATFM_GRAPH_REGULATION_COLOR));
        graph.addChild(preferencesById.get(ATFM_GRAPH_OPTIONAL_MINUTES));
        graph.addChild(preferencesById.get(ATFM_GRAPH_SHOW_GRID));
        // Attached fourth.
        general.addChild(graph);
        // List settings.
        PreferenceContainer list = new PreferenceContainer("List");
        list.addChild(preferencesById.get(ATFM_LIST_BACKGROUND_COLOR));
        list.addChild(preferencesById.get(ATFM_LIST_FOREGROUND_COLOR));
        list.addChild(preferencesById.get(ATFM_LIST_DEFAULT_FONT));
        // Attached fifth.
        general.addChild(list);
        // Origin holds the two address lists, the address type and the default address id.
        PreferenceContainer origin = new PreferenceContainer("Origin");
        origin.addChild(preferencesById.get(ATFM_AFTN_ADDRESS_LIST));
        origin.addChild(preferencesById.get(ATFM_SITA_ADDRESS_LIST));
        origin.addChild(preferencesById.get(ATFM_DEFAULT_ADDRESS_TYPE));
        origin.addChild(preferencesById.get(ATFM_DEFAULT_ADDRESS_Id));
        // Attached sixth.
        general.addChild(origin);
        // Query holds the history keys.
        PreferenceContainer query = new PreferenceContainer("Query");
        query.addChild(preferencesById.get(ATFM_QUERY_AVAILABLE_FMP_ID));
        query.addChild(preferencesById.get(ATFM_QUERY_SELECTED_FMP_ID));
        query.addChild(preferencesById.get(ATFM_QUERY_CASMO_SELECTED_ONLY));
        query.addChild(preferencesById.get(ATFM_QUERY_FMP_ID));
        query.addChild(preferencesById.get(ATFM_QUERY_LAST_FMP_ID));
        query.addChild(preferencesById.get(ATFM_QUERY_AERODROME_ID));
        query.addChild(preferencesById.get(ATFM_QUERY_AERODROME_SET_ID));
        // The single and multiple aircraft operator lists are adjacent.
        query.addChild(preferencesById.get(ATFM_QUERY_AIRCRAFT_OPERATOR_ID));
        query.addChild(preferencesById.get(ATFM_QUERY_MULTIPLE_AIRCRAFT_OPERATOR_IDS));
        query.addChild(preferencesById.get(ATFM_QUERY_AIRSPACE_ID));
        query.addChild(preferencesById.get(ATFM_QUERY_ATC_UNIT_AIRSPACE_ID));
        query.addChild(preferencesById.get(ATFM_QUERY_FLOW_ID));
        query.addChild(preferencesById.get(ATFM_QUERY_POINT_ID));
        query.addChild(preferencesById.get(ATFM_QUERY_REGULATION_ID));
        query.addChild(preferencesById.get(ATFM_QUERY_TRAFFIC_VOLUME_ID));
        query.addChild(preferencesById.get(ATFM_QUERY_ARCID));
        query.addChild(preferencesById.get(ATFM_QUERY_USERID));
        query.addChild(preferencesById.get(ATFM_QUERY_CONFIG));
        // Attached seventh.
        general.addChild(query);
        // Tactical update colours.
        PreferenceContainer updates = new PreferenceContainer("Updates");
        updates.addChild(preferencesById.get(ATFM_TACTICAL_UPDATE_COLOUR));
        updates.addChild(preferencesById.get(ATFM_TACTICAL_UPDATE_RESTRICTED_BY_REG_COLOUR));
        // Attached eighth.
        general.addChild(updates);
        // Windows holds the abbreviated-title setting.
        PreferenceContainer windows = new PreferenceContainer("Windows");
        windows.addChild(preferencesById.get(ATFM_USE_ABBREVIATED_TITLE));
        // Attached ninth.
        general.addChild(windows);
        // General is the first child of the ATFCM application node.
        atfm.addChild(general);
        // Traffic tree
        PreferenceContainer traffic = new PreferenceContainer("Traffic");
        // Traffic counts has three subcontainers.
        PreferenceContainer volct = new PreferenceContainer("Traffic counts");
        // General settings for traffic counts.
        PreferenceContainer volctGen = new PreferenceContainer("General");
        // Entry settings.
        PreferenceContainer volctEnt = new PreferenceContainer("Entry");
        // Occupancy settings.
        PreferenceContainer volctOcc = new PreferenceContainer("Occupancy");
        // The subcontainers are attached before being filled.
        volct.addChild(volctGen);
        volct.addChild(volctEnt);
        volct.addChild(volctOcc);
        // The traffic-count General container starts with the hide-query flag.
        volctGen.addChild(preferencesById.get(ATFM_VOLCT_HIDE_QUERY_ON_REPLY));
        // The piling order comes before the seven colours it indexes.
        volctGen.addChild(preferencesById.get(ATFM_VOLCT_GRAPH_SPLIT_COUNT_BAR_ORDER));
        volctGen.addChild(preferencesById.get(ATFM_VOLCT_SUSPENDED_COLOR));
        volctGen.addChild(preferencesById.get(ATFM_VOLCT_TACT_WITH_FSA_COLOR));
        volctGen.addChild(preferencesById.get(ATFM_VOLCT_RPL_COLOR));
        volctGen.addChild(preferencesById.get(ATFM_VOLCT_PFD_COLOR));
        volctGen.addChild(preferencesById.get(ATFM_VOLCT_IFPL_COLOR));
        volctGen.addChild(preferencesById.get(ATFM_VOLCT_TACT_WITHOUT_FSA_COLOR));
        volctGen.addChild(preferencesById.get(ATFM_VOLCT_ATC_ACTIVATED_COLOR));
        // The three period types are grouped together.
        volctGen.addChild(preferencesById.get(ATFM_VOLCT_PERIOD_TYPE_ATFCM));
        volctGen.addChild(preferencesById.get(ATFM_VOLCT_PERIOD_TYPE_ARCHIVE));
        volctGen.addChild(preferencesById.get(ATFM_VOLCT_PERIOD_TYPE_PREDICT));
        // The three force flags are grouped together.
        volctGen.addChild(preferencesById.get(ATFM_VOLCT_FORCE_DEFAULT_ATFCM));
        volctGen.addChild(preferencesById.get(ATFM_VOLCT_FORCE_DEFAULT_ARCHIVE));
        volctGen.addChild(preferencesById.get(ATFM_VOLCT_FORCE_DEFAULT_PREDICT));
        volctGen.addChild(preferencesById.get(ATFM_VOLCT_REFERENCE_LOCATION_TYPE));
        volctGen.addChild(preferencesById.get(ATFM_VOLCT_TRAFFIC_TYPE));
        volctGen.addChild(preferencesById.get(ATFM_VOLCT_COUNT_RATE));
        // The entry entries are listed ATFCM, archive, predict, then display and limits.
        volctEnt.addChild(preferencesById.get(ATFM_VOLCT_ENTRY_LEAD_TIME_ATFCM));
        volctEnt.addChild(preferencesById.get(ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_ATFCM));
        volctEnt.addChild(preferencesById.get(ATFM_VOLCT_ENTRY_LEAD_TIME_ARCHIVE));
        volctEnt.addChild(preferencesById.get(ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_ARCHIVE));
        volctEnt.addChild(preferencesById.get(ATFM_VOLCT_ENTRY_LEAD_TIME_PREDICT));
        volctEnt.addChild(preferencesById.get(ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_PREDICT));
        volctEnt.addChild(preferencesById.get(ATFM_VOLCT_ENTRY_INITIAL_DISPLAY_SHIFT));
        volctEnt.addChild(preferencesById.get(ATFM_VOLCT_ENTRY_INITIAL_DISPLAY_ELAPSE));
        volctEnt.addChild(preferencesById.get(ATFM_VOLCT_ENTRY_MAXIMUM_ELAPSE));
        volctEnt.addChild(preferencesById.get(ATFM_VOLCT_ENTRY_POLLING_MAXIMUM_ELAPSE));
        // The occupancy entries follow the same order as the entry ones.
        volctOcc.addChild(preferencesById.get(ATFM_VOLCT_OCCUPANCY_LEAD_TIME_ATFCM));
        volctOcc.addChild(preferencesById.get(ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_ATFCM));
        volctOcc.addChild(preferencesById.get(ATFM_VOLCT_OCCUPANCY_LEAD_TIME_ARCHIVE));
        volctOcc.addChild(preferencesById.get(ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_ARCHIVE));
        volctOcc.addChild(preferencesById.get(ATFM_VOLCT_OCCUPANCY_LEAD_TIME_PREDICT));
        volctOcc.addChild(preferencesById.get(ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_PREDICT));
        volctOcc.addChild(preferencesById.get(ATFM_VOLCT_OCCUPANCY_INITIAL_DISPLAY_SHIFT));
        volctOcc.addChild(preferencesById.get(ATFM_VOLCT_OCCUPANCY_INITIAL_DISPLAY_ELAPSE));
        // OTMV warning and its colours.
        volctOcc.addChild(preferencesById.get(ATFM_VOLCT_HIGH_OTMV_WARNING));
        volctOcc.addChild(preferencesById.get(ATFM_VOLCT_PEAK_OTMV_COLOUR));
        volctOcc.addChild(preferencesById.get(ATFM_VOLCT_SUSTAINED_OTMV_COLOUR));
        volctOcc.addChild(preferencesById.get(ATFM_VOLCT_OCCUPANCY_STEP));
        volctOcc.addChild(preferencesById.get(ATFM_VOLCT_OCCUPANCY_MAXIMUM_ELAPSE));
        volctOcc.addChild(preferencesById.get(ATFM_VOLCT_OCCUPANCY_POLLING_MAXIMUM_ELAPSE));
        // The default duration comes late in the container.
        volctOcc.addChild(preferencesById.get(ATFM_VOLCT_OCCUPANCY_DEFAULT_DURATION));
        // Occupancy values comes last.
        volctOcc.addChild(preferencesById.get(ATFM_VOLCT_OCCUPANCY_VALUES));

        // Attached to Traffic.
        traffic.addChild(volct);

        // Flow counts tree
        PreferenceContainer volfw = new PreferenceContainer("Flow counts");
        // Flow counts has the same three-way split.
        PreferenceContainer volfwGen = new PreferenceContainer("General");
        PreferenceContainer volfwEnt = new PreferenceContainer("Entry");
        PreferenceContainer volfwOcc = new PreferenceContainer("Occupancy");
        volfw.addChild(volfwGen);
        volfw.addChild(volfwEnt);
        volfw.addChild(volfwOcc);
        // The ten flow colours.
        volfwGen.addChild(preferencesById.get(ATFM_VOLFW_FLOWCOLOR_1));
        volfwGen.addChild(preferencesById.get(ATFM_VOLFW_FLOWCOLOR_2));
        volfwGen.addChild(preferencesById.get(ATFM_VOLFW_FLOWCOLOR_3));
        volfwGen.addChild(preferencesById.get(ATFM_VOLFW_FLOWCOLOR_4));
        volfwGen.addChild(preferencesById.get(ATFM_VOLFW_FLOWCOLOR_5));
        volfwGen.addChild(preferencesById.get(ATFM_VOLFW_FLOWCOLOR_6));
        volfwGen.addChild(preferencesById.get(ATFM_VOLFW_FLOWCOLOR_7));
        volfwGen.addChild(preferencesById.get(ATFM_VOLFW_FLOWCOLOR_8));
        volfwGen.addChild(preferencesById.get(ATFM_VOLFW_FLOWCOLOR_9));
        volfwGen.addChild(preferencesById.get(ATFM_VOLFW_FLOWCOLOR_10));
        volfwGen.addChild(preferencesById.get(ATFM_VOLFW_REFERENCE_LOCATION_TYPE));
        volfwGen.addChild(preferencesById.get(ATFM_VOLFW_LAST_USED_COUNT_RATE));
        // Period types and force flags are interleaved here, unlike in traffic counts.
        volfwGen.addChild(preferencesById.get(ATFM_VOLFW_PERIOD_TYPE_ATFCM));
        volfwGen.addChild(preferencesById.get(ATFM_VOLFW_PERIOD_TYPE_ARCHIVE));
        volfwGen.addChild(preferencesById.get(ATFM_VOLFW_FORCE_DEFAULT_ATFCM));
        volfwGen.addChild(preferencesById.get(ATFM_VOLFW_FORCE_DEFAULT_ARCHIVE));
        // The predict period type comes after the archive force flag.
        volfwGen.addChild(preferencesById.get(ATFM_VOLFW_PERIOD_TYPE_PREDICT));
        volfwGen.addChild(preferencesById.get(ATFM_VOLFW_FORCE_DEFAULT_PREDICT));
        // Entry group.
        volfwEnt.addChild(preferencesById.get(ATFM_VOLFW_ENTRY_LEAD_TIME_ATFCM));
        volfwEnt.addChild(preferencesById.get(ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_ATFCM));
        volfwEnt.addChild(preferencesById.get(ATFM_VOLFW_ENTRY_LEAD_TIME_ARCHIVE));
        volfwEnt.addChild(preferencesById.get(ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_ARCHIVE));
        volfwEnt.addChild(preferencesById.get(ATFM_VOLFW_ENTRY_LEAD_TIME_PREDICT));
        volfwEnt.addChild(preferencesById.get(ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_PREDICT));
        volfwEnt.addChild(preferencesById.get(ATFM_VOLFW_ENTRY_INITIAL_DISPLAY_SHIFT));
        volfwEnt.addChild(preferencesById.get(ATFM_VOLFW_ENTRY_INITIAL_DISPLAY_ELAPSE));
        volfwEnt.addChild(preferencesById.get(ATFM_VOLFW_ENTRY_MAXIMUM_ELAPSE));
        volfwEnt.addChild(preferencesById.get(ATFM_VOLFW_ENTRY_POLLING_MAXIMUM_ELAPSE));
        // Occupancy group.
        volfwOcc.addChild(preferencesById.get(ATFM_VOLFW_OCCUPANCY_LEAD_TIME_ATFCM));
        volfwOcc.addChild(preferencesById.get(ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_ATFCM));
        volfwOcc.addChild(preferencesById.get(ATFM_VOLFW_OCCUPANCY_LEAD_TIME_ARCHIVE));
        volfwOcc.addChild(preferencesById.get(ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_ARCHIVE));
        volfwOcc.addChild(preferencesById.get(ATFM_VOLFW_OCCUPANCY_LEAD_TIME_PREDICT));
        volfwOcc.addChild(preferencesById.get(ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_PREDICT));
        volfwOcc.addChild(preferencesById.get(ATFM_VOLFW_OCCUPANCY_INITIAL_DISPLAY_SHIFT));
        volfwOcc.addChild(preferencesById.get(ATFM_VOLFW_OCCUPANCY_INITIAL_DISPLAY_ELAPSE));
        volfwOcc.addChild(preferencesById.get(ATFM_VOLFW_OCCUPANCY_MAXIMUM_ELAPSE));
        volfwOcc.addChild(preferencesById.get(ATFM_VOLFW_OCCUPANCY_POLLING_MAXIMUM_ELAPSE));
        volfwOcc.addChild(preferencesById.get(ATFM_VOLFW_OCCUPANCY_STEP));
        // The last used occupancy duration comes at the end of Occupancy.
        volfwOcc.addChild(preferencesById.get(ATFM_VOLFW_LAST_USED_OCCUPANCY_DURATION));
        // Attached second in Traffic.
        traffic.addChild(volfw);

        // ATC Config Optimiser
        PreferenceContainer opticon = new PreferenceContainer("ATC Configuration Optimizer");
        // Opticon.
        opticon.addChild(preferencesById.get(ATFM_OPTICON_LAST_USED_TRAFFIC_TYPE));
        opticon.addChild(preferencesById.get(ATFM_OPTICON_LAST_USED_INTERVAL));
        opticon.addChild(preferencesById.get(ATFM_OPTICON_TV_WITHOUT_CAP_BG_COLOUR));
        opticon.addChild(preferencesById.get(ATFM_OPTICON_NO_ACTIVE_TV_BG_COLOUR));
        // Attached third.
        traffic.addChild(opticon);

        // Delays tree
        PreferenceContainer delays = new PreferenceContainer("Traffic delays");
        // Delays.
        delays.addChild(preferencesById.get(ATFM_DELAYS_LEAD_TIME_ATFCM));
        delays.addChild(preferencesById.get(ATFM_DELAYS_DEFAULT_ELAPSE_ATFCM));
        delays.addChild(preferencesById.get(ATFM_DELAYS_PERIOD_TYPE_ATFCM));
        delays.addChild(preferencesById.get(ATFM_DELAYS_FORCE_DEFAULT_ATFCM));
        delays.addChild(preferencesById.get(ATFM_DELAYS_LEAD_TIME_ARCHIVE));
        delays.addChild(preferencesById.get(ATFM_DELAYS_DEFAULT_ELAPSE_ARCHIVE));
        delays.addChild(preferencesById.get(ATFM_DELAYS_PERIOD_TYPE_ARCHIVE));
        delays.addChild(preferencesById.get(ATFM_DELAYS_FORCE_DEFAULT_ARCHIVE));
        delays.addChild(preferencesById.get(ATFM_DELAYS_LEAD_TIME_PREDICT));
        delays.addChild(preferencesById.get(ATFM_DELAYS_DEFAULT_ELAPSE_PREDICT));
        delays.addChild(preferencesById.get(ATFM_DELAYS_PERIOD_TYPE_PREDICT));
        delays.addChild(preferencesById.get(ATFM_DELAYS_FORCE_DEFAULT_PREDICT));
        delays.addChild(preferencesById.get(ATFM_DELAYS_MAXIMUM_ELAPSE));
        delays.addChild(preferencesById.get(ATFM_DELAYS_POLLING_MAXIMUM_ELAPSE));
        delays.addChild(preferencesById.get(ATFM_DELAYS_REFERENCE_LOCATION_TYPE));
        // Attached fourth.
        traffic.addChild(delays);

        // Traffic Monitoring tree
        PreferenceContainer monitor = new PreferenceContainer("Monitor");
        // Monitor graph.
        PreferenceContainer trafficGraph = new PreferenceContainer("Graph");
        trafficGraph.addChild(preferencesById.get(AMA_NAM_AVAILABILITY_COLOR));
        trafficGraph.addChild(preferencesById.get(AMA_NAM_ALLOCATION_COLOR));
        trafficGraph.addChild(preferencesById.get(RCA_ALLOCATION_COLOR));
        // Attached first in Monitor.
        monitor.addChild(trafficGraph);

        // FMP Monitoring tree
        PreferenceContainer volmo = new PreferenceContainer("FMP");
        // FMP monitor.
        volmo.addChild(preferencesById.get(ATFM_VOLMO_FMP_LEAD_TIME_ATFCM));
        volmo.addChild(preferencesById.get(ATFM_VOLMO_FMP_DEFAULT_ELAPSE_ATFCM));
        volmo.addChild(preferencesById.get(ATFM_VOLMO_FMP_PERIOD_TYPE_ATFCM));
        volmo.addChild(preferencesById.get(ATFM_VOLMO_FMP_FORCE_DEFAULT_ATFCM));
        volmo.addChild(preferencesById.get(ATFM_VOLMO_FMP_LEAD_TIME_ARCHIVE));
        volmo.addChild(preferencesById.get(ATFM_VOLMO_FMP_DEFAULT_ELAPSE_ARCHIVE));
        volmo.addChild(preferencesById.get(ATFM_VOLMO_FMP_PERIOD_TYPE_ARCHIVE));
        volmo.addChild(preferencesById.get(ATFM_VOLMO_FMP_FORCE_DEFAULT_ARCHIVE));
        volmo.addChild(preferencesById.get(ATFM_VOLMO_FMP_LEAD_TIME_PREDICT));
        volmo.addChild(preferencesById.get(ATFM_VOLMO_FMP_DEFAULT_ELAPSE_PREDICT));
        volmo.addChild(preferencesById.get(ATFM_VOLMO_FMP_PERIOD_TYPE_PREDICT));
        volmo.addChild(preferencesById.get(ATFM_VOLMO_FMP_FORCE_DEFAULT_PREDICT));
        volmo.addChild(preferencesById.get(ATFM_VOLMO_FMP_MAXIMUM_ELAPSE));
        volmo.addChild(preferencesById.get(ATFM_VOLMO_FMP_POLLING_MAXIMUM_ELAPSE));
        // The RSA flag comes last in FMP.
        volmo.addChild(preferencesById.get(SHOW_RSA_ALLOCATION_LINES_ON_OPEN));
        // Attached second.
        monitor.addChild(volmo);

        // ATC Airspace Monitoring tree
        PreferenceContainer atcConfig = new PreferenceContainer("ATC Airspace");
        // ATC Airspace monitor.
        atcConfig.addChild(preferencesById.get(ATFM_VOLMO_AUA_LEAD_TIME_ATFCM));
        atcConfig.addChild(preferencesById.get(ATFM_VOLMO_AUA_DEFAULT_ELAPSE_ATFCM));
        atcConfig.addChild(preferencesById.get(ATFM_VOLMO_AUA_PERIOD_TYPE_ATFCM));
        atcConfig.addChild(preferencesById.get(ATFM_VOLMO_AUA_FORCE_DEFAULT_ATFCM));
        atcConfig.addChild(preferencesById.get(ATFM_VOLMO_AUA_LEAD_TIME_ARCHIVE));
        atcConfig.addChild(preferencesById.get(ATFM_VOLMO_AUA_DEFAULT_ELAPSE_ARCHIVE));
        atcConfig.addChild(preferencesById.get(ATFM_VOLMO_AUA_PERIOD_TYPE_ARCHIVE));
        atcConfig.addChild(preferencesById.get(ATFM_VOLMO_AUA_FORCE_DEFAULT_ARCHIVE));
        atcConfig.addChild(preferencesById.get(ATFM_VOLMO_AUA_LEAD_TIME_PREDICT));
        atcConfig.addChild(preferencesById.get(ATFM_VOLMO_AUA_DEFAULT_ELAPSE_PREDICT));
        atcConfig.addChild(preferencesById.get(ATFM_VOLMO_AUA_PERIOD_TYPE_PREDICT));
        atcConfig.addChild(preferencesById.get(ATFM_VOLMO_AUA_FORCE_DEFAULT_PREDICT));
        atcConfig.addChild(preferencesById.get(ATFM_VOLMO_AUA_MAXIMUM_ELAPSE));
        atcConfig.addChild(preferencesById.get(ATFM_VOLMO_AUA_POLLING_MAXIMUM_ELAPSE));
        // Attached third.
        monitor.addChild(atcConfig);

        // ATFCM Status Monitoring tree
        PreferenceContainer statusMon = new PreferenceContainer("ATFCM Monitor");
        // ATFCM Monitor, the status monitor.
        statusMon.addChild(preferencesById.get(ATFM_VOLMO_STM_LEAD_TIME_ATFCM));
        statusMon.addChild(preferencesById.get(ATFM_VOLMO_STM_DEFAULT_ELAPSE_ATFCM));
        statusMon.addChild(preferencesById.get(ATFM_VOLMO_STM_PERIOD_TYPE_ATFCM));
        statusMon.addChild(preferencesById.get(ATFM_VOLMO_STM_FORCE_DEFAULT_ATFCM));
        statusMon.addChild(preferencesById.get(ATFM_VOLMO_STM_LEAD_TIME_ARCHIVE));
        statusMon.addChild(preferencesById.get(ATFM_VOLMO_STM_DEFAULT_ELAPSE_ARCHIVE));
        statusMon.addChild(preferencesById.get(ATFM_VOLMO_STM_PERIOD_TYPE_ARCHIVE));
        statusMon.addChild(preferencesById.get(ATFM_VOLMO_STM_FORCE_DEFAULT_ARCHIVE));
        statusMon.addChild(preferencesById.get(ATFM_VOLMO_STM_LEAD_TIME_PREDICT));
        statusMon.addChild(preferencesById.get(ATFM_VOLMO_STM_DEFAULT_ELAPSE_PREDICT));
        statusMon.addChild(preferencesById.get(ATFM_VOLMO_STM_PERIOD_TYPE_PREDICT));
        statusMon.addChild(preferencesById.get(ATFM_VOLMO_STM_FORCE_DEFAULT_PREDICT));
        statusMon.addChild(preferencesById.get(ATFM_VOLMO_STM_MAXIMUM_ELAPSE));
        statusMon.addChild(preferencesById.get(ATFM_VOLMO_STM_POLLING_MAXIMUM_ELAPSE));
        // Attached fourth.
        monitor.addChild(statusMon);


        // Monitor is the last child of Traffic.
        traffic.addChild(monitor);
        // Traffic is the second child of the ATFCM application node.
        atfm.addChild(traffic);

        // Flight tree
        PreferenceContainer flights = new PreferenceContainer("Flights");
        // Flights General holds colours, descriptions, MINLINEUP, print options, route timeout and
        // the cherry-picked colour.
        PreferenceContainer flightGeneral = new PreferenceContainer("General");
        flightGeneral.addChild(preferencesById.get(ATFM_PROPOSAL_COLOR));
        flightGeneral.addChild(preferencesById.get(ATFM_SWAP_COLOR));
        flightGeneral.addChild(preferencesById.get(ATFM_ESTIMATED_PROFILE_DESC));
        flightGeneral.addChild(preferencesById.get(ATFM_REGULATED_PROFILE_DESC));
        flightGeneral.addChild(preferencesById.get(ATFM_ACTUAL_PROFILE_DESC));
        flightGeneral.addChild(preferencesById.get(ATFM_LATEST_PROFILE_DESC));
        flightGeneral.addChild(preferencesById.get(ATFM_ALTERNATE_ROUTE_DESC));
        flightGeneral.addChild(preferencesById.get(ATFM_FLIGHT_CDM_DISCREPANCY_COLOR));
        flightGeneral.addChild(preferencesById.get(ATFM_FLIGHT_MAX_MINLINEUP));
        // The print profile options land here.
        flightGeneral.addChild(preferencesById.get(ATFCM_PRINT_PROFILE_OPTIONS));
        flightGeneral.addChild(preferencesById.get(ATFM_FLIGHT_DISPLAY_ROUTE_TIMEOUT));
        // The cherry-picked colour comes last.
        flightGeneral.addChild(preferencesById.get(ATFM_CHERRY_PICKED_FLIGHT_COLOR));
        // Attached first.
        flights.addChild(flightGeneral);

        // The Flight list container also takes the editor keys.
        PreferenceContainer volfl = new PreferenceContainer("Flight list");
        // The last used occupancy duration comes first.
        volfl.addChild(preferencesById.get(ATFM_VOLFL_LAST_USED_OCCUPANCY_DURATION));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_SHOW_FLIGHT_DETAILS_ATFCM));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_LEAD_TIME_TACT));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_DEFAULT_ELAPSE_TACT));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_PERIOD_TYPE_TACT));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_FORCE_DEFAULT_TACT));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_SHOW_FLIGHT_DETAILS_ARCHIVE));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_LEAD_TIME_ARCHIVE));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_DEFAULT_ELAPSE_ARCHIVE));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_PERIOD_TYPE_ARCHIVE));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_FORCE_DEFAULT_ARCHIVE));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_SHOW_FLIGHT_DETAILS_PREDICT));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_LEAD_TIME_PREDICT));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_DEFAULT_ELAPSE_PREDICT));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_PERIOD_TYPE_PREDICT));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_FORCE_DEFAULT_PREDICT));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_MAXIMUM_ELAPSE));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_MAXIMUM_ELAPSE_AO));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_POLLING_MAXIMUM_ELAPSE));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_LAST_USED_TRAFFIC_TYPE));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_REFERENCE_LOCATION_TYPE));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_QUERY_ENTRY_OCCUPANCY));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_YY_ADDED));
        // Hidden-column lists.
        volfl.addChild(preferencesById.get(ATFM_VOLFL_TV_HIDDEN_COLUMNS));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_AS_HIDDEN_COLUMNS));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_AD_HIDDEN_COLUMNS));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_AZ_HIDDEN_COLUMNS));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_SP_HIDDEN_COLUMNS));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_AO_HIDDEN_COLUMNS));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_RG_HIDDEN_COLUMNS));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_AC_HIDDEN_COLUMNS));
        // Thresholds.
        volfl.addChild(preferencesById.get(ATFM_ABSOLUTE_D_TIME_THRESHOLD));
        volfl.addChild(preferencesById.get(ATFM_ABSOLUTE_D_LEVEL_THRESHOLD));
        volfl.addChild(preferencesById.get(ATFM_ABSOLUTE_D_POS_THRESHOLD));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_INTRUDER_COLOUR));
        // The predicted-flights flags.
        volfl.addChild(preferencesById.get(ATFM_VOLFL_SHOW_PREDICTED_FLIGHTS_ATFCM));
        volfl.addChild(preferencesById.get(ATFM_VOLFL_SHOW_PREDICTED_FLIGHTS_PREDICT));

        // The editor font and colours are appended here.
        volfl.addChild(preferencesById.get(ATFCM_MSG_EDITOR_FONT));
        volfl.addChild(preferencesById.get(ATFCM_MSG_EDITOR_USE_OF_ANTI_ALIASED_FONT));
        volfl.addChild(preferencesById.get(ATFCM_EDITOR_CARET_COLOR));
        volfl.addChild(preferencesById.get(ATFCM_EDITOR_FOREGROUND_COLOR));
        volfl.addChild(preferencesById.get(ATFCM_EDITOR_BACKGROUND_COLOR));
        volfl.addChild(preferencesById.get(ATFCM_EDITOR_SELECTION_FOREGROUND_COLOR));
        volfl.addChild(preferencesById.get(ATFCM_EDITOR_SELECTION_BACKGROUND_COLOR));
        // The Airac colour is added before the anomaly colour.
        volfl.addChild(preferencesById.get(ATFCM_EDITOR_ERROR_AIRAC_COLOR));
        volfl.addChild(preferencesById.get(ATFCM_EDITOR_ERROR_ANOMALY_COLOR));
        volfl.addChild(preferencesById.get(ATFCM_PROBABLE_EVENT_COLOR));

        // Attached second.
        flights.addChild(volfl);

        // Suspended flight
        PreferenceContainer suspfl = new PreferenceContainer("Suspended flight list");
        // Suspended flight list.
        suspfl.addChild(preferencesById.get(ATFM_SUSPFL_LEAD_TIME_TACT));
        suspfl.addChild(preferencesById.get(ATFM_SUSPFL_DEFAULT_ELAPSE_TACT));
        suspfl.addChild(preferencesById.get(ATFM_SUSPFL_MAXIMUM_ELAPSE));
        suspfl.addChild(preferencesById.get(ATFM_SUSPFL_PERIOD_TYPE_TACT));
        suspfl.addChild(preferencesById.get(ATFM_SUSPFL_FORCE_DEFAULT_TACT));
        suspfl.addChild(preferencesById.get(ATFM_SUSPFL_REFERENCE_LOCATION_TYPE));
        // Attached third.
        flights.addChild(suspfl);

        // Flight data tree
        PreferenceContainer fltda = new PreferenceContainer("Flight data");
        // Flight data.
        fltda.addChild(preferencesById.get(ATFM_FLTPP_SHOW_VECTORS_ELEMENTS));
        fltda.addChild(preferencesById.get(ATFM_FLTAP_AS_PROFILE_DISPLAY_ATFCM));
        fltda.addChild(preferencesById.get(ATFM_FLTAP_AS_PROFILE_DISPLAY_ARCHIVE));
        fltda.addChild(preferencesById.get(ATFM_FLTAP_AS_PROFILE_DISPLAY_PREDICT));
        fltda.addChild(preferencesById.get(ATFM_FLTAP_CPR_CONFIRMED_COLOUR));
        // The FPP filter comes last.
        fltda.addChild(preferencesById.get(ATFM_FLIGHT_DATA_FPP_FILTER));
        // Attached fourth.
        flights.addChild(fltda);

        // Tower Departure list
        PreferenceContainer twrdl = new PreferenceContainer("Tower departure list");
        // Tower departure list.
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_IDENTIFIER));
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_REFRESH_INTERVAL));
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_QUERY_LEAD_TIME));
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_QUERY_ELAPSED_TIME));
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_SHIFT_DISPLAY));
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_FLS_LEAD_TIME));
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_FLS_ELAPSED_TIME));
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_OPEN_AT_STARTUP));
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_SUSPENDED_AUTO_SHOW));
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_BUTTON_FONT));
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_DEPARTURE_TABLE_FONT));
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_SUSPENDED_TABLE_FONT));
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_AIRBORNE_COLOR));
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_PAST_CTOT_COLOR));
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_FAM_STATUS_COLOR));
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_DEPARTURE_FOREGROUND_COLOR));
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_DEPARTURE_BACKGROUND_COLOR));
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_SUSPENDED_FOREGROUND_COLOR));
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_SUSPENDED_BACKGROUND_COLOR));
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_ACTION_COLOR));
        twrdl.addChild(preferencesById.get(ATFM_TWRDL_DISCREPANCY_COLOR));
        // Its bounds and states come last.
        twrdl.addChild(preferencesById.get(ATFM_TWR_DEPARTURE_LIST_BOUNDS_AND_STATES));
        // Attached fifth.
        flights.addChild(twrdl);

        // Flights is the third child.
        atfm.addChild(flights);

        // ATM Message tree
        PreferenceContainer atmmsg = new PreferenceContainer("ATM Msg");
        // Release Notifier.
        PreferenceContainer atmnot = new PreferenceContainer("Release Notifier");
        atmnot.addChild(preferencesById.get(ATFM_ATM_NOT_OPEN_STARTUP));
        atmnot.addChild(preferencesById.get(ATFM_ATM_NOT_NEW_RELEASED_COLOR));
        atmnot.addChild(preferencesById.get(ATFM_ATM_NOT_REFRESH_INTERVAL));
        atmnot.addChild(preferencesById.get(ATFM_ATM_NOT_AUTO_REFRESH_TIMEOUT));
        atmnot.addChild(preferencesById.get(ATFM_ATM_NOT_SERVER_STAMP));
        atmnot.addChild(preferencesById.get(ATFM_ATM_NOT_AIM_STAMP));
        atmnot.addChild(preferencesById.get(ATFM_ATM_NOT_AIM_HIGHLIGHT));
        atmnot.addChild(preferencesById.get(ATFM_ATM_NOT_ANM_CURRENT_STAMP));
        atmnot.addChild(preferencesById.get(ATFM_ATM_NOT_ANM_CURRENT_DATE));
        atmnot.addChild(preferencesById.get(ATFM_ATM_NOT_ANM_CURRENT_HIGHLIGHT));
        atmnot.addChild(preferencesById.get(ATFM_ATM_NOT_ANM_NEXT_STAMP));
        atmnot.addChild(preferencesById.get(ATFM_ATM_NOT_ANM_NEXT_DATE));
        atmnot.addChild(preferencesById.get(ATFM_ATM_NOT_ANM_NEXT_HIGHLIGHT));
        // Its bounds and states.
        atmnot.addChild(preferencesById.get(ATFM_RELEASE_NOTIFIER_BOUNDS_AND_STATES));
        // Release Notifier attached under ATM Msg.
        atmmsg.addChild(atmnot);
        // ATM Msg is the fourth child.
        atfm.addChild(atmmsg);

        // Environment
        // capacity type
        PreferenceContainer environement = new PreferenceContainer("Environment");
        // Capacity value.
        PreferenceContainer locap = new PreferenceContainer("Capacity value");
        locap.addChild(preferencesById.get(ATFM_LOCAP_CAPACITY_TYPE));
        // Attached to Environment.
        environement.addChild(locap);
        // Environment is the fifth child.
        atfm.addChild(environement);

        // The ATFCM node becomes the sole child of the "CHMI" root.
        chmi.addChild(atfm);

        // Add all main root to the main
        preferences.add(chmi);
    }

    /**
     * @return unmodifiable list of the root preference containers
     */
    public static List<PreferenceContainer> getPreferences() {
        // Returns a read-only view of the root list; callers cannot add or remove roots through
        // it.
        return Collections.unmodifiableList(preferences);
    }

    /**
     * @param monitorID id to save
     * @param value     value to save
     */
    public static void setUserPreference(final String monitorID, final String value) {


        // The key name is the monitor id with "UserPref" appended, for example "VOLMO1" becomes
        // "VOLMO1UserPref". A null id gives "nullUserPref", because Java string concatenation
        // turns null into "null".
        PreferenceKey<String> key = new PreferenceKey<String>(monitorID + "UserPref",
                String.class);

        // Registration is lazy: the first call for an id creates the preference, and later calls
        // find it registered and go straight to setValue.
        if (!PreferenceService.isRegistered(key)) {
            // A null default, with the id used as both label and description. The flags false,
            // false, false, false, true are the same in all four lazy registrations in this class.
            Preference<String> pref = new Preference<String>(key,
                    null,
                    monitorID,
                    monitorID,
                    false,
                    false,
                    false,
                    false,
                    true);

            // Registered with PreferenceService, not added to preferencesById or the tree.
            PreferenceService.registerPreference(pref);
        }
        // Written after registration, so setValue always finds the key registered.
        PreferenceService.setValue(key, value);
    }


    /**
     * @param monitorID id to retrieve
     * @return retrieved value
     */
    public static String getUserPreference(final String monitorID) {


        // Same key recipe as the setter, so the id must be passed exactly as it was when setting.
        PreferenceKey<String> key = new PreferenceKey<String>(monitorID + "UserPref",
                String.class);
        // A read registers too, so asking for an unknown id leaves a registered entry behind. The
        // getter and the setter build identical preferences, so whichever runs first creates it.
        if (!PreferenceService.isRegistered(key)) {
            // Same null default and flags as the setter.
            Preference<String> pref = new Preference<String>(key,
                    null,
                    monitorID,
                    monitorID,
                    false,
                    false,
                    false,
                    false,
                    true);
            // Registered before the read.
            PreferenceService.registerPreference(pref);
        }
        // The (String) cast is checked at runtime, so a non-String stored under this key throws
        // ClassCastException here.
        String value = (String) PreferenceService.getValue(key);
        // Returns whatever PreferenceService gives back.
        return value;
    }

    /**
     * @param identifier     id to save
     * @param identifierFormat identifier format used for key
     * @param value            value to save
     * @param type             value type
     */
    public static <I, IF extends Format, V extends Object> void setUserPreference(final I identifier,
                                                                                  final IF identifierFormat,
                                                                                  final V value,
                                                                                  final Class<V> type) {


        // The key name comes from java.text.Format.format, which throws IllegalArgumentException
        // if the format cannot handle the identifier.
        PreferenceKey<V> key = new PreferenceKey<V>(identifierFormat.format(identifier),
                type);

        // Lazy registration.
        if (!PreferenceService.isRegistered(key)) {
            // The label and description come from toString while the key comes from the format, so
            // the two texts can differ. A null identifier throws NullPointerException here.
            Preference<V> pref = new Preference<V>(key,
                    null,
                    identifier.toString(),
                    identifier.toString(),
                    false,
                    false,
                    false,
                    false,
                    true);

            // Registered with the service.
            PreferenceService.registerPreference(pref);
        }
        // Written after registration.
        PreferenceService.setValue(key, value);
    }

    /**
     * @param identifier     id to retrieve
     * @param identifierFormat identifier format used for key
     * @param type             value type
     * @return retrieved value
     */
    public static <I, IF extends Format, V extends Object> V getUserPreference(final I identifier,
                                                                               final IF identifierFormat,
                                                                               final Class<V> type) {


        // Same recipe as the setter, so the identifier, format and type must match.
        PreferenceKey<V> key = new PreferenceKey<V>(identifierFormat.format(identifier),
                type);

        // Registers on read.
        if (!PreferenceService.isRegistered(key)) {
            // Same null default and flags.
            Preference<V> pref = new Preference<V>(key,
                    null,
                    identifier.toString(),
                    identifier.toString(),
                    false,
                    false,
                    false,
                    false,
                    true);
            // Registered with the service.
            PreferenceService.registerPreference(pref);
        }
        // Because of erasure, the (V) cast does not check anything here. A stored value of the
        // wrong class surfaces as a ClassCastException wherever the caller uses the result.
        V value = (V) PreferenceService.getValue(key);
        // Returns the value.
        return value;
    }


    /**
     * Removes a given key in the preferences : actually set to null the value associated to the key
     * if registered.
     *
     * @param identifier id to remove
     * @param identifierFormat identifier format used for key
     * @param type             value type
     */
    public static <I, IF extends Format, V extends Object> void removeUserPreferenceKey(final I identifier,
                                                                                        final IF identifierFormat,
                                                                                        final Class<V> type) {

        // Same key recipe as the setter and getter.
        PreferenceKey<V> key = new PreferenceKey<V>(identifierFormat.format(identifier),
                type);

        // An unregistered key is left alone, so removing an identifier that was never used does
        // not register it.
        if (PreferenceService.isRegistered(key)) {
            // Sets the value to null rather than unregistering, so the key stays registered and a
            // later get finds it.
            PreferenceService.setValue(key, null);
        }
    }
}
