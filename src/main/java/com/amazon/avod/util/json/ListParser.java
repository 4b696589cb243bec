/*
 * Builds an immutable list from a JSON array by handing each entry to an entry parser. An entry
 * that fails with a JsonContractException is reported through ServiceTypesProxy and left out, so
 * one bad entry does not fail the whole list. Stream and tree input treat JSON null entries
 * differently.
 */
package com.amazon.avod.util.json;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;

/**
 * Parser for lists
 *
 * @param <T>
 */
public class ListParser<T> implements JacksonJsonParser<ImmutableList<T>> {
    
    private final JacksonJsonParser<T> mEntryParser;
    /**
     * Receives the report for each dropped entry.
     */
    private final ServiceTypesProxy mServiceTypesProxy;
    
    private ListParser(JacksonJsonParser<T> entryParser, ServiceTypesProxy serviceTypesProxy) {
        mEntryParser = Preconditions.checkNotNull(entryParser, "entryParser");
        mServiceTypesProxy = Preconditions.checkNotNull(serviceTypesProxy, "serviceTypesProxy");
    }
    
    /**
     * @return List parser backed by an entry parser; null entries in a json stream will be skipped.
     */
    public static <U> ListParser<U> newParser(JacksonJsonParser<U> entryParser) {
        return new ListParser<U>(entryParser, ServiceTypesProxy.getInstance());
    }
    
    @Override
    public ImmutableList<T> parse(JsonParser jsonParser) 
    throws IOException, JsonParseException, JsonContractException {
        Preconditions.checkNotNull(jsonParser, "parser");

        ImmutableList.Builder<T> builder = ImmutableList.builder();

        // Assumes the parser sits on START_ARRAY, so the first nextToken lands on the first
        // entry's first token. The entry parser must leave the parser on that entry's last token,
        // or the next nextToken skips into the wrong place. The loop stops at END_ARRAY, or at
        // null when input runs out.
        while (JsonValidator.isInsideArray(jsonParser.nextToken())) {
            try {
                // In the stream path a JSON null entry is skipped silently, with no report; ["1",
                // null, "x"] with an EnumParser gives [VALUE_1], and only "x" is reported.
                if (JsonToken.VALUE_NULL != jsonParser.getCurrentToken()) {
                    T value = mEntryParser.parse(jsonParser);
                    builder.add(value);
                }
            } catch (final JsonContractException jce) {
                mServiceTypesProxy.exception(jce, "Encountered JsonContractException parsing list entry; will drop from the list");
            }
        }
        
        return builder.build();
    }

    @Override
    public ImmutableList<T> parse(JsonNode jsonNode) throws IOException, JsonParseException, JsonContractException {
        Preconditions.checkNotNull(jsonNode, "node");
        
        // A non-array node fails the whole call, unlike a bad entry.
        if (!jsonNode.isArray()) {
            throw new JsonContractException("Can't parse a non-array json node to list");
        }

        ImmutableList.Builder<T> builder = ImmutableList.builder();

        // Null entries reach the entry parser here as null nodes, so an EnumParser rejects them,
        // and they are reported and dropped rather than skipped silently.
        for (JsonNode entry : jsonNode) {
            try {
                builder.add(mEntryParser.parse(entry));
            } catch (final JsonContractException jce) {
                mServiceTypesProxy.exception(jce, "Encountered JsonContractException parsing list entry; will drop from the list");
            }
        }
        
        return builder.build();
    }

}
