/*
 * Models which time-shift controls (backward, forward and pause) a stream exposes, each as an
 * optional TimeShiftChild, and reads that shape from JSON. A Parser either streams tokens from a
 * JsonParser or walks a JsonNode tree. It fills a mutable Builder field by field, then calls
 * build() once at the end to produce the TimeShift. Nested control objects go to one shared
 * TimeShiftChild.Parser. On both paths, a JSON null, a missing key and a value that throws
 * JsonContractException all leave the matching field absent.
 */
package com.amazon.atvplaybackresource;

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
 *Represent a box containing forward, backward, and pause buttons for time-shift abilities
 */
public class TimeShift {

    /**
     *Describes if the device should present a pause button for this stream
     */
    public final Optional<TimeShiftChild> pause;

    /**
     *Describes if the device should present a backward button for this stream
     */
    public final Optional<TimeShiftChild> backward;

    /**
     *Describes if the device should present a forward button for this stream
     */
    public final Optional<TimeShiftChild> forward;

    /**
     * Wraps each Builder field with Optional.fromNullable, so a null left in the Builder becomes
     * Optional.absent() and the public fields are never null. Assigning new values to the Builder
     * afterwards does not change this instance, because its fields are final.
     */
    private TimeShift(final Builder builder)
    {
        this.backward  = Optional.fromNullable(builder.backward);
        this.forward  = Optional.fromNullable(builder.forward);
        this.pause  = Optional.fromNullable(builder.pause);
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this)
        {
            return true;
        }

        if (!(other instanceof TimeShift)) {
            return false;
        }

        final TimeShift that = (TimeShift)other;
        // Equality is by value over all three Optionals, so two instances parsed from separate
        // JSON with the same controls compare equal. An absent field equals only another absent
        // field.
        return Objects.equal(this.backward, that.backward) &&
            Objects.equal(this.forward, that.forward) &&
            Objects.equal(this.pause, that.pause);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the three fields that equals compares; any field added to one must be
        // added to the other to keep the equals/hashCode contract.
        return Objects.hashCode(this.backward, this.forward, this.pause);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("backward",  backward)
            .add("forward",  forward)
            .add("pause",  pause)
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
        public TimeShiftChild backward;

        /**
         * @d.exclude Used by the deserialization code.
         */
        public TimeShiftChild forward;

        /**
         * @d.exclude Used by the deserialization code.
         */
        public TimeShiftChild pause;


        /**
         * Can be called more than once; each call yields a new TimeShift from the Builder's
         * current values, with unset fields absent.
         */
        public TimeShift build()
        {
            return new TimeShift(this);
        }
    }

    /**
     * @d.exclude Parser class does not need to be documented.
     */
    public static class Parser extends JacksonJsonParserBase<TimeShift> {
        /**
         * Created once per TimeShift parser and reused for backward, forward and pause, since all
         * three hold the same TimeShiftChild shape.
         */
        private final TimeShiftChild.Parser mTimeShiftChildParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            mTimeShiftChildParser = new TimeShiftChild.Parser(objectMapper);
        }

        /**
         * Streaming parse. Precondition: the current token is START_OBJECT, which checkEqual
         * verifies before anything is read. The loop consumes tokens until isInsideObject reports
         * the object has ended. A JsonContractException from one field is contained below, while
         * IOException and JsonParseException escape and abort the whole parse.
         */
        private TimeShift parseInternal(JsonParser in) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, in.getCurrentToken(), in);
            // Remembered so the recovery loop can tell when the parser is back at this object's
            // level, however deep a failed child value had gone.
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

                // Moves from the field name onto its value, which is where the child parser and
                // skipChildren both expect to start.
                in.nextToken();
                JsonToken childToken = in.getCurrentToken();
                // A field that fails to parse is reported and skipped; parsing continues with the next field.
                try {
                    switch (fieldName) {
                        case "backward":
                            // A JSON null is not passed to the child parser, whose streaming path
                            // requires START_OBJECT; "backward": null simply leaves backward
                            // absent. If the key appears twice, the later value overwrites the
                            // earlier one.
                            builder.backward  = childToken == JsonToken.VALUE_NULL ? null : mTimeShiftChildParser.parse(in);
                            break;
                        case "forward":
                            builder.forward  = childToken == JsonToken.VALUE_NULL ? null : mTimeShiftChildParser.parse(in);
                            break;
                        case "pause":
                            builder.pause  = childToken == JsonToken.VALUE_NULL ? null : mTimeShiftChildParser.parse(in);
                            break;
                        default:
                            // Unknown keys are skipped whole: skipChildren jumps past a nested
                            // object or array and leaves a scalar in place, so the next nextToken
                            // lands on the following field name.
                            in.skipChildren();
                            break;
                    }
                } catch (JsonContractException exception) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (in.getParsingContext() != objectContext && in.nextToken() != null) { }
                    // The report names the failing key. The Builder field keeps whatever it held
                    // before, which is null unless an earlier duplicate of the same key had set
                    // it.
                    ServiceTypesProxy.getInstance().exception(exception,
                            fieldName + " failed to parse when parsing TimeShift so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Tree parse of an already-built JsonNode. Each field is a separate node, so a failure
         * needs no token recovery and only leaves that field unset; keys other than the three
         * controls are ignored.
         */
        private TimeShift parseInternal(JsonNode in) throws IOException, JsonContractException {
            // Runs before the Builder is created, with the type name for its message, so the field
            // loop only ever sees an object node.
            JsonParsingUtils.throwIfNotObject(in, "TimeShift");
            Builder builder = new Builder();
            Iterator<String> fieldNames = in.fieldNames();
            while(fieldNames.hasNext())
            {
                String fieldName = fieldNames.next();
                JsonNode child = in.get(fieldName);
                // A field that fails to parse is reported and skipped; parsing continues with the next field.
                try {
                    switch (fieldName) {
                        case "backward":
                            // Same null rule as the streaming path: a null node leaves the field
                            // absent instead of reaching the child parser.
                            builder.backward  = child.isNull() ? null : mTimeShiftChildParser.parse(child);
                            break;
                        case "forward":
                            builder.forward  = child.isNull() ? null : mTimeShiftChildParser.parse(child);
                            break;
                        case "pause":
                            builder.pause  = child.isNull() ? null : mTimeShiftChildParser.parse(child);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException exception) {
                    ServiceTypesProxy.getInstance().exception(exception,
                            fieldName + " failed to parse when parsing TimeShift so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public TimeShift parse(JsonParser in) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is ended in the finally block, so it closes whether parseInternal returns
            // or throws. "Parse" marks the streaming path and "ParseTree" marks the tree path.
            Object childTraceId = proxy.beginTrace("TimeShift:Parse");
            try {
                return parseInternal(in);
            } finally {
                proxy.endTrace(childTraceId);
            }
        }

        @Override
        public TimeShift parse(JsonNode in) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object childTraceId = proxy.beginTrace("TimeShift:ParseTree");
            try {
                return parseInternal(in);
            } finally {
                proxy.endTrace(childTraceId);
            }
        }
    }
}
