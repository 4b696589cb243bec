/*
 * Reads a SetBookmarksLastSyncTimeMethod from JSON with Jackson's streaming parser through a
 * single shared instance, which MODULE registers on an ObjectMapper. deserialize accepts null or
 * an object, and if the object opens with a "__type" field it checks that hint before passing the
 * remaining fields to deserializeFields. deserializeFields loops over field names, fills queue,
 * forced and lastSyncTime through their own deserializers, skips unknown fields, and stops on the
 * closing brace.
 */
package Podcast.BookmarkInterface.v1_0;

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

public class SetBookmarksLastSyncTimeMethodDeserializer
    extends JsonDeserializer<SetBookmarksLastSyncTimeMethod>
{
    /**
     * Single shared instance; the private constructor blocks any other instance.
     */
    public static final SetBookmarksLastSyncTimeMethodDeserializer INSTANCE = new SetBookmarksLastSyncTimeMethodDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.BookmarkInterface.v1_0.SetBookmarksLastSyncTimeMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs once at class load, so MODULE already holds this deserializer before register can
        // pass it to a mapper.
        MODULE.addDeserializer(SetBookmarksLastSyncTimeMethod.class, INSTANCE);
    }

    public static void register(final ObjectMapper om) {
        om.registerModule(MODULE);
    }

    private SetBookmarksLastSyncTimeMethodDeserializer() {
        super();
    }

    @Override
    public SetBookmarksLastSyncTimeMethod
    deserialize(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        {
            // The parser must already sit on the value's first token; JSON null yields a null
            // result and anything other than an opening brace is rejected.
            JsonToken unused_jsonToken = jp.getCurrentToken();
            if (unused_jsonToken == JsonToken.VALUE_NULL) {
                return null;
            } else if (unused_jsonToken != JsonToken.START_OBJECT) {
                throw new JsonParseException(jp, ("Expected start of object, got " + unused_jsonToken), jp.getTokenLocation());
            }
        }

        // Moves past the opening brace; an empty object lands on END_OBJECT here and
        // deserializeFields returns a fresh instance with every field null.
        final JsonToken firstTokenAfterObjectStart = jp.nextToken();
        if (firstTokenAfterObjectStart != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        final String firstFieldName = jp.getCurrentName();
        // A "__type" field is read as a hint only when it comes first; anywhere else
        // deserializeFields treats it as an unknown field and skips it.
        if (!"__type".equals(firstFieldName)) {
            return deserializeFields(jp, ctxt);
        }

        JsonToken unused_jsonToken = jp.nextToken();
        if (unused_jsonToken == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }
        final String typeHint = jp.getText();

        // Leaves the parser on the next field name or the closing brace, the state
        // deserializeFields expects to start from.
        jp.nextToken(); // Consume type field value

        // Only this exact hint is accepted; any other hint, including another type's, throws
        // UnsupportedOperationException instead of a JsonParseException.
        if ("Podcast.BookmarkInterface.v1_0#SetBookmarksLastSyncTimeMethod".equals(typeHint)) {
            return INSTANCE.deserializeFields(jp, ctxt);
        } else {
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + typeHint));
        }


    }

    public SetBookmarksLastSyncTimeMethod
    deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        // Expects the current token to be a field name or END_OBJECT, and returns with the parser
        // on the closing brace of this object.
        final SetBookmarksLastSyncTimeMethod result = new SetBookmarksLastSyncTimeMethod();

        JsonToken currentToken = jp.getCurrentToken();
        while (currentToken != JsonToken.END_OBJECT) {
            if (currentToken != JsonToken.FIELD_NAME) {
                {
                    JsonToken unused_jsonToken = jp.getCurrentToken();
                    throw new JsonParseException(jp, ("Expected field name, got " + unused_jsonToken), jp.getTokenLocation());
                }
            } else {
                final String name = jp.getCurrentName();

                // Moves to the field's value, where each field deserializer begins reading.
                currentToken = jp.nextToken();
                if (currentToken == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                // A repeated key calls the setter again, so the last value wins.
                if ("queue".equals(name)) {
                    result.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
                } else if ("forced".equals(name)) {
                    result.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
                } else if ("lastSyncTime".equals(name)) {
                    result.setLastSyncTime(SimpleDeserializers.deserializeLong(jp, ctxt));
                } else {
                    // skipChildren jumps over a nested object or array of an unknown field and
                    // leaves a scalar where it is; the nextToken below then moves past it.
                    jp.skipChildren();
                }
            }

            // Moves to the next field name or the closing brace, which ends the loop.
            currentToken = jp.nextToken();
        }

        return result;


    }

}
