/*
 * Holds named int identifiers for drawable resources as public static final fields, with no
 * methods or instance state; other code reads them by name. Most fields get their value in their
 * declaration, which makes them compile-time constants that the compiler copies into each class
 * that uses them. Eight fields are declared blank and filled in by the static initializer at the
 * end. Those are read from this class at run time and force its initialization on first access.
 * Across both kinds, values strictly increase in declaration order, so no two names share a value.
 */
package app.drawable;

/**
 * Declared final with only static members, so it can't be subclassed and an instance would add
 * nothing; values are reached as DrawableIds.field.
 */
public final class DrawableIds {
  /**
   * A constant initializer like this one makes the field a compile-time constant. Callers get the
   * number copied into their own bytecode, so a change here only takes effect in other classes
   * once they are recompiled. Such fields can also serve as switch case labels and annotation
   * values.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=0x7f08000f;
  public static final int abc_action_bar_item_background_material=0x7f080010;
  public static final int abc_btn_borderless_material=0x7f080011;
  public static final int abc_btn_check_material=0x7f080012;
  public static final int abc_btn_check_material_anim=0x7f080013;
  public static final int abc_btn_check_to_on_mtrl_000=0x7f080014;
  public static final int abc_btn_check_to_on_mtrl_015=0x7f080015;
  public static final int abc_btn_colored_material=0x7f080016;
  public static final int abc_btn_default_mtrl_shape=0x7f080017;
  public static final int abc_btn_radio_material=0x7f080018;
  public static final int abc_btn_radio_material_anim=0x7f080019;
  public static final int abc_btn_radio_to_on_mtrl_000=0x7f08001a;
  public static final int abc_btn_radio_to_on_mtrl_015=0x7f08001b;
  public static final int abc_btn_switch_to_on_mtrl_00001=0x7f08001c;
  public static final int abc_btn_switch_to_on_mtrl_00012=0x7f08001d;
  public static final int abc_cab_background_internal_bg=0x7f08001e;
  public static final int abc_cab_background_top_material=0x7f08001f;
  public static final int abc_cab_background_top_mtrl_alpha=0x7f080020;
  public static final int abc_control_background_material=0x7f080021;
  public static final int abc_dialog_material_background=0x7f080022;
  public static final int abc_edit_text_material=0x7f080023;
  public static final int abc_ic_ab_back_material=0x7f080024;
  public static final int abc_ic_arrow_drop_right_black_24dp=0x7f080025;
  public static final int abc_ic_clear_material=0x7f080026;
  public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f080027;
  public static final int abc_ic_go_search_api_material=0x7f080028;
  public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f080029;
  public static final int abc_ic_menu_cut_mtrl_alpha=0x7f08002a;
  public static final int abc_ic_menu_overflow_material=0x7f08002b;
  public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f08002c;
  public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f08002d;
  public static final int abc_ic_menu_share_mtrl_alpha=0x7f08002e;
  public static final int abc_ic_search_api_material=0x7f08002f;
  public static final int abc_ic_voice_search_api_material=0x7f080030;
  public static final int abc_item_background_holo_dark=0x7f080031;
  public static final int abc_item_background_holo_light=0x7f080032;
  public static final int abc_list_divider_material=0x7f080033;
  public static final int abc_list_divider_mtrl_alpha=0x7f080034;
  public static final int abc_list_focused_holo=0x7f080035;
  public static final int abc_list_longpressed_holo=0x7f080036;
  public static final int abc_list_pressed_holo_dark=0x7f080037;
  public static final int abc_list_pressed_holo_light=0x7f080038;
  public static final int abc_list_selector_background_transition_holo_dark=0x7f080039;
  public static final int abc_list_selector_background_transition_holo_light=0x7f08003a;
  public static final int abc_list_selector_disabled_holo_dark=0x7f08003b;
  public static final int abc_list_selector_disabled_holo_light=0x7f08003c;
  public static final int abc_list_selector_holo_dark=0x7f08003d;
  public static final int abc_list_selector_holo_light=0x7f08003e;
  public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f08003f;
  public static final int abc_popup_background_mtrl_mult=0x7f080040;
  public static final int abc_ratingbar_indicator_material=0x7f080041;
  public static final int abc_ratingbar_material=0x7f080042;
  public static final int abc_ratingbar_small_material=0x7f080043;
  public static final int abc_scrubber_control_off_mtrl_alpha=0x7f080044;
  public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f080045;
  public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f080046;
  public static final int abc_scrubber_primary_mtrl_alpha=0x7f080047;
  public static final int abc_scrubber_track_mtrl_alpha=0x7f080048;
  public static final int abc_seekbar_thumb_material=0x7f080049;
  public static final int abc_seekbar_tick_mark_material=0x7f08004a;
  public static final int abc_seekbar_track_material=0x7f08004b;
  public static final int abc_spinner_mtrl_am_alpha=0x7f08004c;
  public static final int abc_spinner_textfield_background_material=0x7f08004d;
  public static final int abc_switch_thumb_material=0x7f080050;
  public static final int abc_switch_track_mtrl_alpha=0x7f080051;
  public static final int abc_tab_indicator_material=0x7f080052;
  public static final int abc_tab_indicator_mtrl_alpha=0x7f080053;
  public static final int abc_text_cursor_material=0x7f080054;
  public static final int abc_textfield_activated_mtrl_alpha=0x7f080058;
  public static final int abc_textfield_default_mtrl_alpha=0x7f080059;
  public static final int abc_textfield_search_activated_mtrl_alpha=0x7f08005a;
  public static final int abc_textfield_search_default_mtrl_alpha=0x7f08005b;
  public static final int abc_textfield_search_material=0x7f08005c;
  public static final int abc_vector_test=0x7f08005d;
  public static final int avd_hide_password=0x7f080065;
  public static final int avd_show_password=0x7f080066;
  public static final int btn_checkbox_checked_mtrl=0x7f080078;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f080079;
  public static final int btn_checkbox_unchecked_mtrl=0x7f08007a;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f08007b;
  public static final int btn_radio_off_mtrl=0x7f08007f;
  public static final int btn_radio_off_to_on_mtrl_animation=0x7f080080;
  public static final int btn_radio_on_mtrl=0x7f080081;
  public static final int btn_radio_on_to_off_mtrl_animation=0x7f080082;
  /**
   * The design_ group runs 0x7f0800c4, c5 and c6, then design_password_eye (assigned 0x7f0800c7 in
   * the static block), then 0x7f0800c8, keeping the ascending order across both styles of
   * declaration.
   */
  public static final int design_fab_background=0x7f0800c4;
  public static final int design_ic_visibility=0x7f0800c5;
  public static final int design_ic_visibility_off=0x7f0800c6;
  /**
   * Blank final: its value comes only from the static initializer below, so it is not a
   * compile-time constant. Callers read it from this class at run time, which is why it cannot
   * appear as a switch case label. A changed value here reaches them without recompiling them.
   */
  public static final int design_password_eye;
  public static final int design_snackbar_background=0x7f0800c8;
  public static final int ic_clock_black_24dp=0x7f080114;
  public static final int ic_keyboard_black_24dp=0x7f080141;
  public static final int ic_mtrl_checked_circle=0x7f080151;
  public static final int ic_mtrl_chip_checked_black=0x7f080152;
  public static final int ic_mtrl_chip_checked_circle=0x7f080153;
  public static final int ic_mtrl_chip_close_circle=0x7f080154;
  public static final int material_cursor_drawable=0x7f080380;
  /**
   * Assigned 0x7f080381 in the static block, between material_cursor_drawable at 0x7f080380 and
   * material_ic_clear_black_24dp at 0x7f080382.
   */
  public static final int material_ic_calendar_black_24dp;
  public static final int material_ic_clear_black_24dp=0x7f080382;
  public static final int material_ic_edit_black_24dp;
  public static final int material_ic_keyboard_arrow_left_black_24dp=0x7f080384;
  public static final int material_ic_keyboard_arrow_next_black_24dp=0x7f080385;
  public static final int material_ic_keyboard_arrow_previous_black_24dp=0x7f080386;
  public static final int material_ic_keyboard_arrow_right_black_24dp=0x7f080387;
  public static final int material_ic_menu_arrow_down_black_24dp=0x7f080388;
  public static final int material_ic_menu_arrow_up_black_24dp=0x7f080389;
  public static final int mtrl_dialog_background=0x7f080395;
  /**
   * This and the next line are blank as well, set to 0x7f080396 and 0x7f080397 below, following
   * mtrl_dialog_background at 0x7f080395.
   */
  public static final int mtrl_dropdown_arrow;
  public static final int mtrl_ic_arrow_drop_down;
  public static final int mtrl_ic_arrow_drop_up=0x7f080398;
  public static final int mtrl_ic_cancel;
  public static final int mtrl_ic_error=0x7f08039a;
  /**
   * Blank, set to 0x7f08039b below, between mtrl_ic_error and mtrl_popupmenu_background.
   */
  public static final int mtrl_navigation_bar_item_background;
  public static final int mtrl_popupmenu_background=0x7f08039c;
  public static final int mtrl_popupmenu_background_dark=0x7f08039d;
  public static final int mtrl_tabs_default_indicator=0x7f08039e;
  /**
   * Blank, set to 0x7f0803a5 below; it stays under notification_action_background at 0x7f0803a7.
   */
  public static final int navigation_empty_icon;
  public static final int notification_action_background=0x7f0803a7;
  public static final int notification_bg=0x7f0803a8;
  public static final int notification_bg_low=0x7f0803a9;
  public static final int notification_bg_low_normal=0x7f0803aa;
  public static final int notification_bg_low_pressed=0x7f0803ab;
  public static final int notification_bg_normal=0x7f0803ac;
  public static final int notification_bg_normal_pressed=0x7f0803ad;
  public static final int notification_icon_background=0x7f0803ae;
  public static final int notification_template_icon_bg=0x7f0803af;
  public static final int notification_template_icon_low_bg=0x7f0803b0;
  public static final int notification_tile_bg=0x7f0803b1;
  public static final int notify_panel_notification_icon_bg=0x7f0803b2;
  /**
   * Fields from here to the end keep rising: 0x7f080433, then 0x7f08043e and 0x7f08043f for the
   * two tooltip frames, the largest value in the class.
   */
  public static final int test_custom_background=0x7f080433;
  public static final int tooltip_frame_dark=0x7f08043e;
  public static final int tooltip_frame_light=0x7f08043f;

  static {
    // Runs once when the class is initialized, before the first read of any blank field returns.
    // Java requires each of the eight blank finals to be assigned exactly once here. Dropping a
    // line, or adding a second assignment to the same field, fails to compile.
    design_password_eye=0x7f0800c7;
    material_ic_calendar_black_24dp=0x7f080381;
    material_ic_edit_black_24dp=0x7f080383;
    mtrl_dropdown_arrow=0x7f080396;
    mtrl_ic_arrow_drop_down=0x7f080397;
    mtrl_ic_cancel=0x7f080399;
    mtrl_navigation_bar_item_background=0x7f08039b;
    // Like the seven assignments above, this value fits the ascending order of the declarations:
    // 0x7f0803a5 comes after mtrl_tabs_default_indicator at 0x7f08039e.
    navigation_empty_icon=0x7f0803a5;
  }
}
