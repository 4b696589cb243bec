/*
 * Reads an Eligibility's reasons array: JSON null gives a null list, and otherwise every element
 * up to the closing bracket is read as a string into a new ArrayList, so [] gives an empty list,
 * not null.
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

/** 
 * Deserializer for List<String> Eligibility.reasons
 */
public class EligibilityReasonsDeserializer
    extends JsonDeserializer<List<String>>
{

    public final static JsonDeserializer<List<String>> INSTANCE = new EligibilityReasonsDeserializer();

    private EligibilityReasonsDeserializer() {
        super();
    }

    @Override
    public List<String> deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {

        JsonToken currentToken = jp.getCurrentToken();

        if (currentToken == JsonToken.VALUE_NULL) {

            return null;

        } else {

            // A bare string that is not wrapped in an array is rejected.
            if (currentToken != JsonToken.START_ARRAY) {
                throw new JsonParseException(jp, ("Expected start of array, got "+ currentToken), jp.getTokenLocation());
            }

            List<String> result = new ArrayList<String>();

            while (true) {

                currentToken = jp.nextToken();

                if (currentToken == JsonToken.END_ARRAY) {

                    break;

                } else {

                    // Input that ends inside the array leaves the parser closed, and this check
                    // turns that into a parse error instead of reading a missing element.
                    if (jp.isClosed()) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }

                    // Elements are appended in input order.
                    result.add(SimpleDeserializers.deserializeString(jp, ctxt));

                }

            }

            // Returns with the parser on END_ARRAY, which the caller's nextToken moves past.
            return(result);

        }

    }

}
