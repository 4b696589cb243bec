/*
 * Reads a JSON array into a List of Result, handing each element to ResultDeserializer; JSON null
 * gives a null list and [] gives an empty ArrayList.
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

public class ResultsDeserializer
        extends JsonDeserializer<List<Result>> {
    public static final JsonDeserializer<List<Result>> INSTANCE = new ResultsDeserializer();
    
    private ResultsDeserializer() {
    }
    
    @Override
    public List<Result> deserialize(JsonParser jsonParser, DeserializationContext ctx)
            throws IOException {
        if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY) {
            throw new JsonParseException(jsonParser, ("Expected start of array, got "+ jsonParser.getCurrentToken()), jsonParser.getTokenLocation());
        }
        List<Result> value = new ArrayList<Result>();
        // Each nextToken puts the parser on the next element's first token. At end of input
        // nextToken returns null rather than END_ARRAY and the parser reports itself closed, which
        // throws here instead of looping forever. A null element becomes a null entry, since
        // ResultDeserializer returns null for VALUE_NULL.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            if (jsonParser.isClosed()) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            value.add(ResultDeserializer.INSTANCE.deserialize(jsonParser, ctx));
        }
        return value;
    }

}
