/*
 * Reads a JSON object into a ProhibitedCuratedByError through Jackson, filling in only its message
 * field. INSTANCE is added to MODULE during class initialization, so registering MODULE with a
 * mapper routes this type to it. deserialize validates the opening token and an optional leading
 * __type tag. deserializeFields then consumes fields until the closing brace and returns the new
 * object.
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

public class ProhibitedCuratedByErrorDeserializer
    extends JsonDeserializer<ProhibitedCuratedByError>
{
    /**
     * Must stay above MODULE and the static block; static fields initialize in textual order, so
     * the block would otherwise add a null deserializer.
     */
    public static final ProhibitedCuratedByErrorDeserializer INSTANCE
        = new ProhibitedCuratedByErrorDeserializer();

    /**
     * Module to register to deserialize this class.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "com.amazon.musicplaylist.model.ProhibitedCuratedByErrorDeserializer", new Version(1,0,0,null,null,null));

    static {
        MODULE.addDeserializer(ProhibitedCuratedByError.class, INSTANCE);
    }

    private ProhibitedCuratedByErrorDeserializer(){}

    /**
     * Instantiates a new instance of {@link com.amazon.musicplaylist.model.ProhibitedCuratedByError} and deserializes a JSON string
     * from a {@link com.fasterxml.jackson.core.JsonParser}.
     */
    @Override
    public ProhibitedCuratedByError deserialize(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException
    {
        JsonToken curr = jp.getCurrentToken();
        if (curr == JsonToken.VALUE_NULL) {
            return null;
        }
        else if (curr != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + curr, jp.getTokenLocation());
        }

        // For {} the next token is END_OBJECT, so deserializeFields skips its loop and returns an
        // object with no message.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        } else if ("__type".equals(jp.getCurrentName())) {
            // Reached only when the first field name is __type; input that ends right after that
            // name fails here.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String subTypeName = jp.getText();
            // Moves off the tag value so field reading begins at the following name or at the
            // closing brace.
            jp.nextToken();
            if ("com.amazon.musicplaylist.model#ProhibitedCuratedByError".equals(subTypeName)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                // Only the one exact tag string is accepted; any other tag raises this exception
                // instead of returning an object.
                throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " + subTypeName);
            }

        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Deserializes a JSON string into a {@link com.amazon.musicplaylist.model.ProhibitedCuratedByError} instance from a
     * {@link com.fasterxml.jackson.core.JsonParser}.
     */
    public ProhibitedCuratedByError deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException
    {
        final ProhibitedCuratedByError valueObj = new ProhibitedCuratedByError();
        JsonToken curr = jp.getCurrentToken();
        // Each pass consumes one name and its value. The loop ends on END_OBJECT, leaving the
        // parser on the closing brace of this object.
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
                // Unknown values are passed over whole: a nested object or array is skipped to its
                // matching end, and a scalar stays put until the nextToken below.
                jp.skipChildren();
            }
            curr = jp.nextToken();
        }
        return valueObj;
    }

}
