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
 * Reads a PrimeTrackRestrictionsViolatedError from a JSON object, taking only "message" and
 * skipping other fields.
 */
public class PrimeTrackRestrictionsViolatedErrorDeserializer extends JsonDeserializer<PrimeTrackRestrictionsViolatedError>
{
    public static final PrimeTrackRestrictionsViolatedErrorDeserializer INSTANCE = new PrimeTrackRestrictionsViolatedErrorDeserializer();
    
    public static final SimpleModule MODULE = new SimpleModule(PrimeTrackRestrictionsViolatedErrorDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static
    {
        MODULE.addDeserializer(PrimeTrackRestrictionsViolatedError.class, INSTANCE);
    }

    private PrimeTrackRestrictionsViolatedErrorDeserializer() {
        super();
    }

    @Override
    public PrimeTrackRestrictionsViolatedError deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // A JSON null gives null, and a non-object token is a parse error.
        JsonToken t = jp.getCurrentToken();
        if ( t == JsonToken.VALUE_NULL ) {
            return null;
        }
        else if ( t != JsonToken.START_OBJECT ) {
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }
        
        PrimeTrackRestrictionsViolatedError result;
        // An empty object gives an instance with its message unset.
        if ( jp.nextToken() != JsonToken.FIELD_NAME ) {
            /*
             * Empty object!
             */
            result = deserializeFields(jp, ctxt);
        }
        else if ( "__type".equals(jp.getCurrentName()) ) {
            if ( jp.nextToken() == null ) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String type = jp.getText();
            // Steps past the discriminator value before reading the remaining fields.
            jp.nextToken();
            if ( "com.amazon.musicplaylist.model#PrimeTrackRestrictionsViolatedError".equals(type) ) {
                result = INSTANCE.deserializeFields(jp, ctxt);
            }
            else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
        }
        else {
            result = deserializeFields(jp, ctxt);
        }

        return result;
    }

    /**
     * Stops on END_OBJECT. A repeated "message" keeps its last value.
     */
    public PrimeTrackRestrictionsViolatedError deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException
    {
        PrimeTrackRestrictionsViolatedError result = new PrimeTrackRestrictionsViolatedError();
        while ( jp.getCurrentToken() != JsonToken.END_OBJECT ) {
            if ( jp.getCurrentToken() != JsonToken.FIELD_NAME ) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }
            String name = jp.getCurrentName();
            if ( jp.nextToken() == null ) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
             
            if ( "message".equals(name) ) {
                result.setMessage(SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else {
                // skip value
                jp.skipChildren();
            }
            // Advances from the value's last token to the next field or END_OBJECT.
            jp.nextToken();
        }

        return result;
    }
}
