package com.amazon.atvtransitiontimecodeservice;

import com.amazon.atvtransitiontimecodeservice.types.ElementType;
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
import java.util.Iterator;

/**
 * <p>For skip video elements, offers beginning and end timecodes in milliseconds for different elements within the video, along with the type of element that we should be skipping over and buttonshowtimeMs.</p>
 */
public class SkipElement
{
    /** Typically for a CREDITS skip element this is the time where the credits starts.
     * Optional. */
    public final Optional<Long> startTimecodeMs;

    /** Typically for a CREDITS skip element this is the time where the credits ends.
     * Optional. */
    public final Optional<Long> endTimecodeMs;

    /** For CREDITS eventtypes this is button showtime.
     * Optional. */
    public final Optional<Long> buttonShowtimeMs;

    /** The type of element to skip over.
     * Optional. */
    public final Optional<ElementType> elementType;

    /**
     * A null field in the builder becomes Optional.absent(). A missing field and an explicit JSON
     * null are therefore indistinguishable afterwards.
     */
    private SkipElement(final Builder builder) {
        startTimecodeMs = Optional.fromNullable(builder.startTimecodeMs);
        endTimecodeMs = Optional.fromNullable(builder.endTimecodeMs);
        buttonShowtimeMs = Optional.fromNullable(builder.buttonShowtimeMs);
        elementType = Optional.fromNullable(builder.elementType);
    }


