/*
 * Reads one JSON object into a PlaybackContainer using Jackson's streaming parser, and offers a
 * module that registers the single shared instance for that type. deserialize checks that the
 * value opens an object and may consume a leading "__type" field. It then hands the parser to
 * deserializeFields, which reads the object field by field, routes known names to string, integer
 * or nested deserializers, and skips unknown ones. On success both methods stop with the parser on
 * the object's END_OBJECT token.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PlaybackContainerDeserializer extends JsonDeserializer<PlaybackContainer> {
    /** Singleton instance. */
    public static final PlaybackContainerDeserializer INSTANCE = new PlaybackContainerDeserializer();
    /**
     * Add this module to an ObjectMapper so that PlaybackContainer values are read by INSTANCE.
     */
    public static final SimpleModule MODULE;

    static {
        // Static initialisers run in source order, so INSTANCE is already built at this point. If
        // this block were moved above INSTANCE's declaration, it would register null.
        MODULE =
                new SimpleModule(
                        "com.amazon.musicensembleservice.brush.PlaybackContainerDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(PlaybackContainer.class, INSTANCE);
    }

    /** Private constructor; all instances should be obtained via {@code INSTANCE}. */
    private PlaybackContainerDeserializer() {}

    /**
     * The parser must be on the value's first token. A JSON null returns null. Any other token
     * that is not START_OBJECT, such as an array or a number, raises JsonParseException.
     */
    @Override
    public PlaybackContainer deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }
        // For an empty object {} this yields END_OBJECT, which goes to deserializeFields and
        // produces an empty container.
        token = parser.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        } else if ("__type".equals(parser.getCurrentName())) {
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            String type = parser.getText();
            // Moves past the tag's value, so deserializeFields starts on the next field name or on
            // END_OBJECT.
            parser.nextToken();

            if ("com.amazon.musicensembleservice.brush#PlaybackContainer".equals(type)) {
                return INSTANCE.deserializeFields(parser, context);
            } else {
                // Any other tag value aborts with UnsupportedOperationException rather than a
                // parse exception.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
        } else {
            return deserializeFields(parser, context);
        }
    }

    /**
     * The current token must be a FIELD_NAME or END_OBJECT. Fields missing from the JSON stay
     * unset, and a repeated name overwrites the earlier value.
     */
    public PlaybackContainer deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
        JsonToken token;

        PlaybackContainer pojo = new PlaybackContainer();

        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                String fieldName = parser.getCurrentName();
                token = parser.nextToken();
                if (token == null) {
                    throw new JsonParseException(parser, "Unexpected end of input",
                            parser.getTokenLocation());
                }

                if ("primaryTitle".equals(fieldName)) {
                    pojo.setPrimaryTitle(SimpleDeserializers.deserializeString(parser, context));
                } else if ("tertiaryTitle".equals(fieldName)) {
                    pojo.setTertiaryTitle(SimpleDeserializers.deserializeString(parser, context));
                } else if ("secondaryTitle".equals(fieldName)) {
                    pojo.setSecondaryTitle(SimpleDeserializers.deserializeString(parser, context));
                } else if ("blockRef".equals(fieldName)) {
                    pojo.setBlockRef(SimpleDeserializers.deserializeString(parser, context));
                } else if ("label".equals(fieldName)) {
                    pojo.setLabel(SimpleDeserializers.deserializeString(parser, context));
                } else if ("entities".equals(fieldName)) {
                    pojo.setEntities(EntitiesDeserializer.INSTANCE.deserialize(parser, context));
                } else if ("images".equals(fieldName)) {
                    pojo.setImages(ImagesDeserializer.INSTANCE.deserialize(parser, context));
                } else if ("rankedIndex".equals(fieldName)) {
                    pojo.setRankedIndex(SimpleDeserializers.deserializeInteger(parser, context));
                } else if ("container".equals(fieldName)) {
                    pojo.setContainer(EntityDeserializer.INSTANCE.deserialize(parser, context));
                } else {
                    // skipChildren jumps over a nested object or array to its closing token and
                    // leaves a scalar in place. Either way, the next nextToken lands on the
                    // following field name.
                    parser.skipChildren();
                }
                // Moves to the next FIELD_NAME or END_OBJECT. If input ends here, the current
                // token is null and the else branch reports it.
                token = parser.nextToken();
            } else {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }
        }

        return pojo;
    }
}
