/*
 * Reads a HorizontalRowTemplate from JSON with Jackson's streaming parser. deserialize accepts
 * null or an object and consumes an optional leading "__type" tag, which must name this exact
 * type. It then hands the parser to deserializeFields, which fills a fresh instance through its
 * setters and passes nested values to the button, items and Methods deserializers. Each of those
 * delegates must return with the parser on the last token of its value, because the field loop
 * advances exactly one token after each one.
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

public class HorizontalRowTemplateDeserializer extends JsonDeserializer<HorizontalRowTemplate> {
    /**
     * Declared before the static block, so it is already set when the block registers it; static
     * initializers run in textual order.
     */
    public static final HorizontalRowTemplateDeserializer INSTANCE = new HorizontalRowTemplateDeserializer();


    public static final SimpleModule MODULE;
    static {
        MODULE = new SimpleModule("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalRowTemplateDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(HorizontalRowTemplate.class, INSTANCE);
    }

    private HorizontalRowTemplateDeserializer() { }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }


    @Override
    public HorizontalRowTemplate deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = parser.getCurrentToken();

        // A JSON null yields null; any other non-object token, such as a string or array, fails
        // just below.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        }

        JsonToken token = parser.nextToken();
        // Only an empty object reaches this branch: for {} the token here is END_OBJECT, so
        // deserializeFields skips its loop and returns an instance on which no setter was called.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctxt);
        }

        // The type tag is honoured only as the first field; a "__type" that appears later falls to
        // the skip branch in deserializeFields.
        if ("__type".equals(parser.getCurrentName())) {
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }


            String type = parser.getText();

            // Leaves the parser on the next field name or END_OBJECT, which is the position
            // deserializeFields expects.
            parser.nextToken(); // advance past the type value

            // Any other tag, including the name of a subtype, is rejected with an unchecked
            // exception rather than a JsonParseException.
            if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#HorizontalRowTemplate".equals(type)) {
                return INSTANCE.deserializeFields(parser, ctxt);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);

        } 

        // There is no tag here and the first field is still current, so it is read as an ordinary
        // field.
        return deserializeFields(parser, ctxt);
    }


    /**
     * Expects the parser on a FIELD_NAME or the END_OBJECT of the open object, and returns with it
     * on that END_OBJECT. The setter is called once for each occurrence of a name, so a name
     * repeated in the input is set again with its later value. Fields absent from the input keep
     * whatever the no-argument constructor gives them.
     */
    public HorizontalRowTemplate deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException {
        HorizontalRowTemplate modelType = new HorizontalRowTemplate();

        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            JsonToken curToken = parser.nextToken();
            if (curToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }


            if ("button".equals(fieldName)) {
                modelType.setButton(ButtonElementDeserializer.INSTANCE.deserialize(parser, ctxt));

            } else if ("cacheSeconds".equals(fieldName)) {
                modelType.setCacheSeconds(SimpleDeserializers.deserializeLong(parser, ctxt));

            } else if ("itemIndexingEnabled".equals(fieldName)) {
                modelType.setItemIndexingEnabled(SimpleDeserializers.deserializeBoolean(parser, ctxt));

            } else if ("onCreated".equals(fieldName)) {
                modelType.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));

            } else if ("onEndOfList".equals(fieldName)) {
                modelType.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));

            } else if ("onViewed".equals(fieldName)) {
                modelType.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));

            } else if ("header".equals(fieldName)) {
                modelType.setHeader(SimpleDeserializers.deserializeString(parser, ctxt));

            } else if ("launchMode".equals(fieldName)) {
                modelType.setLaunchMode(SimpleDeserializers.deserializeString(parser, ctxt));

            } else if ("backgroundImage".equals(fieldName)) {
                modelType.setBackgroundImage(SimpleDeserializers.deserializeString(parser, ctxt));

            } else if ("items".equals(fieldName)) {
                modelType.setItems(HorizontalItemElementsDeserializer.INSTANCE.deserialize(parser, ctxt));

            } else if ("onBound".equals(fieldName)) {
                modelType.setOnBound(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));

            } else if ("onDismissed".equals(fieldName)) {
                modelType.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));

            } else {
                // Unknown names are ignored. For a scalar value this does nothing; for an object
                // or array it moves to the matching close token, so the advance below lands on the
                // following field.
                parser.skipChildren();
            }

            // Steps past the value just consumed, onto the next FIELD_NAME or the closing
            // END_OBJECT.
            parser.nextToken();
        }

        return modelType;
    }
}