    /**
     * Equality check for SkipElement.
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
        if(!(other instanceof SkipElement))
        {
            return false;
        }

        final SkipElement otherCast = (SkipElement) other;
        return
            Objects.equal(startTimecodeMs, otherCast.startTimecodeMs) &&
            Objects.equal(endTimecodeMs, otherCast.endTimecodeMs) &&
            Objects.equal(buttonShowtimeMs, otherCast.buttonShowtimeMs) &&
            Objects.equal(elementType, otherCast.elementType);
    }

    @Override
    public int hashCode()
    {
        // The hash covers the same four fields as equals, so equal instances hash alike.
        return Objects.hashCode(startTimecodeMs, endTimecodeMs, buttonShowtimeMs, elementType);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
            .add("startTimecodeMs", startTimecodeMs)
            .add("endTimecodeMs", endTimecodeMs)
            .add("buttonShowtimeMs", buttonShowtimeMs)
            .add("elementType", elementType)
            .toString();
    }

    /**
      * <p>For skip video elements, offers beginning and end timecodes in milliseconds for different elements within the video, along with the type of element that we should be skipping over and buttonshowtimeMs.</p>
      */
    public static class Parser extends JacksonJsonParserBase<SkipElement>
    {
        private final EnumParser<ElementType> mElementTypeParser;
        private final SimpleParsers.LongParser mLongParser;

        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
            mElementTypeParser = EnumParser.newParser(ElementType.class);
            mLongParser = SimpleParsers.LongParser.INSTANCE;
        }
        /**
         * Internal implementation of the parse method.
         * @param parser A stateful JsonParser.
         */
        private SkipElement parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final SkipElement.Builder builder = new SkipElement.Builder();
            // The parser must sit on START_OBJECT on entry. Tokens are consumed until the matching
            // END_OBJECT.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken()))
            {
                if (parser.getCurrentToken() == JsonToken.FIELD_NAME)
                {
                    final String fieldName = parser.getCurrentName();
                    // This step advances from the field name to its value before dispatching on
                    // the name.
                    parser.nextToken();
                    final JsonToken currentToken = parser.getCurrentToken();
                    try
                    {
                        switch(fieldName)
                        {
                            case "startTimecodeMs":
                            {
                                // The value is read as a Long. If the value is not a valid long,
                                // the failure surfaces as a JsonContractException, which is logged
                                // below, and the field stays absent.
                                builder.startTimecodeMs = (currentToken == JsonToken.VALUE_NULL) ? null : mLongParser.parse(parser);
                                break;
                            }
                            case "endTimecodeMs":
                            {
                                builder.endTimecodeMs = (currentToken == JsonToken.VALUE_NULL) ? null : mLongParser.parse(parser);
                                break;
                            }
                            case "buttonShowtimeMs":
                            {
                                builder.buttonShowtimeMs = (currentToken == JsonToken.VALUE_NULL) ? null : mLongParser.parse(parser);
                                break;
                            }
                            case "elementType":
                            {
                                // An elementType value that the enum parser cannot map raises a
                                // contract error here, and only this field is lost.
                                builder.elementType = (currentToken == JsonToken.VALUE_NULL) ? null : mElementTypeParser.parse(parser);
                                break;
                            }
                            default:
                            {
                                // Unknown fields, including nested structures, are skipped so that
                                // parsing stays aligned on the next field name.
                                parser.skipChildren();
                                break;
                            }
                        }
                    }
                    catch(JsonContractException jsonContractException)
                    {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The failure is logged and parsing resumes at the next field. If a key
                        // repeats, the last successfully parsed value wins, since each case
                        // overwrites the builder field.
                        ServiceTypesProxy.getInstance().exception(jsonContractException, fieldName + " failed to parse when parsing SkipElement so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            return builder.build();
        }
        /**
         * This is the tree-based twin of the streaming parse and must accept the same fields.
         * Unknown fields are ignored implicitly because the switch has no default.
         */
        private SkipElement parseInternal(final JsonNode rootNode) throws IOException, JsonContractException
        {
            // A non-object root throws before any field is read, and that exception is not
            // swallowed.
            JsonParsingUtils.throwIfNotObject(rootNode, "SkipElement");
            final SkipElement.Builder builder = new SkipElement.Builder();
            for (Iterator<String> it = rootNode.fieldNames(); it.hasNext();)
            {
                final String fieldName = it.next();
                final JsonNode currentNode = rootNode.get(fieldName);
                try
                {
                    switch(fieldName)
                    {
                        case "startTimecodeMs":
                        {
                            builder.startTimecodeMs = currentNode.isNull() ? null : mLongParser.parse(currentNode);
                            break;
                        }
                        case "endTimecodeMs":
                        {
                            builder.endTimecodeMs = currentNode.isNull() ? null : mLongParser.parse(currentNode);
                            break;
                        }
                        case "buttonShowtimeMs":
                        {
                            builder.buttonShowtimeMs = currentNode.isNull() ? null : mLongParser.parse(currentNode);
                            break;
                        }
                        case "elementType":
                        {
                            builder.elementType = currentNode.isNull() ? null : mElementTypeParser.parse(currentNode);
                            break;
                        }
                    }
                }
                catch(JsonContractException jsonContractException)
                {
                    ServiceTypesProxy.getInstance().exception(jsonContractException, fieldName + " failed to parse when parsing SkipElement so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
        /**
         * Parse method to create an instance of SkipElement.
         * @param parser the parser to read the SkipElement from.
         */
        @Override
        public SkipElement parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so a thrown parse still closes it.
            final Object trace = serviceTypesProxy.beginTrace("SkipElement:Parse");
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
         * Parse method to create an instance of SkipElement.
         * @param rootNode the node to read a SkipElement from.
         */
        @Override
        public SkipElement parse(final JsonNode rootNode) throws IOException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("SkipElement:ParseTree");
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

    public static class Builder
    {
        /** @see SkipElement#startTimecodeMs */
        public Long startTimecodeMs;
        /** @see SkipElement#endTimecodeMs */
        public Long endTimecodeMs;
        /** @see SkipElement#buttonShowtimeMs */
        public Long buttonShowtimeMs;
        /** @see SkipElement#elementType */
        public ElementType elementType;

        /**
         * Building cannot fail. Any field left null becomes absent.
         */
        public SkipElement build()
        {
            return new SkipElement(this);
        }
    }}
