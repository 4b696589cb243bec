/*
 * Reads a PlayMediaMethod from Jackson tokens. It is built the same way as the other method
 * deserializers: deserialize checks for null or an object, takes an optional leading "__type" that
 * must name this type, and then lets deserializeFields read the remaining fields. Strings,
 * booleans and the rewind offset go to SimpleDeserializers, the queue to QueueDeserializer, and
 * unknown names are skipped. INSTANCE is exposed to mappers through MODULE.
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

public class PlayMediaMethodDeserializer extends JsonDeserializer<PlayMediaMethod> {

    /**
     * Declared ahead of MODULE and the static block, so the block registers a non-null instance.
     */
    public final static PlayMediaMethodDeserializer INSTANCE = new PlayMediaMethodDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(PlayMediaMethodDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        // Binds the shared INSTANCE to PlayMediaMethod in the module a mapper will register.
        MODULE.addDeserializer(PlayMediaMethod.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private PlayMediaMethodDeserializer() {
        super();
    }

    /**
     * Call this before reading; a mapper without the module does not use this deserializer.
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public PlayMediaMethod deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {

        JsonToken token = parser.getCurrentToken();
        // JSON null maps to a null reference.
        if(token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        // For "{}" this is END_OBJECT, and deserializeFields returns a new object without calling
        // any setter.
        token = parser.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }

        // The discriminator is only honoured as the first field; later on, "__type" is an unknown
        // name and is skipped.
        if ("__type".equals(parser.getCurrentName())) {
            token = parser.nextToken();
            if(token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            final String type = parser.getText();
            // Leaves the parser on the field after the discriminator, or on END_OBJECT if there is
            // none.
            token = parser.nextToken();
            if("Podcast.MelviVo.v1_0#PlayMediaMethod".equals(type)) {
                return INSTANCE.deserializeFields(parser, context);
            }
            // Any discriminator other than this type's own name is rejected with an exception.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
        }

        return deserializeFields(parser, context);
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT and leaves it on this object's END_OBJECT;
     * repeated names are read again, so the last value wins.
     */
    public PlayMediaMethod deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException {
        final PlayMediaMethod target = new PlayMediaMethod();
        JsonToken token;

        token = parser.getCurrentToken();
        while (token != JsonToken.END_OBJECT) {
            if(token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + token, parser.getTokenLocation());
            }
            final String currentName = parser.getCurrentName();

            // A null token means the input ended in the middle of the object.
            token = parser.nextToken();

            if(token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if("mediaId".equals(currentName)) {
                target.setMediaId(SimpleDeserializers.deserializeString(parser, context));

            } else if("queue".equals(currentName)) {
                target.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, context));

            } else if("resumeAtBookmark".equals(currentName)) {
                target.setResumeAtBookmark(SimpleDeserializers.deserializeBoolean(parser, context));

            } else if("rewindOffsetMilliseconds".equals(currentName)) {
                // The offset is read as a Long, so a field left out stays unset rather than
                // becoming 0.
                target.setRewindOffsetMilliseconds(SimpleDeserializers.deserializeLong(parser, context));

            } else if("forced".equals(currentName)) {
                target.setForced(SimpleDeserializers.deserializeBoolean(parser, context));

            } else {
                // Skips a nested object or array whole; a scalar needs no skipping.
                parser.skipChildren();
            }
            // Delegates stop on the last token of their value, so this step reaches the next name
            // or END_OBJECT.
            token = parser.nextToken();
        }
        return target;
    }
}
