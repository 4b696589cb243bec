package com.amazon.mls.config.internal.sushi.writer;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SushiFormatter {

    public static final Charset CHARSET = Charset.forName("UTF-8");

    /**
     * The prefix that should be on every file.
     */
    @NonNull
    public String getFilePrefix() {
        // The prefix is {"events":[ and the suffix "]}" closes it, so a finished file is one JSON
        // object holding an events array.
        return String.format("{\"%s\":[", "events");
    }

    /**
     * The suffix that should be on every file.
     */
    public String getFileSuffix() {
        return "]}";
    }

    /**
     * Return the maximum number of individual writer events allowed on each
     * Sushi file.
     */
    public int getMaxRecordCount() {
        return 500;
    }

    /**
     * Return the maximum file size expected for each Sushi file.
     *
     */
    public long getMaxFileSizeBytes() {
        // This equals 1 MiB (1024 * 1024), and larger files are refused when loading.
        return 1048576L;
    }

    /**
     * Convert the content of a SushiFile to a JSON array of events.
     *
     * @throws JSONException In case the JSON is malformed
     */
    @NonNull
    public JSONArray parseSushiEntries(@NonNull final String fileContent) throws JSONException {
        final JSONObject fileContentObject = new JSONObject(fileContent);
        return fileContentObject.getJSONArray("events");
    }

}
