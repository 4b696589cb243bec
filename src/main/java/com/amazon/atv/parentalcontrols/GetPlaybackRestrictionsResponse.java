/*
 * Holds the outcome of a playback-restrictions lookup as two optional lists, each wrapped in
 * Optional: the identifiers judged invalid and the restricted titles. The Parser reads it from a
 * streaming JsonParser or a JsonNode tree and fills a Builder. It passes each array to a
 * ListParser built over the element type's own parser. No field is required: a missing, null or
 * failed list is left null in the builder, and the constructor turns that into Optional.absent().
 * So even an empty JSON object {} yields a response with both lists absent.
 */
package com.amazon.atv.parentalcontrols;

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

/**
 * The invalid and restricted titles for a list of identifiers.
 */
public class GetPlaybackRestrictionsResponse  {

    /**
     * The title identifiers that are considered not to be valid.
     */
    @Nonnull
    public final Optional<ImmutableList<InvalidTitleIdentifier>> invalidTitles;


    /**
     * The title restrictions for the identifiers provided in the request.
     */
    @Nonnull
    public final Optional<ImmutableList<PlaybackRestrictedTitle>> titles;

    private GetPlaybackRestrictionsResponse(@Nonnull Builder builder) {
        
        this.invalidTitles = Optional.fromNullable(builder.invalidTitles);
        
        this.titles = Optional.fromNullable(builder.titles);
    }

