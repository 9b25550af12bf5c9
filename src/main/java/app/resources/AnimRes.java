/*
 * Holds int constants named for animations, all in one final class with only static members.
 */
package app.resources;

/**
 * Being final, the class cannot be subclassed. It is meant to be read only through its static
 * fields.
 */
public final class AnimRes {

	/**
	 * Each field is static final and set from a literal, so it is a compile-time constant. It can
	 * therefore appear as a switch case label. Any class that reads it gets the value copied in at
	 * compile time, so after a value here changes, every class using it must be recompiled.
	 */
	public static final int pull_in_left = 0x7f01002b;
	public static final int push_out_right = 0x7f01002e;
	/**
	 * The order of the fields carries no meaning. Each constant is looked up by name, so fields
	 * can be reordered or grouped freely without changing any value.
	 */
	public static final int abc_fade_in = 0x7f010000;
	public static final int abc_fade_out = 0x7f010001;
	public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
	public static final int abc_popup_enter = 0x7f010003;
	public static final int abc_popup_exit = 0x7f010004;
	public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
	public static final int abc_slide_in_bottom = 0x7f010006;
	public static final int abc_slide_in_top = 0x7f010007;
	public static final int abc_slide_out_bottom = 0x7f010008;
	public static final int abc_slide_out_top = 0x7f010009;
	public static final int abc_tooltip_enter = 0x7f01000a;
	public static final int abc_tooltip_exit = 0x7f01000b;
	public static final int pull_in_right = 0x7f01002c;
	public static final int alpha = 0x7f01000c;
	public static final int alpha2 = 0x7f01000d;
	public static final int blink = 0x7f010010;
	public static final int scal = 0x7f010030;
	public static final int scale = 0x7f010031;
	public static final int scale_from_start = 0x7f010032;
	public static final int downup = 0x7f010021;
	public static final int grow_from_bottom = 0x7f010023;
	public static final int grow_from_top = 0x7f010024;
	public static final int translate = 0x7f010039;
	public static final int updown = 0x7f01003c;
	public static final int sliderout = 0x7f010037;
	/**
	 * These names differ only in their middle parts, so copy them exactly when referring to one. A
	 * near-miss name fails to compile rather than picking a neighbouring constant.
	 */
	public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010011;
	public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010012;
	public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010013;
	public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010014;
	public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010015;
	public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010016;
	public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010017;
	public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010018;
	public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010019;
	public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001a;
	public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001b;
	public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001c;
	public static final int design_bottom_sheet_slide_in = 0x7f01001d;
	public static final int design_bottom_sheet_slide_out = 0x7f01001e;
	public static final int design_snackbar_in = 0x7f01001f;
	public static final int design_snackbar_out = 0x7f010020;
	/**
	 * Adding a constant here means choosing its value by hand, since nothing in this class assigns
	 * values automatically.
	 */
	public static final int mtrl_bottom_sheet_slide_in = 0x7f010025;
	public static final int mtrl_bottom_sheet_slide_out = 0x7f010026;
	public static final int mtrl_card_lowers_interpolator = 0x7f010027;
	public static final int pop_win_content_fade_in = 0x7f010029;
	public static final int pop_win_content_fade_out = 0x7f01002a;
	public static final int push_out_left = 0x7f01002d;
	public static final int rubber_band = 0x7f01002f;
	public static final int slide_out_down = 0x7f010035;
	public static final int slide_up_dialog = 0x7f010036;
	public static final int textanimation = 0x7f010038;
	public static final int ucrop_loader_circle_path = 0x7f01003a;
	/**
	 * The last constant. Nothing follows, so new fields can be appended here without shifting any
	 * existing value.
	 */
	public static final int ucrop_loader_circle_scale = 0x7f01003b;
}
