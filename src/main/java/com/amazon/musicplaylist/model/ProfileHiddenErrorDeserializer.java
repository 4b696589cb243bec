/*
 * Reads a JSON object into a ProfileHiddenError through Jackson, keeping only its message field.
 * When the class initializes, the shared INSTANCE is added to MODULE, so a mapper that registers
 * MODULE sends this type here. deserialize checks the opening token and an optional leading __type
 * tag. It then hands the parser to deserializeFields, which walks the rest of the fields up to the
 * closing brace.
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

public class ProfileHiddenErrorDeserializer
    extends JsonDeserializer<ProfileHiddenError>
{
    /**
     * Declared before MODULE and the static block, so it is already built when the block adds it;
     * moved below them, the block would register null.
     */
    public static final ProfileHiddenErrorDeserializer INSTANCE
        = new ProfileHiddenErrorDeserializer();

    /**
     * Module to register to deserialize this class.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "com.amazon.musicplaylist.model.ProfileHiddenErrorDeserializer", new Version(1,0,0,null,null,null));

    static {
        MODULE.addDeserializer(ProfileHiddenError.class, INSTANCE);
    }

    private ProfileHiddenErrorDeserializer(){}

    /**
     * Instantiates a new instance of {@link com.amazon.musicplaylist.model.ProfileHiddenError} and deserializes a JSON string
     * from a {@link com.fasterxml.jackson.core.JsonParser}.
     */
    @Override
    public ProfileHiddenError deserialize(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException
    {
        JsonToken curr = jp.getCurrentToken();
        if (curr == JsonToken.VALUE_NULL) {
            return null;
        }
        else if (curr != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + curr, jp.getTokenLocation());
        }

        // An empty object such as {} lands on END_OBJECT here, and deserializeFields returns an
        // error with no message set.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        } else if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String subTypeName = jp.getText();
            // Steps past the tag value so deserializeFields starts on the next field name or on
            // the closing brace.
            jp.nextToken();
            if ("com.amazon.musicplaylist.model#ProfileHiddenError".equals(subTypeName)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                // Any other tag value fails here instead of being read as this type.
                throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " + subTypeName);
            }

        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Deserializes a JSON string into a {@link com.amazon.musicplaylist.model.ProfileHiddenError} instance from a
     * {@link com.fasterxml.jackson.core.JsonParser}.
     */
    public ProfileHiddenError deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException
    {
        final ProfileHiddenError valueObj = new ProfileHiddenError();
        JsonToken curr = jp.getCurrentToken();
        // Expects the parser on a field name or END_OBJECT. Each pass reads one name, moves to its
        // value, consumes it and advances once more.
        while (curr != JsonToken.END_OBJECT) {
            if (curr != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + curr, jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            curr = jp.nextToken();
            if (curr == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("message".equals(fieldName)) {
                valueObj.setMessage(SimpleDeserializers.deserializeString(jp, ctxt));
            }

            /*Unknown fields are skipped*/

            else {
                // skipChildren jumps over a nested object or array to its matching end and leaves
                // a scalar where it is, so the nextToken below reaches the next field; for
                // {"message":"x","extra":{"a":1}} only the message is kept.
                jp.skipChildren();
            }
            curr = jp.nextToken();
        }
        return valueObj;
    }

}
