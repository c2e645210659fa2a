/*
 * Builds share intents and starts nothing itself; callers such as homeActivity wrap the intent in
 * a chooser.
 */
package astrology.horoscope.astroguru;

import android.content.Intent;

public class ShareUtils {

    /**
     * A plain-text share with the title as its subject.
     */
    public static Intent getShareIntent(String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The text/plain type lets any app that accepts plain text receive the share.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}
