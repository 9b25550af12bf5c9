/*
 * Gives named int constants for animation resources so code in this package can use them without
 * importing a generated R class. Most fields are compile-time constants, which javac copies into
 * every class that reads them. The five fields without an initializer are filled from R.anim of
 * another package when this class is initialized, so their values follow that class at run time.
 */
package app.drawables;

public final class AnimationResIds {
  /**
   * Literal values rise by one in declaration order, e.g. abc_fade_in 2130771968 then abc_fade_out
   * 2130771969, with a few gaps such as 2130771983.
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
  
  public static final int alpha = 2130771980;

  public static final int alpha2 = 2130771981;

  public static final int anim_about_card_show = 2130771982;
  
  /**
   * A blank final: Java requires exactly one assignment in the static block below, and because it
   * is not a constant expression, callers read its value at run time instead of inlining it.
   */
  public static final int anim_recycler_item_show;

  public static final int blink = 2130771984;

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
  
  public static final int downup = 2130772001;
  
  /**
   * The value jumps from 2130772001 to 2130772003, so no field here holds 2130772002.
   */
  public static final int grow_from_bottom = 2130772003;
  
  public static final int grow_from_top = 2130772004;
  
  public static final int mtrl_bottom_sheet_slide_in = 2130772005;
  
  public static final int mtrl_bottom_sheet_slide_out = 2130772006;
  
  public static final int mtrl_card_lowers_interpolator = 2130772007;
  
  public static final int pop_win_content_fade_in = 2130772009;
  
  public static final int pop_win_content_fade_out = 2130772010;
  
  /**
   * This and the next three fields are also blank finals set in the static block, with the same
   * run-time lookup as anim_recycler_item_show.
   */
  public static final int pull_in_left;
  
  public static final int pull_in_right;
  
  public static final int push_out_left;
  
  public static final int push_out_right;
  
  public static final int rubber_band = 2130772015;
  
  public static final int scal = 2130772016;
  
  public static final int scale = 2130772017;
  
  public static final int scale_from_start = 2130772018;
  
  public static final int sheet_hide = 2130772019;
  
  public static final int sheet_show = 2130772020;
  
  public static final int slide_out_down = 2130772021;

  public static final int slide_up_dialog = 2130772022;
  
  public static final int sliderout = 2130772023;

  public static final int textanimation = 2130772024;
  
  public static final int translate = 2130772025;
  
  public static final int ucrop_loader_circle_path = 2130772026;
  
  public static final int ucrop_loader_circle_scale = 2130772027;
  
  public static final int updown = 2130772028;

  static {
    // The static block runs once, when the class is initialized. Deleting any of these lines
    // breaks compilation, because that blank final would stay unassigned.
    anim_recycler_item_show = com.obnelia.R.anim.anim_recycler_item_show;
    pull_in_left = com.obnelia.R.anim.pull_in_left;
    pull_in_right = com.obnelia.R.anim.pull_in_right;
    push_out_left = com.obnelia.R.anim.push_out_left;
    push_out_right = com.obnelia.R.anim.push_out_right;
  }
}
