/*
 * Holds one time-shift control's single optional flag, enabled, and parses it from JSON. TimeShift
 * uses this Parser for each of backward, forward and pause. The Parser fills a Builder from either
 * a streaming JsonParser or a JsonNode tree and builds the value once all fields are read. A
 * missing key, a JSON null or a value that makes the boolean parser throw JsonContractException
 * all leave enabled absent. Callers therefore see three states: true, false or absent.
 */
package com.amazon.atvplaybackresource;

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

/**
 * An absent enabled is a separate state from false; equals and hashCode both rest on that one
 * field alone.
 */
public class TimeShiftChild {

    public final Optional<Boolean> enabled;

    private TimeShiftChild(final Builder builder)
    {
        // fromNullable turns an unset Builder value into Optional.absent(), so enabled itself is
        // never null.
        this.enabled  = Optional.fromNullable(builder.enabled);
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this)
        {
            return true;
        }

        if (!(other instanceof TimeShiftChild)) {
            return false;
        }

        final TimeShiftChild that = (TimeShiftChild)other;
        return Objects.equal(this.enabled, that.enabled);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.enabled);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("enabled",  enabled)
            .toString();
    }

    /**
     * @d.exclude Builder class does not need to be documented.
     */
    public static class Builder
    {
        /**
         * @d.exclude Used by the deserialization code.
         */
        public Boolean enabled;


        /**
         * Each call yields a new instance from the Builder's current value.
         */
        public TimeShiftChild build()
        {
            return new TimeShiftChild(this);
        }
    }

    /**
     * @d.exclude Parser class does not need to be documented.
     */
    public static class Parser extends JacksonJsonParserBase<TimeShiftChild> {
        /**
         * Holds the shared BooleanParser.INSTANCE rather than a parser created per TimeShiftChild
         * parser.
         */
        private final SimpleParsers.BooleanParser mbooleanTargetParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            mbooleanTargetParser = SimpleParsers.BooleanParser.INSTANCE;
        }

        /**
         * Streaming parse with the same contract as the other parsers here. It must start on
         * START_OBJECT and stops once isInsideObject says the object has ended. Only
         * JsonContractException is caught per field; I/O and syntax errors propagate to the
         * caller.
         */
        private TimeShiftChild parseInternal(JsonParser in) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, in.getCurrentToken(), in);
            // Kept so the recovery loop can advance until the parser is back at this object's
            // level after a failed value.
            JsonStreamContext objectContext = in.getParsingContext();
            while (true) {
                JsonToken current = in.nextToken();
                if(!JsonValidator.isInsideObject(current))
                {
                    break;
                }
                if (current != JsonToken.FIELD_NAME) {
                    continue;
                }
                String fieldName = in.getCurrentName();

                // Steps onto the value so the boolean parser and skipChildren both start at it.
                in.nextToken();
                JsonToken childToken = in.getCurrentToken();
                // A field that fails to parse is reported and skipped; parsing continues with the next field.
                try {
                    switch (fieldName) {
                        case "enabled":
                            // A JSON null skips the boolean parser and leaves enabled absent. Any
                            // JsonContractException the parser throws is reported below, and
                            // enabled keeps its earlier value, null unless set by a repeated key.
                            builder.enabled  = childToken == JsonToken.VALUE_NULL ? null : mbooleanTargetParser.parse(in);
                            break;
                        default:
                            // Unknown keys are skipped, including nested objects or arrays, so
                            // later fields are still read at the right level.
                            in.skipChildren();
                            break;
                    }
                } catch (JsonContractException exception) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (in.getParsingContext() != objectContext && in.nextToken() != null) { }
                    ServiceTypesProxy.getInstance().exception(exception,
                            fieldName + " failed to parse when parsing TimeShiftChild so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Tree parse: fields are looked up node by node, so a failed field needs no token
         * skipping. Keys other than enabled are ignored.
         */
        private TimeShiftChild parseInternal(JsonNode in) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(in, "TimeShiftChild");
            Builder builder = new Builder();
            Iterator<String> fieldNames = in.fieldNames();
            while(fieldNames.hasNext())
            {
                String fieldName = fieldNames.next();
                JsonNode child = in.get(fieldName);
                // A field that fails to parse is reported and skipped; parsing continues with the next field.
                try {
                    switch (fieldName) {
                        case "enabled":
                            // Null nodes bypass the boolean parser, matching the streaming path.
                            builder.enabled  = child.isNull() ? null : mbooleanTargetParser.parse(child);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException exception) {
                    ServiceTypesProxy.getInstance().exception(exception,
                            fieldName + " failed to parse when parsing TimeShiftChild so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public TimeShiftChild parse(JsonParser in) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace opened here is closed in finally on both success and exception.
            Object childTraceId = proxy.beginTrace("TimeShiftChild:Parse");
            try {
                return parseInternal(in);
            } finally {
                proxy.endTrace(childTraceId);
            }
        }

        @Override
        public TimeShiftChild parse(JsonNode in) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object childTraceId = proxy.beginTrace("TimeShiftChild:ParseTree");
            try {
                return parseInternal(in);
            } finally {
                proxy.endTrace(childTraceId);
            }
        }
    }
}
