/*
 * Keeps the language as mutable static state. updateContext pushes it into a context's resources
 * and into the process-wide default locale. getValidLang narrows any code to the supported list
 * below and falls back to en.
 */
package astrology.horoscope.astroguru.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The app's language and the flags that tell the home screen to re-bind after a settings change.
 */
public class LocaleHelper {

    /**
     * Also names DailyHoroscopesDBHelper's table on each writable open.
     */
    public static String language = "en";
    public static String countrySaved = "";
    /**
     * Languages that have news.
     */
    public static List<String> newsList = Arrays.asList("en", "hi", "te", "ta", "ml", "kn");
    private static final List<String> languages = Arrays.asList("ar", "de", "en", "es", "fr", "hi", "in", "kn", "ko", "ml", "pt", "ru", "ta", "te", "vi");
    public static boolean updateNeeded;
    public static boolean homeFragmentSettingsUpdateNeeded;

    /**
     * Applies the app's language to the context's resources.
     */
    public static Context updateContext(Context context) {
        Locale locale = new Locale(language);
        // Changes the default locale for the whole process, which affects every later
        // locale-sensitive format, not just this context.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // updateConfiguration changes the resources in place, which is why the same context is
        // returned.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context;
    }

    /**
     * The code itself when the app supports it, else "en".
     */
    public static String getValidLang(String lang, Context context) {
        // For example, hi stays hi while ja becomes en.
        return languages.contains(lang) ? lang : "en";
    }
}
