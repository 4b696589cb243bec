package com.amazon.avod.util.json;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * A parser implementation for handling {@link java.util.Map} fields in
 * JSON data.
 *
 * @param <K> Key entry type
 * @param <V> Value entry type
 */
public class MapParser<K, V> implements JacksonJsonParser<ImmutableMap<K, V>> {
    private final JacksonJsonParser<K> mKeyParser;
    private final JacksonJsonParser<V> mValueParser;
    private final ServiceTypesProxy mServiceTypesProxy;

    private MapParser(final JacksonJsonParser<K> keyParser,
                      final JacksonJsonParser<V> valueParser,
                      final ServiceTypesProxy serviceTypesProxy) {
        this.mKeyParser = Preconditions.checkNotNull(keyParser, "keyParser");
        this.mValueParser = Preconditions.checkNotNull(valueParser, "valueParser");
        this.mServiceTypesProxy = Preconditions.checkNotNull(serviceTypesProxy, "serviceTypesProxy");
    }

    /**
     * Factory method for constructing a {@link MapParser}.
     * @param keyParser Parser for map key types.
     * @param valueParser Parser for map value types.
     * @return New instance of {@link MapParser}.
     */
    public static <T, U> MapParser<T, U> newParser(final JacksonJsonParser<T> keyParser,
                                                   final JacksonJsonParser<U> valueParser) {
        return new MapParser<>(keyParser, valueParser, ServiceTypesProxy.getInstance());
    }

    @Override
    public ImmutableMap<K, V> parse(final JsonParser jsonParser)
            throws IOException, JsonParseException, JsonContractException {
        Preconditions.checkNotNull(jsonParser, "parser");

        // A non-object value fails the whole map with JsonParseException instead of being treated
        // as an empty map.
        JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
        JsonStreamContext objectContext = jsonParser.getParsingContext();

        ImmutableMap.Builder<K, V> builder = ImmutableMap.builder();

        JsonToken token;
        while (JsonValidator.isInsideObject(token = jsonParser.nextToken())) {
            // Tokens that are not field names are skipped without consuming their children; this
            // relies on key and value parsers consuming nested values fully.
            if (token != JsonToken.FIELD_NAME) {
                continue;
            }

            try {
                // parse the key from the field name, then move on to the value
                K key = mKeyParser.parse(jsonParser);
                // Advances from the field name to the first token of its value.
                jsonParser.nextToken();
                // Skip adding null values to the Map, but don't throw an error/log it.
                if (JsonToken.VALUE_NULL != jsonParser.getCurrentToken()) {

                    // A JsonContractException thrown partway through the value can leave the
                    // stream inside it; the loop then resumes from there.
                    V val = mValueParser.parse(jsonParser);
                    // ImmutableMap.Builder rejects duplicate keys in build(), so two fields
                    // mapping to the same key make build() throw IllegalArgumentException.
                    builder.put(key, val);
                }
            } catch (final JsonContractException jce) {
                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                mServiceTypesProxy.exception(jce, "Encountered JsonContractException parsing map entry; will drop from the map");
            }
        }

        return builder.build();
    }

    @Override
    public ImmutableMap<K, V> parse(final JsonNode jsonNode)
            throws IOException, JsonParseException, JsonContractException {
        Preconditions.checkNotNull(jsonNode, "node");

        if (!jsonNode.isObject()) {
            throw new JsonContractException("Can't parse a non-object type into a map");
        }

        ImmutableMap.Builder<K, V> builder = ImmutableMap.builder();

        Iterator<Map.Entry<String, JsonNode>> fieldIter = jsonNode.fields();

        while (fieldIter.hasNext()) {
            Map.Entry<String, JsonNode> keyNode = fieldIter.next();
            JsonNode valueNode = keyNode.getValue();

            // Null values are skipped before the key is parsed, so an unparsable key with a null
            // value is never reported.
            if (valueNode.isNull()) {
                // skip the null valued nodes from being added to map.
                continue;
            }

            try {
                // The field name is wrapped as a TextNode so key parsers can use their JsonNode
                // path.
                builder.put(mKeyParser.parse(new TextNode(keyNode.getKey())),
                        mValueParser.parse(valueNode));
            } catch (final JsonContractException jce) {
                mServiceTypesProxy.exception(jce, "Encountered JsonContractException parsing map entry; will drop from the map");
            }
        }
        return builder.build();
    }
}
