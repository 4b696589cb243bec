/*
 * Jackson deserializer that turns a JSON object into a ServiceError, or JSON null into null.
 * deserialize checks the opening token and an optional leading "__type" discriminator. It then
 * hands the parser, positioned on the first remaining field name or the closing brace, to
 * deserializeFields. deserializeFields reads "message" and skips every other field. A shared
 * singleton is registered on a module that callers can add to an ObjectMapper.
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

public class ServiceErrorDeserializer
    extends JsonDeserializer<ServiceError>
{

    public static final ServiceErrorDeserializer INSTANCE = new ServiceErrorDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.ServiceErrorDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(ServiceError.class, INSTANCE);
    }
        

    private ServiceErrorDeserializer() {
    }

    /**
     * Expects the parser to be on the value's first token already; a scalar or an array start
     * raises a parse error.
     */
    public ServiceError deserialize(JsonParser jp, DeserializationContext dc)
        throws IOException
    {
        JsonToken token;
        String currentPropertyName;
        JsonToken valueToken;
        String valueString;
        token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token == JsonToken.START_OBJECT) {
            if (jp.nextToken() == JsonToken.FIELD_NAME) {
                currentPropertyName = jp.getCurrentName();
                // The discriminator is recognised only as the first field; a "__type" later in the
                // object is skipped like any unknown field.
                if ("__type".equals(currentPropertyName)) {
                    valueToken = jp.nextToken();
                    if (valueToken == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    valueString = jp.getText();
                    // Moves past the type value so deserializeFields starts on the next field
                    // name, or on END_OBJECT for an object holding only "__type".
                    valueToken = jp.nextToken();
                    if ("com.amazon.musicplaylist.model#ServiceError".equals(valueString)) {
                        return ServiceErrorDeserializer.INSTANCE.deserializeFields(jp, dc);
                    } else {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ valueString);
                    }
                } else {
                    return deserializeFields(jp, dc);
                }
            } else {
                // For an empty object nextToken returns END_OBJECT, and the result is a
                // ServiceError with no message set.
                return deserializeFields(jp, dc);
            }
        } else {
            throw new JsonParseException(jp, ("Expected start of object, got "+ token), jp.getTokenLocation());
        }
    }

    public ServiceError deserializeFields(JsonParser jp, DeserializationContext dc)
        throws IOException
    {
        JsonToken valueToken;
        String fieldName;
        ServiceError serviceError = new ServiceError();
        // The loop ends on the object's END_OBJECT, which is left as the current token for the
        // caller.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            fieldName = jp.getCurrentName();
            valueToken = jp.nextToken();
            if (valueToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("message".equals(fieldName)) {
                serviceError.setMessage(SimpleDeserializers.deserializeString(jp, dc));
            } else {
                // Skips a nested object or array in full; for a scalar value it does nothing, and
                // the nextToken below moves on.
                jp.skipChildren();
            }
            valueToken = jp.nextToken();
        }
        return serviceError;
    }

}
