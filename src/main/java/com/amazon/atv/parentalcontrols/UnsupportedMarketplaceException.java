/*
 * Models an error that carries an optional marketplace id, and reads it from JSON. Callers fill a
 * Builder, whose other fields come from NonRetryableException.Builder, and call build. Parser does
 * the same from either a streaming JsonParser or an already read JsonNode tree. Both parser paths
 * read only "message" and "marketplaceId" and ignore every other key. A field that fails to parse
 * is logged through ServiceTypesProxy and parsing goes on, and neither path requires any field.
 * Each public parse method wraps the internal work in a named trace.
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

import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

/**
 * Thrown when a marketplace is unsupported.
 */

public class UnsupportedMarketplaceException extends NonRetryableException {
    /**
     * The marketplace ID for the request
     */
    public final Optional<String> marketplaceId;

    /**
     * The base constructor receives the inherited builder fields. Optional.fromNullable maps a
     * null builder.marketplaceId to absent, so the field itself is never null.
     */
    private UnsupportedMarketplaceException(@Nonnull final Builder builder) {
        super(builder);
        marketplaceId = Optional.fromNullable(builder.marketplaceId);
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        // The same instance is equal at once, and the instanceof test below also returns false for
        // null.
        if (obj == this) {
            return true;
        }
        if ((obj instanceof UnsupportedMarketplaceException) == false) {
            return false;
        }
        final UnsupportedMarketplaceException that = (UnsupportedMarketplaceException) obj;

        // Both the inherited state, via super.equals, and the marketplace ids must match. Two
        // absent ids are equal, as are two present ids with equal strings.
        return super.equals(obj)
            && Objects.equal(this.marketplaceId, that.marketplaceId);
    }

    @Override
    public int hashCode() {
        // Mixes the base hash with marketplaceId so that objects equal under equals get the same
        // hash.
        return Objects.hashCode(super.hashCode(), marketplaceId);
    }

    @Override
    public String toString() {
        // Lists only marketplaceId; inherited state is not added.
        return MoreObjects.toStringHelper(this)
            .add("marketplaceId", marketplaceId)
            .toString();
    }

    /**
     * Fields are public and mutable, and a null marketplaceId is allowed and becomes absent. Each
     * build call makes a new exception from the values held at that moment.
     */
    public static class Builder extends NonRetryableException.Builder {
        public String marketplaceId;

        /**
         * @return a newly constructed, immutable {@link com.amazon.atv.parentalcontrols.UnsupportedMarketplaceException} based on this {@link com.amazon.atv.parentalcontrols.UnsupportedMarketplaceException.Builder}
         */
        @Override
        @Nonnull
        public UnsupportedMarketplaceException build() {
            return new UnsupportedMarketplaceException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<UnsupportedMarketplaceException> {
        /**
         * Both fields hold the same shared StringParser instance, one name per JSON key.
         */
        private final SimpleParsers.StringParser marketplaceIdParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser errorMessageParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Precondition: the parser's current token is this exception's START_OBJECT. Fields are
         * read in document order, and a key seen twice is overwritten by its later value. If that
         * later value fails to parse, the earlier one stays.
         */
        private UnsupportedMarketplaceException parseInternal(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(START_OBJECT, jp.getCurrentToken(), jp);
            // The object's own parsing context is kept so that a failed field can be skipped back
            // to this level.
            final JsonStreamContext objectContext = jp.getParsingContext();

            for (JsonToken t = jp.nextToken(); JsonValidator.isInsideObject(t); t = jp.nextToken()) {
                if (t == FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    // Moves onto the value token, so tt is that value's first token, START_OBJECT
                    // or START_ARRAY for a nested value.
                    jp.nextToken();
                    final JsonToken tt = jp.getCurrentToken();

                    try {
                        switch (fieldName) {
                            case "message":
                                // An explicit JSON null stores null rather than calling the string
                                // parser.
                                builder.message = tt == VALUE_NULL ? null : errorMessageParser.parse(jp);
                                break;
                            case "marketplaceId":
                                builder.marketplaceId = tt == VALUE_NULL ? null : marketplaceIdParser.parse(jp);
                                break;
                            default:
                                // Unknown keys are skipped whole: skipChildren jumps over a nested
                                // object or array. A scalar is left in place for the loop's next
                                // nextToken.
                                jp.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // The field keeps whatever it held before, null if it was never set, and
                        // parsing carries on with the next key.
                        ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing UnsupportedMarketplaceException " +
                                "so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // No field is checked, so an object with neither key still yields an exception with an
            // absent marketplaceId and an unset message.
            return builder.build();
        }

        private UnsupportedMarketplaceException parseInternal(@Nonnull final JsonNode jsonNode)
                throws IOException, JsonContractException {
            // Fails first if the node is not an object. The whole value is already in memory, so
            // unknown keys need no skipping and a failed field needs no resync.
            JsonParsingUtils.throwIfNotObject(jsonNode, "UnsupportedMarketplaceException");

            final Builder builder = new Builder();
            final Iterator<String> fields = jsonNode.fieldNames();

            while (fields.hasNext()) {
                final String fieldName = fields.next();
                final JsonNode treeNode = jsonNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "message":
                            // isNull is true only for a JSON null node; a missing key never gets
                            // here, since only present names are iterated.
                            builder.message = treeNode.isNull() ? null : errorMessageParser.parse(treeNode);
                            break;
                        case "marketplaceId":
                            builder.marketplaceId = treeNode.isNull() ? null : marketplaceIdParser.parse(treeNode);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // The failure is only logged, and the builder keeps the field's earlier value.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing UnsupportedMarketplaceException " +
                            "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public UnsupportedMarketplaceException parse(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The finally block ends the trace whether parsing returns or throws, so every trace
            // begun here is closed.
            final Object timer = proxy.beginTrace("UnsupportedMarketplaceException:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(timer);
            }
        }

        @Override
        public UnsupportedMarketplaceException parse(@Nonnull final JsonNode jsonNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace name differs from the streaming path so the two can be told apart.
            final Object timer = proxy.beginTrace("UnsupportedMarketplaceException:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(timer);
            }
        }
    }
}
