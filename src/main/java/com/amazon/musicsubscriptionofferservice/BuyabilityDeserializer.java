/*
 * Reads a Buyability from a JSON object. It accepts JSON null, an optional leading "__type" field
 * naming exactly this type, and the fields buyable and reasons. Unknown fields are skipped along
 * with their nested content, missing fields stay null, and a repeated field keeps its last value.
 * deserialize checks the opening token and the type marker, then hands the parser, positioned on
 * the first field name or END_OBJECT, to deserializeFields, which leaves it on END_OBJECT when it
 * returns.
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

public class BuyabilityDeserializer
        extends JsonDeserializer<Buyability>
{

    public static final SimpleModule MODULE;
    public static final BuyabilityDeserializer INSTANCE;

    static {
        INSTANCE = new BuyabilityDeserializer();
        MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.BuyabilityDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(Buyability.class, INSTANCE);
    }

    private BuyabilityDeserializer() {
        super();
    }

    public Buyability deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else {
            // The caller must already have moved the parser onto the value's first token; a bare
            // string or array, for example, fails here.
            if (token != JsonToken.START_OBJECT) {
                throw new JsonParseException(p, ("Expected start of object, got " + token), p.getTokenLocation());
            } else {
                // For an empty object {}, the parser now sits on END_OBJECT, so deserializeFields
                // returns a Buyability with both fields null.
                if (p.nextToken() != JsonToken.FIELD_NAME) {
                    return deserializeFields(p, ctxt);
                } else {
                    // The type marker is recognised only as the first field; a "__type" appearing
                    // later is treated as an unknown field and skipped.
                    if ("__type".equals(p.getCurrentName())) {
                        if (p.nextToken() == null) {
                            throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                        }
                        String value = p.getText();
                        // Moves past the marker's value so that deserializeFields starts on the
                        // next field name or the closing brace.
                        p.nextToken();
                        if ("com.amazon.musicsubscriptionofferservice#Buyability".equals(value)) {
                            return INSTANCE.deserializeFields(p, ctxt);
                        } else {
                            // Any other type name is rejected with an unchecked exception rather
                            // than a JsonParseException.
                            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ value) );
                        }
                    } else {
                        return deserializeFields(p, ctxt);
                    }
                }
            }
        }
    }

    public Buyability deserializeFields(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        final Buyability value = new Buyability();
        // At the top of each pass the parser sits on a field name or END_OBJECT; the trailing
        // nextToken restores that position after each value is read.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, ("Expected field name, got "+ p.getCurrentToken()), p.getTokenLocation());
            }
            final String key = p.getCurrentName();
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("buyable".equals(key)) {
                value.setBuyable(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else {
                if ("reasons".equals(key)) {
                    value.setReasons(BuyabilityReasonsDeserializer.INSTANCE.deserialize(p, ctxt));
                } else {
                    // skipChildren jumps over a nested object or array to its closing token and
                    // does nothing for a scalar, so the following nextToken lands on the next
                    // field.
                    p.skipChildren();
                }
            }
            p.nextToken();
        }
        return value;
    }

}
