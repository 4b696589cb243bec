package com.amazon.music.arcus.config.android;

import android.content.Context;

import com.amazon.music.arcus.ArcusUtils;
import com.amazon.music.arcus.ConfigurationManager;
import com.amazon.music.arcus.RemoteConfigProvider;
import com.amazon.music.arcus.RemoteConfigRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implemented for the purpose of retrieving system specific configurations.
 */
public class RemoteSystemConfigProvider extends RemoteConfigProvider implements SystemConfigProvider {


    public RemoteSystemConfigProvider(final Context context, final RemoteConfigRequest request) {
        super(context, request);
    }

    /**
     * Add values from a JSON Object to the map.
     * @param arrayToMap The map that will have values added.
     * @param dictToAdd The JSON Object that will provide values to be added to the array.
     * @throws JSONException
     */
    private void addTagObjectToMap(final Map<String, String> arrayToMap,
                                   final JSONObject dictToAdd
    ) throws JSONException {
        // Null entries are skipped, so the map holds only valid tag entries.
        if (dictToAdd == null) {
            return;
        }

        // getString throws if "tag" is missing, so the null check below does not catch a missing
        // tag.
        final String tag = dictToAdd.getString("tag");
        if (tag == null) {
            return;
        }

        // A later entry with the same tag replaces the earlier level.
        arrayToMap.put(tag, dictToAdd.getString("log_level"));
    }

    @Override
    protected ConfigurationManager getConfigurationManager(final Context context,
                                                           final RemoteConfigRequest request
    ) {
        return SystemConfigurationFactory.createConfigurationManager(context,
                request, segmentAttributes);
    }

    @Override
    public String getLogLevel() throws Exception {
        return getRemoteValue("log_level", String.class);
    }

    /**
     * Returns null, not an empty map, when "log_tags" is absent; an empty array gives an empty
     * map.
     */
    @Override
    public Map<String, String> getLogLevelTagMap() throws Exception {
        final JSONArray tags = getRemoteValue("log_tags", JSONArray.class);
        if (tags == null) {
            // There aren't any log tags associated
            return null;
        }

        final Map<String, String> logTags = new HashMap<>(tags.length());
        for (int index = 0; index < tags.length(); index++) {
            // A non-object element throws JSONException and ends the whole call.
            addTagObjectToMap(logTags, tags.getJSONObject(index));
        }

        return logTags;
    }

    @Override
    protected Map<String, Object> getSegmentAttributes(final RemoteConfigRequest request) {
        return SystemConfigurationFactory.getSegmentAttributes(request);
    }

    /**
     * Gets the upload log request date for the provided DSN if it exists otherwise null
     *
     * @param dsn the device identifier
     * @return A date or null
     */
    @Override
    public Date getUploadLogRequestDate(final String dsn) throws Exception {
        // Returns the date of the first entry whose "dsn" matches; later matches are ignored.
        final JSONArray uploadLogRemoteRequests = getRemoteValue("customer_logs", JSONArray.class);
        if (uploadLogRemoteRequests == null) {
            // No upload request date found
            return null;
        }
        for (int index = 0; index < uploadLogRemoteRequests.length(); index++) {
            final JSONObject uploadLogRemoteRequest = uploadLogRemoteRequests.getJSONObject(index);
            // optString gives an empty string for a missing field rather than throwing.
            final String requestDateString = uploadLogRemoteRequest.optString("date_requested");
            final String identifier = uploadLogRemoteRequest.optString("dsn");
            // dsn must not be null, or this throws NullPointerException.
            if (dsn.equals(identifier)) {
                return ArcusUtils.toDate(requestDateString);
            }
        }
        return null;
    }
}
