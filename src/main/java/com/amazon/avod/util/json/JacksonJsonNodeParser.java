package com.amazon.avod.util.json;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

/**
 * Interface for a json parser that works directly with a json node.
 * 
 * The JsonNode that is passed in represents only the value for the field
 * we're trying to parse.
 * 
 * @param <T>
 */
public interface JacksonJsonNodeParser<T> {

    /**
     * parses a json value node.
     */
    T parse(JsonNode node) throws IOException, JsonParseException, JsonContractException;
}
