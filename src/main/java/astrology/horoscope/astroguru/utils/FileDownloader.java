/*
 * Copies a URL's body into a file in one blocking call on the caller's thread. The whole body is
 * held in memory before it is written.
 */
package astrology.horoscope.astroguru.utils;

import android.util.Log;

import astrology.horoscope.astroguru.http.HttpTasksExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    /**
     * GETs the url into the file. A failure is logged and removes the file.
     */
    public static void downloadFile(String fileUrl, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            // The input stream opens first, so a connection or HTTP error throws before the file
            // is created or truncated. The catch then deletes any file that is already there.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                out.write(HttpTasksExecutor.readAll(in));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("FileDownloader", "Download of " + fileUrl + " failed", e);
            file.delete();
        }
    }
}
