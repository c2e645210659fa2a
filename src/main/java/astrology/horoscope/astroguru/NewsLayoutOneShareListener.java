/*
 * Shares the slot-one news item through NewsUtils.shareUrl, using its title and id, and then logs
 * an "ArticleShareMain" event labelled with the article URL.
 */
package astrology.horoscope.astroguru;

import android.view.View;

import astrology.news.utils.NewsUtils;

class NewsLayoutOneShareListener implements View.OnClickListener {
    final NewsLayoutOneUpdate update;

    NewsLayoutOneShareListener(NewsLayoutOneUpdate update) {
        this.update = update;
    }

    @Override
    public void onClick(View v) {
        // If sharing throws, the event is not logged. The exception goes to ExceptionHandler and
        // its stack trace is printed.
        try {
            NewsUtils.shareUrl(update.item.title, update.item.id, update.continuation.fragment.activity);
            new GAEventTracker().trackGAEvent(((Application) update.continuation.fragment.activity.getApplication())
                    , "NewsClickEvent", "ArticleShareMain", update.item.articleUrl);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex, update.continuation.fragment.activity);
            ex.printStackTrace();
        }
    }
}
