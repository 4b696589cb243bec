/*
 * Builds an AccountNotVerifiedError from JSON. deserialize accepts null or an object, checks that
 * any "__type" given as the first field names exactly this error, and then delegates to
 * deserializeFields. That loop copies "message" and discards every other field. The static
 * INSTANCE serves both methods, and MODULE exposes it to Jackson as the deserializer for
 * AccountNotVerifiedError.
 */
package com.amazon.musicplaylist.model;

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
 * The class for deserializing AccountNotVerifiedError objects.
 */
public class AccountNotVerifiedErrorDeserializer extends JsonDeserializer<AccountNotVerifiedError> {

    /**
     * The instance to call deserializer against.
     */
    public static final AccountNotVerifiedErrorDeserializer INSTANCE = new AccountNotVerifiedErrorDeserializer();

    /**
     * Module with this deserializer registered.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicplaylist.model.AccountNotVerifiedErrorDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Registration happens once, during class initialisation, after the two static fields
        // above have been assigned.
        MODULE.addDeserializer(AccountNotVerifiedError.class, INSTANCE);
    }

    private AccountNotVerifiedErrorDeserializer() {
    }

    /**
     * Deserialize all fields for the current type. Called by the default
     * {@link #deserialize} method after determining what the concrete
     * object to instantiate is (based on the __type property) and reading the
     * beginning of the object.
     */
    public AccountNotVerifiedError deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // A fresh default instance. Fields that are missing from the input simply leave its
        // setters uncalled.
        AccountNotVerifiedError result = new AccountNotVerifiedError();

        // The loop ends only on END_OBJECT, and any other non-name token stops it with a parse
        // error. For example, a stray array element where a name belongs fails with "Expected
        // field name".
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {

            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            String currentPropertyName = jp.getCurrentName();

            // Advances from the field name to its value; a null here means the input ended after a
            // name.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("message".equals(currentPropertyName)) {
                result.setMessage(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Skips unread values whole, nested objects and arrays included, so that the next
                // token read is the following field name.
                jp.skipChildren();
            }

            jp.nextToken();
        }
        return result;
    }

    /**
     * The implementation for use by the model layer.
     */
    public AccountNotVerifiedError deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        AccountNotVerifiedError result = null;
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        }
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }
        // For {} the next token is END_OBJECT, so deserializeFields sees no fields and returns the
        // default instance.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            result = deserializeFields(jp, ctxt);
        } else if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String shapeType = jp.getText();
            // Puts the parser on the field after the type value, which is where deserializeFields
            // begins.
            jp.nextToken();
            if ("com.amazon.musicplaylist.model#AccountNotVerifiedError".equals(shapeType)) {
                result = INSTANCE.deserializeFields(jp, ctxt);
            } else {
                // Any type name other than this error's own is refused with an unchecked exception
                // rather than a parse error.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + shapeType);
            }
        } else {
            result = deserializeFields(jp, ctxt);
        }
        return result;
    }
}
