package com.amazon.avod.userdownload;

import com.amazon.avod.json.JacksonCache;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Centralize all functionalities related to stringify and parse session context json
 */
public class DownloadSessionContextUtil {

    /**
     * Convert json string to map
     * @param json Json string of the session context
     * @return Converted Map
     */
    public static Map<String, String> JSONToMap(String json)  {
        final TypeReference<HashMap<String, String>> typeRef = new TypeReference<HashMap<String, String>>() {};
        final Map<String, String> o;
        try {
            // A null json throws NullPointerException; malformed json becomes
            // IllegalArgumentException wrapping the parse error.
            o = JacksonCache.OBJECT_MAPPER.readValue(Preconditions.checkNotNull(json, "json"), typeRef);
        } catch (IOException e) {
            throw new IllegalArgumentException("json", e);
        }
        return o;
    }

    /**
     * Convert java map into json string
     * @param sessionContext Map for session context
     * @return Converted Json String
     */
    public static String mapToJSON(final Map<String, String> sessionContext) {
        try {
            // A null map throws NullPointerException, which the catch below does not wrap.
            Preconditions.checkNotNull(sessionContext, "sessionContext");
            return JacksonCache.OBJECT_MAPPER.writeValueAsString(sessionContext);
        } catch (final JsonProcessingException e) {
            throw new IllegalArgumentException("sessionContext", e);
        }
    }
}
