/*
 * Integer constants, one per animation name, so code can refer to each animation by field instead
 * of by a number. The class is final and holds nothing but these public static values.
 */
package app.payments;

public final class AnimRes {

    /**
     * Each literal here is a compile-time constant, so the Java compiler copies the value into
     * every class that uses it; an edited value reaches those classes only after they are
     * recompiled.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771985;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771986;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771987;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771988;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771989;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771990;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771991;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771992;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771993;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771994;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771995;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771996;
    public static final int design_bottom_sheet_slide_in = 2130771997;
    public static final int design_bottom_sheet_slide_out = 2130771998;
    public static final int design_snackbar_in = 2130771999;
    public static final int design_snackbar_out = 2130772000;
    public static final int fragment_fast_out_extra_slow_in = 2130772002;
    public static final int npslide_up_dialog = 2130772008;
    public static final int pull_in_left = 2130772011;
    public static final int pull_in_right = 2130772012;
    public static final int push_out_left = 2130772013;
    public static final int push_out_right = 2130772014;
    /**
     * The only entry not written as a literal: it takes its value from another package's R.anim
     * class, so it follows that class instead of this file.
     */
    public static final int rubber_band = com.obnelia.R.anim.rubber_band;
    public static final int ucrop_loader_circle_path = 2130772026;
    public static final int ucrop_loader_circle_scale = 2130772027;

}