    /**
     * Equal only to a GetPlaybackRestrictionsResponse whose two Optionals are equal, that is, both
     * absent or both holding equal lists.
     */
    @Override
    public boolean equals(@Nonnull final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof GetPlaybackRestrictionsResponse)) {
            return false;
        }

        GetPlaybackRestrictionsResponse other = (GetPlaybackRestrictionsResponse) obj;
        boolean equalFieldValues = true;
        // Both comparisons run regardless, and the flag stays true only if both matched.
        equalFieldValues &= Objects.equal(this.invalidTitles, other.invalidTitles);

        equalFieldValues &= Objects.equal(this.titles, other.titles);

        return equalFieldValues;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return Objects.hashCode(invalidTitles, titles);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("invalidTitles", invalidTitles)
                .add("titles", titles)
                .toString();
    }

    /**
     * The two list parsers are built once per Parser and reused across calls.
     */
    public static class Parser extends JacksonJsonParserBase<GetPlaybackRestrictionsResponse> {

        private final ListParser<InvalidTitleIdentifier> minvalidTitlesListParser;

        private final ListParser<PlaybackRestrictedTitle> mplaybackRestrictedTitlesListParser;

        public Parser(ObjectMapper mapper) {
            super(mapper);
            
            // Each ListParser wraps the element type's parser, built from the same mapper.
            minvalidTitlesListParser = ListParser.newParser(new InvalidTitleIdentifier.Parser(mapper));

            mplaybackRestrictedTitlesListParser = ListParser.newParser(new PlaybackRestrictedTitle.Parser(mapper));
        }

        private GetPlaybackRestrictionsResponse parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final GetPlaybackRestrictionsResponse.Builder result = new GetPlaybackRestrictionsResponse.Builder();

            // Precondition: the parser is on this response's START_OBJECT, checked by
            // JsonValidator.checkEqual.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so that after a nested list fails, the parser can be read forward back to this
            // object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String name = parser.getCurrentName();
                // Moves onto the value so the ListParser starts on its first token, such as
                // START_ARRAY.
                parser.nextToken();
                final JsonToken currentToken = parser.getCurrentToken();
                try {
                    switch (name) {
                        
                        case "invalidTitles": {
                            final ImmutableList<InvalidTitleIdentifier> invalidTitles;
                            // A JSON null list bypasses the ListParser and becomes
                            // Optional.absent() once built.
                            if (currentToken == JsonToken.VALUE_NULL) {
                                invalidTitles = null;
                            } else {
                                invalidTitles = minvalidTitlesListParser.parse(parser);
                            }
                            result.invalidTitles = invalidTitles;
                            continue;
                        }

                        case "titles": {
                            final ImmutableList<PlaybackRestrictedTitle> titles;
                            if (currentToken == JsonToken.VALUE_NULL) {
                                titles = null;
                            } else {
                                titles = mplaybackRestrictedTitlesListParser.parse(parser);
                            }
                            // If titles appears twice, the later value replaces the earlier one.
                            result.titles = titles;
                            continue;
                        }

                        default:
                          // unknown field
                          parser.skipChildren();
                          continue;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reports the failure and carries on. The failed list stays as before, usually
                    // null, so the built response holds it as absent. For example, if
                    // invalidTitles fails but titles parses, the response has titles present and
                    // invalidTitles absent.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            name + " failed to parse when"
                                    + " parsing GetPlaybackRestrictionsResponse so we may drop this from the response (if field was required). Will try to"
                                    + " continue parsing.");
                    continue;
                }
            }

            // Nothing is required, so build() runs without any null check.
            return result.build();
        }

        /**
         * Tree form of the same mapping. throwIfNotObject guards the input, and there are no
         * tokens to skip or unwind.
         */
        private GetPlaybackRestrictionsResponse parseInternal(@Nonnull final JsonNode node)  throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "GetPlaybackRestrictionsResponse");
            final GetPlaybackRestrictionsResponse.Builder result = new GetPlaybackRestrictionsResponse.Builder();

            for(final Iterator<String> it = node.fieldNames(); it.hasNext(); ) {
                final String name = it.next();
                final JsonNode currentValueAsTree = node.get(name);
                try {
                    switch (name) {
                        
                        case "invalidTitles": {
                            final ImmutableList<InvalidTitleIdentifier> invalidTitles;
                            // isNull() spots a JSON null value, which becomes absent after
                            // build().
                            if (currentValueAsTree.isNull()) {
                                invalidTitles = null;
                            } else {
                                invalidTitles = minvalidTitlesListParser.parse(currentValueAsTree);
                            }
                            result.invalidTitles = invalidTitles;
                            continue;
                        }

                        case "titles": {
                            final ImmutableList<PlaybackRestrictedTitle> titles;
                            if (currentValueAsTree.isNull()) {
                                titles = null;
                            } else {
                                titles = mplaybackRestrictedTitlesListParser.parse(currentValueAsTree);
                            }
                            result.titles = titles;
                            continue;
                        }

                        default:
                          // unknown field
                          continue;
                    }
                } catch (final JsonContractException e) {
                    // Reports the failure and continues with the next field name, leaving the
                    // failed list unset.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            name + " failed to parse when"
                                    + " parsing GetPlaybackRestrictionsResponse so we may drop this from the response (if field was required). Will try to"
                                    + " continue parsing.");
                    continue;
                }
            }

            // As in the streaming path, no field check precedes build().
            return result.build();
        }

        /**
         * Wraps parseInternal in a trace named for this type and closes it in finally, also on
         * exceptions.
         */
        @Override
        public GetPlaybackRestrictionsResponse parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object monitor = proxy.beginTrace("GetPlaybackRestrictionsResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(monitor);
            }
        }

        /**
         * Tree entry point, traced under its own name.
         */
        @Override
        public GetPlaybackRestrictionsResponse parse(@Nonnull final JsonNode node)  throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object monitor = proxy.beginTrace("GetPlaybackRestrictionsResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(monitor);
            }
        }
    }

    /**
     * The parsers set these public fields. Leaving either null is allowed, and it becomes
     * Optional.absent() on build().
     */
    public static class Builder {

        public ImmutableList<InvalidTitleIdentifier> invalidTitles;
        public ImmutableList<PlaybackRestrictedTitle> titles;

        public GetPlaybackRestrictionsResponse build() {
            return new GetPlaybackRestrictionsResponse(this);
        }
    }
}
