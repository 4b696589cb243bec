/*
 * Holds two optional nested actions, InBandMFAAction and OutOfBandMFAAction, and builds them from
 * JSON. Values are collected in a public Builder, where null means absent, and build() wraps them
 * into an immutable AuthAction. The nested Parser reads either a streaming JsonParser or a
 * JsonNode tree, and hands each known field to the InBand or OutOfBand sub-parser. A
 * JsonContractException in one field is reported through ServiceTypesProxy and the rest of the
 * object is still read. Each public parse call runs inside a trace that is ended even when parsing
 * throws.
 */
package com.amazon.atv.purchase;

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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

/**
 * Both fields are final and never null, because the constructor turns a missing value into
 * Optional.absent().
 */
public class AuthAction {
    // Optional
    public final Optional<InBand> InBandMFAAction;
    public final Optional<OutOfBand> OutOfBandMFAAction;

    private AuthAction(final Builder builder) {
        InBandMFAAction = Optional.fromNullable(builder.InBandMFAAction);
        OutOfBandMFAAction = Optional.fromNullable(builder.OutOfBandMFAAction);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AuthAction)) {
            return false;
        }
        final AuthAction other = (AuthAction) obj;

        // Compares the Optionals, so two instances that both lack a field count as equal on that
        // field.
        return Objects.equal(InBandMFAAction, other.InBandMFAAction)
            && Objects.equal(OutOfBandMFAAction, other.OutOfBandMFAAction);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances get equal hash
        // codes.
        return Objects.hashCode(InBandMFAAction, OutOfBandMFAAction);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("InBandMFAAction", InBandMFAAction)
            .add("OutOfBandMFAAction", OutOfBandMFAAction)
            .toString();
    }

    /**
     * Mutable collector with public fields. build() may be called more than once, and each call
     * makes a new AuthAction from the fields as they stand at that moment.
     */
    public static class Builder {
        public InBand InBandMFAAction;
        public OutOfBand OutOfBandMFAAction;

        public Builder() { }

        public AuthAction build() {
            return new AuthAction(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<AuthAction> {
        // Sub-structure parsers
        private final OutOfBand.Parser mOutOfBandParser;
        private final InBand.Parser mInBandParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            // Both sub-parsers are created once per Parser and share its ObjectMapper.
            mOutOfBandParser = new OutOfBand.Parser(mapper);
            mInBandParser = new InBand.Parser(mapper);
        }

        private AuthAction parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // On entry, we expect the current token to be START_OBJECT
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so the error handler can tell when the stream is back at this object's level
            // after a nested value failed partway through.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Each pass reads one token. The loop ends when the validator reports that the token
            // is no longer inside this object.
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    // There is some strange malformed json, skip until next valid field name
                    continue;
                }
                final String currentName = parser.getCurrentName();
                // Moves onto the field's value, so the sub-parser or skipChildren starts at its
                // first token, such as START_OBJECT for an object value.
                parser.nextToken();
                final JsonToken jsonToken = parser.getCurrentToken();
                try {
                    switch (currentName) {
                            case "InBandMFAAction":
                                // A JSON null clears the field instead of reaching the sub-parser.
                                // Fields are assigned as they are met, so a repeated name keeps
                                // its last value: an object followed by null leaves
                                // InBandMFAAction absent.
                                if (jsonToken != JsonToken.VALUE_NULL) {
                                    builder.InBandMFAAction = mInBandParser.parse(parser);
                                }
                                else builder.InBandMFAAction = null;
                                break;
                            case "OutOfBandMFAAction":
                                if (jsonToken != JsonToken.VALUE_NULL) {
                                    builder.OutOfBandMFAAction = mOutOfBandParser.parse(parser);
                                }
                                else builder.OutOfBandMFAAction = null;
                                break;
                        default:
                            // Skip if we encounter an unrecognized field
                            parser.skipChildren();
                            break;
                    }
                }
                catch (final JsonContractException jsonContractException) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Report the error but cast off the exception to parse the rest of the object
                    ServiceTypesProxy.getInstance()
                        .exception(jsonContractException, currentName + " failed to parse when parsing AuthAction so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Fields never seen stay null in the builder and become absent, so {} yields an
            // AuthAction with both Optionals absent.
            return builder.build();
        }

        /**
         * Tree counterpart of the streaming method. The whole value is already in memory, so no
         * token position has to be restored after a failed field.
         */
        private AuthAction parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "AuthAction");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String currentName = fieldNames.next();
                final JsonNode fieldNode = node.get(currentName);
                try {
                    // There is no default branch here: names other than the two below match no
                    // case and are ignored.
                    switch (currentName) {
                            case "InBandMFAAction":
                                if (!fieldNode.isNull()) {
                                    builder.InBandMFAAction = mInBandParser.parse(fieldNode);
                                }
                                else builder.InBandMFAAction = null;
                                break;
                            case "OutOfBandMFAAction":
                                if (!fieldNode.isNull()) {
                                    builder.OutOfBandMFAAction = mOutOfBandParser.parse(fieldNode);
                                }
                                else builder.OutOfBandMFAAction = null;
                                break;
                    }
                }
                catch (final JsonContractException jsonContractException) {
                    // Report the error but cast off the exception to parse the rest of the object
                    ServiceTypesProxy.getInstance()
                        .exception(jsonContractException, currentName + " failed to parse when parsing AuthAction so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Per-field failures were only reported, so the result may lack a field that was
            // present in the node.
            return builder.build();
        }

        @Override
        public AuthAction parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            // This label differs from the tree overload's label, so the two input paths can be
            // told apart. The finally block ends the trace even when parseInternal throws.
            final Object trace = serviceTypes.beginTrace("AuthAction:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypes.endTrace(trace);
            }
        }

        @Override
        public AuthAction parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypes.beginTrace("AuthAction:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypes.endTrace(trace);
            }
        }
    }
}
