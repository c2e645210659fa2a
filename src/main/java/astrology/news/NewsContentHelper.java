/*
 * Requests one page of articles from the server and turns the JSON array it returns into NewsItem
 * objects. The query carries the categories joined by commas, the offset, the count and the
 * current LocaleHelper.language. A failed request becomes an empty list, while a malformed article
 * faults the returned task.
 */
package astrology.news;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import astrology.horoscope.astroguru.http.HttpTasksExecutor;
import astrology.horoscope.astroguru.http.JSONResult;
import astrology.horoscope.astroguru.utils.LocaleHelper;

import bolts.Continuation;
import bolts.Task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsContentHelper {

    /**
     * The newest count articles of the categories in the app's language, after the first offset.
     * A failed request gives an empty list.
     */
    public static Task<List<NewsItem>> fetchNews(List<String> categories, int offset, Activity activity, String lastArticleId,
                                                 String source, int count, boolean includeRead, boolean preferLocal) {
        // For example, categories [yoga] with offset 0, count 2 and language en give
        // /news/articles?categories=yoga&offset=0&count=2&lang=en.
        String url = "/news/articles?categories=" + TextUtils.join(",", categories) + "&offset=" + offset
                + "&count=" + count + "&lang=" + LocaleHelper.language;
        // Unlike onSuccess, continueWith also runs after a failed request. That lets the failure
        // become an empty list instead of a faulted task.
        return HttpTasksExecutor.executeAsyncTask(url, JSONResult.ResultType.ARRAY, activity, HttpTasksExecutor.Method.GET, null, false)
                .continueWith(new Continuation<JSONResult, List<NewsItem>>() {
                    @Override
                    public List<NewsItem> then(Task<JSONResult> task) throws Exception {
                        List<NewsItem> items = new ArrayList<>();
                        // The failure is logged with its cause, and callers cannot tell a failed
                        // request from a page with no articles.
                        if (task.isFaulted()) {
                            Log.w("NewsContentHelper", "News request failed", task.getError());
                            return items;
                        }
                        JSONArray array = task.getResult().jsonArray;
                        // Every field is required. A missing key makes getString, getInt or
                        // getLong throw JSONException, which faults the whole returned task rather
                        // than skipping that one article.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            NewsItem item = new NewsItem();
                            item.id = json.getString("id");
                            item.category = json.getString("category");
                            item.score = json.getInt("score");
                            item.likes = json.getInt("likes");
                            item.shares = json.getInt("shares");
                            item.title = json.getString("title");
                            item.summary = json.getString("summary");
                            // Read as a long because it is epoch milliseconds;
                            // NewsUtils.getDeltaTimeFromNow later measures its age.
                            item.publish_time = json.getLong("publish_time");
                            item.publisherName = json.getString("publisherName");
                            item.imageUrl = json.getString("imageUrl");
                            item.articleUrl = json.getString("articleUrl");
                            items.add(item);
                        }
                        return items;
                    }
                });
    }
}
