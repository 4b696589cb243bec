/*
 * Reads an AccountVerified from Jackson tokens in two stages. deserialize checks for a null or an
 * object start and for an optional leading __type naming AccountVerified, then deserializeFields
 * fills a new instance. It reads verifiedDate as a Date, verified as a Boolean and
 * verificationReason as a String through SimpleDeserializers, and skips any other field. MODULE
 * holds the single instance for registration with an ObjectMapper.
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.Date;

/**
 * Deserializer for com.amazon.stratus.AccountVerified.
 * 
 */
public class AccountVerifiedDeserializer
    extends JsonDeserializer<AccountVerified>
{

    /**
     * Globally accessible instance of this deserializer
     * 
     */
    public final static AccountVerifiedDeserializer INSTANCE = new AccountVerifiedDeserializer();
    /**
     * Module providing this deserializer
     * 
     */
    public final static SimpleModule MODULE = new SimpleModule("com.amazon.stratus.AccountVerifiedDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        AccountVerifiedDeserializer.MODULE.addDeserializer(AccountVerified.class, AccountVerifiedDeserializer.INSTANCE);
    }

    private AccountVerifiedDeserializer() {
    }

    /**
     * Called when we have already read a START_OBJECT token for the new type.
     * 
     */
    @Override
    public AccountVerified deserialize(JsonParser jp, DeserializationContext arg1)
        throws IOException
    {
        JsonToken tok = jp.getCurrentToken();
        // A JSON null yields a null reference, not an AccountVerified with empty fields.
        if (tok == JsonToken.VALUE_NULL) {
            return null;
        }
        if (tok != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+tok), jp.getTokenLocation());
        }
        // Advances to the first field to check for __type. On an empty object this token is
        // END_OBJECT, which passes straight to deserializeFields.
        tok = jp.nextToken();
        if (tok == JsonToken.FIELD_NAME) {
            String fname = jp.getCurrentName();
            if ("__type".equals(fname)) {
                tok = jp.nextToken();
                // A stream that ends right after the __type name has no value left to read.
                if (tok == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String objType = jp.getText();
                jp.nextToken();
                // Only the exact type name of this class continues; the value was already stepped
                // past, so field reading starts at the next name.
                if ("com.amazon.stratus#AccountVerified".equals(objType)) {
                    return AccountVerifiedDeserializer.INSTANCE.deserializeFields(jp, arg1);
                }
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+objType));
            }
        }
        return deserializeFields(jp, arg1);
    }

    /**
     * Called when we are between fields or immediately after the opening token of the object. If previous stream used
     * the `__type` property, it has already been consumed.
     * 
     */
    public AccountVerified deserializeFields(JsonParser jp, DeserializationContext arg1)
        throws IOException
    {
        // Fields absent from the JSON stay null, so isVerified on the result can return null
        // rather than false.
        AccountVerified result = new AccountVerified();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                String field = jp.getCurrentName();
                // Moves from the name to its value; a null token means input ended inside the
                // object.
                JsonToken tok = jp.nextToken();
                if (tok == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                if ("verifiedDate".equals(field)) {
                    Date value0;
                    value0 = SimpleDeserializers.deserializeDate(jp, arg1);
                    result.setVerifiedDate(value0);
                } else {
                    if ("verified".equals(field)) {
                        Boolean value1;
                        value1 = SimpleDeserializers.deserializeBoolean(jp, arg1);
                        result.setVerified(value1);
                    } else {
                        if ("verificationReason".equals(field)) {
                            String value2;
                            value2 = SimpleDeserializers.deserializeString(jp, arg1);
                            result.setVerificationReason(value2);
                        } else {
                            // Unknown names, including a __type that is not first, are skipped
                            // together with any nested content.
                            jp.skipChildren();
                        }
                    }
                }
            } else {
                // Anything other than a field name where one is due, such as a stray value, ends
                // parsing with an error.
                throw new JsonParseException(jp, ("Expected field name, got "+jp.getCurrentToken()), jp.getTokenLocation());
            }
            jp.nextToken();
        }
        return result;
    }

}
