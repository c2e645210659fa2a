/*
 * A plain holder: parse fills exactly one of the three public fields, and the other two stay null.
 */
package astrology.horoscope.astroguru.http;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One parsed reply: the field of the requested ResultType is set.
 */
public class JSONResult {

    public enum ResultType {OBJECT, ARRAY, STRING}

    public JSONObject jsonObject;
    public JSONArray jsonArray;
    public String text;
}
