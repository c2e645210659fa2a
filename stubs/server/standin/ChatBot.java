/* Stand-in chatbot (stubs/server): the app's chatbot can't be had here. StandInServer hands it
 * POST /bot/session and POST /bot/response; it answers from the request and the "chat" section of
 * data.json. */
package standin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatBot {

    private final JSONObject dialogue;
    private long lastSession;
    /** Each turn's request, in order. */
    public final List<JSONObject> turns = new ArrayList<>();

    ChatBot(JSONObject dialogue) {
        this.dialogue = dialogue;
    }

    /** A new session id for the user. */
    synchronized String session(JSONObject request) throws Exception {
        request.getLong("user_id");
        return String.valueOf(++lastSession);
    }

    /**
     * At stage -1 the "start" step, else the step named by the chosen value ("other" if none). Its
     * line is the one after responseListIndex in its "lines"; "<input>" becomes the user's text.
     */
    synchronized JSONObject response(JSONObject turn) throws Exception {
        long session = turn.getLong("session_id");
        if (session < 1 || session > lastSession) {
            throw new IllegalArgumentException("no session " + session);
        }
        turns.add(turn);
        int stage = turn.getInt("stage");
        JSONObject step = dialogue.optJSONObject(stage == -1 ? "start" : String.valueOf(turn.getInt("user_input_value")));
        if (step == null) {
            step = dialogue.getJSONObject("other");
        }
        JSONArray lines = step.getJSONArray("lines");
        int index = (turn.getInt("responseListIndex") + 1) % lines.length();
        return new JSONObject()
                .put("message", lines.getString(index).replace("<input>", turn.getString("user_input_text")))
                .put("options", step.getJSONArray("options"))
                .put("values", step.getJSONArray("values"))
                .put("stage", stage + 1)
                .put("responseListIndex", index);
    }
}
