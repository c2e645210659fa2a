/*
 * Runs on the UI thread to fill the first news slot in the fragment's root view from the chosen
 * item, or to hide the slot when no item was chosen. It also attaches the tap and share listeners.
 * Those listeners keep this runnable to reach the item and the activity.
 */
package astrology.horoscope.astroguru;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import astrology.news.NewsItem;
import astrology.news.RemoteImageView;
import astrology.news.utils.NewsUtils;

class NewsLayoutOneUpdate implements Runnable {
    final NewsContinuation continuation;
    final NewsItem item;

    NewsLayoutOneUpdate(NewsContinuation continuation, NewsItem item) {
        this.continuation = continuation;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            final TextView content = (TextView) continuation.fragment.rootView.findViewById(R.id.content);
            final TextView summary = (TextView) continuation.fragment.rootView.findViewById(R.id.summary);
            final TextView site = (TextView) continuation.fragment.rootView.findViewById(R.id.content_site);
            final TextView time = (TextView) continuation.fragment.rootView.findViewById(R.id.content_time);
            final View share = continuation.fragment.rootView.findViewById(R.id.news_share_button);
            final RemoteImageView image = (RemoteImageView) continuation.fragment.rootView.findViewById(R.id.article_top_image);
            if (item != null) {
                content.setText(item.title);
                summary.setText(item.summary);
                time.setText(NewsUtils.getDeltaTimeFromNow(item.publish_time, continuation.fragment.activity, true, 0));
                site.setText(item.publisherName);
                // The image is skipped when the activity is finishing. A failed image load is
                // reported without stopping the rest, so the slot still becomes visible and still
                // gets its listeners.
                if (!continuation.fragment.activity.isFinishing()) {
                    try {
                        image.loadRemoteImage(item.imageUrl);
                    } catch (Exception ex) {
                        ExceptionHandler.handleException(ex, continuation.fragment.activity);
                        ex.printStackTrace();
                    }
                }
                Log.d("homeFragment", "layout1 set");
                // Listeners are attached only here, where the item is known to be non-null, so
                // their onClick code reads the item's fields without checking.
                continuation.layoutOne.setVisibility(View.VISIBLE);
                continuation.layoutOne.setOnClickListener(new NewsLayoutOneClickListener(this));
                share.setOnClickListener(new NewsLayoutOneShareListener(this));
            } else {
                continuation.layoutOne.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex, continuation.fragment.getContext());
            ex.printStackTrace();
        }
    }
}
