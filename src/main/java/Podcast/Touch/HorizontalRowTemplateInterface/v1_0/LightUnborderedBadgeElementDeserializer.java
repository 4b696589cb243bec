/*
 * Reads a LightUnborderedBadgeElement from JSON with Jackson's streaming parser. deserialize takes
 * null or an object and consumes an optional leading "__type" tag that must name this exact type.
 * It then passes the parser to deserializeFields, which sets onItemSelected and text on a new
 * instance and skips any other key. MODULE wraps the shared INSTANCE so that register can install
 * it on a mapper.
 */
package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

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

public class LightUnborderedBadgeElementDeserializer extends JsonDeserializer<LightUnborderedBadgeElement> {
    /**
     * Must precede the static block, which reads it when building MODULE.
     */
    public static final LightUnborderedBadgeElementDeserializer INSTANCE = new LightUnborderedBadgeElementDeserializer();


    public static final SimpleModule MODULE;
    static {
        MODULE = new SimpleModule("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.LightUnborderedBadgeElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(LightUnborderedBadgeElement.class, INSTANCE);
    }

    private LightUnborderedBadgeElementDeserializer() { }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }


    @Override
    public LightUnborderedBadgeElement deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = parser.getCurrentToken();

        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        // Anything other than null or an object start, for example a bare string, is a parse
        // error.
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        }

        JsonToken token = parser.nextToken();
        // Reached for an empty object: the token is END_OBJECT, so the loop in deserializeFields
        // never runs and the result has neither field set.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctxt);
        }

        // The tag counts only when it is the first key; a "__type" later in the object is skipped
        // like any unknown key.
        if ("__type".equals(parser.getCurrentName())) {
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }


            String type = parser.getText();

            parser.nextToken(); // advance past the type value

            // The tag must match exactly; any other value, a subtype name included, raises
            // UnsupportedOperationException.
            if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#LightUnborderedBadgeElement".equals(type)) {
                return INSTANCE.deserializeFields(parser, ctxt);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);

        } 

        return deserializeFields(parser, ctxt);
    }


    /**
     * Runs with the parser on a field name or END_OBJECT and finishes on the object's END_OBJECT.
     * A key repeated in the input calls its setter again with the later value.
     */
    public LightUnborderedBadgeElement deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException {
        LightUnborderedBadgeElement modelType = new LightUnborderedBadgeElement();

        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            JsonToken curToken = parser.nextToken();
            if (curToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }


            if ("onItemSelected".equals(fieldName)) {
                // MethodsDeserializer must leave the parser on the last token of the value, or the
                // advance at the bottom of the loop would lose its place.
                modelType.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));

            } else if ("text".equals(fieldName)) {
                modelType.setText(SimpleDeserializers.deserializeString(parser, ctxt));

            } else {
                // For an unknown key holding an object or array, this jumps to its closing token;
                // for a scalar it is a no-op.
                parser.skipChildren();
            }

            parser.nextToken();
        }

        return modelType;
    }
}
