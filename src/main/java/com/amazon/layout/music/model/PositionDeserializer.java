/*
 * Reads one JSON object into a Position for Jackson, using the shared INSTANCE that MODULE binds
 * to Position.class and that PositionListDeserializer calls for each array element. deserialize
 * maps a JSON null to null, demands an opening brace and accepts a leading "__type" only if it
 * names Position exactly. deserializeFields then reads positionIndex, blockIndex, text and
 * subtitles, skips other names, and stops on the object's END_OBJECT.
 */
package com.amazon.layout.music.model;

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
 * JSON deserializer for {@link Position}.
 */
public class PositionDeserializer extends JsonDeserializer<Position> {
    /**
     * A private constructor and no state make this single instance the one shared by MODULE and
     * the list deserializer.
     */
    public static final PositionDeserializer INSTANCE = new PositionDeserializer();

    public static final SimpleModule MODULE =
        new SimpleModule(PositionDeserializer.class.getName(),
            new Version(1, 0, 0, null, null, null)).addDeserializer(Position.class,
            INSTANCE);

    private PositionDeserializer() {
    }

    @Override
    public Position deserialize(JsonParser parser, DeserializationContext context)
        throws IOException {
        JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        //Ascertain if the object emitted is of the superclass or the subtype
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser,
                "Expected start of object, got " + token,
                parser.getTokenLocation());
        }

        token = parser.nextToken();

        // An empty object {} comes here on END_OBJECT and gives a Position with all fields null.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context); // Super-class
        }

        String name = parser.getCurrentName();

        // Only a "__type" in first position is read as a tag; later ones go to the unknown-name
        // branch.
        if ("__type".equals(name)) {
            token = parser.nextToken();

            if (token == null) {
                throw new JsonParseException(parser,
                    "Unexpected end of input", parser.getTokenLocation());
            }

            String typeName = parser.getText();
            parser.nextToken();

            // A different tag throws UnsupportedOperationException rather than a parse exception.
            if (!"com.amazon.layout.music.model#Position".equals(typeName)) {
                throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " +
                    typeName);
            }

            return INSTANCE.deserializeFields(parser, context); // Sub-class
        }
        else {
            //The type field may not be present in the very first object
            return deserializeFields(parser, context); // Super-class
        }
    }

    /**
     * Entered with the parser on a FIELD_NAME or on END_OBJECT; any other token throws "Expected
     * field name".
     */
    public Position deserializeFields(JsonParser parser,
        DeserializationContext context) throws IOException {
        Position out = new Position();
        JsonToken token;

        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            token = parser.getCurrentToken();

            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser,
                    "Expected field name, got " + token,
                    parser.getTokenLocation());
            }

            String name = parser.getCurrentName();

            // Input that ends after a name, with no value, is reported here.
            if ((token = parser.nextToken()) == null) {
                throw new JsonParseException(parser,
                    "Unexpected end of input", parser.getTokenLocation());
            }

            if ("positionIndex".equals(name)) {
                out.setPositionIndex(SimpleDeserializers.deserializeInteger(
                        parser, context));
            }
            else if ("subtitles".equals(name)) {
                // The subtitles array goes to SubTitleListDeserializer, starting on its opening
                // token.
                out.setSubtitles(SubTitleListDeserializer.INSTANCE.deserialize(parser,
                        context));
            }
            else if ("text".equals(name)) {
                out.setText(SimpleDeserializers.deserializeString(parser,
                        context));
            }
            else if ("blockIndex".equals(name)) {
                out.setBlockIndex(SimpleDeserializers.deserializeInteger(parser,
                        context));
            }
            else {
                // skip all children
                parser.skipChildren();
            }

            // Steps from the value's last token to the next FIELD_NAME or END_OBJECT; if input
            // ends, the null token fails the FIELD_NAME check on the next pass.
            parser.nextToken();
        }

        return out;
    }
}
