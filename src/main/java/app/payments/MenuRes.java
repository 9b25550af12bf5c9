/*
 * Int constants for three menu resources, as literals inlined into callers.
 */
package app.payments;

public final class MenuRes {

    public static final int crop_image_menu = 2131558402;
    public static final int np_search_category = 2131558412;
    public static final int ucrop_menu_activity = 2131558413;

}
