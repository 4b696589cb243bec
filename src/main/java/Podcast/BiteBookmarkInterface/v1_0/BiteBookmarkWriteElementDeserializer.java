/*
 * Reads a JSON object into a BiteBookmarkWriteElement. deserialize checks the opening token and an
 * optional leading "__type" tag. deserializeFields then walks the name/value pairs up to the
 * closing brace and copies the five known fields onto a new object through its setters. register
 * installs MODULE, which wraps the one shared INSTANCE, so an ObjectMapper uses it for this type.
 */
package Podcast.BiteBookmarkInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BiteBookmarkWriteElementDeserializer extends JsonDeserializer<BiteBookmarkWriteElement> {
    public static final BiteBookmarkWriteElementDeserializer INSTANCE = new BiteBookmarkWriteElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(BiteBookmarkWriteElementDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
    
    static {
        // Relies on textual order: INSTANCE and MODULE are both initialized before this block runs
        // and links them.
        MODULE.addDeserializer(BiteBookmarkWriteElement.class, INSTANCE);
    }
    
    private BiteBookmarkWriteElementDeserializer() {}

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public BiteBookmarkWriteElement deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        // A JSON null yields a null element; any token other than an object start is rejected.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }
        // Step inside the object. For "{}" this is END_OBJECT, and deserializeFields returns an
        // element on which no setter was called.
        token = parser.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctxt);
        }
        // The tag counts only as the first field; a later "__type" is skipped like any unknown
        // name.
        if ("__type".equals(parser.getCurrentName())) {
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String subType = parser.getText();
            // Moves past the tag value before the comparison, so deserializeFields starts on the
            // next field name or the closing brace.
            token = parser.nextToken();
            if ("Podcast.BiteBookmarkInterface.v1_0#BiteBookmarkWriteElement".equals(subType)) {
                return INSTANCE.deserializeFields(parser, ctxt);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " +subType);
            }
        }
        return deserializeFields(parser, ctxt);
    }

    /**
     * Expects the parser on a FIELD_NAME or on the object's END_OBJECT, and leaves it on that
     * END_OBJECT, where Jackson expects a deserializer to stop. A repeated key calls its setter
     * again, so the last value wins; an absent key leaves its setter uncalled.
     */
    public BiteBookmarkWriteElement deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException {
        BiteBookmarkWriteElement output = new BiteBookmarkWriteElement();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            String propertyName = parser.getCurrentName();
            JsonToken token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("podcastId".equals(propertyName)) {
                String podcastId = SimpleDeserializers.deserializeString(parser, ctxt);
                output.setPodcastId(podcastId);
            } else if ("progressMilliseconds".equals(propertyName)) {
                Long progressMilliseconds = SimpleDeserializers.deserializeLong(parser, ctxt);
                output.setProgressMilliseconds(progressMilliseconds);
            } else if ("totalDurationMilliseconds".equals(propertyName)) {
                Long totalDurationMilliseconds = SimpleDeserializers.deserializeLong(parser, ctxt);
                output.setTotalDurationMilliseconds(totalDurationMilliseconds);
            } else if ("episodeId".equals(propertyName)) {
                String episodeId = SimpleDeserializers.deserializeString(parser, ctxt);
                output.setEpisodeId(episodeId);
            } else if ("id".equals(propertyName)) {
                String id = SimpleDeserializers.deserializeString(parser, ctxt);
                output.setId(id);
            } else {
                // Unknown names are ignored; skipChildren passes over a nested object or array and
                // does nothing for a scalar.
                parser.skipChildren();
            }
            // Step to the next field name or the closing brace. If input ends here the current
            // token becomes null, so the check at the start of the loop throws "Expected field
            // name, got null".
            parser.nextToken();
        }
        return output;
    }
}
