/*
 * Turns a JSON object into a FeatureBarkerElement for Jackson. deserialize checks the opening
 * token and an optional leading "__type" marker, then hands the parser to deserializeFields.
 * deserializeFields walks the field/value pairs, passing "barker" to BarkerItemElementDeserializer
 * and "onViewed" to MethodsDeserializer. One shared INSTANCE serves every call; it is added to
 * MODULE when the class loads, before register can give the module to an ObjectMapper.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.MethodsDeserializer;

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

public class FeatureBarkerElementDeserializer extends JsonDeserializer<FeatureBarkerElement> {

    public static final FeatureBarkerElementDeserializer INSTANCE = new FeatureBarkerElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.FeatureBarkerElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE is declared above this block, so it is already built when this line runs; if
        // its declaration were moved below the block, a null deserializer would be registered.
        MODULE.addDeserializer(FeatureBarkerElement.class, INSTANCE);
    }

    /**
     * Register this class as a Jackson Deserializer for it's generated class
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    private FeatureBarkerElementDeserializer() {}

    @Override
    public FeatureBarkerElement deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        // For an empty object "{}" this token is END_OBJECT, so deserializeFields returns an
        // element with barker and onViewed left unset.
        token = parser.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctxt);
        }

        // The marker counts only as the first field; a "__type" that appears later is skipped like
        // any unknown field.
        if ("__type".equals(parser.getCurrentName())) {
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String deserializeType = parser.getText();
            // Stepping past the marker's value before the check leaves the parser on the next
            // field name or END_OBJECT, which is where deserializeFields must start.
            token = parser.nextToken();
            if (!"Podcast.Desktop.GalleryTemplateInterface.v1_0#FeatureBarkerElement".equals(deserializeType)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + deserializeType);
            }

            FeatureBarkerElement nestedResult = INSTANCE.deserializeFields(parser, ctxt);
            return nestedResult;
        } else {
            return deserializeFields(parser, ctxt);
        }
    }

    public FeatureBarkerElement deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException {
        FeatureBarkerElement returnObject = new FeatureBarkerElement();

        while(parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            JsonToken token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("barker".equals(fieldName)) {
                BarkerItemElement field = BarkerItemElementDeserializer.INSTANCE.deserialize(parser, ctxt);
                returnObject.setBarker(field);
            } else if ("onViewed".equals(fieldName)) {
                List<Method> field = MethodsDeserializer.INSTANCE.deserialize(parser, ctxt);
                returnObject.setOnViewed(field);
            } else {
                // Skip unknown properties
                parser.skipChildren();
            }
            // The loop needs each branch to leave the parser on the last token of its value;
            // skipChildren moves to the close of a skipped object or array. This single step then
            // reaches the next field name or END_OBJECT. A repeated field overwrites the earlier
            // value.
            parser.nextToken();
        }
        return returnObject;
    }


}
