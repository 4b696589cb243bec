/*
 * Reads an InstantSearchResponse from JSON with Jackson, exposed as a singleton deserializer plus
 * a module that binds it to the response type. deserialize handles JSON null, the object start and
 * an optional leading __type discriminator. It then hands the parser to deserializeFields, which
 * fills a new response one field at a time. The nested results are read by the results
 * deserializer's singleton, and the strings by the SimpleDeserializers helpers.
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

public class InstantSearchResponseDeserializer
        extends JsonDeserializer<InstantSearchResponse> {

    public static final InstantSearchResponseDeserializer INSTANCE =
            new InstantSearchResponseDeserializer();

    public static final SimpleModule MODULE =
            new SimpleModule(
                    "com.amazon.tenzing.textsearch.v1_1.InstantSearchResponseDeserializer",
                    new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(
                InstantSearchResponse.class,
                INSTANCE);
    }

    private InstantSearchResponseDeserializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public InstantSearchResponse deserialize(
            final JsonParser jp,
            final DeserializationContext ctxt)
            throws IOException {
        // Expects the parser to be positioned on the first token of the value, which is how
        // Jackson calls a deserializer.
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token == JsonToken.START_OBJECT) {
            // For {} the next token is END_OBJECT, so deserializeFields never enters its loop and
            // returns an empty response.
            if (jp.nextToken() != JsonToken.FIELD_NAME) {
                // No leading field name, e.g. an empty object
                return deserializeFields(jp, ctxt);
            }
            // The discriminator is recognized only as the first field. A __type that appears later
            // is treated as an unknown field and skipped.
            if ("__type".equals(jp.getCurrentName())) {
                if (jp.nextToken() == null)
                    throw new JsonParseException(jp,
                            "Unexpected end of input",
                            jp.getTokenLocation());
                final String typeDiscriminator = jp.getText();
                // Moves past the discriminator value onto the next field name or END_OBJECT, which
                // is the position deserializeFields expects.
                jp.nextToken(); // ready to deserialize object
                // Only this exact type name is accepted. Any other value throws
                // UnsupportedOperationException rather than a parse error.
                if ("com.amazon.tenzing.textsearch.v1_1#InstantSearchResponse".equals(typeDiscriminator)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    throw new UnsupportedOperationException(
                            "Deserialization for the Sub-Type not supported: "
                                    + typeDiscriminator);
                }
            }
            return deserializeFields(jp, ctxt);
        } else {
            // Any other starting token, such as an array or a scalar, is a parse error.
            throw new JsonParseException(jp,
                    "Expected start of object, got " + token,
                    jp.getTokenLocation());
        }
    }

    /**
     * Precondition: the parser sits on a field name or on END_OBJECT. On return it sits on the
     * closing END_OBJECT, as Jackson expects when a deserializer finishes. A field that appears
     * twice keeps its last value, because each occurrence calls the setter again.
     */
    public InstantSearchResponse deserializeFields(
            final JsonParser jp,
            final DeserializationContext ctxt)
            throws IOException {
        final InstantSearchResponse result = new InstantSearchResponse();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME)
                throw new JsonParseException(jp,
                        "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            final String name = jp.getCurrentName();
            // Advances to the field's value. A null token here means the input ended inside the
            // object.
            if (jp.nextToken() == null)
                throw new JsonParseException(jp,
                        "Unexpected end of input",
                        jp.getTokenLocation());
            if ("queryId".equals(name)) {
                result.setQueryId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("results".equals(name)) {
                result.setResults(InstantSearchResultsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("blockRef".equals(name)) {
                result.setBlockRef(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Unknown names are ignored. skipChildren jumps over a whole nested object or
                // array and leaves a scalar in place, so in either case the nextToken below moves
                // past the value.
                jp.skipChildren();
            }
            // Relies on each value reader leaving the parser on the last token of its value. If
            // the input ends here, the current token becomes null and the loop's check throws
            // "Expected field name, got null".
            jp.nextToken();
        }
        return result;
    }
}
