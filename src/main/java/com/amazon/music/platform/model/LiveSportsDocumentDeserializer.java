/*
 * Reads any concrete LiveSportsDocument from JSON by dispatching on a leading type tag to the
 * deserializer of the named subtype, and is offered as a Jackson module for the abstract type.
 * JSON null yields null. Input with no tag reaches deserializeFields, which always throws because
 * the abstract type cannot be built directly.
 */
package com.amazon.music.platform.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * An implementation of Jackson's JsonDeserializer, capable of deserializing JSON into <tt>LiveSportsDocument</tt> objects.
 */
public class LiveSportsDocumentDeserializer extends JsonDeserializer<LiveSportsDocument> {

    /**
     * Declared before the static block so that MODULE registers a non-null instance, since static
     * fields initialise in text order.
     */
    public static final LiveSportsDocumentDeserializer INSTANCE = new LiveSportsDocumentDeserializer();

    public static final SimpleModule MODULE;
    static {
        MODULE = new SimpleModule(
                "com.amazon.music.platform.model.LiveSportsDocumentDeserializer",
                new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(LiveSportsDocument.class, INSTANCE);
    }

    private LiveSportsDocumentDeserializer() {
    }

    @Override
    public LiveSportsDocument deserialize(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        token = parser.nextToken();

        // The tag must be the first field, since it alone decides which concrete class is built;
        // {} or an untagged object fails in deserializeFields.
        if (token == JsonToken.FIELD_NAME) {
            if ("__type".equals(parser.getCurrentName())) {
                token = parser.nextToken();
                if (token == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                final String __type = parser.getText();
                // Consume the next token in the stream and to advance the parser to the actual object
                token = parser.nextToken();

                // Competition and program tags go to their own deserializers' deserializeFields,
                // with the parser already on the first real field or END_OBJECT, so those
                // deserializers' own tag handling is skipped. The tag naming this abstract type
                // ends in deserializeFields, which throws, and an unknown tag throws
                // UnsupportedOperationException.
                if ("com.amazon.music.platform.model#LiveSportsCompetition".equals(__type)) {
                    return LiveSportsCompetitionDeserializer.INSTANCE.deserializeFields(parser, context);
                } else if ("com.amazon.music.platform.model#LiveSportsProgram".equals(__type)) {
                    return LiveSportsProgramDeserializer.INSTANCE.deserializeFields(parser, context);
                } else if ("com.amazon.music.platform.model#LiveSportsDocument".equals(__type)) {
                    return INSTANCE.deserializeFields(parser, context);
                } else {
                    throw new UnsupportedOperationException(
                            "Deserialization for the Sub-Type not supported: " + __type);
                }
            } else {
                return deserializeFields(parser, context);
            }
        } else {
            return deserializeFields(parser, context);
        }
    }

    /**
     * Always throws, so this deserializer returns only null or objects built through the subtype
     * branches above.
     */
    public LiveSportsDocument deserializeFields(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }
}
