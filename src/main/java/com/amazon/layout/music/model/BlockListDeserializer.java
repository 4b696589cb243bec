/*
 * Reads a JSON array into a List of Block, sending each element through BlockDeserializer so that
 * it is built as the class named by its "__type". A JSON null gives a null list, and [] gives an
 * empty ArrayList.
 */
package com.amazon.layout.music.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Jackson deserializer for Lists.
 */
public class BlockListDeserializer
    extends JsonDeserializer<List<Block>>
{

    /**
     * Singleton instance of this class.
     */
    public static final JsonDeserializer<List<Block>> INSTANCE = new BlockListDeserializer();

    private BlockListDeserializer() {
    }

    /**
     * <p>deserialize.</p>
     *
     * @param jsonParser a {@link com.fasterxml.jackson.core.JsonParser} object.
     * @param deserializationContext a {@link com.fasterxml.jackson.databind.DeserializationContext} object.
     * @return a {@link java.util.List} object.
     * @throws java.io.IOException if any.
     */
    @Override
    public List<Block> deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
        throws IOException
    {
        List<Block> result;
        JsonToken t = jsonParser.getCurrentToken();
        if ((t == JsonToken.VALUE_NULL)) {
            result = null;
        } else {
            if ((t!= JsonToken.START_ARRAY)) {
                throw new JsonParseException(jsonParser, ("Expected start of array, got "+ t), jsonParser.getTokenLocation());
            }
            result = new ArrayList<Block>();
            // Moves onto each element's first token before delegating. BlockDeserializer leaves
            // the parser on the element's last token, so the next call reaches the following
            // element or END_ARRAY.
            while (jsonParser.nextToken()!= JsonToken.END_ARRAY) {
                // At end of input nextToken returns null, not END_ARRAY; if the parser is not yet
                // closed, BlockDeserializer rejects the null token instead.
                if (jsonParser.isClosed()) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                }
                Block val;
                val = BlockDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext);
                // Order is kept, and a null element is stored as a null entry.
                result.add(val);
            }
        }
        return result;
    }

}
