/*
 * Shared string constants: SharedPreferences keys and the preferences file name, a broadcast
 * action, and folder and file names for downloaded reports.
 */
package astrology.horoscope.astroguru.utils;

public class Constants {
    /**
     * Stores the epoch milliseconds of the last counted ad. AdUtils.updateAdCounters writes it,
     * and AdSetter.showInterstitial reads it to enforce the minimum gap.
     */
    public static final String LAST_AD_TIME = "LastRecordedAdTimeEpoch";

    public static final String APP_LAUNCH_FORCE_PREMIUM = "APP_FIRST_LAUNCH_AFTER_SEPT_19";


    /**
     * Action of the broadcast sent by AdLoader.showAd; receivers must register for this exact
     * string.
     */
    public static final String DISPLAY_AD_INTENT = "DISPLAY_AD_INTENT";

    public static final String APP_FIRST_LAUNCH = "APP_FIRST_LAUNCH";
    public static final String READ_ARTICLES = "READ_ARTICLES";
    public static final String USER_CATEGORY_SUBSCRIPTIONS = "CategorySubscriptions";
    public static final String PREV_NOTIFICATION_ID = "PrevNotificationId";

    public static final String NOTIFICATIONS_ENABLED = "NotificationEnabled";
    public static final String HOROSCOPE_NOTIFICATIONS_ENABLED = "HoroscopeNotificationsEnabled";
    public static final String NEWS_NOTIFICATIONS_ENABLED = "NewsNotificationEnabled";

    /**
     * Name of the preferences file used by the ad code. The ad counters only work when they are
     * read and written through this same file.
     */
    public static final String SHARED_PREF_MAIN_KEY = "Mydata";

    public static final String CATEGORIES_STRING = "categories";
    /**
     * Folder and file names for saved reports. Changing them means files saved earlier are no
     * longer found under the new names.
     */
    public static final String DOWNLOAD_PATH = "Reports";
    public static final String HAND_MODEL_DOWNLOAD_PATH = "PalmistryHandmodel";
    public static final String PALMISTRY_DOWNLOAD_PATH = "PalmistryReports";
    public static final String PALMISTRY_DOWNLOAD_FILE = "AstroGuruPalmistry.pdf";
    public static final String PALMISTRY_DOWNLOAD_FILE_HTML = "My Palm Reading.html";

    public static final String PALMISTRY_MODE_STRING = "PalmistryOnlineMode";
    public static final String PALMISTRY_ERROR = "PalmistryError";

    public static final String HEART_RESULTS_ARR_STR = "HeartResultsArray";
    public static final String HEART_BEAT_RESULT_COUNT = "HeartResultCount";
    public static final String PALMISTRY_RESULT_COUNT = "PalmistryResultCount";
    public static final String WEEKLY_HOROSCOPE_RESULT_COUNT = "PalmistryResultCount";
    public static final String KEY_TIME = "_Time";
    public static final String COOKIES_INDEX = "CookiesIndex";

    public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
    public static final String fb_login_protocol_scheme = "fbYOUR_FACEBOOK_APP_ID";

    public static final String SHARE_APP_WEEKLY_COMPLETED = "ShareAppWeeklyCompleted";
    public static final String SHARE_APP_HIDDEN_COMPLETED = "ShareAppHiddenCompleted";


    public static final String PREFER_LOCAL_NEWS= "PreferLocalNews";
}
