/*
 * Reads a JSON object into a SetBiteBookmarksLastSyncTimeMethod. deserialize handles null,
 * requires an object and checks an optional leading "__type" tag. deserializeFields reads "queue",
 * "lastSyncTime" and "forced" and skips other names; queue and forced are set through setters
 * inherited from Method. The queue value is handed to QueueDeserializer's shared instance, so its
 * accepted form is whatever that deserializer reads.
 */
package Podcast.BiteBookmarkInterface.v1_0;

import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.QueueDeserializer;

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

public class SetBiteBookmarksLastSyncTimeMethodDeserializer
    extends JsonDeserializer<SetBiteBookmarksLastSyncTimeMethod>
{

    public final static SetBiteBookmarksLastSyncTimeMethodDeserializer INSTANCE;
    public final static SimpleModule MODULE;

    static {
        // INSTANCE is created first because MODULE registers it.
        INSTANCE = new Podcast.BiteBookmarkInterface.v1_0.SetBiteBookmarksLastSyncTimeMethodDeserializer();
        MODULE = new SimpleModule(Podcast.BiteBookmarkInterface.v1_0.SetBiteBookmarksLastSyncTimeMethodDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(SetBiteBookmarksLastSyncTimeMethod.class, INSTANCE);
    }

    private SetBiteBookmarksLastSyncTimeMethodDeserializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public SetBiteBookmarksLastSyncTimeMethod deserialize(final JsonParser parser, final DeserializationContext ctxt)
        throws IOException
    {
        // A JSON null yields null; any other token that is not an object start throws.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got " + token), parser.getTokenLocation());
        }
        // For "{}" the token is END_OBJECT, and deserializeFields returns a method with none of
        // the three setters called.
        token = parser.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctxt);
        }
        // The tag is honored only as the first field; later in the object it is skipped like any
        // unknown name.
        if ("__type".equals(parser.getCurrentName())) {
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            final String subType = parser.getText();
            // Moves off the tag value, so deserializeFields starts at the next name or the closing
            // brace.
            token = parser.nextToken();
            if ("Podcast.BiteBookmarkInterface.v1_0#SetBiteBookmarksLastSyncTimeMethod".equals(subType)) {
                return Podcast.BiteBookmarkInterface.v1_0.SetBiteBookmarksLastSyncTimeMethodDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            } else {
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + subType));
            }
        }
        return deserializeFields(parser, ctxt);
    }

    /**
     * Expects the parser on a FIELD_NAME or the END_OBJECT and returns on that END_OBJECT. Fields
     * may come in any order; a duplicate name calls its setter again, so the last value wins.
     */
    public SetBiteBookmarksLastSyncTimeMethod deserializeFields(final JsonParser parser, final DeserializationContext ctxt)
        throws IOException
    {
        final SetBiteBookmarksLastSyncTimeMethod output = new SetBiteBookmarksLastSyncTimeMethod();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got " + parser.getCurrentToken()), parser.getTokenLocation());
            }
            final String propertyName = parser.getCurrentName();
            JsonToken token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("queue".equals(propertyName)) {
                // The parser is on the queue value's first token here, as a Jackson deserializer
                // expects when it is called.
                final Queue queue = QueueDeserializer.INSTANCE.deserialize(parser, ctxt);
                output.setQueue(queue);
            } else if ("lastSyncTime".equals(propertyName)) {
                final Long lastSyncTime = SimpleDeserializers.deserializeLong(parser, ctxt);
                output.setLastSyncTime(lastSyncTime);
            } else if ("forced".equals(propertyName)) {
                final Boolean forced = SimpleDeserializers.deserializeBoolean(parser, ctxt);
                output.setForced(forced);
            } else {
                // skipChildren passes over an unknown nested object or array; a scalar needs no
                // skipping.
                parser.skipChildren();
            }
            // Step to the next name or the closing brace; if input ends, the token becomes null
            // and the loop's first check throws.
            parser.nextToken();
        }
        return output;
    }

}
