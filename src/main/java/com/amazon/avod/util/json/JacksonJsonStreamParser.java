package com.amazon.avod.util.json;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Interface for supporting "stream" parsing strategies.
 *
 * @param <T> type we expect to result
 */
public interface JacksonJsonStreamParser<T> {

    /**
     * parses the json value that belongs to the current token
     * the parser is on.
     */
    T parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException;
}
