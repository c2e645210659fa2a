/*
 * Two static helpers: a yes-or-no runtime permission check, and a read grant on a uri to every app
 * that resolves an intent.
 */
package astrology.horoscope.astroguru.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean checkPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Lets every app that can handle the intent read the uri.
     */
    public static void grantURIPermissions(Intent intent, Uri uri, Context context) {
        // Only activities declaring the default category are listed, which are the ones an
        // implicit startActivity can reach.
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            context.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
}
