/*
 * Holds one playlist component, made of an optional list of linear assets and an optional sequence
 * number, as immutable Optional fields built from a mutable Builder. The nested Parser reads it
 * from JSON either by streaming over a JsonParser or by walking a JsonNode tree, and each path
 * runs inside a named trace that is closed in a finally block. Known fields go to a LinearAsset
 * list parser or to an integer parser, a JSON null leaves a field absent, and unknown fields are
 * skipped. A field that breaks its contract is reported and dropped while the rest of the object
 * is still parsed.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * PlaylistComponent object class
 */
public class PlaylistComponent {

    public final Optional<ImmutableList<LinearAsset>> linearAssets;

    public final Optional<Integer> sequence;

    /**
     * Turns null builder fields into absent Optionals, so a missing key and an explicit JSON null
     * give equal results.
     */
    private PlaylistComponent(final Builder builder) {
        linearAssets = Optional.fromNullable(builder.linearAssets);
        sequence = Optional.fromNullable(builder.sequence);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof PlaylistComponent)) {
            return false;
        }

        final PlaylistComponent other = (PlaylistComponent) obj;

        // Equality and hashCode use exactly linearAssets and sequence, which keeps the two
        // consistent.
        return Objects.equal(linearAssets, other.linearAssets)
                && Objects.equal(sequence, other.sequence);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(linearAssets
                                , sequence);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("linearAssets", linearAssets)
                .add("sequence", sequence)
                .toString();
    }

    /** PlaylistComponent object builder class */
    public static class Builder {

        /**
         * Public and null until assigned. The parsers set them directly, so a key repeated in the
         * streaming input keeps its last successfully parsed value.
         */
        public ImmutableList<LinearAsset> linearAssets;
        public Integer sequence;

        /** Create an instance of PlaylistComponent from this object's state */
        public PlaylistComponent build() {
            return new PlaylistComponent(this);
        }

    }

    /** PlaylistComponent JSON parser class */
    public static class Parser extends JacksonJsonParserBase<PlaylistComponent> {

        private final ListParser<LinearAsset> mLinearAssetListParser;
        private final SimpleParsers.IntegerParser mIntegerParser;

        /** Create a new Parser object */
        public Parser(final ObjectMapper pObjectMapper) {
            super(pObjectMapper);
            // One LinearAsset list parser is made per Parser and reused for every component it
            // reads.
            mLinearAssetListParser = ListParser.newParser(new LinearAsset.Parser(pObjectMapper));
            mIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
        }

        private PlaylistComponent parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The caller must leave the parser on this object's START_OBJECT token. The context
            // captured next marks the level that the catch block returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Advances to the value's first token, which both the null test and the delegate
                // parsers start from.
                parser.nextToken();
                final JsonToken token = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "linearAssets":
                            builder.linearAssets = (token == JsonToken.VALUE_NULL) ? null : mLinearAssetListParser.parse(parser);
                            break;
                        case "sequence":
                            // An explicit null sets sequence to null. Any other token goes to the
                            // integer parser, and if that throws a JsonContractException the field
                            // keeps its earlier value.
                            builder.sequence = (token == JsonToken.VALUE_NULL) ? null : mIntegerParser.parse(parser);
                            break;
                        default:
                            // Skips the whole value of an unknown field, so nested keys inside an
                            // object or array are not read as this component's fields.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException jcex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logs the name of the failed field and continues with the next field, so one
                    // bad field does not fail the whole component.
                    ServiceTypesProxy.getInstance().exception(jcex, fieldName + " failed to parse when parsing "
                            + "PlaylistComponent so we may drop this from the response (if field "
                            + "was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public PlaylistComponent parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The handle from beginTrace is handed back to endTrace in the finally block, even
            // when parsing throws.
            final Object stopwatch = proxy.beginTrace("PlaylistComponent:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(stopwatch);
            }
        }

        private PlaylistComponent parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Fails before reading any field if the node is not an object.
            JsonParsingUtils.throwIfNotObject(node, "PlaylistComponent");
            final Builder builder = new Builder();

            final Iterator<String> fieldNamesIter = node.fieldNames();
            while (fieldNamesIter.hasNext()) {
                final String fieldName = fieldNamesIter.next();
                // Each value is fetched as a complete subtree, so unknown fields need no skipping
                // and fall through the default case.
                final JsonNode tree = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "linearAssets":
                            builder.linearAssets = (tree.isNull()) ? null : mLinearAssetListParser.parse(tree);
                            break;
                        case "sequence":
                            builder.sequence = (tree.isNull()) ? null : mIntegerParser.parse(tree);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException jcex) {
                    // Reports the failure, leaves the builder field as it was, and continues with
                    // the remaining names.
                    ServiceTypesProxy.getInstance().exception(jcex, fieldName + " failed to parse when parsing PlaylistComponent so we may drop"
                                                                    + " this from the response (if field was required). Will try to continue"
                                                                    + " parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public PlaylistComponent parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A trace name different from the streaming parse keeps tree parses and streaming
            // parses apart in traces.
            final Object stopwatch = proxy.beginTrace("PlaylistComponent:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(stopwatch);
            }
        }

    }

}
