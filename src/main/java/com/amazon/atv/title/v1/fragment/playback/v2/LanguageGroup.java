/*
 * Builds an immutable LanguageGroup holding an optional list of subtitle Language entries, from
 * JSON read as a token stream or as a tree. The subtitle array is handed to a ListParser wrapped
 * around Language.Parser, so each element is read by that class's own field loop. Both public
 * parse methods wrap their work in a named trace that is closed in a finally block. A
 * JsonContractException while reading subtitle is reported and leaves the list absent, rather than
 * failing the whole group.
 */
package com.amazon.atv.title.v1.fragment.playback.v2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

public class LanguageGroup {
    /**
     * Absent when subtitle is missing, is JSON null, or failed to parse.
     */
    public final Optional<ImmutableList<Language>> subtitle;

    private LanguageGroup(@Nonnull final Builder builder) {
        subtitle = Optional.fromNullable(builder.subtitle);
    }

    /**
     * build() accepts a null subtitle, since the field is optional.
     */
    public static class Builder {
        public ImmutableList<Language> subtitle;

        @Nonnull
        public LanguageGroup build() {
            return new LanguageGroup(this);
        }
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LanguageGroup)) {
            return false;
        }
        final LanguageGroup that = (LanguageGroup) other;
        // Compares the optional lists by value; two groups without subtitles are equal.
        return Objects.equal(subtitle, that.subtitle);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(subtitle);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("subtitle", subtitle)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<LanguageGroup> {
        private final ListParser<Language> mLanguageListParser;

        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            // Language.Parser is built with the same mapper, and ListParser applies it to the
            // array's elements.
            mLanguageListParser = ListParser.newParser(new Language.Parser(mapper));
        }

        @Override
        @Nonnull
        public LanguageGroup parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final LanguageGroup languageGroup;
            final ServiceTypesProxy tracker = ServiceTypesProxy.getInstance();
            // The trace opened here is closed in the finally block, whether parseInternal returns
            // or throws.
            final Object token = tracker.beginTrace("LanguageGroup:Parse");
            try {
                languageGroup = parseInternal(parser);
                return languageGroup;
            } finally {
                tracker.endTrace(token);
            }
        }

        @Nonnull
        @Override
        public LanguageGroup parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final LanguageGroup languageGroup;
            final ServiceTypesProxy tracker = ServiceTypesProxy.getInstance();
            // This uses a separate trace name from the streaming parse, with the same
            // open-and-close-in-finally pattern.
            final Object token = tracker.beginTrace("LanguageGroup:ParseTree");
            try {
                languageGroup = parseInternal(node);
                return languageGroup;
            } finally {
                tracker.endTrace(token);
            }
        }

        @Nonnull
        private LanguageGroup parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The cursor must start on the opening brace; the context captured next lets error
            // recovery return to this level.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                parser.nextToken();
                // A field that fails to parse is reported and skipped so the rest of the object can still be read.
                try {
                    switch (fieldName) {
                        case "subtitle":
                            builder.subtitle =
                                parser.getCurrentToken() == JsonToken.VALUE_NULL ? null : mLanguageListParser.parse(parser);
                            break;
                        default:
                            // Any key other than subtitle is skipped whole, so nested values under
                            // unknown keys never reach the list parser.
                            parser.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The log call comes after the cursor is back at this object's level, so the
                    // outer loop resumes cleanly.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                        + " failed to parse when parsing LanguageGroup so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Example: {"subtitle":[{"id":"en"}],"other":1} gives a group whose subtitle list
            // holds one Language with only id present, and "other" is skipped.
            return builder.build();
        }

        @Nonnull
        private LanguageGroup parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "LanguageGroup");
            final Builder builder = new Builder();
            for (final Iterator<String> fieldIterator = node.fieldNames(); fieldIterator.hasNext(); ) {
                final String fieldName = fieldIterator.next();
                final JsonNode subNode = node.get(fieldName);
                try {
                    // Only subtitle is read; other keys in the tree are ignored without skipping,
                    // since the tree is already fully built.
                    switch (fieldName) {
                        case "subtitle":
                            builder.subtitle =
                                subNode.isNull() ? null : mLanguageListParser.parse(subNode);
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Unlike the streaming path, there is no cursor to move back; the error is
                    // reported and the loop goes on to the next name.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                        + " failed to parse when parsing LanguageGroup so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }
    }
}
