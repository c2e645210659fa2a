/*
 * Holds one article's fields as parsed from the server's JSON. It is Serializable so it can travel
 * as an intent extra to the article screen.
 */
package astrology.news;

import java.io.Serializable;

/**
 * One article. publish_time is in epoch milliseconds.
 */
public class NewsItem implements Serializable {

    public String category;
    public int score;
    public int likes;
    public int shares;
    public String title;
    public String summary;
    public long publish_time;
    public String publisherName;
    public String imageUrl;
    public String id;
    public String articleUrl;
}
