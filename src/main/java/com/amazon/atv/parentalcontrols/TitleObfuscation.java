/*
 * Models how a title's metadata is to be masked under a restriction: an optional artwork setting
 * and two required yes/no flags for hiding the synopsis and preventing sharing. Parser reads these
 * keys into a Builder from either a streaming JsonParser or a JsonNode tree. build() hands the
 * builder to the private constructor, which copies the flags and wraps the artwork. Because the
 * flags are primitive booleans, a key that is missing, explicitly null or fails to parse leaves
 * its flag at false rather than null. Each failure is reported and parsing continues with the next
 * key.
 */
package com.amazon.atv.parentalcontrols;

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
import javax.annotation.Nullable;

/**
 * Describes how a title's metadata should be obfuscated or hidden from the user
 * under a restriction.
 */
public class TitleObfuscation {

    /**
     * The two flags are copied as plain values; they have no absent state, only true or false.
     */
    private TitleObfuscation(@Nonnull final Builder builder) {
        // A missing or null artwork becomes Optional.absent().
        this.artwork = Optional.fromNullable(builder.artwork);
        this.synopsisHidden = builder.synopsisHidden;
        this.sharingPrevented = builder.sharingPrevented;
    }

    /**
     * How artwork is obfuscated as part of the restriction, if at all.
     */
    @Nonnull
    public final Optional<ArtworkObfuscation> artwork;

    /**
     * Describes if synopsis should be hidden during the restriction
     */
    @Nonnull
    public final boolean synopsisHidden;

    /**
     * Describes if title is prevented from being shared on social media
     */
    @Nonnull
    public final boolean sharingPrevented;

