package app.resources;

/**
 * Layout resource ids used by BasePage and the other com.norvalia screens, taken from the generated R class. The first commit's id
 * classes carry no numbers for layouts, so these point at R instead of holding fixed values.
 */
public final class LayoutRes {

	/**
	 * Each value is read from R, so it follows the ids assigned at build time. A literal number
	 * put here could point at the wrong resource after resources change.
	 */
	public static final int basexml = com.obnelia.R.layout.basexml;
	public static final int drawer_listview_item = com.obnelia.R.layout.drawer_listview_item;
	public static final int nav_header = com.obnelia.R.layout.nav_header;
	public static final int progress_dialog = com.obnelia.R.layout.progress_dialog;
	public static final int toast_dialog = com.obnelia.R.layout.toast_dialog;
	public static final int toast_error_dialog = com.obnelia.R.layout.toast_error_dialog;
	public static final int custom_complaint_dialog = com.obnelia.R.layout.custom_complaint_dialog;
	public static final int edittext_layout = com.obnelia.R.layout.edittext_layout;
	public static final int image_view_layout = com.obnelia.R.layout.image_view_layout;
	public static final int lastrecharge_report = com.obnelia.R.layout.lastrecharge_report;
	/**
	 * This is the same R entry as listview_raw in app.res.LayoutRes.
	 */
	public static final int listview_raw = com.obnelia.R.layout.listview_raw;
	public static final int oser_detail_layout = com.obnelia.R.layout.oser_detail_layout;
	public static final int trnreport_custom_row = com.obnelia.R.layout.trnreport_custom_row;

}
