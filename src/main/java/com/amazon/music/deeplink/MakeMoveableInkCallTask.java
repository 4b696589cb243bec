/*
 * Resolves a Movable Ink link by requesting it once and reading the Location header of a 302
 * reply, as an AsyncTask whose result getDestination waits for. Any other status or an I/O error
 * is logged and the input URL is returned unchanged.
 */
package com.amazon.music.deeplink;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MakeMoveableInkCallTask extends AsyncTask<String, Void, Uri> {
    private static final Logger LOGGER = LoggerFactory.getLogger(MakeMoveableInkCallTask.class);
    private static final String MI_SUBSTRING = "mi.amazonmusic.com";
    /**
     * Milliseconds, used for both the connect and read timeouts.
     */
    private static final int REQUEST_TIMEOUT = 1500;

    protected Uri doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(params[0]);
            conn = (HttpURLConnection) url.openConnection();
            // Redirects are not followed, so the 302 and its Location header reach this code
            // instead of the target page.
            conn.setInstanceFollowRedirects(false);
            conn.setReadTimeout(REQUEST_TIMEOUT);
            conn.setConnectTimeout(REQUEST_TIMEOUT);
            conn.connect();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                // Valid movable ink response
                String newUrl = conn.getHeaderField("Location");
                return Uri.parse(newUrl);
            }
            LOGGER.error("Movable Ink request returned with a status : "+ conn.getResponseCode());
        } catch (IOException e) {
            LOGGER.error("Movable Ink request failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return Uri.parse(params[0]);
    }

    protected void onPostExecute(Uri result) {
        // A result still containing the Movable Ink host means the link was not resolved, since
        // failures return the input URL.
        if (result.toString().contains(MI_SUBSTRING)) {
            LOGGER.debug("Movable Ink request was unsuccessful");
            return;
        }
        LOGGER.debug("Movable Ink request was successful");
    }
}
