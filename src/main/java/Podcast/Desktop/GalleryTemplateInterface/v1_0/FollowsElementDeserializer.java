/*
 * Reads a FollowsElement from JSON. The input is either null or an object with an optional leading
 * "__type" marker that must name FollowsElement, followed by "seeMore", "header" and "onViewed"
 * fields. deserialize checks the opening tokens and hands off to deserializeFields, which fills a
 * fresh object. Each value goes to FollowsSeeMoreElementDeserializer,
 * SimpleDeserializers.deserializeString or MethodsDeserializer. MODULE carries the shared INSTANCE
 * to any ObjectMapper passed to register.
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

public class FollowsElementDeserializer extends JsonDeserializer<FollowsElement> {

    public static final FollowsElementDeserializer INSTANCE = new FollowsElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.FollowsElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(FollowsElement.class, INSTANCE);
    }

    /**
     * Register this class as a Jackson Deserializer for it's generated class
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    private FollowsElementDeserializer() {}

    @Override
    public FollowsElement deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        JsonToken token = parser.getCurrentToken();
        // JSON null yields a null FollowsElement; a scalar or array in this position throws
        // JsonParseException.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        token = parser.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctxt);
        }

        // Worked case: for
        // {"__type":"Podcast.Desktop.GalleryTemplateInterface.v1_0#FollowsElement","header":"Top"}
        // this branch reads the type text and steps onto "header". The check passes, and
        // deserializeFields sets header to "Top".
        if ("__type".equals(parser.getCurrentName())) {
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String deserializeType = parser.getText();
            token = parser.nextToken();
            if (!"Podcast.Desktop.GalleryTemplateInterface.v1_0#FollowsElement".equals(deserializeType)) {
                // Any other name, including a subtype's, throws UnsupportedOperationException
                // rather than JsonParseException, so a caller that catches only IOException will
                // not catch it.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + deserializeType);
            }

            FollowsElement nestedResult = INSTANCE.deserializeFields(parser, ctxt);
            return nestedResult;
        } else {
            return deserializeFields(parser, ctxt);
        }
    }

    public FollowsElement deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException {
        FollowsElement returnObject = new FollowsElement();

        // Fields absent from the input stay null. The loop stops on the closing END_OBJECT, and a
        // caller that nests this object continues from there.
        while(parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            JsonToken token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("seeMore".equals(fieldName)) {
                // FollowsSeeMoreElementDeserializer returns on the last token of the seeMore
                // value, which is its END_OBJECT or a VALUE_NULL; the step at the end of the loop
                // depends on that position.
                FollowsSeeMoreElement field = FollowsSeeMoreElementDeserializer.INSTANCE.deserialize(parser, ctxt);
                returnObject.setSeeMore(field);
            } else if ("header".equals(fieldName)) {
                String field = SimpleDeserializers.deserializeString(parser, ctxt);
                returnObject.setHeader(field);
            } else if ("onViewed".equals(fieldName)) {
                List<Method> field = MethodsDeserializer.INSTANCE.deserialize(parser, ctxt);
                returnObject.setOnViewed(field);
            } else {
                // Skip unknown properties
                parser.skipChildren();
            }
            // After skipChildren, a skipped array or object is left at its close, so
            // {"extra":[1,2],"header":"Top"} still yields header "Top". This step then moves to
            // the next field name or END_OBJECT. A repeated name overwrites the earlier value.
            parser.nextToken();
        }
        return returnObject;
    }


}
