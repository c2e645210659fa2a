package astrology.horoscope.astroguru.chat;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;

public class MessageListActivity extends AppCompatActivity {

    public void onClickMedia(int optionValue, JSONArray links, String description) {
    }
}
