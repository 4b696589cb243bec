/*
 * An immutable response value holding an optional program list, an optional default restriction
 * and optional metadata, with a Builder and a JSON Parser. The Parser builds one child parser per
 * nested type up front and delegates to them from both of its paths. One path is a streaming
 * JsonParser walk and the other a JsonNode tree walk. Each path fills a Builder, reports and skips
 * any field that fails with JsonContractException, and builds without any required-field checks.
 * So a partial or empty object still yields a response, with the missing parts absent.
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

public class GetLinearRestrictionsResponse {

    public final Optional<ImmutableList<RestrictedProgram>> programs;
    public final Optional<DefaultRestriction> defaultRestriction;
    public final Optional<GetLinearRestrictionsResponseMetadata> metadata;

    /**
     * Optional.fromNullable turns each unset or JSON-null builder field into Optional.absent().
     * For example, {"metadata":null} builds a response whose three fields are all absent.
     */
    private GetLinearRestrictionsResponse(final Builder mBuilder) {
        this.programs = Optional.fromNullable(mBuilder.programs);
        this.defaultRestriction = Optional.fromNullable(mBuilder.defaultRestriction);
        this.metadata = Optional.fromNullable(mBuilder.metadata);
    }

    /**
     * Builder to construct an instance of {@link GetLinearRestrictionsResponse}.
     */
    public static class Builder {

        public ImmutableList<RestrictedProgram> programs;
        public DefaultRestriction defaultRestriction;
        public GetLinearRestrictionsResponseMetadata metadata;

        public GetLinearRestrictionsResponse build() {
            return new GetLinearRestrictionsResponse(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<GetLinearRestrictionsResponse> {

        /**
         * The three child parsers are created once per Parser, all with the same ObjectMapper, and
         * reused for every parse call on it.
         */
        private final ListParser<RestrictedProgram> mrestrictedProgramListParser;
        private final GetLinearRestrictionsResponseMetadata.Parser mGetLinearRestrictionsResponseMetadataParser;
        private final DefaultRestriction.Parser mDefaultRestrictionParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // ListParser wraps a RestrictedProgram.Parser, so the element parsing of the programs
            // array is left to RestrictedProgram.
            this.mrestrictedProgramListParser = ListParser.newParser(new RestrictedProgram.Parser(objectMapper));
            this.mGetLinearRestrictionsResponseMetadataParser = new GetLinearRestrictionsResponseMetadata.Parser(objectMapper);
            this.mDefaultRestrictionParser = new DefaultRestriction.Parser(objectMapper);
        }

        private GetLinearRestrictionsResponse parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();
            // The current token must be this object's START_OBJECT. Its context marks the level
            // that error recovery returns to after a nested value fails.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            // We are consuming the START_OBJECT
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {

                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Move the current token to the next token which should either be an
                // object or value start token
                parser.nextToken();
                final JsonToken valueToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "programs":
                            // Each nested parser is handed the parser while it sits on the value's
                            // first token, and the loop's next nextToken continues after whatever
                            // that parser consumed. A JSON null skips the child parser and ends up
                            // as an absent Optional.
                            builder.programs = valueToken != JsonToken.VALUE_NULL ? mrestrictedProgramListParser.parse(parser) : null;
                            break;
                        case "defaultRestriction":
                            builder.defaultRestriction = valueToken != JsonToken.VALUE_NULL ? mDefaultRestrictionParser
                                    .parse(parser) : null;
                            break;
                        case "metadata":
                            builder.metadata = valueToken != JsonToken.VALUE_NULL ? mGetLinearRestrictionsResponseMetadataParser
                                            .parse(parser) : null;
                            break;
                        // Unknown keys are skipped whole; skipChildren consumes a nested object or
                        // array and leaves a scalar for the loop's nextToken.
                        default:
                            // Advance the parser beyond the current field
                            parser.skipChildren();
                    }
                } catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // A failure deep inside, say, defaultRestriction or one program element has
                    // left the parser inside that value. The recovery loop above climbs back to
                    // this object's level before the next key is read. The failed field remains
                    // absent in the built response.
                    ServiceTypesProxy.getInstance().exception(
                            ex,
                            fieldName + " failed to parse when parsing GetLinearRestrictionsResponse so we may "
                                    + "drop this from the response (if field was required)."
                                    + " Will try to continue parsing.");
                }
            }

            // No field is required, so {} and an object of only unknown keys both build a response
            // with all three Optionals absent.
            return builder.build();
        }

        /**
         * The tree path mirrors the streaming one on an already-read node: unknown keys are
         * ignored, failures are reported and skipped, and no key is required.
         */
        private GetLinearRestrictionsResponse parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "GetLinearRestrictionsResponse");

            final Builder builder = new Builder();
            for (Iterator<String> itr = node.fieldNames(); itr.hasNext();) {
                final String fieldName = itr.next();
                final JsonNode valueNode = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "programs":
                            builder.programs = valueNode.isNull() ? null : mrestrictedProgramListParser.parse(valueNode);
                            break;
                        case "defaultRestriction":
                            builder.defaultRestriction = valueNode.isNull() ? null : mDefaultRestrictionParser.parse(valueNode);
                            break;
                        case "metadata":
                            builder.metadata = valueNode.isNull() ? null : mGetLinearRestrictionsResponseMetadataParser.parse(valueNode);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(
                            ex,
                            fieldName + " failed to parse when parsing GetLinearRestrictionsResponse so we may "
                                    + "drop this from the response (if field was required)."
                                    + " Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * The trace is closed in finally, so it ends whether parseInternal returns or throws.
         */
        @Override
        public GetLinearRestrictionsResponse parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {

            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object traceHandle = serviceTypesProxy.beginTrace("GetLinearRestrictionsResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(traceHandle);
            }
        }

        /**
         * Tree parsing gets its own trace name ending in ParseTree, kept apart from the streaming
         * Parse name.
         */
        @Override
        public GetLinearRestrictionsResponse parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object traceHandle = serviceTypesProxy.beginTrace("GetLinearRestrictionsResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(traceHandle);
            }
        }
    }

    /**
     * Fields are compared as Optionals, so two responses that both lack a field are equal on it.
     * Present values are compared with their own equals.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetLinearRestrictionsResponse)) {
            return false;
        }
        GetLinearRestrictionsResponse that = (GetLinearRestrictionsResponse) obj;
        return Objects.equal(this.programs, that.programs)
            && Objects.equal(this.defaultRestriction, that.defaultRestriction)
            && Objects.equal(this.metadata, that.metadata);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(programs, defaultRestriction, metadata);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("programs", programs)
            .add("defaultRestriction", defaultRestriction)
            .add("metadata", metadata)
            .toString();
    }
}
