/*
 * Reads a JSON array of Block objects into a new ArrayList. BlockDeserializer handles each element
 * and leaves the parser on that element's last token, so the loop's nextToken reaches the next
 * element or END_ARRAY. A JSON null gives a null list, [] gives an empty list, and a null element
 * adds a null entry.
 */
package com.amazon.musicensembleservice.brush;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Jackson deserializer for List of Block.
 */
public class BlocksDeserializer extends JsonDeserializer<List<Block>> {

    public static final JsonDeserializer<List<Block>> INSTANCE = new BlocksDeserializer();

    /**
     * Singleton instantiation.
     */
    private BlocksDeserializer() {
    }

    /**
     * Deserializes List of Block from the JsonParser and returns the result.
     */
    @Override
    public List<Block> deserialize(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException {
        final JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        // Any token other than null or START_ARRAY, such as a single object, throws
        // JsonParseException.
        if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
        }
        final List<Block> list = new ArrayList<Block>();

        // At end of input nextToken returns null, which is not END_ARRAY. The isClosed check turns
        // that case into a parse error instead of another element read.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            list.add(BlockDeserializer.INSTANCE.deserialize(jp, ctxt));
        }

        return list;
    }

}
