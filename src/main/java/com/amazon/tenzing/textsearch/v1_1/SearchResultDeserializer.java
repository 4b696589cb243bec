/*
 * Reads a SearchResult from a Jackson token stream, with a shared instance and a module that
 * registers it on an ObjectMapper. deserialize accepts JSON null or an object, optionally led by a
 * __type tag that must name exactly SearchResult; deserializeFields then walks the fields and
 * fills a new bean through its setters. Scalar fields go through SimpleDeserializers, while
 * contentInfo, searchResultExplanation and hits go to the shared instances of their own
 * deserializers, each of which must leave the parser on its value's last token. Unknown fields are
 * skipped, and on return the parser sits on the closing END_OBJECT.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.List;

public class SearchResultDeserializer extends JsonDeserializer<SearchResult> {
    /**
     * Static fields initialise in declaration order, so this must stay above MODULE, or the module
     * would be built with a null deserializer.
     */
    public static final SearchResultDeserializer INSTANCE = new SearchResultDeserializer();

    public static final SimpleModule MODULE =
            new SimpleModule(SearchResultDeserializer.class.getCanonicalName(),
                    new Version(1, 0, 0, null, null, null))
                    .addDeserializer(SearchResult.class, INSTANCE);

    private SearchResultDeserializer() {
    }

    @Override
    public SearchResult deserialize(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        JsonToken token = parser.getCurrentToken();

        // JSON null yields a null SearchResult, and the token is not advanced; consuming it is
        // left to the caller.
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
        	// __type is recognised only as the first field; a later __type key is skipped like any
        	// unknown field.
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

				// Only this exact type string is accepted; any other value throws
				// UnsupportedOperationException rather than JsonParseException.
				if ("com.amazon.tenzing.textsearch.v1_1#SearchResult".equals(typeValue)) {
					// Processing POJO or sub-type. We are now pointing past the type value
					return INSTANCE.deserializeFields(parser, context);
				} else {
					// Unsupported deserialization
					throw new UnsupportedOperationException(
							"Deserialization for the Sub-Type not supported: "
									+ typeValue);
				}

        	} else {
        		return deserializeFields(parser, context);
        	}
        } else {
            // No field name follows (e.g. empty object)
            return deserializeFields(parser, context);
        }
    }

    /**
     * Precondition: the current token is a FIELD_NAME or END_OBJECT. Trace for
     * {"label":"x","extra":[1,2]}: label is set to "x", nextToken reaches FIELD_NAME extra, the
     * value token is START_ARRAY, skipChildren lands on END_ARRAY, nextToken reaches END_OBJECT,
     * and the loop breaks.
     */
    public SearchResult deserializeFields(final JsonParser parser,
            final DeserializationContext context) throws IOException {
        final SearchResult value
                = new SearchResult();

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


            // Dispatch matches names exactly and case-sensitively; a repeated key overwrites the
            // earlier value through its setter.
            if ("contentInfo".equals(fieldName)) {
                final ContentInfo _contentInfo;
                _contentInfo = ContentInfoDeserializer.INSTANCE
                                .deserialize(parser, context);
                value.setContentInfo(_contentInfo);
            }
            else
            if ("label".equals(fieldName)) {
                final String _label;
                _label = SimpleDeserializers.deserializeString(parser, context);
                value.setLabel(_label);
            }
            else
            if ("searchResultExplanation".equals(fieldName)) {
                final SearchResultExplanation _searchResultExplanation;
                _searchResultExplanation = SearchResultExplanationDeserializer.INSTANCE
                                .deserialize(parser, context);
                value.setSearchResultExplanation(_searchResultExplanation);
            }
            else
            if ("totalHitCount".equals(fieldName)) {
                final Long _totalHitCount;
                _totalHitCount = SimpleDeserializers.deserializeLong(parser, context);
                value.setTotalHitCount(_totalHitCount);
            }
            else
            if ("hasFailure".equals(fieldName)) {
                final Boolean _hasFailure;
                _hasFailure = SimpleDeserializers.deserializeBoolean(parser, context);
                value.setHasFailure(_hasFailure);
            }
            else
            if ("hits".equals(fieldName)) {
                final List<Hit> _hits;
                // The whole array is handed to HitsDeserializer, which returns the complete list.
                _hits = HitsDeserializer.INSTANCE
                                .deserialize(parser, context);
                value.setHits(_hits);
            }
            else
            if ("blockRef".equals(fieldName)) {
                final String _blockRef;
                _blockRef = SimpleDeserializers.deserializeString(parser, context);
                value.setBlockRef(_blockRef);
            }
            else
            if ("nextPage".equals(fieldName)) {
                final String _nextPage;
                _nextPage = SimpleDeserializers.deserializeString(parser, context);
                value.setNextPage(_nextPage);
            }
            else
            if ("searchResultMetricsContext".equals(fieldName)) {
                final String _searchResultMetricsContext;
                _searchResultMetricsContext = SimpleDeserializers.deserializeString(parser, context);
                value.setSearchResultMetricsContext(_searchResultMetricsContext);
            }
            else {
                // For an object or array value this jumps to the matching end token; for a scalar
                // the parser stays put, and the nextToken below moves on.
                parser.skipChildren();
            }

            // Every branch must end on the value's final token; a branch that ended one token
            // later would make this call skip the next field name.
            parser.nextToken();
        }

        return value;
    }
}
