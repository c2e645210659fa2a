/*
 * Immutable value for one tappable media option: label text, a drawable resource name, an option
 * value, a JSON array of links and a description, which MediaOptionsAdapter hands to the activity
 * on a tap.
 */
package astrology.horoscope.astroguru.chat;

import org.json.JSONArray;

public class MediaOptionMessage {

    private final String text;
    /**
     * Kept as a resource name rather than an id; the adapter resolves it when a row is bound.
     */
    private final String drawable;
    private final int optionValue;
    private final JSONArray links;
    private final String description;

    public MediaOptionMessage(String text, String drawable, int optionValue, JSONArray links, String description) {
        this.text = text;
        this.drawable = drawable;
        this.optionValue = optionValue;
        this.links = links;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getText() {
        return text;
    }

    public String getDrawable() {
        return drawable;
    }

    public int getOptionValue() {
        return optionValue;
    }

    public JSONArray getLinks() {
        return links;
    }

}
