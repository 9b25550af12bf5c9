/*
 * Holds int constants. LocationController passes four of them to Context.getString as the default
 * texts of its permission and location-services dialogs.
 */
package app.location;

/**
 * The class is final and has only static members, so it is never subclassed and is used only
 * through its constants.
 */
public final class StringIds {

	/**
	 * These are compile-time constants, so javac copies each value into every class that reads it.
	 * Changing a value therefore means recompiling those classes too.
	 */
	public static final int location_permission_dialog_message = 0x7f1001bf;
	public static final int location_permission_dialog_title = 0x7f1001c0;
	public static final int location_services_off = 0x7f1001c1;
	/**
	 * None of the constants from here to the end are read by LocationController. It uses only the
	 * three above and open_location_settings.
	 */
	public static final int abc_action_bar_home_description = 0x7f100017;
	public static final int abc_action_bar_up_description = 0x7f100018;
	public static final int abc_action_menu_overflow_description = 0x7f100019;
	public static final int abc_action_mode_done = 0x7f10001a;
	public static final int abc_activity_chooser_view_see_all = 0x7f10001b;
	public static final int abc_activitychooserview_choose_application = 0x7f10001c;
	public static final int abc_capital_off = 0x7f10001d;
	public static final int abc_capital_on = 0x7f10001e;
	public static final int abc_search_hint = 0x7f100029;
	public static final int abc_searchview_description_clear = 0x7f10002a;
	public static final int abc_searchview_description_query = 0x7f10002b;
	public static final int abc_searchview_description_search = 0x7f10002c;
	public static final int abc_searchview_description_submit = 0x7f10002d;
	public static final int abc_searchview_description_voice = 0x7f10002e;
	public static final int abc_shareactionprovider_share_with = 0x7f10002f;
	public static final int abc_shareactionprovider_share_with_application = 0x7f100030;
	public static final int abc_toolbar_collapse_description = 0x7f100031;
	public static final int app_name = 0x7f100059;
	public static final int open_location_settings = 0x7f100283;
	public static final int search_menu_title = 0x7f100335;
	public static final int status_bar_notification_info_overflow = 0x7f10035c;
}
