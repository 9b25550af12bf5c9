/*
 * Holds 29 named int constants declared the same way as DrawableIds, each a compile-time constant
 * copied into the classes that read it; values rise from 2131361793 to 2131361834 with gaps.
 */
package app.resources;

public final class IntegerIds {
	public static final int abc_config_activityDefaultDur=2131361793;
	public static final int abc_config_activityShortDur=2131361794;
	public static final int acno_length=2131361795;
	public static final int amount_length=2131361796;
	public static final int app_bar_elevation_anim_duration=2131361797;
	public static final int bottom_sheet_slide_duration=2131361798;
	public static final int btn_text_shadowradius=2131361799;
	public static final int cancel_button_image_alpha=2131361800;
	public static final int config_tooltipAnimTime=2131361801;
	/**
	 * The value skips 2131361802 between config_tooltipAnimTime and this entry.
	 */
	public static final int design_snackbar_text_max_lines=2131361803;
	public static final int design_tab_indicator_anim_duration_ms=2131361804;
	/**
	 * 2131361807 follows 2131361804, skipping two values.
	 */
	public static final int google_play_services_version=2131361807;
	public static final int hide_password_duration=2131361808;
	/**
	 * From hide_password_duration's 2131361808 the value jumps to 2131361817, leaving eight
	 * numbers unused.
	 */
	public static final int mobile_length=2131361817;
	public static final int mtrl_badge_max_character_count=2131361818;
	public static final int mtrl_btn_anim_delay_ms=2131361819;
	public static final int mtrl_btn_anim_duration_ms=2131361820;
	public static final int mtrl_calendar_header_orientation=2131361821;
	public static final int mtrl_calendar_selection_text_lines=2131361822;
	public static final int mtrl_calendar_year_selector_span=2131361823;
	public static final int mtrl_card_anim_delay_ms=2131361824;
	public static final int mtrl_card_anim_duration_ms=2131361825;
	public static final int mtrl_chip_anim_duration=2131361826;
	public static final int mtrl_tab_indicator_anim_duration_ms=2131361827;
	/**
	 * Value 2131361830 follows 2131361827, skipping two; the int stored is 2131361830, not a count
	 * of characters.
	 */
	public static final int pincode_length=2131361830;
	public static final int show_password_duration=2131361831;
	public static final int smspin_length=2131361832;
	public static final int status_bar_notification_info_maxnum=2131361833;
	public static final int ucrop_progress_loading_anim_time=2131361834;

}
