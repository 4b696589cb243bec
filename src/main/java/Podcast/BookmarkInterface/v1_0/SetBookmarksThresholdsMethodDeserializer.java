/*
 * Reads a SetBookmarksThresholdsMethod from JSON with Jackson's streaming parser through one
 * shared instance, which MODULE registers on an ObjectMapper. deserialize accepts null or an
 * object, and if the object starts with a "__type" field it checks that hint before handing the
 * rest to deserializeFields. deserializeFields reads inProgressUpperBoundPercentage, queue,
 * inProgressLowerBoundMilliseconds and forced in any order, skips unknown keys, and returns on the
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

public class SetBookmarksThresholdsMethodDeserializer
    extends JsonDeserializer<SetBookmarksThresholdsMethod>
{
    /**
     * Single shared instance; the private constructor blocks any other.
     */
    public static final SetBookmarksThresholdsMethodDeserializer INSTANCE = new SetBookmarksThresholdsMethodDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.BookmarkInterface.v1_0.SetBookmarksThresholdsMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs at class load, so MODULE holds this deserializer before register hands it to a
        // mapper.
        MODULE.addDeserializer(SetBookmarksThresholdsMethod.class, INSTANCE);
    }

    public static void register(final ObjectMapper om) {
        om.registerModule(MODULE);
    }

    private SetBookmarksThresholdsMethodDeserializer() {
        super();
    }

    @Override
    public SetBookmarksThresholdsMethod
    deserialize(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        {
            // The parser must be on the value's first token: null yields null, and anything that
            // is not an opening brace throws.
            JsonToken unused_jsonToken = jp.getCurrentToken();
            if (unused_jsonToken == JsonToken.VALUE_NULL) {
                return null;
            } else if (unused_jsonToken != JsonToken.START_OBJECT) {
                throw new JsonParseException(jp, ("Expected start of object, got " + unused_jsonToken), jp.getTokenLocation());
            }
        }

        // Steps past the opening brace; for an empty object this lands on END_OBJECT and yields a
        // new instance with every field null.
        final JsonToken firstTokenAfterObjectStart = jp.nextToken();
        if (firstTokenAfterObjectStart != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        final String firstFieldName = jp.getCurrentName();
        // The hint is honoured only as the first field; a later "__type" is skipped as an unknown
        // key.
        if (!"__type".equals(firstFieldName)) {
            return deserializeFields(jp, ctxt);
        }

        JsonToken unused_jsonToken = jp.nextToken();
        if (unused_jsonToken == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }
        final String typeHint = jp.getText();

        // Puts the parser on the next field name or the closing brace, the state deserializeFields
        // requires.
        jp.nextToken(); // Consume type field value

        // Only this exact hint is accepted; any other hint throws UnsupportedOperationException
        // rather than a JsonParseException.
        if ("Podcast.BookmarkInterface.v1_0#SetBookmarksThresholdsMethod".equals(typeHint)) {
            return INSTANCE.deserializeFields(jp, ctxt);
        } else {
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + typeHint));
        }


    }

    public SetBookmarksThresholdsMethod
    deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        // Starts from a field name or END_OBJECT and returns with the parser on this object's
        // closing brace.
        final SetBookmarksThresholdsMethod result = new SetBookmarksThresholdsMethod();

        JsonToken currentToken = jp.getCurrentToken();
        while (currentToken != JsonToken.END_OBJECT) {
            if (currentToken != JsonToken.FIELD_NAME) {
                {
                    JsonToken unused_jsonToken = jp.getCurrentToken();
                    throw new JsonParseException(jp, ("Expected field name, got " + unused_jsonToken), jp.getTokenLocation());
                }
            } else {
                final String name = jp.getCurrentName();

                // Moves onto the value, where each field deserializer begins reading; end of input
                // throws instead of looping.
                currentToken = jp.nextToken();
                if (currentToken == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                // Keys match by exact, case-sensitive name, and a repeated key overwrites the
                // earlier value.
                if ("inProgressUpperBoundPercentage".equals(name)) {
                    result.setInProgressUpperBoundPercentage(SimpleDeserializers.deserializeInteger(jp, ctxt));
                } else if ("queue".equals(name)) {
                    result.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
                } else if ("inProgressLowerBoundMilliseconds".equals(name)) {
                    result.setInProgressLowerBoundMilliseconds(SimpleDeserializers.deserializeLong(jp, ctxt));
                } else if ("forced".equals(name)) {
                    result.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
                } else {
                    // Skips the whole nested structure of an unknown field; for a scalar the
                    // parser stays put until the nextToken below.
                    jp.skipChildren();
                }
            }

            // Advances to the next key or to END_OBJECT, which ends the loop.
            currentToken = jp.nextToken();
        }

        return result;


    }

}
