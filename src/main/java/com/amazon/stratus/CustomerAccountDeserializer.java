/*
 * Reads a CustomerAccount from Jackson tokens. JSON null becomes null, and an object may open with
 * a __type field naming this shape before its data fields. deserializeFields dispatches each known
 * field to its own deserializer, entered on the value's first token: AccountInfoDeserializer,
 * TermsOfUseAcceptedListDeserializer, AccountVerifiedDeserializer or
 * CustomerBenefitMapDeserializer. MODULE registers INSTANCE for this type with any ObjectMapper
 * given the module.
 */
package com.amazon.stratus;

import com.amazon.cirrus.shared.model.TermsOfUseAcceptedListDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CustomerAccountDeserializer extends JsonDeserializer<CustomerAccount> {

    /**
     * Declared before the static block so INSTANCE is non-null when MODULE registers it.
     */
    public static final CustomerAccountDeserializer INSTANCE = new CustomerAccountDeserializer();

    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("com.amazon.stratus.CustomerAccountDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(CustomerAccount.class, INSTANCE);
    }

    private CustomerAccountDeserializer() {
        // hidden constructor
    }

    @Override
    public CustomerAccount deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        token = jp.nextToken();

        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        String fieldName = jp.getCurrentName();

        // Without a leading __type the parser is already on the first field name, as
        // deserializeFields expects; a later __type is skipped as unknown.
        if (!"__type".equals(fieldName)) {
            return deserializeFields(jp, ctxt);
        }

        token = jp.nextToken();

        if (token == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }

        String shapeId = jp.getText();
        // Moves off the shape id onto the next field name or END_OBJECT.
        jp.nextToken();

        if ("com.amazon.stratus#CustomerAccount".equals(shapeId)) {
            return INSTANCE.deserializeFields(jp, ctxt);
        }

        // An unknown shape id throws an unchecked exception, not a JsonParseException.
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + shapeId);
    }

    public CustomerAccount deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        CustomerAccount instance = new CustomerAccount();

        // The parser is on END_OBJECT when this returns. If input ends early, the current token is
        // null and the field-name check throws.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();
            JsonToken token = jp.nextToken();

            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("accountInfo".equals(fieldName)) {
                instance.setAccountInfo(AccountInfoDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("termsOfUse".equals(fieldName)) {
                instance.setTermsOfUse(TermsOfUseAcceptedListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("accountVerified".equals(fieldName)) {
                instance.setAccountVerified(AccountVerifiedDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("customerBenefits".equals(fieldName)) {
                instance.setCustomerBenefits(CustomerBenefitMapDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Unrecognised fields are skipped whole, whether scalar, object or array, so extra
                // input fields don't break parsing.
                jp.skipChildren();
            }

            // Nested deserializers finish on their value's last token, so this step reaches the
            // next field name or END_OBJECT.
            jp.nextToken();
        }

        return instance;
    }
}
