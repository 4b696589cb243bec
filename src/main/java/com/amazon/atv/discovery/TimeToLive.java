/*
 * Holds how long a response may be kept (maxAgeSeconds) and the policy for refreshing it, and
 * reads that pair from JSON. Callers either fill a Builder and call build, or give a Parser a
 * streaming JsonParser resting on an object's START_OBJECT token or an already-read JsonNode tree.
 * Both routes fill the same Builder fields and then build. Each parse entry opens a trace,
 * delegates to its parseInternal and closes the trace in a finally block. A field that fails to
 * parse is reported through ServiceTypesProxy and skipped, so one bad value does not abort the
 * object.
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * An entity which describes the time to live and refresh requirements for a response.
 */
public class TimeToLive {
    /**
     * Seconds, with no range check, so any int the JSON supplies is kept, including 0 or a
     * negative number. When the key is absent, or is null and skipped, it stays at the Builder's
     * default of 0.
     */
    public final int maxAgeSeconds;

    public final UpdatePolicyType updatePolicy;

    /**
     * Rejects a null updatePolicy with a NullPointerException, so every built instance has one;
     * maxAgeSeconds is copied as is.
     */
    private TimeToLive(final Builder builder) {
        updatePolicy = Preconditions.checkNotNull(builder.updatePolicy, "Unexpected null field: updatePolicy");
        maxAgeSeconds = builder.maxAgeSeconds;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TimeToLive)) {
            return false;
        }
        final TimeToLive other = (TimeToLive) o;
        // Compares the same two fields that hashCode mixes, keeping the two consistent;
        // maxAgeSeconds is autoboxed for Objects.equal.
        return Objects.equal(updatePolicy, other.updatePolicy)
            && Objects.equal(maxAgeSeconds, other.maxAgeSeconds)
            ;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(updatePolicy,
            maxAgeSeconds
            );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("updatePolicy", updatePolicy)
            .add("maxAgeSeconds", maxAgeSeconds)
            .toString();
    }

    /**
     * Mutable holder that each parse path fills field by field; every build call makes a new
     * TimeToLive from the current values.
     */
    public static class Builder {
        public UpdatePolicyType updatePolicy;
        public int maxAgeSeconds;

        public TimeToLive build() {
            return new TimeToLive(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<TimeToLive> {
        /**
         * Built once per Parser and reused for every updatePolicy value it reads.
         */
        private final EnumParser <UpdatePolicyType> mUpdatePolicyTypeParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mUpdatePolicyTypeParser = EnumParser.newParser(UpdatePolicyType.class);
        }

        private TimeToLive parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The streaming path expects the caller to leave the parser on the object's opening
            // brace. The context captured next is this object's own level, which the catch block
            // uses to realign after a failed field.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                // Only field names start work. Values are consumed inside the switch or by
                // skipChildren, so the loop normally sees just field names and the closing token.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String key = parser.getCurrentName();
                // Advances from the name to its value so every branch starts on the value token.
                parser.nextToken();
                final JsonToken value = parser.getCurrentToken();
                try {
                    switch(key) {
                        case "updatePolicy":
                            builder.updatePolicy = value == JsonToken.VALUE_NULL ? null: mUpdatePolicyTypeParser.parse(parser);
                            break;
                        case "maxAgeSeconds":
                            // The throw lands in the catch below, which reports it, so parsing
                            // continues and maxAgeSeconds keeps its earlier value (0 if not yet
                            // seen). A scalar null opens no nested context, so the realigning loop
                            // in the catch exits at once.
                            if (value == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field maxAgeSeconds can't be null");
                            }
                            builder.maxAgeSeconds = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        default:
                            // Unknown keys are tolerated: skipChildren jumps past a nested object
                            // or array so the next nextToken lands on the following field, and it
                            // does nothing for a scalar.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    final ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
                    // The error is reported, not rethrown, so the loop goes on to the next field.
                    stProxy.exception(e, key + " failed to parse when parsing TimeToLive so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Required checks run after the loop, so field order in the JSON does not matter. A
            // missing or null updatePolicy is checked here and is in any case refused by the
            // constructor.
            JsonParsingUtils.checkNotNull(builder.updatePolicy, this, "updatePolicy");
            JsonParsingUtils.checkNotNull(builder.maxAgeSeconds, this, "maxAgeSeconds");

            return builder.build();
        }

        private TimeToLive parseInternal(final JsonNode jsonTree) throws IOException, JsonContractException {
            // The tree path needs no token bookkeeping: each key appears once in fieldNames,
            // unknown keys are simply ignored, and a failed field only needs reporting.
            JsonParsingUtils.throwIfNotObject(jsonTree, "TimeToLive");
            final Builder builder = new Builder();
            for (final Iterator<String> it = jsonTree.fieldNames(); it.hasNext();) {
                final String key = it.next();
                final JsonNode value = jsonTree.get(key);
                try {
                    switch(key) {
                        case "updatePolicy":
                            builder.updatePolicy = value.isNull() ? null : mUpdatePolicyTypeParser.parse(value);
                            break;
                        case "maxAgeSeconds":
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field maxAgeSeconds can't be null");
                            }
                            builder.maxAgeSeconds = SimpleParsers.parsePrimitiveInt(value);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    final ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
                    stProxy.exception(e, key + " failed to parse when parsing TimeToLive so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.updatePolicy, this, "updatePolicy");
            JsonParsingUtils.checkNotNull(builder.maxAgeSeconds, this, "maxAgeSeconds");

            return builder.build();
        }

        @Override
        public TimeToLive parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            // The finally block ends the trace whether parsing returns or throws, so every trace
            // that is begun is closed.
            final ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
            final Object handle = stProxy.beginTrace("TimeToLive:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stProxy.endTrace(handle);
            }
        }

        @Override
        public TimeToLive parse(final JsonNode jsonTree) throws IOException, JsonContractException {
            final ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
            // The ParseTree label keeps tree parses apart from streaming parses in the traces.
            final Object handle = stProxy.beginTrace("TimeToLive:ParseTree");
            try {
                return parseInternal(jsonTree);
            } finally {
                stProxy.endTrace(handle);
            }
        }
    }
}
