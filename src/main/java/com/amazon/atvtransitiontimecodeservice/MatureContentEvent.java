/*
 * Builds an immutable timed playback event from JSON, with an optional timecode, action and data,
 * using the nested Parser and the mutable Builder. Parser has a streaming JsonParser path and a
 * JsonNode tree path, and each is wrapped in a begin/end trace pair. Both paths fill Builder
 * fields by name, store null for JSON null, and hand nested values to the three sub-parsers built
 * once in the constructor. A JsonContractException on one field is reported through
 * ServiceTypesProxy and parsing carries on, so that member keeps its earlier Builder value,
 * normally null, and comes out absent.
 */
package com.amazon.atvtransitiontimecodeservice;

import com.amazon.atvtransitiontimecodeservice.types.ActionToPerform;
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

/**
 * <p>A timecoded action to perform during playback when playing an episode or movement.</p>
 */
public class MatureContentEvent
{
    /** The timecode for when to execute this event.
     * Optional. */
    public final Optional<EventTimecode> when;

    /** The type of event to execute.
     * Optional. */
    public final Optional<ActionToPerform> action;

    /** The data needed to execute the event.
     * Optional. */
    public final Optional<EventData> data;

    /**
     * Optional.fromNullable turns a field that was never set, set from JSON null, or failed to
     * parse into Optional.absent(); reassigning a Builder field after build() does not change this
     * instance.
     */
    private MatureContentEvent(final Builder builder) {
        when = Optional.fromNullable(builder.when);
        action = Optional.fromNullable(builder.action);
        data = Optional.fromNullable(builder.data);
    }


    /**
     * Equality check for MatureContentEvent.
     * @param other The object to check for equality.
     * @return True if equal, false otherwise.
     */
    @Override
    public boolean equals(final Object other)
    {
        if(other == this)
        {
            return true;
        }
        // instanceof is also false for null, so a null argument returns false here without a
        // separate check.
        if(!(other instanceof MatureContentEvent))
        {
            return false;
        }

        final MatureContentEvent otherCast = (MatureContentEvent) other;
        // Optional equality compares the wrapped values, so two absent members count as equal and
        // present members compare by their own equals.
        return
            Objects.equal(when, otherCast.when) &&
            Objects.equal(action, otherCast.action) &&
            Objects.equal(data, otherCast.data);
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the members that equals compares, so equal events give equal hash codes.
        return Objects.hashCode(when, action, data);
    }

    @Override
    public String toString()
    {
        // Each member prints through Optional's own toString, so an unset member shows as absent
        // rather than as null.
        return MoreObjects.toStringHelper(this)
            .add("when", when)
            .add("action", action)
            .add("data", data)
            .toString();
    }

