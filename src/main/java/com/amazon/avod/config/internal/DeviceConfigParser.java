/*
 * Reads the JSON object the parser is positioned on and returns the string map found under its
 * "additionalConfig" field. Every other field is skipped, and an empty map is returned when that
 * field is absent. KeyValueEntryParser reads the inner map, while this class only walks the outer
 * object's field names.
 */
package com.amazon.avod.config.internal;

import com.amazon.avod.json.KeyValueEntryParser;
import com.amazon.avod.util.json.JacksonJsonStreamParser;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonValidator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;

public class DeviceConfigParser implements JacksonJsonStreamParser<ImmutableMap<String, String>> {

    private static final ImmutableMap<String, String> EMPTY_MAP = ImmutableMap.of();

    private final KeyValueEntryParser mMapParser = new KeyValueEntryParser();

    @Override
    public ImmutableMap<String, String> parse(final JsonParser parser)
            throws IOException, JsonContractException {
        // The caller must already have advanced the parser onto the opening brace, and that token
        // is checked before any other token is consumed.
        JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);

        JsonToken token = parser.nextToken();
        ImmutableMap<String, String> additionalConfig = null;

        // The loop ends at the object's closing token. Each value is either consumed by the map
        // parser or skipped as a whole subtree, so the next advance lands on the following field
        // name.
        for (; JsonValidator.isInsideObject(token); token = parser.nextToken()) {
            if (token == JsonToken.FIELD_NAME) {
                final String fieldName = parser.getCurrentName();
                parser.nextToken();
                if ("additionalConfig".equals(fieldName)) {
                    additionalConfig = mMapParser.parse(parser);
                } else {
                    parser.skipChildren();
                }
            }
        }
        // A repeated "additionalConfig" field overwrites the earlier result, so the last one wins.
        // With no such field, the shared empty map is returned instead of null.
        return MoreObjects.firstNonNull(additionalConfig, EMPTY_MAP);
    }

}
