/*
 * A Jackson deserializer for SetMediaOffsetMethod, shared through one INSTANCE and a MODULE that
 * registers it with an ObjectMapper. deserialize checks for null or the start of an object and
 * accepts an optional leading "__type" discriminator. It then hands off to deserializeFields,
 * which walks the field names, sets the known ones and skips the rest.
 */
package Podcast.MelviVo.v1_0;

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

public class SetMediaOffsetMethodDeserializer
    extends JsonDeserializer<SetMediaOffsetMethod>
{

    /**
     * Must be declared before the static block, because static initialisers run in textual order
     * and MODULE captures this value; if the order were swapped, a null deserializer would be
     * registered.
     */
    public final static SetMediaOffsetMethodDeserializer INSTANCE = new SetMediaOffsetMethodDeserializer();
    public final static SimpleModule MODULE;

    private SetMediaOffsetMethodDeserializer() {

    }

    static {
        MODULE = new SimpleModule("Podcast.MelviVo.v1_0.SetMediaOffsetMethodDeserializer", new Version(
                1, 0, 0,
                null,
                null,
                null));
        MODULE.addDeserializer(SetMediaOffsetMethod.class, INSTANCE);
    }

    /**
     * After this call, any read of SetMediaOffsetMethod through the mapper goes through this
     * class.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public SetMediaOffsetMethod deserialize(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        // The caller must already have moved the parser onto the value's first token.
        final JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got " + token), parser.getTokenLocation());
        }
        // For "{}" this sees END_OBJECT, and deserializeFields returns an instance with every
        // field null.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }
        // "__type" is honoured only as the first field; anywhere else it falls into the
        // unknown-field branch and is skipped.
        if ("__type".equals(parser.getCurrentName())) {
            {
                final JsonToken tmpUnexpectedToken = parser.nextToken();
                if (tmpUnexpectedToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
            }
            // After this advance the parser sits on the next field name or END_OBJECT, which is
            // the state deserializeFields expects.
            final String subTypeName = parser.getText();
            parser.nextToken();
            switch (subTypeName) {
                case "Podcast.MelviVo.v1_0#SetMediaOffsetMethod": {
                    return INSTANCE.deserializeFields(parser, context);
                }
                default: {
                    // Any other type name, including that of another type, is rejected rather than
                    // read as this one.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
                }
            }
        }
        return deserializeFields(parser, context);
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or the closing END_OBJECT of this object. The
     * loop ends leaving the parser on END_OBJECT. If a field repeats, the later value wins,
     * because setters overwrite.
     */
    public SetMediaOffsetMethod deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        final SetMediaOffsetMethod instance = new SetMediaOffsetMethod();
        while (true) {
            final JsonToken token = parser.getCurrentToken();

            if (token == JsonToken.END_OBJECT) {
                break;
            }
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got " + parser.getCurrentToken()), parser.getTokenLocation());
            }
            final String fieldName = parser.getCurrentName();
            {
                final JsonToken tmpUnexpectedToken = parser.nextToken();
                if (tmpUnexpectedToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
            }
            // Names match exactly and are case-sensitive, so "MediaId" is treated as unknown.
            switch (fieldName) {
                case "queue": {
                    instance.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, context));
                    break;
                }
                case "mediaId": {
                    instance.setMediaId(SimpleDeserializers.deserializeString(parser, context));
                    break;
                }
                case "forced": {
                    instance.setForced(SimpleDeserializers.deserializeBoolean(parser, context));
                    break;
                }
                case "rewindOffsetMilliseconds": {
                    instance.setRewindOffsetMilliseconds(SimpleDeserializers.deserializeLong(parser, context));
                    break;
                }
                case "ignorable": {
                    instance.setIgnorable(SimpleDeserializers.deserializeBoolean(parser, context));
                    break;
                }
                default: {
                    // Skips a whole nested object or array for an unknown field; for a scalar
                    // value, nothing is skipped.
                    parser.skipChildren();
                }
            }
            // Moves past the value just read to the next field name or END_OBJECT.
            parser.nextToken();
        }
        return instance;
    }

}
