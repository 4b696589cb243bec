package com.amazon.mp3.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil
{
    private static final String TAG = JsonUtil.class.getSimpleName();

    /**
     * Factory method for creating a JSON object from a File instance.
     * 
     * @param jsonFile Contains a string representing a JSON object
     * @return A valid JSONObject, or null on failure
     */
    public static JSONObject loadFromFile(File jsonFile)
    {
        String jsonStr = FileUtil.loadFromFile(jsonFile);

        // An empty file, a missing file or a null string from FileUtil all give null before any
        // parsing happens.
        if (jsonStr == null || "".equals(jsonStr))
            return null;

        return stringToJson(jsonStr);
    }

    /**
     * Returns null for invalid JSON. A missing resource id throws from openRawResource before any
     * parsing.
     */
    public static JSONObject loadFromResource(Context context, int id)
    {
        InputStream stream = context.getResources().openRawResource(id);
        JSONObject descriptor = stringToJson(IoUtil.streamToString(stream));
        try
        {
            // The stream is closed here by the caller because streamToString does not close it.
            stream.close();
        }
        catch (IOException e)
        {
            Log.warning(TAG, "Failed to close stream", e);
        }
        return descriptor;
    }

    public static JSONObject stringToJson(String jsonStr)
    {
        try
        {
            // A null or non-object string makes the JSONObject constructor throw JSONException, so
            // this returns null.
            return new JSONObject(jsonStr);
        }
        catch (JSONException e)
        {
            Log.info(TAG, "Invalid json", e);
            return null;
        }
    }
}
