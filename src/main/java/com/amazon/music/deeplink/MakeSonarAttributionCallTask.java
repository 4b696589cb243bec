/*
 * Sends one request to a /gp/r.html link in the background and reports, through its Boolean
 * result, whether the reply was HTTP 200; the outcome is only logged. getDestination starts it
 * without waiting for it.
 */
package com.amazon.music.deeplink;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MakeSonarAttributionCallTask extends AsyncTask<String, Void, Boolean> {
    private static final Logger LOGGER = LoggerFactory.getLogger(MakeSonarAttributionCallTask.class);

    protected Boolean doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(params[0]);
            conn = (HttpURLConnection) url.openConnection();
            // getResponseCode opens the connection and sends the request itself, so no explicit
            // connect call is needed; redirects follow the HttpURLConnection default.
            if (conn.getResponseCode() == 200) {
                // Valid sonar response
                return true;
            }
            LOGGER.error("Sonar attribution returned with a status : " + conn.getResponseCode());
        } catch (IOException e) {
            LOGGER.error("Sonar attribution call failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }

    protected void onPostExecute(Boolean result) {
        if (!result) {
            LOGGER.debug("Sonar attribution call was unsuccessful");
            return;
        }
        LOGGER.debug("Sonar attribution call was successful");
    }
}
