/*
 * Turns a discovery JSON object with a single required searchSuggestions field into an immutable
 * value holding one Widget. The nested Parser reads either a streaming Jackson JsonParser sitting
 * on the object's START_OBJECT or an already built JsonNode tree. It wraps each read in a
 * ServiceTypesProxy trace and fills a mutable Builder, handing the widget value to a Widget.Parser
 * created once per Parser. Unknown keys are skipped, and a JsonContractException from the widget
 * is reported and swallowed so the rest of the object is still read. Only at the end must the
 * field be non-null, checked first by JsonParsingUtils and then by the constructor.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * The discovery service returns a searchSuggestions.
 */
public class GetSearchSuggestionsResponse {
    /**
     * The searchSuggestions
     */
    public final Widget searchSuggestions;

    private GetSearchSuggestionsResponse(final Builder builder) {
        // Guava throws NullPointerException with this message when the builder's widget is null,
        // so every constructed response carries a non-null searchSuggestions.
        searchSuggestions = Preconditions.checkNotNull(builder.searchSuggestions, "Unexpected null field: searchSuggestions");
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetSearchSuggestionsResponse)) {
            return false;
        }
        final GetSearchSuggestionsResponse that = (GetSearchSuggestionsResponse)obj;
        // Equality rests only on the widget, so two responses parsed from JSON that differs only
        // in ignored keys compare equal.
        return Objects.equal(searchSuggestions, that.searchSuggestions);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(searchSuggestions);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("searchSuggestions", searchSuggestions)
                .toString();
    }

    /**
     * A json parser for {@link GetSearchSuggestionsResponse}
     */
    public static class Parser extends JacksonJsonParserBase<GetSearchSuggestionsResponse> {
        /**
         * Built once in the constructor and reused for every parse call on this Parser.
         */
        private final Widget.Parser mWidgetParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mWidgetParser = new Widget.Parser(mapper);
        }

        @Override
        public GetSearchSuggestionsResponse parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            // Each call opens a trace, and the finally block closes it with the same token whether
            // parseInternal returns or throws.
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object tk = stp.beginTrace("GetSearchSuggestionsResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(tk);
            }
        }

        @Override
        public GetSearchSuggestionsResponse parse(final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object tk = stp.beginTrace("GetSearchSuggestionsResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                stp.endTrace(tk);
            }
        }

        private GetSearchSuggestionsResponse parseInternal(final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();
            // The caller must already have moved the parser onto this object's START_OBJECT; the
            // context captured next is the level the error recovery below climbs back to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Each pass reads one token and acts only on field names; once a value has been
            // consumed, the next pass lands on the following field name or on the token that ends
            // the loop.
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Moves from the field name onto its value, so the delegated parser starts on the
                // value's first token, for example START_OBJECT for a widget.
                parser.nextToken();

                final JsonToken token = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "searchSuggestions":
                            // A JSON null stores null without calling the widget parser; if the
                            // key repeats, the last occurrence wins, so a trailing null erases an
                            // earlier widget.
                            builder.searchSuggestions = token == JsonToken.VALUE_NULL ? null : mWidgetParser.parse(parser);
                            break;
                        default:
                            // For an unknown key holding an object or array, this skips to its
                            // matching end token; on a scalar the parser is already past the whole
                            // value and does not move.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The exception is reported and swallowed, and the builder keeps whatever it
                    // held before, which is null when this is the key's first occurrence, so the
                    // required check after the loop decides the outcome.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing GetSearchSuggestionsResponse" +
                                    " so we may drop this from the response (if field was required). Will" +
                                    " try to continue parsing.");
                }
            }

            // A missing key, a JSON null and a widget that failed to parse all leave the field
            // null here; if this check lets it through, build() still throws NullPointerException
            // from the constructor.
            JsonParsingUtils.checkNotNull(builder.searchSuggestions, this, "searchSuggestions");
            return builder.build();
        }

        private GetSearchSuggestionsResponse parseInternal(final JsonNode node)
            throws IOException, JsonContractException {
            // A non-object node is rejected before any builder is created.
            JsonParsingUtils.throwIfNotObject(node, "GetSearchSuggestionsResponse");

            final Builder builder = new Builder();

            for (final Iterator<String> iterator = node.fieldNames(); iterator.hasNext(); ) {
                final String key = iterator.next();
                final JsonNode jsonValue = node.get(key);
                // Each value sits in its own subtree, so a failed field needs no token skipping
                // before the next key, unlike the streaming path.
                try {
                    switch (key) {
                        case "searchSuggestions":
                            builder.searchSuggestions = jsonValue.isNull() ? null : mWidgetParser.parse(jsonValue);
                            break;
                        default:
                            // Unknown fields are ignored
                            break;
                    }
                } catch (JsonContractException e) {
                    // Reported the same way as in the streaming path; the field keeps its prior
                    // value, null on a first failure.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            key + " failed to parse when parsing GetSearchSuggestionsResponse" +
                                    " so we may drop this from the response (if field was required). Will" +
                                    " try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.searchSuggestions, this, "searchSuggestions");
            return builder.build();
        }
    }

    /**
     * A builder of a {@link GetSearchSuggestionsResponse}.
     */
    public static class Builder {
        /**
         * Sets the {@link Widget} searchSuggestions
         */
        public Widget searchSuggestions;

        /**
         * The parsers fill the public fields directly; the constructor call here is the only place
         * the required field is enforced.
         */
        public GetSearchSuggestionsResponse build() {
            return new GetSearchSuggestionsResponse(this);
        }
    }
}