    /**
      * <p>A timecoded action to perform during playback when playing an episode or movement.</p>
      */
    public static class Parser extends JacksonJsonParserBase<MatureContentEvent>
    {
        /**
         * Created once per Parser and reused on every parse call, so a Parser holds no per-call
         * state beyond these sub-parsers.
         */
        private final com.amazon.atvtransitiontimecodeservice.EventTimecode.Parser mEventTimecodeParser;
        private final EnumParser<ActionToPerform> mActionToPerformParser;
        private final com.amazon.atvtransitiontimecodeservice.EventData.Parser mEventDataParser;

        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
            mEventTimecodeParser = new com.amazon.atvtransitiontimecodeservice.EventTimecode.Parser(objectMapper);
            mActionToPerformParser = EnumParser.newParser(ActionToPerform.class);
            mEventDataParser = new com.amazon.atvtransitiontimecodeservice.EventData.Parser(objectMapper);
        }
        /**
         * Internal implementation of the parse method.
         * @param parser A stateful JsonParser.
         */
        private MatureContentEvent parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            // A fresh Builder per call keeps values from one parsed object from leaking into the
            // next.
            final MatureContentEvent.Builder builder = new MatureContentEvent.Builder();
            // Precondition: the caller must already have advanced the parser onto this object's
            // START_OBJECT token, because this method does not advance to it.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured so the recovery loop in the catch block can tell when the parser is back at
            // this object's own nesting level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken()))
            {
                if (parser.getCurrentToken() == JsonToken.FIELD_NAME)
                {
                    final String fieldName = parser.getCurrentName();
                    // Moves from the name to the value's first token, for example START_OBJECT for
                    // "when": {...} or VALUE_NULL for "when": null.
                    parser.nextToken();
                    final JsonToken currentToken = parser.getCurrentToken();
                    try
                    {
                        // A repeated key is handled again, and the later value overwrites the
                        // earlier one in the Builder.
                        switch(fieldName)
                        {
                            case "when":
                            {
                                // The sub-parser starts at the value's current token and consumes
                                // the whole value, leaving the loop's next nextToken call on the
                                // following field name or the end of the object.
                                builder.when = (currentToken == JsonToken.VALUE_NULL) ? null : mEventTimecodeParser.parse(parser);
                                break;
                            }
                            case "action":
                            {
                                builder.action = (currentToken == JsonToken.VALUE_NULL) ? null : mActionToPerformParser.parse(parser);
                                break;
                            }
                            case "data":
                            {
                                builder.data = (currentToken == JsonToken.VALUE_NULL) ? null : mEventDataParser.parse(parser);
                                break;
                            }
                            default:
                            {
                                // Unknown fields are dropped: for {"extra":[1,2]} skipChildren
                                // jumps to the matching END_ARRAY, and for a scalar there is
                                // nothing more to skip.
                                parser.skipChildren();
                                break;
                            }
                        }
                    }
                    catch(JsonContractException jsonContractException)
                    {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The failed field's Builder value is not touched, so it keeps whatever an
                        // earlier duplicate set, usually null.
                        ServiceTypesProxy.getInstance().exception(jsonContractException, fieldName + " failed to parse when parsing MatureContentEvent so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Reached for any object, even {} or one whose fields all failed, which yields an
            // event with all three members absent.
            return builder.build();
        }
        /**
         * The tree path needs no default branch and no recovery loop: unknown names match no case,
         * and each value is a separate node, so a failure cannot leave a stream mid-value.
         */
        private MatureContentEvent parseInternal(final JsonNode rootNode) throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(rootNode, "MatureContentEvent");
            final MatureContentEvent.Builder builder = new MatureContentEvent.Builder();
            for (Iterator<String> it = rootNode.fieldNames(); it.hasNext();)
            {
                final String fieldName = it.next();
                final JsonNode currentNode = rootNode.get(fieldName);
                try
                {
                    switch(fieldName)
                    {
                        case "when":
                        {
                            // isNull is true only for an explicit JSON null; a missing key never
                            // reaches the switch and stays absent.
                            builder.when = currentNode.isNull() ? null : mEventTimecodeParser.parse(currentNode);
                            break;
                        }
                        case "action":
                        {
                            builder.action = currentNode.isNull() ? null : mActionToPerformParser.parse(currentNode);
                            break;
                        }
                        case "data":
                        {
                            builder.data = currentNode.isNull() ? null : mEventDataParser.parse(currentNode);
                            break;
                        }
                    }
                }
                catch(JsonContractException jsonContractException)
                {
                    // After logging, the for loop moves on to the next field name.
                    ServiceTypesProxy.getInstance().exception(jsonContractException, fieldName + " failed to parse when parsing MatureContentEvent so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
        /**
         * Parse method to create an instance of MatureContentEvent.
         * @param parser the parser to read the MatureContentEvent from.
         */
        @Override
        public MatureContentEvent parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The "Parse" label separates streaming calls from the "ParseTree" label of the tree
            // path, and the finally block ends the trace on both a normal return and a thrown
            // exception.
            final Object trace = serviceTypesProxy.beginTrace("MatureContentEvent:Parse");
            try
            {
                return parseInternal(parser);
            }
            finally
            {
                serviceTypesProxy.endTrace(trace);
            }
        }

        /**
         * Parse method to create an instance of MatureContentEvent.
         * @param rootNode the node to read a MatureContentEvent from.
         */
        @Override
        public MatureContentEvent parse(final JsonNode rootNode) throws IOException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("MatureContentEvent:ParseTree");
            try
            {
                return parseInternal(rootNode);
            }
            finally
            {
                serviceTypesProxy.endTrace(trace);
            }
        }
    }

    /**
     * Fields are public and unchecked; build() can be called repeatedly, and each call makes a new
     * event from the current field values.
     */
    public static class Builder
    {
        /** @see MatureContentEvent#when */
        public EventTimecode when;
        /** @see MatureContentEvent#action */
        public ActionToPerform action;
        /** @see MatureContentEvent#data */
        public EventData data;

        public MatureContentEvent build()
        {
            return new MatureContentEvent(this);
        }
    }}
