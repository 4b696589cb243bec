/*
 * Reads a SearchResponseExplanation from a Jackson token stream, and exposes a shared instance
 * plus a module that registers it on an ObjectMapper. deserialize checks the opening token,
 * handles JSON null and an optional leading __type tag, then hands off to deserializeFields, which
 * walks the fields and fills a new bean through its setters. Both map fields are parsed by
 * ExplainDetailsMapDeserializer, and unknown fields are skipped. On return the parser sits on the
 * object's END_OBJECT, which the caller must consume.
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
import java.util.Map;

public class SearchResponseExplanationDeserializer extends JsonDeserializer<SearchResponseExplanation> {
    /**
     * Static fields initialise in declaration order, so this must stay above MODULE, or the module
     * would be built with a null deserializer.
     */
    public static final SearchResponseExplanationDeserializer INSTANCE = new SearchResponseExplanationDeserializer();

    public static final SimpleModule MODULE =
            new SimpleModule(SearchResponseExplanationDeserializer.class.getCanonicalName(),
                    new Version(1, 0, 0, null, null, null))
                    .addDeserializer(SearchResponseExplanation.class, INSTANCE);

    /**
     * Private, so INSTANCE is the only instance; the class keeps no fields, so one object serves
     * every call.
     */
    private SearchResponseExplanationDeserializer() {
    }

    @Override
    public SearchResponseExplanation deserialize(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        // Expects the parser to be already positioned on the value's first token, as Jackson does
        // when it calls a deserializer.
        JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            // Token must be consumed at the end of deserialize, but we
            // are not deserializing anything here.

            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser,
                    "Expected start of object, got " + token,
                    parser.getTokenLocation());
        }

        JsonToken nextToken = parser.nextToken();

        if (nextToken == JsonToken.FIELD_NAME) {
        	// __type is recognised only as the first field; a later __type key falls to the skip
        	// branch in deserializeFields.
        	if ("__type".equals(parser.getCurrentName())) {
				if (parser.nextToken() == null) {
					throw new JsonParseException(parser,
							"Unexpected end of input",
							parser.getTokenLocation());
				}

				String typeValue = parser.getText();
				// Advance to next token since we've already read the
				// value
				parser.nextToken();

				// Only this exact type string is accepted; any other value throws, so subtypes
				// cannot be read here.
				if ("com.amazon.tenzing.textsearch.v1_1#SearchResponseExplanation".equals(typeValue)) {
					// Processing POJO or sub-type. We are now pointing past the type value
					return INSTANCE.deserializeFields(parser, context);
				} else {
					// Unsupported deserialization
					throw new UnsupportedOperationException(
							"Deserialization for the Sub-Type not supported: "
									+ typeValue);
				}

        	} else {
        		// The current token is still this first field name, which deserializeFields takes
        		// as its starting point.
        		return deserializeFields(parser, context);
        	}
        } else {
            // No field name follows (e.g. empty object)
            return deserializeFields(parser, context);
        }
    }

    /**
     * Precondition: the current token is a FIELD_NAME or the END_OBJECT of this object. For
     * example, with {} the loop sees END_OBJECT at once and returns a bean whose two maps are both
     * null.
     */
    public SearchResponseExplanation deserializeFields(final JsonParser parser,
            final DeserializationContext context) throws IOException {
        final SearchResponseExplanation value
                = new SearchResponseExplanation();

        // Each pass starts on a field name, moves to its value, parses it, then steps past the
        // value's last token to the next field name or END_OBJECT.
        for (;;) {
            JsonToken token = parser.getCurrentToken();

            if (token == JsonToken.END_OBJECT) {
                // Token must be consumed at the end of deserialize
                break;
            }

            // Truncated input shows up here as a null token and is reported as "Expected field
            // name, got null".
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser,
                        "Expected field name, got " + token,
                        parser.getTokenLocation());
            }

            final String fieldName = parser.getCurrentName();

            if (parser.nextToken() == null) {
                throw new JsonParseException(parser,
                        "Unexpected end of input",
                        parser.getTokenLocation());
            }


            // Names match exactly and case-sensitively; a repeated key is parsed again, and its
            // setter overwrites the earlier map.
            if ("details".equals(fieldName)) {
                final Map<String,String> _details;
                _details = ExplainDetailsMapDeserializer.INSTANCE
                                .deserialize(parser, context);
                value.setDetails(_details);
            }
            else
            if ("rankerExplanations".equals(fieldName)) {
                final Map<String,String> _rankerExplanations;
                _rankerExplanations = ExplainDetailsMapDeserializer.INSTANCE
                                .deserialize(parser, context);
                value.setRankerExplanations(_rankerExplanations);
            }
            else {
                // For an object or array value this jumps to the matching end token; for a scalar
                // the parser stays where it is, and the nextToken below moves on.
                parser.skipChildren();
            }

            // Every value branch must end on the value's final token; a branch that ended one
            // token later would make this call skip the next field name.
            parser.nextToken();
        }

        return value;
    }
}
