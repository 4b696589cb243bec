package com.amazon.music.push.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.amazon.music.push.NotificationUtilData;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Utils class contains utility functions
 */
public final class Utils {
    private static final String TAG = Utils.class.getSimpleName();


    /**
     * Helper method to read the values from JSON file
     * Extract the JSON fields based on notification type and locale received
     *
     * @param notificationUtilData notificationUtilData
     * @param tag                  Tag to be searched in the file
     * @return the extracted string
     */
    public static String extractFileTag(NotificationUtilData notificationUtilData, String tag) {
        // Reads notification type, then device locale, then tag from the JSON; a missing key or a
        // wrong type throws JSONException and yields "".
        try {
            JSONObject jsonObject = new JSONObject(notificationUtilData.getJsonFileString());
            // The cast throws ClassCastException, which is not caught here, if the value under the
            // notification type is not an object.
            JSONObject jsonNotificationObject =
                    (JSONObject) jsonObject.get(notificationUtilData.getNotificationType());
            JSONObject jsonLocaleObject =
                    (JSONObject) jsonNotificationObject.get(notificationUtilData.getDeviceLocale());
            return jsonLocaleObject.get(tag).toString();
        } catch (JSONException ex) {
            Log.i(TAG, "Error in file tag read " + ex);
            return "";
        }
    }

    /**
     * Helper method to read the File
     *
     * @param fileName FileName to read
     * @return JSON String
     */
    public static String readFile(Context context, String fileName) {

        Log.i(TAG, "Static File name is " + fileName);

        String jsonString = "";

        try {
            InputStream is = context.getAssets().open(fileName, AssetManager.ACCESS_STREAMING);

            // available() is taken as the full asset size, and a single read() is expected to fill
            // the whole buffer.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            jsonString = new String(buffer, StandardCharsets.UTF_8);
            // Logs at most the first 50 characters, so a short file does not overflow substring.
            Log.i(TAG, "JsonString[redacted]: " + jsonString.substring(0, Math.min(50, jsonString.length())));

        } catch (Exception ex) {
            Log.e(TAG, "Error while reading the file " + ex);
        }

        return jsonString;
    }
}
