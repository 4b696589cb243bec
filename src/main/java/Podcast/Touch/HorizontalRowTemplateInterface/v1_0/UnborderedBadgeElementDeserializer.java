/*
 * Turns JSON into an UnborderedBadgeElement with Jackson's streaming parser. deserialize permits
 * null or an object, with an optional first "__type" key that must name this exact type.
 * deserializeFields then reads onItemSelected and text into a new instance and ignores other keys.
 * The shared INSTANCE is exposed through MODULE and register.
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

public class UnborderedBadgeElementDeserializer extends JsonDeserializer<UnborderedBadgeElement> {
    /**
     * Placed before the static block, which needs it to be already assigned.
     */
    public static final UnborderedBadgeElementDeserializer INSTANCE = new UnborderedBadgeElementDeserializer();


    public static final SimpleModule MODULE;
    static {
        MODULE = new SimpleModule("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.UnborderedBadgeElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(UnborderedBadgeElement.class, INSTANCE);
    }

    private UnborderedBadgeElementDeserializer() { }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }


    @Override
    public UnborderedBadgeElement deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = parser.getCurrentToken();

        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        // A token that is neither null nor an object start triggers a JsonParseException.
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        }

        JsonToken token = parser.nextToken();
        // For {} the next token is END_OBJECT, so deserializeFields returns an instance with no
        // setter called.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctxt);
        }

        // Only a leading "__type" is examined; one placed later in the object is skipped as an
        // unknown key.
        if ("__type".equals(parser.getCurrentName())) {
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }


            String type = parser.getText();

            parser.nextToken(); // advance past the type value

            // Any other tag value, including a subtype's name, throws
            // UnsupportedOperationException.
            if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#UnborderedBadgeElement".equals(type)) {
                return INSTANCE.deserializeFields(parser, ctxt);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);

        } 

        return deserializeFields(parser, ctxt);
    }


    /**
     * Precondition: the parser is on a FIELD_NAME or END_OBJECT. Postcondition: it is on this
     * object's END_OBJECT. A duplicated key runs its setter once per occurrence, ending with the
     * later value.
     */
    public UnborderedBadgeElement deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException {
        UnborderedBadgeElement modelType = new UnborderedBadgeElement();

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
                // The delegate must stop on the value's final token, so that the single advance
                // below reaches the next key.
                modelType.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));

            } else if ("text".equals(fieldName)) {
                modelType.setText(SimpleDeserializers.deserializeString(parser, ctxt));

            } else {
                // Unknown values are passed over: a container is skipped to its matching end
                // token, and a scalar needs no movement.
                parser.skipChildren();
            }

            parser.nextToken();
        }

        return modelType;
    }
}
