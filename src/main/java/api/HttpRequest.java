/*
 * Runs one blocking GET per call and reports the status and UTF-8 body through Callback on the
 * same thread. Because of this, send must be called off the main thread, where Android refuses
 * network work.
 */
package api;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain GETs on the app's server. */
public final class HttpRequest {

    public interface Callback {
        void onResponse(int code, String body);
    }

    private HttpRequest() {
    }

    /**
     * GETs AppConstants.BASE_URL + path and hands the status code and body to the callback on the
     * calling thread. When no answer comes, the callback is not called.
     */
    public static void send(String path, Callback callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(AppConstants.BASE_URL + path).openConnection();
            // Both limits are in milliseconds: ten seconds to connect, and ten seconds for each
            // wait on a read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, so the callback still gets
            // the server's error body. That stream can be null, which leaves the body empty.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            // Reached for every status code, including 4xx and 5xx. Only an I/O failure skips it.
            callback.onResponse(code, body.toString("UTF-8"));
        } catch (IOException e) {
            Log.e("HttpRequest", "GET " + path + " failed: " + e);
        } finally {
            if (connection != null) {
                // The connection is released on success and on failure alike.
                connection.disconnect();
            }
        }
    }
}
