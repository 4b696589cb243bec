/*
 * Reads a polling action from JSON, either from a streaming Jackson token parser or from an
 * already built JsonNode tree, and holds it as an immutable Action subclass. Each public parse
 * method opens a trace span and delegates to a matching parseInternal overload. That overload
 * fills a mutable Builder field by field and then builds the object. A field whose value breaks
 * its contract is reported through ServiceTypesProxy and skipped, so the rest of the object can
 * still be read. The required-field checks run only after the whole object has been read. The
 * built object adds two polling intervals, jitter, a nested target action and optional acceptable
 * error codes to what Action holds.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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

/**
 * Instances can only be made through Builder.build, since the constructor is private, and the
 * Parser is what fills that Builder from JSON.
 */
public class PollingAction extends Action {
    /**
     * One parser per nested value type is built once and then reused for every object parsed, so a
     * single Parser instance can parse many PollingAction values in turn.
     */
    public static class Parser extends JacksonJsonParserBase<PollingAction> {

        private final Action.Parser mActionParser;
        private final Analytics.Parser mAnalyticsParser;
        private final EnumParser<ActionType> mActionTypeParser;
        private final SimpleParsers.StringParser mStringParser;
        /**
         * Turns a JSON array of integers into an ImmutableList for acceptableErrorCodes; it needs
         * no ObjectMapper, so it is set where it is declared rather than in the constructor.
         */
        private final ListParser<Integer> mIntegerListParser = ListParser.newParser(SimpleParsers.IntegerParser.INSTANCE);

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            this.mActionParser = new Action.Parser(mapper);
            this.mAnalyticsParser = new Analytics.Parser(mapper);
            this.mActionTypeParser = EnumParser.newParser(ActionType.class);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Expects jp to sit on this value's START_OBJECT and reads up to its matching END_OBJECT;
         * the captured context is the level the catch block returns to after a failed field.
         */
        private PollingAction parseInternal(final JsonParser jp)
                            throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken current;
            while(JsonValidator.isInsideObject(current = jp.nextToken())) {
                if (current == JsonToken.FIELD_NAME) {
                    final String currentFieldName = jp.getCurrentName();
                    // Moves from the field name onto its value, so each case below sees the
                    // value's first token, for example VALUE_NULL or START_OBJECT.
                    jp.nextToken();
                    current = jp.getCurrentToken();
                    try {
                        switch (currentFieldName) {
                            case "analytics":
                                // A JSON null leaves analytics as null without calling the nested
                                // parser; the same pattern is used for targetAction, text, type
                                // and acceptableErrorCodes.
                                builder.analytics = (current == JsonToken.VALUE_NULL) ? null : mAnalyticsParser.parse(jp);
                            break;
                            case "passivePollingIntervalMillis":
                                // The interval fields, jitter and version are Java primitives that
                                // cannot hold null, so a JSON null becomes a contract failure; for
                                // {"jitter": null} the catch below logs it and jitter keeps its
                                // builder default of 0.
                                if (current == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field passivePollingIntervalMillis can't be null");
                                }
                                builder.passivePollingIntervalMillis = SimpleParsers.parsePrimitiveLong(jp);
                                break;
                            case "activePollingIntervalMillis":
                                if (current == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field activePollingIntervalMillis can't be null");
                                }
                                builder.activePollingIntervalMillis = SimpleParsers.parsePrimitiveLong(jp);
                                break;
                            case "jitter":
                                if (current == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field jitter can't be null");
                                }
                                builder.jitter = SimpleParsers.parsePrimitiveLong(jp);
                                break;
                            case "targetAction":
                                builder.targetAction = (current == JsonToken.VALUE_NULL) ? null : mActionParser.parse(jp);
                                break;
                            case "text":
                                builder.text = (current == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                                break;
                            case "type":
                                builder.type = (current == JsonToken.VALUE_NULL) ? null : mActionTypeParser.parse(jp);
                                break;
                            case "version":
                                if (current == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                builder.version = SimpleParsers.parsePrimitiveInt(jp);
                                break;
                            case "acceptableErrorCodes":
                                builder.acceptableErrorCodes = (current == JsonToken.VALUE_NULL) ? null : mIntegerListParser.parse(jp);
                                break;
                            // An unrecognised field is skipped together with any nested object or
                            // array, so its inner tokens are never read by this loop as if they
                            // were fields of this object.
                            default:
                                jp.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Reports the failure and keeps going; the failed field keeps whatever the
                        // builder already held, which is 0 or null unless an earlier occurrence of
                        // the same name set it.
                        ServiceTypesProxy.getInstance().exception(ex, currentFieldName + " failed to parse when " +
                            "parsing PollingAction so we may drop this from the response (if field was required). Will try to continue " +
                            "parsing.");
                    }
                }
            }
            // These checks run after every field has been seen, so the order of fields in the JSON
            // does not matter; jitter, text, analytics and acceptableErrorCodes are not checked
            // and may stay at their defaults.
            JsonParsingUtils.checkNotNull(builder.passivePollingIntervalMillis, this, "passivePollingIntervalMillis");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.targetAction, this, "targetAction");
            JsonParsingUtils.checkNotNull(builder.activePollingIntervalMillis, this, "activePollingIntervalMillis");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();}

        /**
         * Tree counterpart of the streaming method: each value is looked up by name on the node,
         * so nothing needs skipping after a failure, and a field with no case is ignored because
         * this switch has no default.
         */
        private PollingAction parseInternal(final JsonNode node)
                            throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "PollingAction");
            Builder builder = new Builder();
            for (final Iterator<String> iter = node.fieldNames(); iter.hasNext(); ) {
                final String currentFieldName = iter.next();
                final JsonNode current = node.get(currentFieldName);
                try {
                    switch (currentFieldName) {
                        case "analytics":
                            builder.analytics = current.isNull() ? null : mAnalyticsParser.parse(current);
                            break;
                        case "passivePollingIntervalMillis":
                            if (current.isNull()) {
                                throw new JsonContractException("primitive field passivePollingIntervalMillis can't be null");
                            }
                            builder.passivePollingIntervalMillis = SimpleParsers.parsePrimitiveLong(current);
                            break;
                        case "activePollingIntervalMillis":
                            if (current.isNull()) {
                                throw new JsonContractException("primitive field activePollingIntervalMillis can't be null");
                            }
                            builder.activePollingIntervalMillis = SimpleParsers.parsePrimitiveLong(current);
                            break;
                        case "jitter":
                            if (current.isNull()) {
                                throw new JsonContractException("primitive field jitter can't be null");
                            }
                            builder.jitter = SimpleParsers.parsePrimitiveLong(current);
                            break;
                        case "targetAction":
                            builder.targetAction = current.isNull() ? null : mActionParser.parse(current);
                            break;
                        case "text":
                            builder.text = current.isNull() ? null : mStringParser.parse(current);
                            break;
                        case "type":
                            builder.type = current.isNull() ? null : mActionTypeParser.parse(current);
                            break;
                        case "version":
                            if (current.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(current);
                            break;
                        case "acceptableErrorCodes":
                            builder.acceptableErrorCodes = current.isNull() ? null : mIntegerListParser.parse(current);
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // Only the failed field is dropped; the iterator then moves on to the next
                    // field name of the same node.
                    ServiceTypesProxy.getInstance().exception(ex, currentFieldName + " failed to parse when parsing " +
                        "PollingAction so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.passivePollingIntervalMillis, this, "passivePollingIntervalMillis");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.targetAction, this, "targetAction");
            JsonParsingUtils.checkNotNull(builder.activePollingIntervalMillis, this, "activePollingIntervalMillis");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();}

        /**
         * The trace is ended in finally, so the span closes whether parsing returns normally or
         * throws.
         */
        @Override
        public PollingAction parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            Object tracer = instance.beginTrace("PollingAction:Parse");
            try {
                return parseInternal(jp);
            } finally {
                instance.endTrace(tracer);
            }
        }

        /**
         * Uses a separate trace name from the streaming parse, so tree parsing can be told apart
         * in traces; the span is likewise closed in finally.
         */
        @Override
        public PollingAction parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            Object tracer = instance.beginTrace("PollingAction:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                instance.endTrace(tracer);
            }
        }
    }



    /**
     * Mutable staging object whose public fields the parser writes directly; type, text, analytics
     * and version are inherited from Action.Builder, and the primitive fields start at 0.
     */
    static public class Builder extends Action.Builder {
        public long passivePollingIntervalMillis;
        public Action targetAction;
        public long activePollingIntervalMillis;
        public ImmutableList<Integer> acceptableErrorCodes;
        public long jitter;

        /**
         * Each call creates a new PollingAction from the builder's current values, so the same
         * builder can be built more than once.
         */
        public PollingAction build() {
            return new PollingAction(this);
        }
    }
    public final long passivePollingIntervalMillis;
    public final Action targetAction;
    public final long activePollingIntervalMillis;
    /**
     * Absent when the JSON had no acceptableErrorCodes or gave null, which lets callers tell a
     * missing list apart from an empty one.
     */
    public final Optional<ImmutableList<Integer>> acceptableErrorCodes;
    public final long jitter;
    /**
     * A null targetAction makes Preconditions throw a NullPointerException with the message shown,
     * while a null error-code list becomes Optional.absent() instead of failing.
     */
    private PollingAction (final Builder builder) {
        super(builder);
        this.passivePollingIntervalMillis = builder.passivePollingIntervalMillis;
        this.targetAction = Preconditions.checkNotNull(builder.targetAction, "Unexpected null field: targetAction");
        this.activePollingIntervalMillis = builder.activePollingIntervalMillis;
        this.acceptableErrorCodes = Optional.fromNullable(builder.acceptableErrorCodes);
        this.jitter = builder.jitter;
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof PollingAction)) return false;
        final PollingAction otherCasted = (PollingAction) other;
        // Starts with Action's equality and then compares each field declared here; Objects.equal
        // boxes the longs but still compares them by value.
        return super.equals(other) && Objects.equal(passivePollingIntervalMillis,otherCasted.passivePollingIntervalMillis)
&& Objects.equal(targetAction,otherCasted.targetAction)
&& Objects.equal(activePollingIntervalMillis,otherCasted.activePollingIntervalMillis)
&& Objects.equal(acceptableErrorCodes,otherCasted.acceptableErrorCodes)
&& Objects.equal(jitter,otherCasted.jitter);
    }

    @Override
    public int hashCode() {
        // Mixes Action's hash with this class's fields, the same set that equals compares, so
        // equal objects get equal hash codes.
        return Objects.hashCode(super.hashCode(),passivePollingIntervalMillis,targetAction,activePollingIntervalMillis,acceptableErrorCodes,jitter);
    }

    @Override
    public String toString() {
        // Lists only the fields declared in this class; Action's fields, such as type and version,
        // do not appear in the output.
        return MoreObjects.toStringHelper(this)
            .add("passivePollingIntervalMillis", passivePollingIntervalMillis)
            .add("targetAction", targetAction)
            .add("activePollingIntervalMillis", activePollingIntervalMillis)
            .add("acceptableErrorCodes", acceptableErrorCodes)
            .add("jitter", jitter)
            .toString();
    }
}
