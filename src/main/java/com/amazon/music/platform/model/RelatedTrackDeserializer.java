/*
 * Turns a JSON object into a RelatedTrack by walking Jackson tokens by hand. deserialize accepts a
 * JSON null, requires an object, and consumes an optional leading __type field that must name the
 * RelatedTrack type. It then hands the parser to deserializeFields, which fills artist and asin
 * and skips every other field. The artist value is passed to TrackArtistsDeserializer. A shared
 * singleton is registered in a Jackson module so an ObjectMapper can use it for RelatedTrack.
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

public class RelatedTrackDeserializer extends JsonDeserializer<RelatedTrack> {

    private RelatedTrackDeserializer() { }

    public static final RelatedTrackDeserializer INSTANCE = new RelatedTrackDeserializer();

    /**
     * The static block below registers INSTANCE in this module. INSTANCE is already set by then,
     * because static initializers run in the order they are written.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "com.amazon.music.platform.model.RelatedTrackDeserializer",
        new Version(1, 0, 0, null, null, null)
    );
    static
    {
        MODULE.addDeserializer(RelatedTrack.class, INSTANCE);
    }

    @Override
    public RelatedTrack deserialize(JsonParser parser, DeserializationContext ctx)
            throws java.io.IOException
    {
        // The parser must already sit on the value's first token. A JSON null yields null rather
        // than an empty RelatedTrack.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL)
        {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser,
                "Expected start of object, got " + token,
                parser.getTokenLocation());
        }

        // Steps inside the object. An empty object gives END_OBJECT here, which deserializeFields
        // accepts, returning a RelatedTrack with no fields set.
        token = parser.nextToken();
        if (token != JsonToken.FIELD_NAME)
        {
            return deserializeFields(parser, ctx);
        }
        else
        {
            String fieldName = parser.getCurrentName();
            // The type tag is recognised only as the first field. A __type appearing later reaches
            // deserializeFields and is skipped like any unknown field.
            if ("__type".equals(fieldName))
            {
                token = parser.nextToken();
                if (token == null) {
                    throw new JsonParseException(parser,
                        "Unexpected end of input", parser.getTokenLocation());
                }
                String subtype =  parser.getText();
                // Moves past the tag value so deserializeFields starts on the next field name or
                // on END_OBJECT, as it requires. Any other tag value throws
                // UnsupportedOperationException.
                token = parser.nextToken();
                if ("com.amazon.music.platform.model#RelatedTrack".equals(subtype))
                {
                    return INSTANCE.deserializeFields(parser, ctx);
                }
                else
                {
                    throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + subtype);
                }
            }
            else
            {
                return deserializeFields(parser, ctx);
            }
        }
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT inside the object, and leaves it on that
     * object's END_OBJECT, so a caller reading an array must advance past it. For
     * {"asin":"x","extra":[1,2]} it sets asin, skips the whole array, and stops at the closing
     * brace.
     */
    public RelatedTrack deserializeFields(JsonParser parser, DeserializationContext ctx)
            throws java.io.IOException
    {
        final RelatedTrack result = new RelatedTrack();

        JsonToken token = parser.getCurrentToken();
        while (token != JsonToken.END_OBJECT)
        {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser,
                    "Expected field name, got " + parser.getCurrentToken(),
                    parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser,
                    "Unexpected end of input", parser.getTokenLocation());
            }

            if ("artist".equals(fieldName)) {
                result.setArtist(
                    TrackArtistsDeserializer.INSTANCE.deserialize(parser, ctx));
            } else if ("asin".equals(fieldName)) {
                result.setAsin(SimpleDeserializers.deserializeString(parser, ctx));
            } else {
                // skipChildren moves past a nested object or array in one step, so the nextToken
                // below lands on the next field. For a scalar value it does nothing.
                parser.skipChildren();
            }

            token = parser.nextToken();
        }

        return result;
    }
}
