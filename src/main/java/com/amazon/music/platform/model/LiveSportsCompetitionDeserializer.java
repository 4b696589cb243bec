/*
 * Reads a LiveSportsCompetition from Jackson's streaming parser as a singleton deserializer, also
 * packaged as a Jackson module. deserialize handles JSON null and an optional leading type tag,
 * then hands over to deserializeFields. That method fills a new bean field by field, with nested
 * images going to LiveSportsImagesDeserializer, and leaves the parser on the object's END_OBJECT.
 */
package com.amazon.music.platform.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * An implementation of Jackson's JsonDeserializer, capable of deserializing JSON into <tt>LiveSportsCompetition</tt> objects.
 */
public class LiveSportsCompetitionDeserializer extends JsonDeserializer<LiveSportsCompetition> {

    /**
     * INSTANCE must stay declared above the static block, since static fields initialise in text
     * order and MODULE registers INSTANCE.
     */
    public static final LiveSportsCompetitionDeserializer INSTANCE = new LiveSportsCompetitionDeserializer();

    public static final SimpleModule MODULE;
    static {
        MODULE = new SimpleModule(
                "com.amazon.music.platform.model.LiveSportsCompetitionDeserializer",
                new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(LiveSportsCompetition.class, INSTANCE);
    }

    private LiveSportsCompetitionDeserializer() {
    }

    @Override
    public LiveSportsCompetition deserialize(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        JsonToken token = parser.getCurrentToken();
        // The caller must position the parser on the value. JSON null yields null, and anything
        // other than an object start throws.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        token = parser.nextToken();

        if (token == JsonToken.FIELD_NAME) {
            // A type tag counts only as the first field; later on, deserializeFields skips it as
            // an unknown field.
            if ("__type".equals(parser.getCurrentName())) {
                token = parser.nextToken();
                if (token == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                final String __type = parser.getText();
                // Consume the next token in the stream and to advance the parser to the actual object
                token = parser.nextToken();

                // Only the tag naming LiveSportsCompetition is accepted; any other tag throws
                // UnsupportedOperationException, not a JsonParseException.
                if ("com.amazon.music.platform.model#LiveSportsCompetition".equals(__type)) {
                    return INSTANCE.deserializeFields(parser, context);
                } else {
                    throw new UnsupportedOperationException(
                            "Deserialization for the Sub-Type not supported: " + __type);
                }
            } else {
                return deserializeFields(parser, context);
            }
        } else {
            // For {} the current token is already END_OBJECT, giving a bean with every field null.
            return deserializeFields(parser, context);
        }
    }

    /**
     * Expects the parser on a field name or END_OBJECT, else it throws, as when input ends early.
     * A repeated field overwrites the earlier value. Example: {"name":"Cup","x":[1,2]} sets name,
     * skips the array, and stops on END_OBJECT.
     */
    public LiveSportsCompetition deserializeFields(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        final LiveSportsCompetition spec = new LiveSportsCompetition();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }
            final String fieldName = parser.getCurrentName();
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("competitionLink".equals(fieldName)) {
                spec.setCompetitionLink(SimpleDeserializers.deserializeString(parser, context));
            } else if ("liveSportsImages".equals(fieldName)) {
                spec.setLiveSportsImages(LiveSportsImagesDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("competitionId".equals(fieldName)) {
                spec.setCompetitionId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("name".equals(fieldName)) {
                spec.setName(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // skipChildren passes a whole nested object or array and leaves a scalar in place,
                // so the following nextToken lands on the next field.
                parser.skipChildren();
            }
            parser.nextToken();
        }
        return spec;
    }
}
