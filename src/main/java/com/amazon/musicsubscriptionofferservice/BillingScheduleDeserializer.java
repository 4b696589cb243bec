/*
 * Reads a JSON array of billing periods into a list, passing each element to the shared
 * BillingPeriodDeserializer. A JSON null yields null, an empty array yields an empty list, and any
 * other starting token raises a parse error. The parser must already sit on the array's first
 * token when deserialize is called, and it is left on END_ARRAY afterwards.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BillingScheduleDeserializer
        extends JsonDeserializer<List<BillingPeriod>>
{

    public static final JsonDeserializer<List<BillingPeriod>> INSTANCE;

    static {
        INSTANCE = new BillingScheduleDeserializer();
    }

    private BillingScheduleDeserializer() {
        super();
    }

    public List<BillingPeriod> deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (token == JsonToken.START_ARRAY) {
                List<BillingPeriod> value = new ArrayList<BillingPeriod>();
                // Each nextToken moves to the next element's first token. The element deserializer
                // consumes that whole element, so the following call reaches either the next
                // element or the closing bracket.
                while (p.nextToken() != JsonToken.END_ARRAY) {
                    // At end of input nextToken returns null, which never equals END_ARRAY, and
                    // the parser is then closed. This check turns truncated input into a parse
                    // error instead of another pass through the loop.
                    if (p.isClosed()) {
                        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                    }
                    value.add(BillingPeriodDeserializer.INSTANCE.deserialize(p, ctxt));
                }
                return value;
            } else {
                throw new JsonParseException(p, ("Expected start of array, got " + token), p.getTokenLocation());
            }
        }
    }

}
