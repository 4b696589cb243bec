/*
 * Reads a FollowsSeeMoreElement from JSON. The input is either null or an object with an optional
 * leading "__type" marker naming this exact type, plus the fields "onItemSelected" and "text".
 * deserialize validates the start and the marker; deserializeFields then sets each known field on
 * a new object, passing values to MethodsDeserializer and SimpleDeserializers.deserializeString.
 * FollowsElementDeserializer calls INSTANCE for its "seeMore" value and continues from the parser
 * position this class leaves behind.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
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
import java.util.List;

public class FollowsSeeMoreElementDeserializer extends JsonDeserializer<FollowsSeeMoreElement> {

    public static final FollowsSeeMoreElementDeserializer INSTANCE = new FollowsSeeMoreElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.FollowsSeeMoreElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(FollowsSeeMoreElement.class, INSTANCE);
    }

    /**
     * Register this class as a Jackson Deserializer for it's generated class
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    private FollowsSeeMoreElementDeserializer() {}

    @Override
    public FollowsSeeMoreElement deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        // Anything other than a field name is handled by deserializeFields. END_OBJECT gives an
        // element with onItemSelected and text both null, and any other token throws "Expected
        // field name".
        token = parser.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctxt);
        }

        // A "__type" placed after another field is not checked here; the loop skips it like any
        // unknown field.
        if ("__type".equals(parser.getCurrentName())) {
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String deserializeType = parser.getText();
            token = parser.nextToken();
            // The match is exact, so a subtype's name or a name with different casing throws
            // UnsupportedOperationException.
            if (!"Podcast.Desktop.GalleryTemplateInterface.v1_0#FollowsSeeMoreElement".equals(deserializeType)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + deserializeType);
            }

            FollowsSeeMoreElement nestedResult = INSTANCE.deserializeFields(parser, ctxt);
            return nestedResult;
        } else {
            return deserializeFields(parser, ctxt);
        }
    }

    public FollowsSeeMoreElement deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException {
        FollowsSeeMoreElement returnObject = new FollowsSeeMoreElement();

        // On return, the current token is this object's END_OBJECT, so the caller's next nextToken
        // moves past the whole object.
        while(parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            JsonToken token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("onItemSelected".equals(fieldName)) {
                List<Method> field = MethodsDeserializer.INSTANCE.deserialize(parser, ctxt);
                returnObject.setOnItemSelected(field);
            } else if ("text".equals(fieldName)) {
                // For {"text":"See all"}, text becomes "See all" and onItemSelected stays null.
                String field = SimpleDeserializers.deserializeString(parser, ctxt);
                returnObject.setText(field);
            } else {
                // Skip unknown properties
                parser.skipChildren();
            }
            // The loop needs each value to end on its last token, with skipChildren moving over an
            // unknown object or array, so this step lands on the next field name or END_OBJECT. A
            // repeated field keeps its last value.
            parser.nextToken();
        }
        return returnObject;
    }


}
