/*
 * The entry screen. On every creation it builds a new BillingManager into the static
 * billingManager and starts it, then listens for the in-app ad broadcast until it is destroyed.
 * The fragment is added only on a fresh start, but billing and the receiver are set up again on
 * each recreation. Two public callbacks open a news article or a share chooser.
 */
package astrology.horoscope.astroguru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import astrology.horoscope.astroguru.billing.BillingManager;
import astrology.horoscope.astroguru.utils.AdLoader;
import astrology.horoscope.astroguru.utils.Constants;
import astrology.news.NewsContentActivity;
import astrology.news.NewsItem;

/**
 * The launcher. It shows homeActivityFragment, starts billing and shows an interstitial whenever
 * another screen sends Constants.DISPLAY_AD_INTENT.
 */
public class homeActivity extends AppCompatActivity {

    /**
     * Static, so other classes can reach it without a reference to this screen; it is replaced on
     * every onCreate.
     */
    public static BillingManager billingManager;

    /**
     * Kept in a field rather than a local so that onDestroy unregisters the same instance that
     * onCreate registered.
     */
    private final BroadcastReceiver displayAdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every matching broadcast leads to one displayAd call from this activity; the
            // intent's extras are not read.
            AdLoader.displayAd(homeActivity.this, "DisplayAdIntent");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new homeActivityFragment()).commit();
        }
        // The cast is to this package's Application class, the one the manifest declares. The main
        // preferences file is handed to billing.
        billingManager = new BillingManager(getSharedPreferences(Constants.SHARED_PREF_MAIN_KEY, MODE_PRIVATE), (Application) getApplication());
        billingManager.initialiseBilling(this, null);
        IntentFilter filter = new IntentFilter(Constants.DISPLAY_AD_INTENT);
        // RECEIVER_NOT_EXPORTED exists from API 33 and limits delivery to broadcasts from this
        // app; older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(displayAdReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(displayAdReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(displayAdReceiver);
        super.onDestroy();
    }

    /**
     * A tapped news card opens the article.
     */
    public void onListFragmentInteraction(NewsItem item) {
        Intent intent = new Intent(this, NewsContentActivity.class);
        intent.putExtra(NewsContentActivity.EXTRA_ITEM, item);
        startActivity(intent);
    }

    /**
     * Shares the app's store link.
     */
    public void onShareClick() {
        // The package name is appended directly after the share text string, with nothing in
        // between.
        String text = getString(R.string.share_app_text) + getPackageName();
        // The app name becomes the share subject, and share_app titles the chooser.
        startActivity(Intent.createChooser(ShareUtils.getShareIntent(getString(R.string.app_name), text), getString(R.string.share_app)));
    }
}
