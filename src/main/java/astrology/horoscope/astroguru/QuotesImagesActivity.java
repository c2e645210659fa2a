/*
 * An empty screen that inherits all its behaviour from AppCompatActivity.
 */
package astrology.horoscope.astroguru;

import androidx.appcompat.app.AppCompatActivity;

public class QuotesImagesActivity extends AppCompatActivity {
}
