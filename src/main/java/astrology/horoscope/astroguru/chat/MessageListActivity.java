/*
 * Runs a server-driven chat one turn at a time. Once ChatUtils.initialiseChat succeeds, an empty
 * opening turn fetches the first reply, and each later turn is the text and value of a tapped
 * option. showReply stores the reply's stage and responseListIndex, adds the bot message and
 * rebuilds the option buttons. onClickOption echoes the choice as the user's message and sends it.
 * Some option values also open a horizontal row of media cards taken from
 * ChatConstants.responseMap, and onClickMedia adds a tapped card's description and video links.
 */
package astrology.horoscope.astroguru.chat;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import astrology.horoscope.astroguru.ExceptionHandler;
import astrology.horoscope.astroguru.R;
import astrology.horoscope.astroguru.chat.utils.ChatConstants;
import astrology.horoscope.astroguru.chat.utils.ChatUtils;

import bolts.Continuation;
import bolts.Task;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The chat: the bot's replies and the user's choices, one turn at a time. The options of the
 * latest reply stay until the next reply replaces them, so a failed turn can be tried again.
 */
public class MessageListActivity extends AppCompatActivity {

    /**
     * The "Mydata" preferences, opened once in onCreate. The display name is read from them, and
     * every reply's stage and index are written to them.
     */
    private SharedPreferences pref;
    private String displayName;
    /**
     * The scroll container around messageList, scrolled to the bottom after each added message.
     */
    private ScrollView messageScroll;
    private LinearLayout messageList;
    /**
     * Holds one button per option of the latest reply; only showReply clears and refills it.
     */
    private LinearLayout optionsLayout;
    /**
     * The row of media cards. It is hidden on every option tap and shown again only when that
     * option opens a media group.
     */
    private RecyclerView mediaOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        pref = getSharedPreferences("Mydata", MODE_PRIVATE);
        displayName = pref.getString("displayName", "");
        messageScroll = findViewById(R.id.message_scroll);
        messageList = findViewById(R.id.message_list);
        optionsLayout = findViewById(R.id.options_layout);
        mediaOptions = findViewById(R.id.media_options);
        mediaOptions.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        ChatConstants.initMapEn();
        // Without a stored userID the session task fails and no turn is asked for.
        ChatUtils.initialiseChat(this).onSuccess(new Continuation<Long, Void>() {
            @Override
            public Void then(Task<Long> task) {
                // Bolts onSuccess runs this only when the session task succeeds. The opening turn
                // carries empty text and option -1.
                sendTurn("", -1);
                return null;
            }
        });
    }

    private void sendTurn(String text, int option) {
        // continueWith runs whether the request succeeded or not, so every turn ends either in
        // showReply or in a logged exception.
        ChatUtils.getResponse(text, option, -1, -1, false, false, this).continueWith(new Continuation<JSONObject, Void>() {
            @Override
            public Void then(Task<JSONObject> task) {
                try {
                    // A failed request or a reply that is not JSON comes back as null.
                    if (task.getResult() == null) {
                        // The task's error becomes the cause; it is null when the task succeeded
                        // but gave a null result.
                        throw new Exception("ChatResponseFailed", task.getError());
                    }
                    showReply(task.getResult());
                } catch (Exception e) {
                    ExceptionHandler.handleException(e, MessageListActivity.this);
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * Reads the whole reply before storing or showing any of it, so a reply missing a field shows
     * nothing.
     */
    private void showReply(JSONObject reply) throws Exception {
        String text = reply.getString("message");
        JSONArray options = reply.getJSONArray("options");
        JSONArray values = reply.getJSONArray("values");
        // getInt accepts a number or a numeric string. Anything else throws JSONException here,
        // before the preferences are written.
        int stage = reply.getInt("stage");
        int responseListIndex = reply.getInt("responseListIndex");
        // commit writes synchronously, so both values are stored before the message is added.
        pref.edit().putInt("CurrentSessionStage", stage).putInt("responseListIndex", responseListIndex).commit();
        // The bot message is flagged as having options only when the array is non-empty, and it
        // keeps options and values side by side.
        addMessage(new BaseMessage(text, false, options.length() > 0, options, values, new Date(), displayName, null));

        optionsLayout.removeAllViews();
        // options[i] is paired with values[i], so values must be at least as long as options.
        // Otherwise getInt throws partway through, after the message and the earlier buttons are
        // already shown.
        for (int i = 0; i < options.length(); i++) {
            // These are final locals so that each listener keeps its own option and value rather
            // than those of the loop's last pass.
            final String option = options.getString(i);
            final int value = values.getInt(i);
            Button button = new Button(this);
            button.setText(option);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickOption(option, value);
                }
            });
            optionsLayout.addView(button);
        }
    }

    /**
     * The order matters. The choice is echoed first, any previous media row is hidden, a new row
     * is shown if the value opens one, and only then is the turn sent.
     */
    private void onClickOption(String option, int value) {
        addMessage(new BaseMessage(option, true, false, null, null, new Date(), displayName, value));
        mediaOptions.setVisibility(View.GONE);
        // A media lookup that fails is logged and skipped, and the turn below is still sent.
        if (ChatConstants.MEDIA_OPTIONS.contains(value)) {
            try {
                // The group is keyed by the value as text; for example, value 12 reads key "12"
                // under "en". A missing entry or key throws here and lands in the catch.
                showMediaOptions(ChatConstants.responseMap.get("en").getJSONObject(String.valueOf(value)));
            } catch (Exception e) {
                ExceptionHandler.handleException(e, this);
                e.printStackTrace();
            }
        }
        sendTurn(option, value);
    }

    /**
     * Every card is parsed before anything is added. A card missing its name, drawable, optionId,
     * links or description therefore drops the whole group, intro line included.
     */
    private void showMediaOptions(JSONObject group) throws Exception {
        JSONArray list = group.getJSONArray("optionsList");
        List<MediaOptionMessage> messages = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject option = list.getJSONObject(i);
            messages.add(new MediaOptionMessage(option.getString("name"), option.getString("drawable"),
                    option.getInt("optionId"), option.getJSONArray("links"), option.getString("description")));
        }
        addMessage(new BaseMessage(group.getString("initialString"), false, false, null, null, new Date(), displayName, null));
        // A fresh adapter each time replaces the cards of any earlier group.
        mediaOptions.setAdapter(new MediaOptionsAdapter(this, messages));
        mediaOptions.setVisibility(View.VISIBLE);
    }

    /**
     * The description is split on "####" into separate bot messages, so "Intro####More" gives two.
     * Then one video message is added per links entry, and all of them are tagged with the card's
     * option value.
     */
    public void onClickMedia(int optionValue, JSONArray links, String description) {
        // split keeps the whole string when the separator is absent, so an empty description still
        // adds one empty message.
        for (String part : description.split("####")) {
            addMessage(new BaseMessage(part, false, false, null, null, new Date(), displayName, optionValue));
        }
        for (int i = 0; i < links.length(); i++) {
            // Each entry is taken as a video id and appended to a YouTube watch address.
            String videoId = links.optString(i);
            addMessage(new MediaBaseMessage(null, "https://www.youtube.com/watch?v=" + videoId, false, false, null, null,
                    new Date(), displayName, optionValue, null, videoId));
        }
    }

    /**
     * Bot messages sit on the left, the user's on the right in the accent colour; a video message
     * shows its link.
     */
    private void addMessage(BaseMessage message) {
        // Nothing is kept beyond the view itself, so the transcript exists only in messageList.
        TextView view = new TextView(this);
        view.setText(message instanceof MediaBaseMessage ? ((MediaBaseMessage) message).getVideoUrl() : message.getMessage());
        // These are raw pixels, not dp: 8 px above and below.
        view.setPadding(0, 8, 0, 8);
        view.setGravity(message.isCurrentUser() ? Gravity.END : Gravity.START);
        view.setTextColor(getResources().getColor(message.isCurrentUser() ? R.color.purple_1 : R.color.text));
        messageList.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The scroll is posted so it runs after the new view is laid out; scrolling at once would
        // stop short of that view.
        messageScroll.post(new Runnable() {
            @Override
            public void run() {
                messageScroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
