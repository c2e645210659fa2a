/*
 * Shows one article on its own screen, from the NewsItem carried as a serializable extra in the
 * starting intent. It fills in the title, summary, publisher, the article's age with an "ago"
 * suffix, and the remote image. A share button sends the article's link through NewsUtils.
 */
package astrology.news;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import astrology.horoscope.astroguru.BaseActivity;
import astrology.horoscope.astroguru.R;
import astrology.news.utils.NewsUtils;

/**
 * Shows the article it is opened with (EXTRA_ITEM).
 */
public class NewsContentActivity extends BaseActivity {

    public static final String EXTRA_ITEM = "newsItem";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_content);
        final NewsItem item = (NewsItem) getIntent().getSerializableExtra(EXTRA_ITEM);
        // Without an article there is nothing to show, so the screen closes before any view is
        // filled in.
        if (item == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.news_title)).setText(item.title);
        ((TextView) findViewById(R.id.news_summary)).setText(item.summary);
        ((TextView) findViewById(R.id.news_site)).setText(item.publisherName);
        ((TextView) findViewById(R.id.news_time)).setText(NewsUtils.getDeltaTimeFromNow(item.publish_time, this, true, 0));
        ((RemoteImageView) findViewById(R.id.news_image)).loadRemoteImage(item.imageUrl);
        // The final item is captured, so the click shares the same article that is on screen.
        findViewById(R.id.news_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsUtils.shareUrl(item.title, item.id, NewsContentActivity.this);
            }
        });
    }
}
