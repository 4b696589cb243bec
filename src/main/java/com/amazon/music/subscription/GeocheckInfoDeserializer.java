/*
 * Reads a GeocheckInfo from a Jackson token stream: JSON null yields null, an object is read field
 * by field, and any other token raises JsonParseException. A leading __type field must name the
 * one accepted type and is then dropped. deserializeFields sets success through
 * SimpleDeserializers and failureReasons through GeocheckFailureReasonsDeserializer, and skips
 * unknown fields. INSTANCE is shared and added to MODULE in a static block. The class has no
 * register method, so MODULE has to be installed on a mapper by the caller.
 */
package com.amazon.music.subscription;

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
 * Deserializes GeocheckInfo response object
 *
 * @see com.amazon.music.subscription.GeocheckInfo
 */
public class GeocheckInfoDeserializer extends JsonDeserializer<GeocheckInfo> {

    /** sole instance. */
    public static final GeocheckInfoDeserializer INSTANCE = new GeocheckInfoDeserializer();

    /** Module for serialization framework automated registrations. */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.music.subscription.GeocheckInfoDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE and MODULE are assigned, because static initializers run in source
        // order.
        MODULE.addDeserializer(GeocheckInfo.class, GeocheckInfoDeserializer.INSTANCE);
    }

    /** Sole constructor.  */
    private GeocheckInfoDeserializer() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GeocheckInfo deserialize(JsonParser jsonParser, DeserializationContext deserialization) throws IOException {

        // Inspects the token the parser is already on; no token is consumed before this.
        JsonToken jsonToken = jsonParser.getCurrentToken();
        if (jsonToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (jsonToken == JsonToken.START_OBJECT) {
                // Steps off START_OBJECT. For {} this lands on END_OBJECT and the result has both
                // fields null.
                jsonToken = jsonParser.nextToken();
                if (jsonToken != JsonToken.FIELD_NAME) {
                    return deserializeFields(jsonParser, deserialization);
                } else if ("__type".equals(jsonParser.getCurrentName())) {
                    jsonToken = jsonParser.nextToken();
                    if (jsonToken == null) {
                        throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                    }
                    String subclassName = jsonParser.getText();
                    // After the type string, moves to the next field name or END_OBJECT so
                    // deserializeFields starts where it expects.
                    jsonToken = jsonParser.nextToken();
                    if ("com.amazon.music.subscription#GeocheckInfo".equals(subclassName)) {
                        return INSTANCE.deserializeFields(jsonParser, deserialization);
                    } else {
                        // Any other type name ends the read with an unchecked exception instead of
                        // a JsonParseException.
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subclassName);
                    }
                } else {
                    return deserializeFields(jsonParser, deserialization);
                }
        } else {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + jsonToken, jsonParser.getTokenLocation());
        }
    }

    public GeocheckInfo deserializeFields(JsonParser jsonParser, DeserializationContext deserialization) throws IOException {
        GeocheckInfo result = new GeocheckInfo();
        JsonToken jsonToken;
        // Every pass begins on a FIELD_NAME. The loop exits on this object's END_OBJECT and leaves
        // that token current for the caller.
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(),
                        jsonParser.getTokenLocation());
            }
            String fieldName = jsonParser.getCurrentName();
            // Positions the parser on the value's first token, which the readers below expect.
            jsonToken = jsonParser.nextToken();
            if (jsonToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            if ("success".equals(fieldName)) {

                // A repeated success field overwrites the earlier value through the setter.
                result.setSuccess(SimpleDeserializers.deserializeBoolean(jsonParser,
                        deserialization));
            } else if ("failureReasons".equals(fieldName)) {

                // The parser is on START_ARRAY or null here, as the list reader requires; it
                // returns on END_ARRAY, the value's last token.
                result.setFailureReasons(GeocheckFailureReasonsDeserializer.INSTANCE.deserialize(jsonParser, deserialization));
            } else {
                // Unknown fields are skipped whole: skipChildren passes over a nested object or
                // array and leaves a scalar as it is.
                jsonParser.skipChildren();
            }

            // Moves from the value's last token to the next field name or END_OBJECT.
            jsonParser.nextToken();
        }
        return result;
    }

}
