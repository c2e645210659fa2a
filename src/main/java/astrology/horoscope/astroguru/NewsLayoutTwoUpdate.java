/*
 * Runs on the UI thread to fill the second news slot from the chosen item, or to hide the slot
 * when none was chosen; this slot's views use the ids ending in 1. The tap and share listeners it
 * attaches reach the item and the activity through this runnable.
 */
package astrology.horoscope.astroguru;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import astrology.news.NewsItem;
import astrology.news.RemoteImageView;
import astrology.news.utils.NewsUtils;

class NewsLayoutTwoUpdate implements Runnable {
    final NewsContinuation continuation;
    final NewsItem item;

    NewsLayoutTwoUpdate(NewsContinuation continuation, NewsItem item) {
        this.continuation = continuation;
        this.item = item;
    }

    @Override
    public void run() {
        try {

            // Views are looked up only in the filled branch. The hide branch needs nothing but the
            // layout handed to the continuation.
            if (item != null) {
                final TextView content = (TextView) continuation.fragment.rootView.findViewById(R.id.content1);
                final TextView summary = (TextView) continuation.fragment.rootView.findViewById(R.id.summary1);
                final TextView site = (TextView) continuation.fragment.rootView.findViewById(R.id.content_site1);
                final TextView time = (TextView) continuation.fragment.rootView.findViewById(R.id.content_time1);
                final View share = continuation.fragment.rootView.findViewById(R.id.news_share_button1);
                final RemoteImageView image = (RemoteImageView) continuation.fragment.rootView.findViewById(R.id.article_top_image1);
                content.setText(item.title);
                summary.setText(item.summary);
                site.setText(item.publisherName);
                time.setText(NewsUtils.getDeltaTimeFromNow(item.publish_time, continuation.fragment.activity, true, 0));
                // No image is loaded when the activity is finishing. An image failure is reported,
                // and the text, visibility and listeners are still set.
                if (!continuation.fragment.activity.isFinishing())
                    try {
                        image.loadRemoteImage(item.imageUrl);
                    } catch (Exception ex) {
                        ExceptionHandler.handleException(ex, continuation.fragment.activity);
                        ex.printStackTrace();
                    }
                continuation.layoutTwo.setVisibility(View.VISIBLE);
                continuation.layoutTwo.setOnClickListener(new NewsLayoutTwoClickListener(this));
                share.setOnClickListener(new NewsLayoutTwoShareListener(this));
                Log.d("homeFragment", "layout2 set");
            } else {
                continuation.layoutTwo.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Any other failure, such as a view that isn't found, is reported with the fragment's
            // context. The slot then keeps whatever visibility it had before.
            ExceptionHandler.handleException(ex, continuation.fragment.getContext());
            ex.printStackTrace();
        }
    }
}
