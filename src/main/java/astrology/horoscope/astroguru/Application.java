/*
 * An Application subclass whose only startup work is to switch the fragment library back to its
 * older state manager before any screen is created.
 */
package astrology.horoscope.astroguru;

import androidx.fragment.app.FragmentManager;

/**
 * The manifest's application class. Screens cast getApplication() to it when they log events.
 */
public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The home screen reloads itself with detach and attach in one transaction, which the
        // fragment library's new state manager folds into nothing.
        FragmentManager.enableNewStateManager(false);
    }
}
