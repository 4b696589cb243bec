/*
 * Reads a SearchResponse from a Jackson token stream through one shared instance, which a
 * SimpleModule registers on an ObjectMapper. deserialize starts on the value's first token: null
 * gives null, anything but an object start fails, and a leading "__type" property must name this
 * exact type. deserializeFields then reads name/value pairs up to the closing brace, passing
 * nested values to the other deserializers' INSTANCE and skipping unknown names.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SearchResponseDeserializer extends JsonDeserializer<SearchResponse> {

    public static final SearchResponseDeserializer INSTANCE = new SearchResponseDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.tenzing.textsearch.v1_1.SearchResponseDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(SearchResponse.class, INSTANCE);
    }

    private SearchResponseDeserializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public SearchResponse deserialize(final JsonParser json, final DeserializationContext serializerProvider) throws IOException {
        // Reads the token the parser is already on, so the caller must have advanced onto the
        // start of the value.
        final JsonToken token = json.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(json, "Expected start of object, got " + token, json.getTokenLocation());
        }
        // Moves past the opening brace onto the first name, or onto END_OBJECT for {}, which
        // deserializeFields turns into an empty response.
        JsonToken nextToken = json.nextToken();
        if (nextToken == JsonToken.FIELD_NAME) {
            final String fieldName = json.getCurrentName();
            // Only a "__type" in first position is checked; anywhere else it is an unknown name
            // and is skipped.
            if ("__type".equals(fieldName)) {
                nextToken = json.nextToken();
                if (nextToken == null) {
                    throw new JsonParseException(json, "Unexpected end of input", json.getTokenLocation());
                }
                final String typeName = json.getText();
                // Steps past the type value so deserializeFields starts on the next name or the
                // closing brace.
                json.nextToken();
                if ("com.amazon.tenzing.textsearch.v1_1#SearchResponse".equals(typeName)) {
                    return INSTANCE.deserializeFields(json, serializerProvider);
                }
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        }
        return deserializeFields(json, serializerProvider);
    }

    public SearchResponse deserializeFields(final JsonParser json, final DeserializationContext serializerProvider) throws IOException {
        final SearchResponse result = new SearchResponse();
        // At the top of each pass the parser is on a name or the closing brace; truncated input
        // yields a null token, which fails the check below.
        while (json.getCurrentToken() != JsonToken.END_OBJECT) {
            if (json.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(json, "Expected field name, got " + json.getCurrentToken(), json.getTokenLocation());
            }
            final String fieldName = json.getCurrentName();
            final JsonToken nextToken = json.nextToken();

            if (nextToken == null) {
                throw new JsonParseException(json, "Unexpected end of input", json.getTokenLocation());
            }

            if ("results".equals(fieldName)) {
                result.setResults(SearchResultsDeserializer.INSTANCE.deserialize(json, serializerProvider));
            } else if ("queryId".equals(fieldName)) {
                result.setQueryId(SimpleDeserializers.deserializeString(json, serializerProvider));
            } else if ("features".equals(fieldName)) {
                result.setFeatures(FeaturesResponseDeserializer.INSTANCE.deserialize(json, serializerProvider));
            } else if ("searchResponseExplanation".equals(fieldName)) {
                result.setSearchResponseExplanation(SearchResponseExplanationDeserializer.INSTANCE.deserialize(json, serializerProvider));
            } else {
                // skipChildren moves to the end of a nested object or array and leaves a scalar
                // value where it is.
                json.skipChildren();
            }

            // Advances from the value's last token to the next name or END_OBJECT, so each field
            // reader above must leave the parser on its value's last token.
            json.nextToken();
        }
        // The parser is left on END_OBJECT, and properties absent from the input stay null.
        return result;
    }
}
