package app.resources;

import app.resources.model.HomeMenuItem;
import app.resources.model.MenuItem;
import app.resources.model.ServiceType;

import java.util.ArrayList;

/**
 * Process-wide mutable state. Every field is static, so each write is seen by all readers, and
 * everything resets when the process restarts. Lists and uninitialised strings stay null until
 * assigned, so readers must check them.
 */
public class AppConfig {
    public static String currentLabel;
    public static String currentTitle;
    /**
     * These start empty rather than null, so they can be measured or appended to without a null
     * check.
     */
    public static String caption = "";
    public static String heading = "";
    public static String summary = "";
    public static String detail = "";
    public static String hint = "";
    public static String note = "";
    public static  ArrayList <MenuItem> menuItems;
    public static ArrayList <MenuItem> extraMenuItems;
    public static ArrayList <MenuItem> shortcutItems;
    public static ArrayList<ServiceType> serviceTypes;
    public static  int primaryType = 1;
    public static  int secondaryType = 2;
    public static int primaryStatus = 1;
    public static int secondaryStatus = 2;
    public static int pageSize = 6;
    public static int pageLimit = 7;
    /**
     * These are chars, not ints, so compare against '1' and '0'. As an int, '1' equals 49.
     */
    public static char flagOn = '1';
    public static char flagOff = '0';
    public static int currentScreen;
    public static int previousScreen;
    public static String remark;
    public static String status;
    public static String state;
    public static String kind;

    public static int timeout = 60000;
    public static String section;
    public static String requestTag = "sRequest";
    public static String category;
    public static String source;
    public static String target;
    public static String themeName = "Default Theme";
    public static String origin;
    public static String destination;
    public static String keyword;
    public static String query;
    public static String filter;
    public static String sortOrder;
    public static String version;
    public static String locale;
    public static String language;
    public static String region;
    public static String zone;
    public static String currency;
    public static String unit;
    public static String format;
    public static String pattern;
    public static String prefix;
    public static String suffix;
    public static String separator;
    public static String placeholder;
    public static ArrayList<HomeMenuItem> homeItems;
    public static ArrayList<HomeMenuItem> featuredItems;
    public static String fallback;
    public static String selection;
    public static String preference;
    public static String option;
    public static String setting;
    public static String profile;
    public static String account;
    public static String session;
    public static String device;
    public static String channel;
    public static String topic;
    public static String subject;
    public static String reference;
    public static String comment;
    public static String title;
    public static String label;
    public static String message;
    public static String groupName;
    public static ArrayList<HomeMenuItem> recentItems;
    public static String description;
}
