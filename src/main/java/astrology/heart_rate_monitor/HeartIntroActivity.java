/*
 * An empty screen that inherits all its behaviour from AppCompatActivity.
 */
package astrology.heart_rate_monitor;

import androidx.appcompat.app.AppCompatActivity;

public class HeartIntroActivity extends AppCompatActivity {
}
