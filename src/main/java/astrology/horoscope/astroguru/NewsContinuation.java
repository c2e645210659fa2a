/*
 * Splits a fetched news list into at most two picks and hands each pick to a runnable that fills
 * one of the two home-screen news slots on the UI thread. A null pick hides its slot.
 */
package astrology.horoscope.astroguru;

import android.util.Log;
import android.view.View;

import astrology.horoscope.astroguru.utils.LocaleHelper;
import astrology.news.NewsItem;

import bolts.Continuation;
import bolts.Task;

import java.util.List;

class NewsContinuation implements Continuation<List<NewsItem>, Object> {

    final View layoutOne;
    final View layoutTwo;
    final homeActivityFragment fragment;


    NewsContinuation(homeActivityFragment fragement, View layoutOne, View layoutTwo) {
        this.fragment = fragement;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
    }

    @Override
    public Object then(Task<List<NewsItem>> task) throws Exception {
        List<NewsItem> results = task.getResult();
        NewsItem newsItemOne = null, newsItemTwo = null;
        for (NewsItem item : results) {
            // A yoga item qualifies when its score is above 33 and it also has a like or a share,
            // or a score above 42 with Math.random() above 0.5, or the language is anything but
            // "en". The first such item fills slot one, and a later one fills slot two and ends
            // the loop.
            if (item.category.equalsIgnoreCase("yoga") && item.score > 33 && (item.likes > 0 || item.shares > 0
                    || item.score > 42 && Math.random() > 0.5 || !LocaleHelper.language.equalsIgnoreCase("en")
            )) {
                if (newsItemOne == null) {
                    newsItemOne = item;
                    continue;
                }
            } else {
                // Other items need a score above 36 and a like, and are skipped once slot two is
                // held. Before slot one is filled such an item is only parked in slot two.
                // Example: A (news, score 40, 2 likes), B (yoga, 35, 1 like), C (yoga, 50, 3
                // likes). A is parked, B takes slot one, then C replaces A and stops the loop.
                if (item.score <= 36 || item.likes <= 0
                        || LocaleHelper.language.equalsIgnoreCase("en") && item.shares <= 0 && item.likes <= 0
                        || newsItemTwo != null) {
                    continue;
                }
                if (newsItemOne == null) {
                    newsItemTwo = item;
                    continue;
                }
            }
            newsItemTwo = item;
            break;
        }
        this.fragment.activity.runOnUiThread(new NewsLayoutOneUpdate(this, newsItemOne));
        this.fragment.activity.runOnUiThread(new NewsLayoutTwoUpdate(this, newsItemTwo));
        Log.d("homeFragment", "News data received");
        return null;
    }
}
