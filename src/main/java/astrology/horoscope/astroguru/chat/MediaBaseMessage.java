/*
 * Chat message that also carries a video URL, a thumbnail URL and a video id. All of its text
 * handling, including token replacement, is inherited from BaseMessage.
 */
package astrology.horoscope.astroguru.chat;

import java.util.Date;

import org.json.JSONArray;

public class MediaBaseMessage extends BaseMessage {

    private final String videoUrl;
    private final String thumbnailUrl;
    private final String videoId;

    public MediaBaseMessage(String message,
                       String videoUrl,
                       boolean currentUser,
                       boolean hasOptions,
                       JSONArray options,
                       JSONArray values,
                       Date createdAt,
                       String nick,
                       Integer optionValue,
                       String thumbnailUrl,
                       String videoId) {
        // videoUrl is second in this constructor's parameter list, but it is kept in this class
        // and not passed to BaseMessage.
        super(message,currentUser,hasOptions,options,values,createdAt,nick, optionValue);
        this.videoUrl = videoUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.videoId = videoId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
