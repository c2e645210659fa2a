/*
 * Immutable chat message record. The constructor replaces placeholder tokens in the text, then
 * stores the text along with the sender flag, option arrays, timestamp, nick and selected option
 * value for views to read through the getters.
 */
package astrology.horoscope.astroguru.chat;

import java.util.Date;

import org.json.JSONArray;

public class BaseMessage {

    private final String message;
    private final boolean currentUser;
    private final boolean hasOptions;
    private final JSONArray values;
    private final JSONArray options;
    private final Date createdAt;
    private final String nick;
    private final Integer optionValue;

    /**
     * #userName is replaced with nick first, then every #smiley with the U+1F60A emoji, falling
     * back to ":)" if building the emoji throws. A null message skips both steps and stays null.
     */
    public BaseMessage(String message, boolean currentUser, boolean hasOptions, JSONArray options, JSONArray values, Date createdAt, String nick, Integer optionValue) {
        if(message != null){
            message = message.replace("#userName",nick);
        }
        try {
            if(message != null) {
                // replaceAll takes a regex, but "#smiley" contains no special characters, so it
                // matches literally.
                message = message.replaceAll("#smiley", new String(Character.toChars(0x1F60A)));
            }
        } catch (Exception e){
            if(message != null) {
                message = message.replaceAll("#smiley", ":)");
            }
            e.printStackTrace();
        }
        this.message = message;
        this.currentUser = currentUser;
        this.hasOptions = hasOptions;
        this.options = options;
        this.values = values;
        this.createdAt = createdAt;
        this.nick = nick;
        this.optionValue = optionValue;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getMessage() {
        return message;
    }

    public String getNick() {
        return nick;
    }

    public Integer getOptionValue() {
        return optionValue;
    }

    public JSONArray getOptions() {
        return options;
    }

    public JSONArray getValues() {
        return values;
    }

    public boolean isCurrentUser() {
        return currentUser;
    }

    public boolean isOptions() {
        return hasOptions;
    }
}
