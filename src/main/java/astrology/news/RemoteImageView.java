/*
 * An ImageView that downloads an image URL on a background thread, decodes it into a Bitmap, and
 * sets it on the view from the UI thread. A failed download or undecodable data is only logged, so
 * the view keeps whatever it showed before.
 */
package astrology.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import astrology.horoscope.astroguru.http.HttpTasksExecutor;

import bolts.Continuation;
import bolts.Task;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * An ImageView that downloads its image off the UI thread.
 */
public class RemoteImageView extends ImageView {

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A failed download leaves the image as it was.
     */
    public void loadRemoteImage(final String url) {
        // The download runs on a Bolts background executor. The result is handled on
        // UI_THREAD_EXECUTOR because setImageBitmap must be called on the UI thread.
        Task.callInBackground(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                // try-with-resources closes the stream even when reading throws.
                try (InputStream in = new URL(url).openStream()) {
                    byte[] bytes = HttpTasksExecutor.readAll(in);
                    // decodeByteArray returns null for data it cannot decode, and the continuation
                    // treats that the same as a failed download.
                    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            }
        }).continueWith(new Continuation<Bitmap, Void>() {
            @Override
            public Void then(Task<Bitmap> task) {
                // Checked before getResult is used, since a faulted task has no result.
                // task.getError() is null in the undecodable case.
                if (task.isFaulted() || task.getResult() == null) {
                    Log.w("RemoteImageView", "No image from " + url, task.getError());
                } else {
                    setImageBitmap(task.getResult());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
