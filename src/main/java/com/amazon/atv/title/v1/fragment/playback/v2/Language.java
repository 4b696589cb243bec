/*
 * Builds an immutable Language value holding three optional strings (display name, language and
 * id) from JSON read either as a token stream or as a tree. Each public parse opens a named trace,
 * delegates to the matching parseInternal, and closes the trace in a finally block. Parsing fills
 * a Builder field by field, and no field is required, so an empty object gives a Language with all
 * three values absent. A JsonContractException on one field is reported and leaves that field
 * unset. LanguageGroup uses this parser to read each element of its subtitle list.
 */
package com.amazon.atv.title.v1.fragment.playback.v2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

public class Language {
    /**
     * Each of the three fields is absent when its key is missing, holds JSON null, or failed to
     * parse.
     */
    public final Optional<String> displayName;

    public final Optional<String> language;

    public final Optional<String> id;

    private Language(@Nonnull final Builder builder) {
        displayName = Optional.fromNullable(builder.displayName);
        language = Optional.fromNullable(builder.language);
        id = Optional.fromNullable(builder.id);
    }

    /**
     * build() does no checks, since every field may be null.
     */
    public static class Builder {
        public String displayName;

        public String language;

        public String id;

        @Nonnull
        public Language build() {
            return new Language(this);
        }
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Language)) {
            return false;
        }
        final Language that = (Language) other;
        // Each field is compared through Optional equality, so an absent value matches only
        // another absent value.
        return Objects.equal(displayName, that.displayName)
            && Objects.equal(language, that.language)
            && Objects.equal(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(displayName, language, id);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("displayName", displayName)
            .add("language", language)
            .add("id", id)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<Language> {
        private final SimpleParsers.StringParser mbasicStringParser;

        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            // The single shared StringParser instance reads all three fields.
            mbasicStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        @Nonnull
        public Language parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Language language;
            final ServiceTypesProxy tracker = ServiceTypesProxy.getInstance();
            // endTrace runs in the finally block, so the trace closes even when parseInternal
            // throws.
            final Object token = tracker.beginTrace("Language:Parse");
            try {
                language = parseInternal(parser);
                return language;
            } finally {
                tracker.endTrace(token);
            }
        }

        @Nonnull
        @Override
        public Language parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final Language language;
            final ServiceTypesProxy tracker = ServiceTypesProxy.getInstance();
            final Object token = tracker.beginTrace("Language:ParseTree");
            try {
                language = parseInternal(node);
                return language;
            } finally {
                tracker.endTrace(token);
            }
        }

        @Nonnull
        private Language parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The parser must already be on the opening brace; the context captured next is what
            // error recovery returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Advances onto the value, so each case starts reading from the value's first
                // token.
                parser.nextToken();
                // A field that fails to parse is reported and skipped so the rest of the object can still be read.
                try {
                    switch (fieldName) {
                        case "displayName":
                            // A JSON null becomes null in the builder without calling the string
                            // parser; any other token is handed to the string parser, which
                            // decides what it accepts.
                            builder.displayName =
                                parser.getCurrentToken() == JsonToken.VALUE_NULL ? null : mbasicStringParser.parse(parser);
                            break;
                        case "language":
                            builder.language =
                                parser.getCurrentToken() == JsonToken.VALUE_NULL ? null : mbasicStringParser.parse(parser);
                            break;
                        case "id":
                            builder.id =
                                parser.getCurrentToken() == JsonToken.VALUE_NULL ? null : mbasicStringParser.parse(parser);
                            break;
                        default:
                            // Example: for {"id":"a","extra":{"x":1},"language":"b"}, skipChildren
                            // moves from the inner opening brace to its closing brace, the loop's
                            // nextToken reaches "language", and the result has id and language set
                            // with displayName absent.
                            parser.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reporting happens after the cursor is back at this object's level, and the
                    // loop then continues with the next field.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                        + " failed to parse when parsing Language so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // There is no required-field check, so any subset of the three keys is accepted.
            return builder.build();
        }

        @Nonnull
        private Language parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "Language");
            final Builder builder = new Builder();
            for (final Iterator<String> fieldIterator = node.fieldNames(); fieldIterator.hasNext(); ) {
                final String fieldName = fieldIterator.next();
                final JsonNode subNode = node.get(fieldName);
                try {
                    // Keys outside the three cases fall through the switch and are ignored, in
                    // line with the streaming path's skip.
                    switch (fieldName) {
                        case "displayName":
                            builder.displayName =
                                subNode.isNull() ? null : mbasicStringParser.parse(subNode);
                            break;
                        case "language":
                            builder.language =
                                subNode.isNull() ? null : mbasicStringParser.parse(subNode);
                            break;
                        case "id":
                            builder.id =
                                subNode.isNull() ? null : mbasicStringParser.parse(subNode);
                            break;
                    }
                } catch (final JsonContractException e) {
                    // The failed field stays null, and iteration moves on to the next name.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                        + " failed to parse when parsing Language so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }
    }
}
