/*
 * Reads the playback part of a title into an immutable object that extends PlaybackFragment; the
 * JSON object carries validUntil, version and a list of playback options. The Parser sets
 * validUntil and version on the inherited builder and options on this one. It hands the list to a
 * ListParser over PlaybackOption.Parser, so each option is parsed by that class. After the field
 * loop it checks that version is present before build(), and both entry points wrap the work in a
 * trace span.
 */
package com.amazon.atv.title.v1.fragment.playback.v1;

import com.amazon.atv.title.v1.PlaybackFragment;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * A fragment containing the playback information of a title.
 */
public class PlaybackFragmentV1 extends PlaybackFragment {

    /**
     * The playback options available for this title.
     */
    public final Optional<ImmutableList<PlaybackOption>> options;


    /**
     * Builder must be used to construct PlaybackFragmentV1.
     */
    private PlaybackFragmentV1(Builder builder) {
        // The inherited builder carries validUntil and version, which the parser assigns directly;
        // PlaybackFragment decides how they are handled.
        super(builder);
        // A missing or JSON-null options field leaves the builder value null, which becomes
        // Optional.absent() here.
        options = Optional.fromNullable(builder.options);
    }

    /**
     * Builder used to create PlaybackFragmentV1.
     */
    public static class Builder extends PlaybackFragment.Builder {
        public ImmutableList<PlaybackOption> options;

        public PlaybackFragmentV1 build() {
            return new PlaybackFragmentV1(this);
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof PlaybackFragmentV1)) {
            return false;
        }
        PlaybackFragmentV1 other = (PlaybackFragmentV1)o;
        // Inherited equality is combined with the options comparison, so fragments with equal
        // option lists but different inherited state are not equal.
        return super.equals(o) && Objects.equal(options, other.options);
    }

    @Override
    public int hashCode() {
        // The superclass hash is folded in to keep hashCode consistent with equals, which also
        // compares inherited state.
        return Objects.hashCode(super.hashCode(), options);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("options", options)
                .toString();
    }

    /**
     * Parser for PlaybackFragmentV1
     */
    public static class Parser extends JacksonJsonParserBase<PlaybackFragmentV1> {

        /**
         * These parsers are built once per Parser instance and reused for every object; the option
         * list parser holds its own PlaybackOption.Parser built from the same ObjectMapper.
         */
        private final ListParser<PlaybackOption> mPlaybackOptionListParser;
        private final SimpleParsers.StringParser mFragmentVersionParser;
        private final SimpleParsers.StringParser mValidUntilTimestampParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);

            mPlaybackOptionListParser = ListParser.newParser(new PlaybackOption.Parser(objectMapper));
            // Both string fields share the single StringParser instance.
            mFragmentVersionParser = SimpleParsers.StringParser.INSTANCE;
            mValidUntilTimestampParser = SimpleParsers.StringParser.INSTANCE;
        }

        private PlaybackFragmentV1 parseInternal(final com.fasterxml.jackson.core.JsonParser pJsonParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // START_OBJECT
            JsonValidator.checkEqual(JsonToken.START_OBJECT, pJsonParser.getCurrentToken(), pJsonParser);
            // The loop starts on this object's START_OBJECT and ends when the tokens leave the
            // object. Tokens that are not field names are passed over, and each name is followed
            // by a step onto its value.
            while (JsonValidator.isInsideObject(pJsonParser.nextToken())) {
                if (pJsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = pJsonParser.getCurrentName();
                // start parsing the value
                pJsonParser.nextToken();
                JsonToken fieldValueToken = pJsonParser.getCurrentToken();
                try {
                    switch (fieldName) {
                    case "validUntil":
                        // A JSON null sets the field to null explicitly, so a later null overrides
                        // an earlier value for the same name.
                        builder.validUntil = fieldValueToken == JsonToken.VALUE_NULL ? null : mValidUntilTimestampParser.parse(pJsonParser);
                        break;
                    case "version":
                        builder.version = fieldValueToken == JsonToken.VALUE_NULL ? null : mFragmentVersionParser.parse(pJsonParser);
                        break;
                    case "options":
                        // The stream is handed over on the array's opening token, and the list
                        // parser builds each element with the PlaybackOption parser.
                        builder.options = fieldValueToken == JsonToken.VALUE_NULL ? null : mPlaybackOptionListParser.parse(pJsonParser);
                        break;
                    default:
                        // Unexpected field, skip
                        pJsonParser.skipChildren();
                        break;
                    }
                } catch (final JsonContractException e) {
                    // A field that fails with a contract exception is logged and keeps whatever it
                    // held before this entry, usually null; other exceptions escape.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PlaybackFragmentV1 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // validate required fields exist
            JsonParsingUtils.checkNotNull(builder.version, this, "version");


            // The version check above runs after the loop, so version may appear anywhere in the
            // object. A version that failed to parse and was caught in the loop is still null when
            // it is checked.
            return builder.build();
        }

        /**
         * This is the tree form of the same mapping: the node must be an object, names that match
         * no case are ignored, and the same version check follows the loop.
         */
        private PlaybackFragmentV1 parseInternal(final JsonNode pJsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(pJsonNode, "PlaybackFragmentV1");

            final Builder builder = new Builder();
            final Iterator<String> it = pJsonNode.fieldNames();
            while (it.hasNext()) {
                final String fieldName = it.next();
                final JsonNode node = pJsonNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "validUntil":
                            builder.validUntil = node.isNull() ? null : mValidUntilTimestampParser.parse(node);
                            break;
                        case "version":
                            builder.version = node.isNull() ? null : mFragmentVersionParser.parse(node);
                            break;
                        case "options":
                            // The list parser receives the array node directly, and a null node
                            // leaves options absent after build().
                            builder.options = node.isNull() ? null : mPlaybackOptionListParser.parse(node);
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PlaybackFragmentV1 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // validate required fields exist
            JsonParsingUtils.checkNotNull(builder.version, this, "version");


            return builder.build();
        }

        @Override
        public PlaybackFragmentV1 parse(JsonParser pJsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            // endTrace sits in the finally block, so the span closes whether parsing returns or
            // throws.
            final Object timerId = serviceTypes.beginTrace("PlaybackFragmentV1:Parse");
            try {
                return parseInternal(pJsonParser);
            } finally {
                serviceTypes.endTrace(timerId);
            }
        }

        @Override
        public PlaybackFragmentV1 parse(JsonNode pJsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            // The ParseTree label traces tree parses separately from streaming ones.
            final Object timerId = serviceTypes.beginTrace("PlaybackFragmentV1:ParseTree");
            try {
                return parseInternal(pJsonNode);
            } finally {
                serviceTypes.endTrace(timerId);
            }
        }
    }
}
