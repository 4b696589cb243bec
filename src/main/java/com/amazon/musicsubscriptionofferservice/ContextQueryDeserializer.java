/*
 * Reads a ContextQuery from a JSON object holding a context string. It accepts JSON null and an
 * optional leading "__type" marker, which must name exactly this type. deserialize checks the
 * opening token and the marker, then deserializeFields walks the remaining fields. It reads
 * context, skips every other key, so only context is filled in, and leaves the parser on
 * END_OBJECT.
 */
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

public class ContextQueryDeserializer
        extends JsonDeserializer<ContextQuery>
{

    public static final SimpleModule MODULE;
    public static final ContextQueryDeserializer INSTANCE;

    static {
        INSTANCE = new ContextQueryDeserializer();
        MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.ContextQueryDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(ContextQuery.class, INSTANCE);
    }

    private ContextQueryDeserializer() {
        super();
    }

    public ContextQuery deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else {
            // Precondition: the caller has already moved the parser onto the value's first token.
            if (token != JsonToken.START_OBJECT) {
                throw new JsonParseException(p, ("Expected start of object, got "+ token), p.getTokenLocation());
            } else {
                // For an empty object {}, the parser now sits on END_OBJECT, so deserializeFields
                // returns a query whose context is null.
                if (p.nextToken() != JsonToken.FIELD_NAME) {
                    return deserializeFields(p, ctxt);
                } else {
                    if (("__type" .equals(p.getCurrentName()))) {
                        if (p.nextToken() == null) {
                            throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                        }
                        String value = p.getText();
                        p.nextToken();
                        // Only this exact type name passes. A name for any other Query subtype
                        // raises UnsupportedOperationException, so no subtype dispatch happens
                        // here.
                        if ("com.amazon.musicsubscriptionofferservice#ContextQuery".equals(value)) {
                            return INSTANCE.deserializeFields(p, ctxt);
                        } else {
                            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ value);
                        }
                    } else {
                        return deserializeFields(p, ctxt);
                    }
                }
            }
        }
    }

    public ContextQuery deserializeFields(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        final ContextQuery value = new ContextQuery();
        // Each pass starts on a field name and ends, after the trailing nextToken, on the next
        // field name or END_OBJECT. A repeated "context" key keeps the last value.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, ("Expected field name, got "+ p.getCurrentToken()), p.getTokenLocation());
            }
            final String key = p.getCurrentName();
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("context" .equals(key)) {
                value.setContext(SimpleDeserializers.deserializeString(p, ctxt));
            } else {
                // Skips nested objects or arrays whole, so an unknown field never leaves the loop
                // positioned inside a value.
                p.skipChildren();
            }
            p.nextToken();
        }
        return value;
    }

}