    @Override
    public boolean equals(@Nullable final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof TitleObfuscation)) {
            return false;
        }
        final TitleObfuscation that = (TitleObfuscation) object;
        // The booleans are boxed for Objects.equal, so two instances match only when artwork and
        // both flags are the same.
        return Objects.equal(this.artwork, that.artwork) &&
                Objects.equal(synopsisHidden, that.synopsisHidden) &&
                Objects.equal(sharingPrevented, that.sharingPrevented);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(artwork, synopsisHidden, sharingPrevented);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .add("artwork", artwork)
                          .add("synopsisHidden", synopsisHidden)
                          .add("sharingPrevented", sharingPrevented)
                          .toString();
    }

    /**
     * Parser
     */
    public static class Parser extends JacksonJsonParserBase<TitleObfuscation> {
        private final ArtworkObfuscation.Parser mArtworkObfuscationParser;

        public Parser(@Nonnull ObjectMapper objectMapper) {
            super(objectMapper);
            mArtworkObfuscationParser = new ArtworkObfuscation.Parser(objectMapper);
        }

        @Nonnull
        private TitleObfuscation parseInternal(@Nonnull final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The cursor must sit on this object's opening brace; its context is then saved so a
            // failed value can be skipped back to this level.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            while (JsonValidator.isInsideObject(jsonParser.nextToken())) {
                if (jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    String fieldName = jsonParser.getCurrentName();
                    // Moves from the key onto its value so the null test and the value parsers
                    // look at the value token.
                    jsonParser.nextToken();
                    JsonToken token = jsonParser.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case ("artwork"):
                                // A JSON null leaves artwork unset, which the constructor turns
                                // into absent.
                                builder.artwork = (token == JsonToken.VALUE_NULL) ? null : mArtworkObfuscationParser.parse(jsonParser);
                                break;
                            case ("synopsisHidden"):
                                // A boolean cannot hold null, so an explicit JSON null is turned
                                // into a contract error and handled like any other bad value in
                                // the catch below.
                                if (token == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field synopsisHidden can't be null");
                                }
                                // Reached only for a non-null token; the flag keeps false if this
                                // call throws.
                                builder.synopsisHidden = SimpleParsers.parsePrimitiveBoolean(jsonParser);
                                break;
                            case ("sharingPrevented"):
                                if (token == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field sharingPrevented can't be null");
                                }
                                builder.sharingPrevented = SimpleParsers.parsePrimitiveBoolean(jsonParser);
                                break;
                            default:
                                // Unknown keys are skipped with their nested content so the loop
                                // lands on the next key of this object.
                                jsonParser.skipChildren();
                        }
                    } catch(JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                        // Worked case: {"synopsisHidden":null,"sharingPrevented":true} reports
                        // synopsisHidden here, then reads sharingPrevented, giving synopsisHidden
                        // false and sharingPrevented true.
                        ServiceTypesProxy.getInstance().exception(ex,
                                fieldName + " failed to parse when parsing TitleObfuscation so we may drop this from the response " +
                                        "(if field was required). Will try to continue parsing.");
                    }
                }
            }
            // By this point a key absent from the input has left its flag at the builder default
            // of false.
            JsonParsingUtils.checkNotNull(builder.synopsisHidden, this, "synopsisHidden");
            JsonParsingUtils.checkNotNull(builder.sharingPrevented, this, "sharingPrevented");
            return builder.build();
        }

        @Nonnull
        private TitleObfuscation parseInternal(@Nonnull final JsonNode rootNode)
                throws IOException, JsonContractException {

            // The tree path refuses non-object nodes before creating a builder.
            JsonParsingUtils.throwIfNotObject(rootNode, "TitleObfuscation");
            final Builder builder = new Builder();
            final Iterator<String> rootNodeFieldNames = rootNode.fieldNames();
            while (rootNodeFieldNames.hasNext()) {
                final String fieldName = rootNodeFieldNames.next();
                final JsonNode jsonNode = rootNode.get(fieldName);
                try {
                    switch (fieldName) {
                        case ("artwork"):
                            builder.artwork = (jsonNode.isNull()) ? null : mArtworkObfuscationParser.parse(jsonNode);
                            break;
                        case ("synopsisHidden"):
                            // Same rule as the streaming path: a null for a primitive flag is
                            // raised as a contract error, reported below, and the flag stays
                            // false.
                            if (jsonNode.isNull()) {
                                throw new JsonContractException("primitive field synopsisHidden can't be null");
                            }
                            builder.synopsisHidden = SimpleParsers.parsePrimitiveBoolean(jsonNode);
                            break;
                        case ("sharingPrevented"):
                            if (jsonNode.isNull()) {
                                throw new JsonContractException("primitive field sharingPrevented can't be null");
                            }
                            builder.sharingPrevented = SimpleParsers.parsePrimitiveBoolean(jsonNode);
                            break;
                        default:
                            // Unknown keys are simply passed over; the tree needs no skipping.
                            break;
                    }
                } catch(JsonContractException ex) {
                    // Only the failed key is lost; the iterator continues with the remaining keys.
                    ServiceTypesProxy.getInstance().exception(ex,
                            fieldName + " failed to parse when parsing TitleObfuscation so we may drop this from the response " +
                                    "(if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.synopsisHidden, this, "synopsisHidden");
            JsonParsingUtils.checkNotNull(builder.sharingPrevented, this, "sharingPrevented");
            return builder.build();
        }

        @Override
        public TitleObfuscation parse(@Nonnull final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace span is closed in finally even when parsing throws.
            final Object currentLabel = serviceTypesProxy.beginTrace("TitleObfuscation:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                serviceTypesProxy.endTrace(currentLabel);
            }
        }

        @Override
        public TitleObfuscation parse(@Nonnull final JsonNode rootNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The tree path has its own label so the two parse paths show apart in traces.
            final Object currentLabel = serviceTypesProxy.beginTrace("TitleObfuscation:ParseTree");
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
        /** How artwork is obfuscated as part of the restriction, if at all. **/
        public ArtworkObfuscation artwork;
        /** Describes if synopsis should be hidden during the restriction **/
        public boolean synopsisHidden;
        /** Describes if title is prevented from being shared on social media **/
        public boolean sharingPrevented;
        /** Constructs a {@code TitleObfuscation} without validation. */
        public TitleObfuscation build() {
            // Unset flags arrive as false and an unset artwork becomes absent.
            return new TitleObfuscation(this);
        }
    }
}
