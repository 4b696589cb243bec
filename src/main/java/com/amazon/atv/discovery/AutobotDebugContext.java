/*
 * Reads a JSON object into an immutable value holding five optional debug fields, either by
 * streaming tokens or by walking an already parsed tree. Both parse entry points open a
 * ServiceTypesProxy trace, delegate to a matching parseInternal that fills a mutable Builder field
 * by field, and close the trace in a finally block. build() hands the Builder to the private
 * constructor, which wraps each field in Optional, so a missing or JSON-null field becomes absent.
 * A field whose value fails with JsonContractException is reported and left unset, and parsing
 * goes on with the next key.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
import java.util.Date;
import java.util.Iterator;

public class AutobotDebugContext {

    /**
     * Each field is absent when its key was missing, held JSON null, or failed to parse; the
     * fields themselves are never null.
     */
    public final Optional<String> quickView;
    public final Optional<Mode> debugAttributeBranchInfoMode;
    public final Optional<String> debugAttributeBranchInfoSubBranch;
    public final Optional<String> debugAttributeBranchInfoBranch;
    public final Optional<Date> timestamp;

    /**
     * Called from Builder.build(); Optional.fromNullable turns every null builder field into an
     * absent Optional, so callers test isPresent() instead of checking for null.
     */
    private AutobotDebugContext(final Builder builder) {
        quickView = Optional.fromNullable(builder.quickView);
        debugAttributeBranchInfoMode = Optional.fromNullable(builder.debugAttributeBranchInfoMode);
        debugAttributeBranchInfoSubBranch = Optional.fromNullable(builder.debugAttributeBranchInfoSubBranch);
        debugAttributeBranchInfoBranch = Optional.fromNullable(builder.debugAttributeBranchInfoBranch);
        timestamp = Optional.fromNullable(builder.timestamp);
    }

    @Override
    public boolean equals(final Object obj) {
        // Compares all five Optionals, and two absent Optionals are equal, so a context parsed
        // from {} equals one parsed from {"quickView":null}.
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof AutobotDebugContext)) {
            return false;
        }

        final AutobotDebugContext rhs = (AutobotDebugContext)obj;
        return
            Objects.equal(quickView, rhs.quickView) &&
            Objects.equal(debugAttributeBranchInfoMode, rhs.debugAttributeBranchInfoMode) &&
            Objects.equal(debugAttributeBranchInfoSubBranch, rhs.debugAttributeBranchInfoSubBranch) &&
            Objects.equal(debugAttributeBranchInfoBranch, rhs.debugAttributeBranchInfoBranch) &&
            Objects.equal(timestamp, rhs.timestamp);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal contexts always get equal
        // hash codes.
        return Objects.hashCode(
                quickView,
                debugAttributeBranchInfoMode,
                debugAttributeBranchInfoSubBranch,
                debugAttributeBranchInfoBranch,
                timestamp);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("quickView", quickView)
            .add("debugAttributeBranchInfoMode", debugAttributeBranchInfoMode)
            .add("debugAttributeBranchInfoSubBranch", debugAttributeBranchInfoSubBranch)
            .add("debugAttributeBranchInfoBranch", debugAttributeBranchInfoBranch)
            .add("timestamp", timestamp)
            .toString();
    }

    /**
     * Mutable staging area whose fields start null and are set directly by the parsers; in the
     * streaming path a later assignment overwrites an earlier one, so a duplicate key keeps its
     * last value.
     */
    public static class Builder {
        public String quickView;
        public Mode debugAttributeBranchInfoMode;
        public String debugAttributeBranchInfoSubBranch;
        public String debugAttributeBranchInfoBranch;
        public Date timestamp;

        public AutobotDebugContext build() {
            return new AutobotDebugContext(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<AutobotDebugContext> {
        /**
         * Shared parser instances for the field values; the enum parser is built for the Mode enum
         * and used only for debugAttributeBranchInfoMode.
         */
        private final SimpleParsers.DateParser mTimestampParser = SimpleParsers.DateParser.INSTANCE;
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        private final EnumParser<Mode> mModeParser = EnumParser.newParser(Mode.class);

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Expects jp to sit on the object's START_OBJECT token, which checkEqual guards. Worked
         * example: for {"quickView":"q","extra":{"a":[1]}} the loop sets quickView, skips the
         * whole extra object, then stops at the closing brace, leaving quickView present and the
         * other four absent.
         */
        private AutobotDebugContext parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Remembers this object's context so the error recovery below can tell when the parser
            // is back at this object's own level.
            final JsonStreamContext objectContext = jp.getParsingContext();

            // Each pass reads one token at this object's level; only FIELD_NAME tokens do any
            // work, so the switch has no other case.
            for (JsonToken token = jp.nextToken(); JsonValidator.isInsideObject(token); token = jp.nextToken()) {
                switch (token) {
                    case FIELD_NAME:
                        final String fieldName = jp.getCurrentName();
                        // Moves from the key to its value, so both the null check and the field
                        // parsers below see the value token.
                        jp.nextToken();
                        final JsonToken fieldValueToken = jp.getCurrentToken();

                        try {
                            switch (fieldName) {
                                case "quickView":
                                    // A JSON null clears the field without calling the string
                                    // parser, so null never reaches the sub-parsers.
                                    builder.quickView = fieldValueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                                    break;
                                case "debugAttributeBranchInfoMode":
                                    builder.debugAttributeBranchInfoMode = fieldValueToken == JsonToken.VALUE_NULL ? null : mModeParser.parse(jp);
                                    break;
                                case "debugAttributeBranchInfoSubBranch":
                                    builder.debugAttributeBranchInfoSubBranch = fieldValueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                                    break;
                                case "debugAttributeBranchInfoBranch":
                                    builder.debugAttributeBranchInfoBranch = fieldValueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                                    break;
                                case "timestamp":
                                    builder.timestamp = fieldValueToken == JsonToken.VALUE_NULL ? null : mTimestampParser.parse(jp);
                                    break;
                                default:
                                    // Unknown keys are ignored: skipChildren moves past a nested
                                    // object or array and does nothing on a scalar, so the next
                                    // loop step lands on the next key.
                                    jp.skipChildren();
                                    break;
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                            // The failed field keeps whatever the builder already held. Only
                            // JsonContractException is caught here, so IOException and
                            // JsonParseException still end the whole parse.
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing AutobotDebugContext so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                }
            }

            return builder.build();
        }

        /**
         * Tree counterpart of the streaming method. The whole object is already in memory, so
         * unknown keys need no skipping and a failed field needs no recovery beyond reporting it.
         */
        private AutobotDebugContext parseInternal(final JsonNode root) throws IOException, JsonContractException {
            // Guards that root is a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(root, "AutobotDebugContext");

            final Builder builder = new Builder();

            for (final Iterator<String> fieldNamesIterator = root.fieldNames(); fieldNamesIterator.hasNext();) {
                final String fieldName = fieldNamesIterator.next();
                // A JSON null arrives here as a null node rather than a Java null, and the
                // isNull() checks below detect it.
                final JsonNode fieldValue = root.get(fieldName);

                try {
                    switch (fieldName) {
                        case "quickView":
                            builder.quickView = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        case "debugAttributeBranchInfoMode":
                            builder.debugAttributeBranchInfoMode = fieldValue.isNull() ? null : mModeParser.parse(fieldValue);
                            break;
                        case "debugAttributeBranchInfoSubBranch":
                            builder.debugAttributeBranchInfoSubBranch = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        case "debugAttributeBranchInfoBranch":
                            builder.debugAttributeBranchInfoBranch = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        case "timestamp":
                            builder.timestamp = fieldValue.isNull() ? null : mTimestampParser.parse(fieldValue);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing AutobotDebugContext so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public AutobotDebugContext parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object tracingToken = serviceTypesProxy.beginTrace("AutobotDebugContext:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(tracingToken);
            }
        }

        @Override
        public AutobotDebugContext parse(final JsonNode root) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object tracingToken = serviceTypesProxy.beginTrace("AutobotDebugContext:ParseTree");
            try {
                return parseInternal(root);
            } finally {
                serviceTypesProxy.endTrace(tracingToken);
            }
        }

    }
}
