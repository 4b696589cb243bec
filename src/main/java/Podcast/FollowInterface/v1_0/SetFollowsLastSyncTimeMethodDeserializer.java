/*
 * Reads a SetFollowsLastSyncTimeMethod from a Jackson token stream and offers itself to an
 * ObjectMapper through MODULE. deserialize handles JSON null, requires a start of object and
 * checks an optional leading __type field, then hands off to deserializeFields. deserializeFields
 * loops over field names up to the closing brace, fills lastSyncTime, queue and forced, and skips
 * any other field.
 */
package Podcast.FollowInterface.v1_0;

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

public class SetFollowsLastSyncTimeMethodDeserializer
    extends JsonDeserializer<SetFollowsLastSyncTimeMethod>
{

    public static final SetFollowsLastSyncTimeMethodDeserializer INSTANCE = new SetFollowsLastSyncTimeMethodDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.FollowInterface.v1_0.SetFollowsLastSyncTimeMethodDeserializer", new Version(1, 0, 0, null, null, null));

    private SetFollowsLastSyncTimeMethodDeserializer() {
    }

    static {
        // The static block runs after INSTANCE is assigned, so the module registers a non-null
        // deserializer.
        MODULE.addDeserializer(SetFollowsLastSyncTimeMethod.class, INSTANCE);
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public SetFollowsLastSyncTimeMethod deserialize(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        // The parser must already sit on the value's first token. JSON null yields a null result,
        // not an object.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ t), jp.getTokenLocation());
        }
        t = jp.nextToken();
        if (t == JsonToken.FIELD_NAME) {
            final String fieldName = jp.getCurrentName();
            // A __type is recognized only as the first field, and any name other than this type's
            // name throws UnsupportedOperationException. The nextToken after reading the type text
            // moves to the next field name or closing brace, where deserializeFields expects to
            // start.
            if ("__type".equals(fieldName)) {
                t = jp.nextToken();
                if (t == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                final String typeName = jp.getText();
                t = jp.nextToken();
                if ("Podcast.FollowInterface.v1_0#SetFollowsLastSyncTimeMethod".equals(typeName)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeName));
                }
            }
        }
        return deserializeFields(jp, ctxt);
    }

    public SetFollowsLastSyncTimeMethod deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        final SetFollowsLastSyncTimeMethod result = new SetFollowsLastSyncTimeMethod();
        JsonToken t = jp.getCurrentToken();
        // At the top of each pass the parser is on a field name or the closing brace. An empty
        // object {} returns an object with every field unset.
        while(t != JsonToken.END_OBJECT) {
            if (t == JsonToken.FIELD_NAME) {
                final String fieldName = jp.getCurrentName();
                t = jp.nextToken();
                if (t == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                // Each known field uses its own reader. A repeated name is read again and its
                // setter overwrites the earlier value, so the last occurrence wins.
                if ("lastSyncTime".equals(fieldName)) {
                    result.setLastSyncTime(SimpleDeserializers.deserializeLong(jp, ctxt));
                } else if ("queue".equals(fieldName)) {
                    result.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
                } else if ("forced".equals(fieldName)) {
                    result.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
                } else {
                    // skipChildren passes over a nested object or array and does nothing on a
                    // scalar. The nextToken below then moves to the next field name or the closing
                    // brace.
                    jp.skipChildren();
                }
            } else {
                throw new JsonParseException(jp, ("Expected field name, got "+ t), jp.getTokenLocation());
            }
            t = jp.nextToken();
        }
        return result;
    }

}
