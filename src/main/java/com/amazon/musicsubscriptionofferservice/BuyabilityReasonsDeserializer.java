/*
 * Reads a JSON array of strings into a list of reasons, reading each element through
 * SimpleDeserializers.deserializeString. JSON null gives null, an empty array gives an empty list,
 * and any other starting token raises a parse error. The parser must sit on the opening token
 * beforehand and ends on END_ARRAY.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BuyabilityReasonsDeserializer
        extends JsonDeserializer<List<String>>
{

    public static final JsonDeserializer<List<String>> INSTANCE;

    static {
        INSTANCE = new BuyabilityReasonsDeserializer();
    }

    private BuyabilityReasonsDeserializer() {
        super();
    }

    public List<String> deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (token == JsonToken.START_ARRAY) {
                List<String> value = new ArrayList<String>();
                while (p.nextToken() != JsonToken.END_ARRAY) {
                    // At end of input nextToken returns null, which never equals END_ARRAY, and
                    // the parser is then closed. Truncated input such as ["a" therefore ends here
                    // with a parse error instead of an attempt to read one more element.
                    if (p.isClosed()) {
                        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                    }
                    value.add(SimpleDeserializers.deserializeString(p, ctxt));
                }
                return value;
            } else {
                throw new JsonParseException(p, ("Expected start of array, got " + token), p.getTokenLocation());
            }
        }
    }

}
