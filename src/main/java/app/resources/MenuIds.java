/*
 * Four named int constants whose values rise with gaps, from 2131558402 to 2131558413.
 */
package app.resources;

public final class MenuIds {
	public static final int crop_image_menu=2131558402;
	public static final int menu_rt=2131558409;
	public static final int menu_signout=2131558410;
	public static final int ucrop_menu_activity=2131558413;

}
