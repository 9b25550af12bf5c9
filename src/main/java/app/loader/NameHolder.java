/*
 * Holds one static, app-wide list of strings.
 */
package app.loader;

import java.util.ArrayList;

public class NameHolder {
    public static ArrayList<String> names;

}
