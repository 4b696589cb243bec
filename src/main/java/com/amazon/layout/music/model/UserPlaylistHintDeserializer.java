/*
 * Reads a JSON object into a UserPlaylistHint, and a leading __type tag can send the rest of the
 * object to SharedPlaylistHintDeserializer instead. deserialize handles null and the object start,
 * then picks the target type from the tag. deserializeFields fills the six UserPlaylistHint
 * properties: timeStamp is read as a long, playmodeEligibility goes to its own deserializer, and
 * unknown keys are skipped. A shared instance, and a module registering it for UserPlaylistHint,
 * are built at class load.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicensembleservice.PlaymodeEligibilityDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Used for deserialization of JSON into UserPlaylistHint class.
 * 
 * 
 */
public class UserPlaylistHintDeserializer extends JsonDeserializer<UserPlaylistHint> {

    /**
     * Stateless shared instance, used by the module and by the UserPlaylistHint branch of the type
     * dispatch.
     */
    public static final UserPlaylistHintDeserializer INSTANCE = new UserPlaylistHintDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.UserPlaylistHintDeserializer", new Version(
            1, 0, 0, null, null, null));
    static {
        // Registering the userPlaylist Hint deserializer.
        MODULE.addDeserializer(UserPlaylistHint.class, INSTANCE);
    }

    private UserPlaylistHintDeserializer() {
    }

    @Override
    public UserPlaylistHint deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        // Step past the opening brace; for an empty object, deserializeFields sees END_OBJECT at
        // once and returns an empty hint.
        token = jp.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        String fieldName = jp.getCurrentName();
        // Only a tag in the first position chooses the type; with no tag, or any other first key,
        // the object is read as a plain UserPlaylistHint.
        if ("__type".equals(fieldName)) {
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String subType = jp.getText();
            // Skip the type id so the chosen reader starts on the next field name or the closing
            // brace.
            jp.nextToken();
            if ("com.amazon.layout.music.model#SharedPlaylistHint".equals(subType)) {
                // The shared-playlist reader gets the rest of the object, already past the tag,
                // and its result is returned as this type.
                return SharedPlaylistHintDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("com.amazon.layout.music.model#UserPlaylistHint".equals(subType)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                // An unknown tag throws UnsupportedOperationException, not a Jackson exception, so
                // callers catching only IOException will not catch it.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "
                        + subType);
            }
        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Reads pairs until the closing brace and leaves that brace current. Each reader must end on
     * its value's last token for the trailing nextToken to reach the next key.
     */
    public UserPlaylistHint deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {

        UserPlaylistHint retVal = new UserPlaylistHint();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();

            JsonToken token = jp.nextToken();
            // A null token means the input ended right after a field name.
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("objectId".equals(fieldName)) {
                retVal.setObjectId(SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("playlistImageUrl".equals(fieldName)) {
                retVal.setPlaylistImageUrl(SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("timeStamp".equals(fieldName)) {
                retVal.setTimeStamp(SimpleDeserializers.deserializeLong(jp, ctxt));

            } else if ("playmodeEligibility".equals(fieldName)) {
                retVal.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE.deserialize(
                        jp, ctxt));

            } else if ("title".equals(fieldName)) {
                retVal.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("recentlyPlayedEntityType".equals(fieldName)) {
                retVal.setRecentlyPlayedEntityType(SimpleDeserializers.deserializeString(jp, ctxt));

            } else {
                // Skips unknown keys whole, including nested objects or arrays.
                jp.skipChildren();
            }

            jp.nextToken();
        }
        return retVal;
    }

}
