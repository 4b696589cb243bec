/*
 * Streams a JSON object and builds an immutable map from the key and value fields of each object
 * in its values array. parse walks the top level and hands the array to parseMapValues.
 * parseMapValues calls the nested EntryParser once per element, with the parser on that element's
 * opening brace. An element that fails the contract is logged and dropped, and the rest of the map
 * is still built. Fields other than values are skipped whole.
 */
package com.amazon.avod.json;

import static com.amazon.avod.util.json.JsonParsingUtils.checkNotNull;
import static com.amazon.avod.util.json.JsonParsingUtils.skipIfNestedObject;
import static com.amazon.avod.util.json.JsonValidator.checkEqual;
import static com.amazon.avod.util.json.JsonValidator.isInsideArray;
import static com.amazon.avod.util.json.JsonValidator.isInsideObject;

import com.amazon.avod.util.DLog;
import com.amazon.avod.util.json.JacksonJsonParser;
import com.amazon.avod.util.json.JacksonJsonStreamParser;
import com.amazon.avod.util.json.JsonContractException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.Map;

/**
 * Extracts key-value pairs from the following type of JSON answer:
 *
 * {
 *   "values": [
 *     {
 *       "key": "ABC",
 *       "value": "123"
 *     }
 *   ]
 * }
 */
public class KeyValueEntryParser implements JacksonJsonStreamParser<ImmutableMap<String, String>> {
    private final EntryParser mEntryParser = new EntryParser();

    /**
     * Precondition: the current token is START_ARRAY. Each EntryParser call returns with the
     * parser on the element's END_OBJECT, so the nextToken at the bottom of the loop moves to the
     * next element or to END_ARRAY.
     */
    private void parseMapValues(final JsonParser jp, final ImmutableMap.Builder<String, String> builder) throws IOException, JsonContractException {
        checkEqual(JsonToken.START_ARRAY, jp.getCurrentToken(), jp);

        JsonToken token = jp.nextToken();
        while (isInsideArray(token)) {
            try {
                final Map.Entry<String, String> entry = mEntryParser.parse(jp);
                // ImmutableMap.Builder accepts duplicates until build, which then throws. A key
                // repeated across elements therefore fails the whole parse.
                builder.put(entry);
            }  catch (JsonContractException e) {
                // The malformed key-value pair is skipped and not added to the map.
                DLog.exceptionf(e, "Encountered JsonContractException parsing list entry for additionalConfig; will drop from the list");
            }

            token = jp.nextToken();
        }
    }

    @Override
    public ImmutableMap<String, String> parse(final JsonParser jp) throws IOException, JsonContractException {
        // The parser must already sit on the object's START_OBJECT, as StreamableJsonParser
        // arranges by advancing to the first token before calling.
        checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);

        final ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();

        JsonToken token = jp.nextToken();
        while (isInsideObject(token)) {
            if (token == JsonToken.FIELD_NAME) {
                final String field = jp.getCurrentName();
                // advance to next token.
                token = jp.nextToken();

                // A values field whose value is not an array fails the START_ARRAY check in
                // parseMapValues.
                if ("values".equals(field)) {
                    parseMapValues(jp, builder);
                } else {
                    // Skip undesired fields and end_objects/end_arrays
                    jp.skipChildren();
                }
            }

            token = jp.nextToken();
        }

        return builder.build();
    }

    private static class EntryParser implements JacksonJsonParser<Map.Entry<String, String>> {
        @Override
        public Map.Entry<String, String> parse(final JsonParser jp) throws IOException, JsonContractException {
            checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);

            String keyString = null;
            String valueString = null;

            JsonToken token = jp.nextToken();
            while (isInsideObject(token)) {
                if (token == JsonToken.FIELD_NAME) {
                    // Only key and value are read and other fields are skipped. If key or value
                    // appears twice, the later one wins.
                    final String field = jp.getCurrentName().intern();
                    if ("key".equals(field)) {
                        jp.nextToken();
                        // getText also returns numbers and booleans as their text, so those are
                        // accepted as keys or values.
                        keyString = jp.getText();
                    } else if ("value".equals(field)) {
                        jp.nextToken();
                        valueString = jp.getText();
                    } else {
                        // Make certain that untracked fields, including null values, are skipped.
                        skipIfNestedObject(token, jp);
                    }
                }
                token = jp.nextToken();
            }

            // A missing key or value is rejected here, after the loop, so the parser already sits
            // on END_OBJECT when parseMapValues moves on to the next element. The key itself names
            // the missing value in the second check.
            checkNotNull(keyString, this, "key");
            checkNotNull(valueString, this, keyString);

            return new AbstractMap.SimpleEntry<>(keyString, valueString);
        }

        @Override
        public Map.Entry<String, String> parse(final JsonNode node) throws IOException, JsonContractException {
            // Tree-model variant: reads both fields with asText, so non-string values come back in
            // their text form.
            return new AbstractMap.SimpleEntry<>(node.get("key").asText(), node.get("value").asText());
        }
    }
}
