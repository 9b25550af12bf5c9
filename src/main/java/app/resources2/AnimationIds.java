/*
 * Binds names to fixed int identifiers as public static final fields, with no methods or other
 * state. Most fields get their value inline, so they are constant variables that Java copies into
 * any code that names them when that code compiles. Four fields are blank finals instead, and the
 * static block at the end sets them when the class is first initialised. Every value starts with
 * 0x7f01 and the values climb down the file, which keeps each one distinct.
 */
package app.resources2;

public final class AnimationIds {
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

  public static final int alpha = 0x7f01000c;

  public static final int alpha2 = 0x7f01000d;

  /**
   * Values need not be consecutive: alpha2 is 0x7f01000d and blink jumps to 0x7f010010, so no
   * field here holds 0x7f01000e or 0x7f01000f.
   */
  public static final int blink = 0x7f010010;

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

  public static final int downup = 0x7f010021;

  public static final int grow_from_bottom = 0x7f010023;

  public static final int grow_from_top = 0x7f010024;

  public static final int mtrl_bottom_sheet_slide_in = 0x7f010025;

  public static final int mtrl_bottom_sheet_slide_out = 0x7f010026;

  public static final int mtrl_card_lowers_interpolator = 0x7f010027;

  public static final int pop_win_content_fade_in = 0x7f010029;

  public static final int pop_win_content_fade_out = 0x7f01002a;

  /**
   * Declared without an initialiser, so this field and the next three are blank finals. They are
   * not constant expressions, so they cannot serve as switch case labels or annotation values, and
   * reading any of them makes Java initialise this class first.
   */
  public static final int pull_in_left;

  public static final int pull_in_right;

  public static final int push_out_left;

  public static final int push_out_right;

  public static final int rubber_band = 0x7f01002f;

  public static final int scal = 0x7f010030;

  public static final int scale = 0x7f010031;

  public static final int scale_from_start = 0x7f010032;

  public static final int slide_out_down = 0x7f010035;

  public static final int slide_up_dialog = 0x7f010036;

  public static final int sliderout = 0x7f010037;

  public static final int textanimation = 0x7f010038;

  public static final int translate = 0x7f010039;

  public static final int ucrop_loader_circle_path = 0x7f01003a;

  public static final int ucrop_loader_circle_scale = 0x7f01003b;

  public static final int updown = 0x7f01003c;

  static {
    // Each blank final above must be assigned exactly once here or the class does not compile.
    // These four take 0x7f01002b to 0x7f01002e, which fills the run between
    // pop_win_content_fade_out at 0x7f01002a and rubber_band at 0x7f01002f.
    pull_in_left = 0x7f01002b;
    pull_in_right = 0x7f01002c;
    push_out_left = 0x7f01002d;
    push_out_right = 0x7f01002e;
  }
}
