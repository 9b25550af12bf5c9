package app.resources;

import android.app.Activity;
import android.database.Cursor;

import app.common.RequestCodes;
import app.resources.model.HomeMenuItem;
import app.resources.model.MenuItem;
import app.resources.model.MenuItem2;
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

    /*
     * App configuration. The login screen (com.obnelia.LoginActivity, or app.login.LoginFragment)
     * sets these values when it starts; the getters below read them or derive a value from them.
     */
    private static String baseUrl;
    private static String appName;
    private static String displayName;
    private static int appIcon;
    private static String packageName;
    private static int codeVersion;
    private static String databasePath;

    /** Portal root ending in "/"; callers append the .asmx service path. */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(final String value) {
        baseUrl = value;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(final String value) {
        appName = value;
    }

    /** Prefix of the app's shared-preference keys: the app name. */
    public static String getKeyPrefix() {
        return appName;
    }

    /** Name of the app's folder for cached images and saved files: the app name. */
    public static String getFolderName() {
        return appName;
    }

    public static void setDisplayName(final String value) {
        displayName = value;
    }

    /** Title of the app's message dialogs: the display name (the app_name string). */
    public static String getDialogTitle() {
        return displayName;
    }

    public static int getAppIcon() {
        return appIcon;
    }

    public static void setAppIcon(final int value) {
        appIcon = value;
    }

    /** Drawable shown in the app's dialogs: the app icon. */
    public static int getDialogIcon() {
        return appIcon;
    }

    public static String getVersion() {
        return version;
    }

    /** Stored in the version field above. */
    public static void setVersion(final String value) {
        version = value;
    }

    public static void setPackageName(final String value) {
        packageName = value;
    }

    public static void setCodeVersion(final int value) {
        codeVersion = value;
    }

    public static void setDatabasePath(final String value) {
        databasePath = value;
    }

    /**
     * The app's database file, named after the app. A bare name is opened in the app's database
     * folder, which is the folder given to setDatabasePath.
     */
    public static String getDatabaseName() {
        return appName;
    }

    /**
     * The code version set at start, so a new app build upgrades the database. SQLiteOpenHelper
     * rejects a version below 1, so a helper opened before setCodeVersion runs throws.
     */
    public static int getDatabaseVersion() {
        return codeVersion;
    }

    /**
     * SPTP value of the money-transfer service in use, for example "2", "3", "17" or "19" set by
     * the home menu, or the "SPTP" extra read by the DMRCM screens.
     */
    public static String serviceType;
    /**
     * The member's level and the top level, both parsed from the login reply (SessionStore).
     * Members at the top level are retailers and get the full menus; lower levels get reduced
     * ones.
     */
    public static int memberLevel;
    public static int topLevel;
    /** Home menu lists built by LoginLib.loadMenuLists: recharge, money transfer and bills. */
    public static ArrayList<HomeMenuItem> mainMenuItems;
    public static ArrayList<HomeMenuItem> reportMenuItems;
    public static ArrayList<HomeMenuItem> settingMenuItems;
    /** App versions parsed from SessionStore by the settings screen. */
    public static int currentVersion;
    public static int latestVersion;
    /**
     * DMRCMMTSend compares this with a result code that is already RESULT_OK, so it must differ
     * from RESULT_OK (-1) for the biometric branches there to run.
     */
    public static int reloadRequestCode = 2;
    /** Cached theme rows; cleared when a new theme is chosen. */
    public static Cursor themeCache;

    /**
     * DTH activation selection. "" means nothing selected, as after resetForm on that screen; the
     * item lists stay null until loaded.
     */
    public static String operatorCode = "";
    public static String boxTypeCode = "";
    public static String connectionCode = "";
    public static String languageCode = "";
    public static String offerCode = "";
    public static String requestType = "";
    public static ArrayList<MenuItem2> bclItems;
    public static ArrayList<MenuItem2> connectionItems;
    public static ArrayList<MenuItem2> languageItems;
    public static ArrayList<ServiceType> offerItems;

    /**
     * Request codes of the KYC and recipient screens. REQUEST_GALLERY is also the code of the
     * storage permission request that replays a gallery result.
     */
    public static final int REQUEST_KYC = 20;
    public static final int REQUEST_CAMERA = 5;
    public static final int REQUEST_GALLERY = 6;
    public static final int REQUEST_ADD_RECIPIENT = RequestCodes.ADD_RECIPIENT_REQUEST_CODE;
    /** "status" extra the KYC screen returns; KYC_SUCCESS is the submitted status. */
    public static final int STATUS_SUBMIT = 1;
    public static final int KYC_SUCCESS = STATUS_SUBMIT;
    public static final int RESULT_STATUS_BACK = 2;
    public static final int RESULT_SUBMITTED = Activity.RESULT_OK;
    /** Navigation state and status kept in PrefsStore by the money-transfer KYC screens. */
    public static final int STATE_SUBMIT = 1;
    public static final int STATE_BACK = 2;
    public static final int DEFAULT_STATUS = 0;

    /**
     * Menu tile labels. BasePage's load*Labels methods fill them from string resources (and the
     * company name from SessionStore); the menus match tapped names against them.
     */
    public static String dmt1Label;
    public static String dmt2Label;
    public static String dmt3Label;
    public static String dmt4Label;
    public static String dmt5Label;
    public static String dmt6Label;
    public static String scanAndPayLabel;
    public static String aepsLabel;
    public static String aeps2Label;
    public static String prepaidLabel;
    public static String postpaidLabel;
    public static String dthLabel;
    public static String electricityLabel;
    public static String fasttagLabel;
    public static String gasLabel;
    public static String landlineLabel;
    public static String ecommerceLabel;
    public static String waterBillLabel;
    public static String dthActivationLabel;
    public static String emiLabel;
    public static String internetLabel;
    public static String billPaymentLabel;
    public static String educationFeesLabel;
    public static String cableTvLabel;
    public static String housingSocietyLabel;
    public static String municipalTaxesLabel;
    public static String hospitalLabel;
    public static String municipalServicesLabel;
    public static String subscriptionLabel;
    public static String broadbandLabel;
    public static String entertainmentLabel;
    public static String otherUtilityLabel;
    public static String registrationLabel;
    public static String topupLabel;
    public static String mdebitLabel;
    public static String voucherLabel;
    public static String complaintLabel;
    public static String complaintStatusLabel;
    public static String reportsLabel;
    public static String voucherSummaryLabel;
    public static String settingLabel;
    public static String topupRequestLabel;
    public static String topupRequestListLabel;
    public static String redeemLabel;
    public static String companyLabel;
    public static String transactionStatusLabel;
    public static String kycUploadLabel;
}
