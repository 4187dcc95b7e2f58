/*
 * Holds classpath resource paths, as string constants, for the GIF images used as icons by the
 * view; each path starts with a slash and points into the /selveria/cfmu/chmi/view/icon/ folder.
 * The class has no methods or state, so callers read the constants directly and resolve them
 * themselves, for example through Class.getResource, where the leading slash makes the lookup
 * absolute rather than relative to the calling class's package.
 */
package selveria.cfmu.chmi.view;

/**
 * Constants for the ATFCM icons.
 */
public class AtfcmIcons {

	/**
	 * Every constant name carries the ATFM_RESOURCES_IMAGES prefix, but each value's folder is
	 * view/icon; a renamed or moved image must match the file name at the end of the string, not
	 * the constant name.
	 */
	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_BLANK_GIF = "/selveria/cfmu/chmi/view/icon/blank.gif";

	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_OPTICON_APPLY_GIF = "/selveria/cfmu/chmi/view/icon/opticon_apply.gif";

	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_RESET_GIF = "/selveria/cfmu/chmi/view/icon/reset.gif";

	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_OPTICON_EDIT_GIF = "/selveria/cfmu/chmi/view/icon/opticon_edit.gif";

	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_OPTICON_LOAD_GIF = "/selveria/cfmu/chmi/view/icon/opticon_load.gif";

	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_OPTICON_SAVE_GIF = "/selveria/cfmu/chmi/view/icon/opticon_save.gif";

	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_ZOOM_FREEZE_GIF = "/selveria/cfmu/chmi/view/icon/zoom_freeze.gif";

	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_SHOW_GRID_GIF = "/selveria/cfmu/chmi/view/icon/show_grid.gif";

	/**
	 * The horizontal and vertical enlarge and reduce icons form two pairs whose file names differ
	 * only by the _h or _v suffix.
	 */
	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_ENLARGE_H_GIF = "/selveria/cfmu/chmi/view/icon/enlarge_h.gif";

	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_REDUCE_H_GIF = "/selveria/cfmu/chmi/view/icon/reduce_h.gif";

	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_ENLARGE_V_GIF = "/selveria/cfmu/chmi/view/icon/enlarge_v.gif";

	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_REDUCE_V_GIF = "/selveria/cfmu/chmi/view/icon/reduce_v.gif";

	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_TABLE_GIF = "/selveria/cfmu/chmi/view/icon/table.gif";

	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_GRAPH_GIF = "/selveria/cfmu/chmi/view/icon/graph.gif";

	/**
	 * Start, stop and resume share the poll_ prefix; the plain poll.gif further down is a separate
	 * file.
	 */
	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_POLL_START_GIF = "/selveria/cfmu/chmi/view/icon/poll_start.gif";

	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_POLL_STOP_GIF = "/selveria/cfmu/chmi/view/icon/poll_stop.gif";

	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_POLL_RESUME_GIF = "/selveria/cfmu/chmi/view/icon/poll_resume.gif";

	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_SUSPENDED_GIF = "/selveria/cfmu/chmi/view/icon/suspended.gif";


	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_REGULATION_GIF = "/selveria/cfmu/chmi/view/icon/regulation.gif";

	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_ICON_UP_GIF = "/selveria/cfmu/chmi/view/icon/icon_up.gif";

	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_ICON_DOWN_GIF = "/selveria/cfmu/chmi/view/icon/icon_down.gif";

	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_POLL_GIF = "/selveria/cfmu/chmi/view/icon/poll.gif";

	public static final String SELVERIA_CFMU_ATFM_RESOURCES_IMAGES_MENU_REFRESH_ALL_16_GIF = "/selveria/cfmu/chmi/view/icon/menu_refresh_all_16.gif";
}
