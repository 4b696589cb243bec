/*
 * Holds an optional time range and an optional segment type, and reads them from JSON either as a
 * streamed Jackson JsonParser or as an already built JsonNode tree. Both parser paths fill a
 * mutable Builder field by field, then build an immutable BlockedSegment whose constructor wraps
 * each possibly null field in a Guava Optional. A field value that breaks its contract is reported
 * through ServiceTypesProxy and left unset, so parsing carries on with the other fields instead of
 * failing the whole object. Each public parse call runs inside a trace span that is ended in a
 * finally block.
 */
package com.amazon.atv.xrayv2;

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
 * Identifies a segment of content
 */
public class BlockedSegment
{
    /**
     * @optional
     */
    public final Optional<TimeRange> timeRange;

    /**
     * @optional
     */
    public final Optional<SegmentType> segmentType;

    /**
     * Turns each null builder field into Optional.absent(), so neither public field is ever null
     * and equals and hashCode can compare them directly.
     */
    private BlockedSegment(final Builder builder)
    {
        this.timeRange = Optional.fromNullable(builder.timeRange);
        this.segmentType = Optional.fromNullable(builder.segmentType);
    }

    /**
     * Two segments whose fields are both absent on each side compare equal, since absent Optionals
     * are equal to each other.
     */
    @Override
    public boolean equals(final Object object)
    {
        if ( object == this )
        {
            return true;
        }
    
        if (!(object instanceof BlockedSegment))
        {
            return false;
        }
    
        BlockedSegment thatObject = (BlockedSegment) object;
        if (!Objects.equal(this.timeRange, thatObject.timeRange))
        {
            return false;
        }
        
        if (!Objects.equal(this.segmentType, thatObject.segmentType))
        {
            return false;
        }
    
        
        return true;
    }
    
    @Override
    public int hashCode()
    {
        return Objects.hashCode(timeRange, segmentType);
    }
    
    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
              .add("timeRange", timeRange)
              .add("segmentType", segmentType)
              .toString();
    }

    /**
     * Mutable holder used by Parser; any field may stay null, and build() accepts that because
     * both fields are optional.
     */
    public static class Builder
    {
        public TimeRange timeRange;
        public SegmentType segmentType;

        public BlockedSegment build()
        {
            return new BlockedSegment( this );
        }
    }

    public static class Parser extends JacksonJsonParserBase<BlockedSegment>
    {
        private final TimeRange.Parser mTimeRangeParser;
        private final EnumParser<SegmentType> mSegmentTypeParser;

        /**
         * Both child parsers are built once per Parser and reused for every object it parses.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mTimeRangeParser = new TimeRange.Parser(objectMapper);
            mSegmentTypeParser = EnumParser.newParser(SegmentType.class);
        }

        /**
         * Expects the parser to sit on the object's START_OBJECT token, which
         * JsonValidator.checkEqual verifies before any field is read.
         */
        private BlockedSegment parseInternal( final JsonParser jp ) throws IOException, JsonParseException, JsonContractException
        {
            BlockedSegment.Builder builder = new BlockedSegment.Builder();
            
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Remembers this object's own context so the catch block can tell when a partly read
            // nested value has been fully consumed.
            final JsonStreamContext objectContext = jp.getParsingContext();
            
            while( JsonValidator.isInsideObject(jp.nextToken()))
            {
                // Only field names start work; each field's value is consumed in the same
                // iteration that reads its name.
                if ( jp.getCurrentToken() != JsonToken.FIELD_NAME )
                {
                    continue;
                }
                
                final String fieldName = jp.getCurrentName();
                jp.nextToken();
                JsonToken valueToken = jp.getCurrentToken();
            
                try
                {
                    switch( fieldName )
                    {
                        case "timeRange":
                            // A JSON null leaves the field null, which the constructor turns into
                            // an absent Optional; a repeated key overwrites the earlier value, so
                            // the last one wins.
                            builder.timeRange = valueToken == JsonToken.VALUE_NULL ? null : mTimeRangeParser.parse( jp );
                            break;
                        case "segmentType":
                            builder.segmentType = valueToken == JsonToken.VALUE_NULL ? null : mSegmentTypeParser.parse( jp );
                            break;
                        // Unknown keys are skipped whole: for {"extra":[1,[2]],"segmentType":...}
                        // skipChildren jumps to the outer array's closing bracket, so the next
                        // nextToken lands on the segmentType name.
                        default:
                            jp.skipChildren();
                            break;
                    }
                }
                catch ( JsonContractException e )
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The field keeps whatever value it had before the failure, which is null
                    // unless the key appeared earlier, and the loop moves on to the next field.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing BlockedSegment " +
                            "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }            
            }
        
            return builder.build();
        }

        /**
         * Tree version of the same mapping; after a failure there is no token position to repair,
         * and keys that match no case are simply ignored.
         */
        private BlockedSegment parseInternal( final JsonNode jsonNode ) throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(jsonNode, "BlockedSegment");
            Builder builder = new Builder();
            
            Iterator<String> fieldNameIter = jsonNode.fieldNames();
            
            while( fieldNameIter.hasNext() )
            {
                final String fieldName = fieldNameIter.next();
                JsonNode fieldNode = jsonNode.get(fieldName);
                
                try
                {
                    switch( fieldName )
                    {
                        case "timeRange":
                            builder.timeRange = fieldNode.isNull() ? null : mTimeRangeParser.parse( fieldNode );
                            break;
                        case "segmentType":
                            builder.segmentType = fieldNode.isNull() ? null : mSegmentTypeParser.parse( fieldNode );
                            break;
                    }
                }
                catch ( JsonContractException e )
                {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing BlockedSegment " +
                            "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }            
            }
        
            return builder.build();
        }

        /**
         * The span is ended in finally, so tracing is closed whether parsing returns or throws.
         */
        @Override
        public BlockedSegment parse( final JsonParser jp ) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object span = serviceTypesProxy.beginTrace("BlockedSegment:Parse");
        
            try
            {
                return parseInternal( jp );
            }
            finally
            {
                serviceTypesProxy.endTrace(span);
            }
        }

        /**
         * Same as the streaming parse, under a separate trace name so tree parsing can be told
         * apart.
         */
        @Override
        public BlockedSegment parse( final JsonNode jsonNode ) throws IOException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();

            Object span = serviceTypesProxy.beginTrace("BlockedSegment:ParseTree");

            try
            {
                return parseInternal( jsonNode );
            }
            finally
            {
                serviceTypesProxy.endTrace( span );
            }
        }
    }
}
