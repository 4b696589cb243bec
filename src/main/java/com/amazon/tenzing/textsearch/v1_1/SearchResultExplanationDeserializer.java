/*
 * Reads one explanation object from a Jackson token stream, accepting JSON null, an optional
 * leading "__type" field that must name this exact type, and the two explanation maps. deserialize
 * checks the start of the object and the type tag. It then hands the parser, placed on the first
 * field name or on END_OBJECT, to deserializeFields, which fills a new instance field by field and
 * stops on the object's closing token. MODULE registers INSTANCE so an ObjectMapper uses it for
 * SearchResultExplanation.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class SearchResultExplanationDeserializer extends JsonDeserializer<SearchResultExplanation> {
    /**
     * Shared stateless instance; the constructor is private, so callers use this or MODULE.
     */
    public static final SearchResultExplanationDeserializer INSTANCE = new SearchResultExplanationDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(SearchResultExplanationDeserializer.class
            .getName(), new Version(1, 0, 0, null, null, null)).addDeserializer(SearchResultExplanation.class,
                    INSTANCE);

    private SearchResultExplanationDeserializer() {
    }

    @Override
    public SearchResultExplanation deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken,
                    parser.getTokenLocation());
        }
        // An empty object lands on END_OBJECT here, and deserializeFields returns an instance with
        // both maps null.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctxt);
        }
        String currentField = parser.getCurrentName();
        // A leading "__type" field names the concrete type of the object
        if ("__type".equals(currentField)) {
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser
                        .getTokenLocation());
            }
            final String typeName = parser.getText();
            // Moves past the type name onto the next field name or END_OBJECT, the position
            // deserializeFields expects.
            parser.nextToken();
            // Any other tag is rejected rather than read as this type.
            if (!"com.amazon.tenzing.textsearch.v1_1#SearchResultExplanation".equals(typeName)) {
                throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + typeName);
            }
            return INSTANCE.deserializeFields(parser, ctxt);
        }
        return deserializeFields(parser, ctxt);
    }

    public SearchResultExplanation deserializeFields(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        SearchResultExplanation result = new SearchResultExplanation();
        // The loop starts on a field name or END_OBJECT and ends on this object's END_OBJECT,
        // leaving the caller to step past it. Fields that are never set stay null, and a repeated
        // field keeps its last value.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            switch (fieldName) {
            case "searchProviderDetails":
                result.setSearchProviderDetails(ExplainDetailsMapDeserializer.INSTANCE
                        .deserialize(parser, ctxt));
                break;
            case "serviceDetails":
                result.setServiceDetails(ExplainDetailsMapDeserializer.INSTANCE.deserialize(
                        parser,
                        ctxt));
                break;
            default:
                // Unknown keys are skipped together with any nested object or array; for a scalar
                // value skipChildren does nothing.
                parser.skipChildren();
                break;
            }
            // Steps from the value's last token to the next field name or END_OBJECT, so each
            // branch above must leave the parser on the last token of its value.
            parser.nextToken();
        }
        return result;
    }
}
