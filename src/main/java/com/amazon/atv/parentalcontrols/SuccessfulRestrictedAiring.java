/*
 * Models an airing that parental controls blocked, with a required identifier and an optional list
 * of TitleRestriction entries, and parses it from JSON. Parser fills a Builder field by field,
 * either from a streaming JsonParser positioned on the object's start or from a JsonNode tree, and
 * the builder's build() hands itself to the private constructor. The identifier is guarded twice:
 * the parser checks it after reading all keys, and the constructor throws if it is still null. A
 * restrictions value that fails to parse is reported and dropped while parsing carries on.
 */
package com.amazon.atv.parentalcontrols;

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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Identifies an airing whose playback was restricted by parental controls, along with the
 * restrictions that were applied.
 */
public class SuccessfulRestrictedAiring {

    private SuccessfulRestrictedAiring(@Nonnull final Builder builder) {
        // An absent key, a JSON null or a failed list parse all leave this absent; an empty list
        // stays present, and absent and present-but-empty compare unequal in equals.
        this.restrictions = Optional.fromNullable(builder.restrictions);
        // Preconditions.checkNotNull throws a NullPointerException with the message "Unexpected
        // null field: identifier", so no instance can exist without an identifier, whether built
        // by the parser or by hand.
        this.identifier = Preconditions.checkNotNull(builder.identifier, "Unexpected null field: " + "identifier");
    }

    /**
     * The list of specific restrictions that were applied along with title restrictions.  This is
     * optional.
     */
    @Nonnull
    public final Optional<ImmutableList<TitleRestriction>> restrictions;

    /**
     * Identifier of the airing whose playback was restricted.
     */
    @Nonnull
    public final String identifier;

    @Override
    public boolean equals(@Nullable final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof SuccessfulRestrictedAiring)) {
            return false;
        }
        final SuccessfulRestrictedAiring that = (SuccessfulRestrictedAiring) object;
        // No superclass state is involved; equality depends only on these two fields.
        return Objects.equal(this.restrictions, that.restrictions) &&
            Objects.equal(this.identifier, that.identifier);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(restrictions, identifier);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .add("restrictions", restrictions)
                          .add("identifier", identifier)
                          .toString();
    }

    /**
     * Parser
     */
    public static class Parser extends JacksonJsonParserBase<SuccessfulRestrictedAiring> {
        private final ListParser<TitleRestriction> mtitleRestrictionsListParser;
        private final SimpleParsers.StringParser midentifierParser;

        public Parser(@Nonnull ObjectMapper objectMapper) {
            super(objectMapper);
            // The list parser wraps a TitleRestriction.Parser, so each array element is parsed
            // with the same ObjectMapper as this object.
            mtitleRestrictionsListParser = ListParser.newParser(new TitleRestriction.Parser(objectMapper));
            midentifierParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Nonnull
        private SuccessfulRestrictedAiring parseInternal(@Nonnull final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Parsing must start on the opening brace of this object; the context saved next marks
            // its level for recovery after a failed value.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            while (JsonValidator.isInsideObject(jsonParser.nextToken())) {
                if (jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    String fieldName = jsonParser.getCurrentName();
                    // Steps from the key to its value so the chosen parser starts on the value's
                    // first token.
                    jsonParser.nextToken();
                    JsonToken token = jsonParser.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case ("restrictions"):
                                // A JSON null leaves restrictions null, which the constructor
                                // turns into absent.
                                builder.restrictions = (token == JsonToken.VALUE_NULL) ? null : mtitleRestrictionsListParser.parse(jsonParser);
                                break;
                            case ("identifier"):
                                // An explicit null identifier is accepted at this point but is
                                // caught by the check after the loop.
                                builder.identifier = (token == JsonToken.VALUE_NULL) ? null : midentifierParser.parse(jsonParser);
                                break;
                            default:
                                // Keys other than the two known ones are skipped with any nested
                                // content, so extra fields in the payload do not stop parsing.
                                jsonParser.skipChildren();
                        }
                    } catch(JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                        // For example, if parsing restrictions throws a JsonContractException, the
                        // error is reported here, restrictions stays null and a later identifier
                        // key is still read.
                        ServiceTypesProxy.getInstance().exception(ex,
                                fieldName + " failed to parse when parsing SuccessfulRestrictedAiring so we may drop this from the response " +
                                        "(if field was required). Will try to continue parsing.");
                    }
                }
            }
            // This runs after every key has been read, so identifier may appear anywhere in the
            // object; a missing one is caught here during parsing, before the constructor's own
            // check.
            JsonParsingUtils.checkNotNull(builder.identifier, this, "identifier");
            return builder.build();
        }

        @Nonnull
        private SuccessfulRestrictedAiring parseInternal(@Nonnull final JsonNode rootNode)
                throws IOException, JsonContractException {

            // Anything other than a JSON object is refused before the builder is made.
            JsonParsingUtils.throwIfNotObject(rootNode, "SuccessfulRestrictedAiring");
            final Builder builder = new Builder();
            final Iterator<String> rootNodeFieldNames = rootNode.fieldNames();
            while (rootNodeFieldNames.hasNext()) {
                final String fieldName = rootNodeFieldNames.next();
                final JsonNode jsonNode = rootNode.get(fieldName);
                try {
                    switch (fieldName) {
                        case ("restrictions"):
                            builder.restrictions = (jsonNode.isNull()) ? null : mtitleRestrictionsListParser.parse(jsonNode);
                            break;
                        case ("identifier"):
                            builder.identifier = (jsonNode.isNull()) ? null : midentifierParser.parse(jsonNode);
                            break;
                        default:
                            // Unknown keys need no skipping on the tree path because the tree is
                            // already fully built.
                            break;
                    }
                } catch(JsonContractException ex) {
                    // The failed key keeps its earlier value and iteration moves on; there is no
                    // stream position to restore.
                    ServiceTypesProxy.getInstance().exception(ex,
                            fieldName + " failed to parse when parsing SuccessfulRestrictedAiring so we may drop this from the response " +
                                    "(if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.identifier, this, "identifier");
            return builder.build();
        }

        @Override
        public SuccessfulRestrictedAiring parse(@Nonnull final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The span is closed in finally so that an exception from parsing still ends it.
            final Object currentLabel = serviceTypesProxy.beginTrace("SuccessfulRestrictedAiring:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                serviceTypesProxy.endTrace(currentLabel);
            }
        }

        @Override
        public SuccessfulRestrictedAiring parse(@Nonnull final JsonNode rootNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // A separate label distinguishes the tree path from the streaming path in traces.
            final Object currentLabel = serviceTypesProxy.beginTrace("SuccessfulRestrictedAiring:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                serviceTypesProxy.endTrace(currentLabel);
            }
        }
    }

    /**
     * Pojo Builder
     */
    public static class Builder {
        /** The list of specific restrictions that were applied along with title restrictions.  This is optional. **/
        public ImmutableList<TitleRestriction> restrictions;
        /** Identifier of the airing whose playback was restricted. **/
        public String identifier;
        /** Constructs a {@code SuccessfulRestrictedAiring}; the identifier must be set. */
        public SuccessfulRestrictedAiring build() {
            // Passing a builder with identifier unset makes the constructor throw; restrictions
            // may be left null.
            return new SuccessfulRestrictedAiring(this);
        }
    }
}
