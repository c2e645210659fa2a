/*
 * Two helpers for news articles. One shares an article's title and a link to it on the app's
 * server through the system chooser. The other turns a timestamp into a short age in minutes,
 * hours or days, using the app's string resources.
 */
package astrology.news.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import astrology.horoscope.astroguru.R;
import astrology.horoscope.astroguru.ShareUtils;
import astrology.horoscope.astroguru.http.HttpTasksExecutor;

import java.util.concurrent.TimeUnit;

public class NewsUtils {

    /**
     * Shares the article's title with its link on the app's server.
     */
    public static void shareUrl(String title, String id, Activity activity) {
        // For example, id n1 gives the server URL followed by /news/article?id=n1. The shared text
        // is then the title, a newline and this link.
        String link = HttpTasksExecutor.getServerUrl(activity) + "/news/article?id=" + id;
        Intent intent = ShareUtils.getShareIntent(title, title + "\n" + link);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_article)));
    }

    /**
     * The age of a time as "5 min ago", "3 hr ago" or "2 days ago" (without " ago" when ago is
     * false); offsetMillis is added to the time first, for times given in another zone.
     */
    public static String getDeltaTimeFromNow(long time, Context context, boolean ago, int offsetMillis) {
        // A time in the future would give a negative difference, and max clamps it to 0 minutes.
        long minutes = Math.max(0, TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - time - offsetMillis));
        String delta;
        // The unit is chosen by size and each conversion truncates. For example, 35 minutes gives
        // "35 min"; 200 minutes is under 1440 and gives 3 hours; 1500 minutes gives 1 day.
        if (minutes < 60) {
            delta = context.getString(R.string.minutes_short, minutes);
        } else if (minutes < TimeUnit.DAYS.toMinutes(1)) {
            delta = context.getString(R.string.hours_short, TimeUnit.MINUTES.toHours(minutes));
        } else {
            delta = context.getString(R.string.days_short, TimeUnit.MINUTES.toDays(minutes));
        }
        return ago ? delta + " " + context.getString(R.string.ago) : delta;
    }
}
