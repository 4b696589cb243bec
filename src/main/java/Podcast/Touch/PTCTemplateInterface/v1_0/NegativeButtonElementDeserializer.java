package Podcast.Touch.PTCTemplateInterface.v1_0;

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

/**
 * NegativeButtonElementDeserializer
 * <p>
 * Deserializer responsible for deserializing an instance of
 * <tt>NegativeButtonElement</tt> from a JsonParser
 * </p>
 */
public class NegativeButtonElementDeserializer extends JsonDeserializer<NegativeButtonElement> {
    /**
     * Static instance of the NegativeButtonElementDeserializer class
     */
    public static final NegativeButtonElementDeserializer INSTANCE = new NegativeButtonElementDeserializer();

    /**
     * Module containing the <tt>NegativeButtonElementDeserializer</tt>.  Can be added to the mapper independently
     * to add support just for this object
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.NegativeButtonElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Registering in the static block means MODULE already holds the deserializer whenever any
        // caller can reach it.
        MODULE.addDeserializer(NegativeButtonElement.class, INSTANCE);
    }

    /**
     * Private so that INSTANCE is the only instance; it holds no state and can be shared.
     */
    private NegativeButtonElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /** {@inheritDoc} */
    @Override
    public NegativeButtonElement deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {

        // An optional leading "__type" field names the sub-type; only this type is supported.
        JsonToken nextToken = jsonParser.getCurrentToken();
        // A JSON null becomes a null button rather than an empty object.
        if (nextToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (nextToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + nextToken, jsonParser.getTokenLocation());
        }
        nextToken = jsonParser.nextToken();
        // An empty object "{}" reaches here on END_OBJECT and yields an object with both fields
        // null.
        if (nextToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, deserializationContext);
        }
        String fieldName = jsonParser.getCurrentName();
        // Only a "__type" in the first position is checked; one found later counts as an unknown
        // field and is skipped.
        if ("__type".equals(fieldName)) {
            nextToken = jsonParser.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            String typeValue = jsonParser.getText();
            // Steps past the type value so the parser rests on the next field name or END_OBJECT.
            jsonParser.nextToken();
            // Any other type name, including a subtype name, throws instead of being read as this
            // type.
            if (!"Podcast.Touch.PTCTemplateInterface.v1_0#NegativeButtonElement".equals(typeValue)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeValue);
            }
            return INSTANCE.deserializeFields(jsonParser, deserializationContext);
        }
        return deserializeFields(jsonParser, deserializationContext);
    }

    /**
     * Special deserialization method for situations where the object type is known
     * and the JsonParser is positioned past the first two elements for the sub-type
     * matching.
     *
     * @return The deserialized object
     */
    public NegativeButtonElement deserializeFields(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        // Missing fields stay null; a field that repeats keeps its last value.
        NegativeButtonElement object = new NegativeButtonElement();
        // Deserialize the fields
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }
            String fieldName = jsonParser.getCurrentName();
            // Moves onto the value so each field deserializer starts on the value's first token.
            JsonToken nextToken = jsonParser.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            if ("onItemSelected".equals(fieldName)) {

                object.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));

            } else if ("text".equals(fieldName)) {

                object.setText(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));

            } else {
                // unknown fields are skipped
                jsonParser.skipChildren();
            }
            // Moves from the value's last token to the next field name or to END_OBJECT.
            jsonParser.nextToken();
        }
        return object;
    }
}
