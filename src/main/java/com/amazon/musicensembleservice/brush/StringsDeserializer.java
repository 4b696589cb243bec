package com.amazon.musicensembleservice.brush;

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
 * Reads a JSON array of strings; JSON null yields null, not an empty list.
 */
public class StringsDeserializer extends JsonDeserializer<List<String>> {
    private StringsDeserializer() {}

    /**
     * An instance of StringsDeserializer, which is used to
     * provide deserialization of Strings. 
     */
    public static final JsonDeserializer<List<String>> INSTANCE = new StringsDeserializer();

    /**
     * Deserializes JSON Strings to List&lt;String>.
     *
     * @param parser the JSON parser from which to read stream input
     * @param context the deserialization context
     *
     * @throws JsonParseException if there is an error on the stream input
     * @throws IOException if there is an error reading from the input stream
     */
    @Override
    public List<String> deserialize(JsonParser parser, DeserializationContext context)
        throws IOException {

        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser,
                                         "Expected start of array, got " + token,
                                         parser.getTokenLocation());
        }

        // An empty array yields an empty list.
        List<String> list = new ArrayList<>();
        for (token = parser.nextToken(); token != JsonToken.END_ARRAY;
                token = parser.nextToken()) {
            // Guards against input ending before END_ARRAY, which would otherwise loop on a null
            // token.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input",
                                             parser.getTokenLocation());
            }
            String item = SimpleDeserializers.deserializeString(parser, context);
            list.add(item);
        }

        return list;

    }

}
