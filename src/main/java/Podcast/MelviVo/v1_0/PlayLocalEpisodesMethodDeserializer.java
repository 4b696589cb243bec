/*
 * Reads a PlayLocalEpisodesMethod from Jackson's streaming token stream. deserialize checks the
 * opening token and consumes an optional leading "__type" discriminator, which must name this
 * exact type. It then hands the parser, now on the first field name or the closing brace, to
 * deserializeFields. deserializeFields walks the object field by field, hands nested values to the
 * Methods and Queue deserializers, and skips names it does not know. The single INSTANCE reaches a
 * mapper through MODULE, which the static block fills when the class loads.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;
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

public class PlayLocalEpisodesMethodDeserializer extends JsonDeserializer<PlayLocalEpisodesMethod> {

    /**
     * Declared before MODULE and the static block, so it is already non-null when the block adds
     * it to the module.
     */
    public final static PlayLocalEpisodesMethodDeserializer INSTANCE = new PlayLocalEpisodesMethodDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(PlayLocalEpisodesMethodDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so this registers the live singleton rather
        // than null.
        MODULE.addDeserializer(PlayLocalEpisodesMethod.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance and every registration and nested call shares it.
     */
    private PlayLocalEpisodesMethodDeserializer() {
        super();
    }

    /**
     * Must be called on a mapper before it reads this type; otherwise the mapper never sees this
     * deserializer.
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public PlayLocalEpisodesMethod deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {

        JsonToken token = parser.getCurrentToken();
        // A JSON null yields a null reference, not an empty object.
        if(token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        // For an empty object "{}" this token is END_OBJECT, and deserializeFields returns a new
        // target with no setter called.
        token = parser.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }

        // "__type" is only treated as a discriminator when it is the first field; anywhere else it
        // is an unknown name and gets skipped.
        if ("__type".equals(parser.getCurrentName())) {
            token = parser.nextToken();
            if(token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            final String type = parser.getText();
            // Steps past the type value so deserializeFields starts on the next field name or
            // END_OBJECT, e.g. for
            // {"__type":"Podcast.MelviVo.v1_0#PlayLocalEpisodesMethod","episodeId":"e1"} the
            // parser now sits on the "episodeId" name.
            token = parser.nextToken();
            if("Podcast.MelviVo.v1_0#PlayLocalEpisodesMethod".equals(type)) {
                return INSTANCE.deserializeFields(parser, context);
            }
            // Any other discriminator value, including the name of a different subtype, ends
            // parsing with an exception.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
        }

        return deserializeFields(parser, context);
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT and returns with it on the END_OBJECT of
     * this object; fields that are absent are never set, so they keep the new object's defaults.
     */
    public PlayLocalEpisodesMethod deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException {
        final PlayLocalEpisodesMethod target = new PlayLocalEpisodesMethod();
        JsonToken token;

        token = parser.getCurrentToken();
        while (token != JsonToken.END_OBJECT) {
            if(token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + token, parser.getTokenLocation());
            }
            final String currentName = parser.getCurrentName();

            // Moves to the value; each delegate below reads the whole value and leaves the parser
            // on its last token, so the nextToken at the end of the loop reaches the next name.
            token = parser.nextToken();

            if(token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if("onLocalEpisodeNotFound".equals(currentName)) {
                // Both callback fields, this one and onLocalEpisodeFound, are read by the same
                // MethodsDeserializer.
                target.setOnLocalEpisodeNotFound(MethodsDeserializer.INSTANCE.deserialize(parser, context));

            } else if("episodeId".equals(currentName)) {
                target.setEpisodeId(SimpleDeserializers.deserializeString(parser, context));

            } else if("queue".equals(currentName)) {
                target.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, context));

            } else if("forced".equals(currentName)) {
                target.setForced(SimpleDeserializers.deserializeBoolean(parser, context));

            } else if("onLocalEpisodeFound".equals(currentName)) {
                target.setOnLocalEpisodeFound(MethodsDeserializer.INSTANCE.deserialize(parser, context));

            } else {
                // For an unknown field, skipChildren passes over a whole nested object or array; a
                // scalar value is a single token and is left as is.
                parser.skipChildren();
            }
            token = parser.nextToken();
        }
        return target;
    }
}
