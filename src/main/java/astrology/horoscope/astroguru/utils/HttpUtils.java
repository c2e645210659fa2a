/*
 * Scans the array in order for the first object naming the sign, then parses that object's nested
 * horoscopes text into its own object.
 */
package astrology.horoscope.astroguru.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    /**
     * The "horoscopes" of the element whose "name" is the sign, any case. The value is JSON text
     * that maps "MM/dd/yy" dates to the day's text. Null when no element names the sign.
     */
    public static JSONObject getJSONForZodiac(JSONArray array, String zodiac) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject skips entries that are not objects instead of throwing, and an entry
            // without a name compares as the empty string.
            JSONObject element = array.optJSONObject(i);
            if (element != null && zodiac.equalsIgnoreCase(element.optString("name"))) {
                // Throws JSONException if the matching element has no horoscopes or its text does
                // not parse.
                return new JSONObject(element.getString("horoscopes"));
            }
        }
        return null;
    }
}
