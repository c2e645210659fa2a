/*
 * Builds homeActivity through its whole lifecycle after AppTestSupport.signIn has started the
 * server, then lets it run for 3000 ms. It collects the texts shown under the window's decor view,
 * prints them in the order collected, and draws that view onto an ARGB bitmap that is written as a
 * PNG. Native graphics mode is what gives the drawing real pixels.
 */
package astrology.horoscope.astroguru;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The app's start, not a test of a job: launches homeActivity for a signed-in Leo user against the
 * stand-in server, prints the texts of the home screen and writes target/home.png.
 * Run with: mvn -q test -Dtest=StartHome
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHome {

    @Test
    public void start() throws Exception {
        StandInServer server = AppTestSupport.signIn();
        homeActivity activity = Robolectric.buildActivity(homeActivity.class).setup().get();
        AppTestSupport.settle(3000);
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        AppTestSupport.shownTexts(root, texts);
        System.out.println("== Home screen ==");
        for (String text : texts) {
            System.out.println(text);
        }
        // The bitmap takes the decor view's laid-out size, so setup and settle must have laid the
        // window out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: target/home.png ==");
        server.stop();
    }
}
