/*
 * Reads a JSON object into a BiteBookmarksLastSyncTimeClientState. deserialize accepts null,
 * rejects anything other than an object and checks an optional leading "__type" tag.
 * deserializeFields then reads the single known field, lastSyncTime, and skips every other name.
 * The shared INSTANCE reaches an ObjectMapper through MODULE and register.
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

public class BiteBookmarksLastSyncTimeClientStateDeserializer
    extends JsonDeserializer<BiteBookmarksLastSyncTimeClientState>
{

    public final static BiteBookmarksLastSyncTimeClientStateDeserializer INSTANCE;
    public final static SimpleModule MODULE;

    static {
        // INSTANCE is built before MODULE registers it; the order of statements inside this block
        // matters.
        INSTANCE = new Podcast.BiteBookmarkInterface.v1_0.BiteBookmarksLastSyncTimeClientStateDeserializer();
        MODULE = new SimpleModule(Podcast.BiteBookmarkInterface.v1_0.BiteBookmarksLastSyncTimeClientStateDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(BiteBookmarksLastSyncTimeClientState.class, INSTANCE);
    }

    private BiteBookmarksLastSyncTimeClientStateDeserializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public BiteBookmarksLastSyncTimeClientState deserialize(final JsonParser parser, final DeserializationContext ctxt)
        throws IOException
    {
        // A JSON null yields null rather than an empty state object.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got " + token), parser.getTokenLocation());
        }
        // For "{}" the next token is END_OBJECT, and deserializeFields returns a state whose
        // lastSyncTime stays null.
        token = parser.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctxt);
        }
        // Only a first-field tag is checked; "__type" later in the object is skipped as unknown.
        if ("__type".equals(parser.getCurrentName())) {
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            final String subType = parser.getText();
            // Moves past the tag value before comparing, so deserializeFields starts on the next
            // name or the closing brace.
            token = parser.nextToken();
            // Any other tag, even another type name from this package, throws
            // UnsupportedOperationException instead of being read.
            if ("Podcast.BiteBookmarkInterface.v1_0#BiteBookmarksLastSyncTimeClientState".equals(subType)) {
                return Podcast.BiteBookmarkInterface.v1_0.BiteBookmarksLastSyncTimeClientStateDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            } else {
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + subType));
            }
        }
        return deserializeFields(parser, ctxt);
    }

    /**
     * Expects the parser on a FIELD_NAME or the END_OBJECT and stops on that END_OBJECT. Example:
     * {"lastSyncTime": 42, "x": [1]} sets lastSyncTime from 42, skips the array and ends on the
     * closing brace; a repeated lastSyncTime keeps the last value.
     */
    public BiteBookmarksLastSyncTimeClientState deserializeFields(final JsonParser parser, final DeserializationContext ctxt)
        throws IOException
    {
        final BiteBookmarksLastSyncTimeClientState output = new BiteBookmarksLastSyncTimeClientState();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got " + parser.getCurrentToken()), parser.getTokenLocation());
            }
            final String propertyName = parser.getCurrentName();
            JsonToken token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("lastSyncTime".equals(propertyName)) {
                final Long lastSyncTime = SimpleDeserializers.deserializeLong(parser, ctxt);
                output.setLastSyncTime(lastSyncTime);
            } else {
                parser.skipChildren();
            }
            // Step to the next name or the closing brace; if input ends, the token is null and the
            // loop's first check throws.
            parser.nextToken();
        }
        return output;
    }

}
