/*
 * Holds one parental-control restriction on a title as three required enum values (reason, action
 * and type) and builds it from JSON. The nested Parser reads either a streaming JsonParser or a
 * JsonNode tree. It fills a Builder field by field through one EnumParser per enum type, logs and
 * moves past any field that breaks its contract, then checks that all three fields are set before
 * calling Builder.build. Each public parse method runs inside a ServiceTypesProxy trace. The
 * private constructor, reached only through Builder.build, rejects a null in any field, so a built
 * instance always has all three values.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class TitleRestriction {

    public final RestrictionReason reason;
    public final RestrictableAction action;
    public final TitleRestrictionType type;

    /**
     * Guava's checkNotNull throws NullPointerException with the given message, so a Builder
     * missing any value cannot produce an instance; the parsers call JsonParsingUtils.checkNotNull
     * on each field before they get here.
     */
    private TitleRestriction(final Builder builder) {
        
        this.reason = Preconditions.checkNotNull(builder.reason, "Unexpected null field: reason");
        this.action = Preconditions.checkNotNull(builder.action, "Unexpected null field: action");
        this.type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
    }

    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TitleRestriction)) {
            return false;
        }
        final TitleRestriction obj0 = (TitleRestriction)other;
        // The ternary returns false as soon as any of the three fields differs and true only when
        // all match; Objects.equal also treats two nulls as equal.
        return 
                (!Objects.equal(this.reason, obj0.reason)) ||
                (!Objects.equal(this.action, obj0.action)) ||
                (!Objects.equal(this.type, obj0.type)) ? false : true;
    }

    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal restrictions always share a
        // hash code.
        return Objects.hashCode(this.reason, this.action, this.type);
    }

    public String toString() {
        return MoreObjects
            .toStringHelper(this)
            .add("reason", this.reason)
            .add("action", this.action)
            .add("type", this.type)
            .toString();
    }

    /**
     * A mutable holder with public fields that the parsers fill one at a time; a later assignment
     * to a field replaces the earlier one, and build can be called more than once.
     */
    public static class Builder {
        public RestrictionReason reason;
        public RestrictableAction action;
        public TitleRestrictionType type;

        public TitleRestriction build() {
            return new TitleRestriction(this);
        }
    }

    /**
     * Each Parser builds its three enum parsers once in the constructor and reuses them for every
     * object it reads.
     */
    public static class Parser extends JacksonJsonParserBase<TitleRestriction> {

        private final EnumParser<RestrictionReason> mrestrictionReasonParser;
        private final EnumParser<TitleRestrictionType> mtitleRestrictionTypeParser;
        private final EnumParser<RestrictableAction> mrestrictableActionParser;

        public Parser(ObjectMapper objectMapper) {

            super(objectMapper);
            this.mrestrictionReasonParser = EnumParser.newParser(RestrictionReason.class);
            this.mtitleRestrictionTypeParser = EnumParser.newParser(TitleRestrictionType.class);
            this.mrestrictableActionParser = EnumParser.newParser(RestrictableAction.class);
        }

        /**
         * The parser must sit on the object's START_OBJECT token. Tokens are then consumed until
         * JsonValidator.isInsideObject rejects the next one, so the call ends where that loop
         * stopped.
         */
        private TitleRestriction parseInternal(final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Records this object's context so the error recovery below can tell when the parser
            // has climbed back out of a half-read nested value to this level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (JsonValidator.isInsideObject(parser.nextToken())) {
                final JsonToken token = parser.getCurrentToken();

                switch (token) {
                    case FIELD_NAME:
                        final String fieldName = parser.getCurrentName();
                        // Moves onto the value token so the enum parser or skipChildren starts at
                        // the value, not at the field name.
                        parser.nextToken();
                        final JsonToken fieldValue = parser.getCurrentToken();

                        try {
                            switch (fieldName) {
                                case "reason":
                                    // An explicit JSON null sets the field to null, which then
                                    // fails the required check after the loop; a repeated key
                                    // overwrites the earlier value.
                                    builder.reason = fieldValue == JsonToken.VALUE_NULL ? null : mrestrictionReasonParser.parse(parser);
                                    break;
                                case "action":
                                    builder.action = fieldValue == JsonToken.VALUE_NULL ? null : mrestrictableActionParser.parse(parser);
                                    break;
                                case "type":
                                    builder.type = fieldValue == JsonToken.VALUE_NULL ? null : mtitleRestrictionTypeParser.parse(parser);
                                    break;
                                default:
                                    // Unknown fields are skipped whole: for an object or array
                                    // skipChildren moves to the matching end token, and for a
                                    // scalar it does nothing, so the next nextToken lands on the
                                    // following field.
                                    parser.skipChildren();
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            ServiceTypesProxy.getInstance()
                                .exception(e,
                                "" + fieldName + " failed to parse when parsing TitleRestriction so we may drop this from the response " +
                                "(if field was required). Will try to continue parsing.");
                            // Goes straight to the next token and leaves the failed field unset,
                            // or at whatever value an earlier duplicate key gave it.
                            continue;
                        }

                        break;
                    default:
                        // For other tokens, just do nothing
                }
            }

            // The required checks run only after the whole object has been read, so a field that
            // failed to parse or arrived as null is caught here before build reaches
            // Preconditions.
            JsonParsingUtils.checkNotNull(builder.reason, this, "reason");
            JsonParsingUtils.checkNotNull(builder.action, this, "action");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        /**
         * Walks the tree's field names in order; no position tracking is needed, because a failed
         * field cannot leave tokens half-read the way the streaming version can.
         */
        private TitleRestriction parseInternal(final JsonNode node)
            throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(node, "TitleRestriction");

            final Builder builder = new Builder();

            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {

                final String fieldName = fieldNames.next();
                final JsonNode fieldValue = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "reason":
                            builder.reason = fieldValue.isNull() ? null : mrestrictionReasonParser.parse(fieldValue);
                            break;
                        case "action":
                            builder.action = fieldValue.isNull() ? null : mrestrictableActionParser.parse(fieldValue);
                            break;
                        case "type":
                            builder.type = fieldValue.isNull() ? null : mtitleRestrictionTypeParser.parse(fieldValue);
                            break;
                        default:
                            // Unknown names need no skipping in a tree, so the loop just moves to
                            // the next name.
                            continue;
                    }
                } catch (final JsonContractException e) {
                    // Logs the failure and lets the loop go on; the field stays as it was, and the
                    // checks below decide whether the object as a whole fails.
                    ServiceTypesProxy.getInstance()
                        .exception(e,
                        "" + fieldName + " failed to parse when parsing TitleRestriction so we may drop this from the response " +
                        "(if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.reason, this, "reason");
            JsonParsingUtils.checkNotNull(builder.action, this, "action");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        @Override
        public TitleRestriction parse(final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // The trace is ended in the finally block, so it closes whether parsing returns or
            // throws.
            final Object trace = stp.beginTrace("TitleRestriction:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(trace);
            }
        }

        @Override
        public TitleRestriction parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // The "ParseTree" label keeps tree reads apart from streaming reads in the trace.
            final Object trace = stp.beginTrace("TitleRestriction:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                stp.endTrace(trace);
            }
        }
    }
}
