/*
 * Reads an EvaluateSubscriptionCreationResponse from a Jackson token stream. deserialize expects
 * the parser to be on the value's first token: JSON null yields null, an object is handed to
 * deserializeFields, and anything else raises JsonParseException. A leading __type field is
 * checked against the one accepted type name and then dropped. deserializeFields loops over
 * name/value pairs, fills the two known strings through setters and skips unknown fields, leaving
 * the parser on the object's END_OBJECT. INSTANCE is shared and added to MODULE, which register
 * installs on a mapper.
 */
package com.amazon.music.subscription;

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
 * Deserializes EvaluateSubscriptionCreationResponse response object
 *
 * @see com.amazon.music.subscription.EvaluateSubscriptionCreationResponse
 */
public class EvaluateSubscriptionCreationResponseDeserializer extends JsonDeserializer<EvaluateSubscriptionCreationResponse> {

    /** sole instance. */
    public static final EvaluateSubscriptionCreationResponseDeserializer INSTANCE = new EvaluateSubscriptionCreationResponseDeserializer();

    /** Module for serialization framework automated registrations. */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.music.subscription.EvaluateSubscriptionCreationResponseDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(EvaluateSubscriptionCreationResponse.class, EvaluateSubscriptionCreationResponseDeserializer.INSTANCE);
    }

    /** Sole constructor.  */
    private EvaluateSubscriptionCreationResponseDeserializer() {
    }

    /**
     * Adds MODULE to the mapper, which routes EvaluateSubscriptionCreationResponse reads to
     * INSTANCE.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EvaluateSubscriptionCreationResponse deserialize(JsonParser jsonParser, DeserializationContext deserialization) throws IOException {

        // Reads the current token without advancing, so the caller must already have moved onto
        // the value.
        JsonToken jsonToken = jsonParser.getCurrentToken();
        if (jsonToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (jsonToken == JsonToken.START_OBJECT) {
                // Steps past START_OBJECT, so deserializeFields starts on the first FIELD_NAME or,
                // for {}, on END_OBJECT and returns a response with both fields null.
                jsonToken = jsonParser.nextToken();
                if (jsonToken != JsonToken.FIELD_NAME) {
                    return deserializeFields(jsonParser, deserialization);
                } else if ("__type".equals(jsonParser.getCurrentName())) {
                    jsonToken = jsonParser.nextToken();
                    // nextToken returns null when input ends right after the __type name.
                    if (jsonToken == null) {
                        throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                    }
                    String subclassName = jsonParser.getText();
                    // Moves from the type string onto the next field name or END_OBJECT, which is
                    // where deserializeFields expects to begin.
                    jsonToken = jsonParser.nextToken();
                    if ("com.amazon.music.subscription#EvaluateSubscriptionCreationResponse".equals(subclassName)) {
                        return INSTANCE.deserializeFields(jsonParser, deserialization);
                    } else {
                        // Any other type name is rejected with an unchecked exception rather than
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

    public EvaluateSubscriptionCreationResponse deserializeFields(JsonParser jsonParser, DeserializationContext deserialization) throws IOException {
        EvaluateSubscriptionCreationResponse result = new EvaluateSubscriptionCreationResponse();
        JsonToken jsonToken;
        // At the top of each pass the parser sits on a FIELD_NAME. The loop ends on this object's
        // END_OBJECT and leaves it as the current token for the caller.
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(),
                        jsonParser.getTokenLocation());
            }
            String fieldName = jsonParser.getCurrentName();
            // Moves onto the value so the string reader or skipChildren sees its first token.
            jsonToken = jsonParser.nextToken();
            if (jsonToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            // Names match case-sensitively, and a repeated name calls the setter again, so the
            // last value wins.
            if ("orderInitToken".equals(fieldName)) {

                result.setOrderInitToken(SimpleDeserializers.deserializeString(jsonParser,
                        deserialization));
            } else if ("purchaseHandleId".equals(fieldName)) {

                result.setPurchaseHandleId(SimpleDeserializers.deserializeString(jsonParser,
                        deserialization));
            } else {
                // skipChildren jumps to the closing token of a nested object or array and does
                // nothing for a scalar, so the nextToken below lands on the next field either way.
                jsonParser.skipChildren();
            }

            // Advances from the value's last token to the next FIELD_NAME or END_OBJECT; the value
            // readers must leave the parser on their value's last token for this step to line up.
            jsonParser.nextToken();
        }
        return result;
    }

}
