package com.amazon.musicsubscriptionofferservice;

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
 * Service: Offer Service
 */
public class RenewalPolicyDeserializer extends JsonDeserializer<RenewalPolicy> {
    public static final RenewalPolicyDeserializer INSTANCE = new RenewalPolicyDeserializer();

    /**
     * Registering this module maps RenewalPolicy properties to this deserializer.
     */
    public static final SimpleModule MODULE = new SimpleModule(RenewalPolicyDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(RenewalPolicy.class, INSTANCE);
    }

    private RenewalPolicyDeserializer() {}

    /**
     * Deserialize class RenewalPolicy members from the given parser.
     *
     * @param jp parser to pull data from.
     * @param context deserialization context.
     *
     * @return deserialized RenewalPolicy 
     *
     * @throws IOException if there was an error deserializing data.
     */
    @Override
    public RenewalPolicy deserialize(
            final JsonParser jp,
            final DeserializationContext context) throws IOException {
        JsonToken token = jp.getCurrentToken();
        // A JSON null yields a null policy.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token,
                    jp.getTokenLocation());
        }

        token = jp.nextToken();

        // An empty object skips tag handling and becomes a policy with autoRenew left null.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, context);
        }

        final String subTypeField = jp.getCurrentName();
        // With no leading __type field, the object is read as a plain RenewalPolicy.
        if (!"__type".equals(subTypeField)) {
            return deserializeFields(jp, context);
        }
        token = jp.nextToken();
        // A tag name with no value before end of input is a parse error.
        if (token == null) {
            throw new JsonParseException(jp, "Unexpected end of input",
                    jp.getTokenLocation());
        }

        final String subType = jp.getText();
        // Advance to '}' or next field
        jp.nextToken();
        // RenewalPolicy has no subtypes, so only its own tag is accepted; any other tag throws an
        // unchecked exception.
        if ("com.amazon.musicsubscriptionofferservice#RenewalPolicy".equals(subType)) {
            return INSTANCE.deserializeFields(jp, context);
        }

        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
    }

    /**
     * Deserialize RenewalPolicy fields from the given parser.
     *
     * @param jp parser to pull data from.
     * @param context deserialization context.
     *
     * @return deserialized object
     *
     * @throws IOException if there was an error deserializing data.
     */
    public RenewalPolicy deserializeFields(
            final JsonParser jp,
            final DeserializationContext context) throws IOException {
        // A field that is absent from the input leaves autoRenew null.
        final RenewalPolicy object = new RenewalPolicy();

        JsonToken token = jp.getCurrentToken();
        // The loop starts on a field name or the closing brace, which is where deserialize leaves
        // the parser.
        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + token,
                        jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();

            token = jp.nextToken();
            // Input that ends after a field name is rejected instead of looping forever.
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input",
                        jp.getTokenLocation());
            }

            if ("autoRenew".equals(fieldName)) {
                // If autoRenew appears more than once, the last value wins.
                object.setAutoRenew(SimpleDeserializers.deserializeBoolean(jp, context));
            } else {
                //  Skip any nested structures
                jp.skipChildren();
            }

            // Advance to '}' or next field
            token = jp.nextToken();
        }

        return object;
    }
}
