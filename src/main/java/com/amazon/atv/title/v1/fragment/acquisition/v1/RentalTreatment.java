/*
 * Holds two millisecond values read from a JSON object, and turns such objects into instances,
 * either from a streaming Jackson parser or from a JsonNode tree that is already built. Each parse
 * entry point opens a trace, hands off to the matching parseInternal, and closes the trace. Each
 * parseInternal fills a fresh Builder field by field and then calls build, whose private
 * constructor copies the builder's values into final fields. A field whose value fails to parse is
 * logged through ServiceTypesProxy and keeps the builder's default of 0, so one bad field does not
 * stop the rest of the object from being read.
 */
package com.amazon.atv.title.v1.fragment.acquisition.v1;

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

import java.io.IOException;
import java.util.Iterator;

/**
 * Cannot change once built: both fields are final, and instances come only from Builder.build
 * because the constructor is private.
 */
public class RentalTreatment
{
    /**
     * Both longs are copied unchanged from the builder, so either one is 0 when the JSON left the
     * field out, gave null, or held a value that failed to parse.
     */
    public final long rentalWindowMillis;
    public final long rentalEOSMillis;

    private RentalTreatment(final Builder builder)
    {

        rentalWindowMillis = builder.rentalWindowMillis;
        rentalEOSMillis = builder.rentalEOSMillis;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RentalTreatment)) {
            return false;
        }
        RentalTreatment other = (RentalTreatment)obj;
        // Compares the two longs by value; Objects.equal boxes them, so two instances parsed from
        // the same JSON compare equal.
        return (Objects.equal(rentalWindowMillis, other.rentalWindowMillis) && Objects.equal(rentalEOSMillis, other.rentalEOSMillis));
        
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the two fields that equals compares, which keeps the two methods
        // consistent.
        return Objects.hashCode(rentalWindowMillis, rentalEOSMillis);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("rentalWindowMillis", rentalWindowMillis)
                .add("rentalEOSMillis", rentalEOSMillis)
                .toString();
    }

    /**
     * Declares no fields of its own, so one instance can serve both the streaming and the tree
     * overloads.
     */
    public static class Parser extends JacksonJsonParserBase<RentalTreatment>
    {

        public Parser (final ObjectMapper objectMapper)
        {
            super(objectMapper);
        }

        /**
         * Precondition: the parser must sit on the START_OBJECT of this value, or checkEqual
         * throws before any field is read. The context captured at that point is where the error
         * recovery below returns to. If a key appears twice, the last value that parses wins.
         */
        private RentalTreatment parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Each pass advances one token and passes over anything that is not a field name; the
            // loop ends once JsonValidator.isInsideObject rejects the token.
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken())
            {
                if (token != JsonToken.FIELD_NAME)
                {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves onto the field's value, so that the cases below and skipChildren all begin
                // positioned on that value.
                token = parser.nextToken();
                final JsonToken valueToken = parser.getCurrentToken();
                try
            {

            switch (fieldName)
            {
                case "rentalWindowMillis":
                {
                    // A JSON null cannot be stored in a primitive long, so it is raised as a
                    // contract error; the catch logs it and the builder keeps 0. Example:
                    // {"rentalWindowMillis":null,"rentalEOSMillis":7} gives rentalWindowMillis 0
                    // and rentalEOSMillis 7.
                    if (valueToken == JsonToken.VALUE_NULL)
                    {
                        throw new JsonContractException("primitive field rentalWindowMillis can't be null");
                    }
                    else
                    {
                        builder.rentalWindowMillis = SimpleParsers.parsePrimitiveLong(parser);
                    }
                    break;
                }

                case "rentalEOSMillis":
                {
                    if (valueToken == JsonToken.VALUE_NULL)
                    {
                        throw new JsonContractException("primitive field rentalEOSMillis can't be null");
                    }
                    else
                    {
                        builder.rentalEOSMillis = SimpleParsers.parsePrimitiveLong(parser);
                    }
                    break;
                }

                default:
                {
                    // Unknown field: skipChildren jumps past a whole nested object or array and
                    // does nothing for a scalar, so the next nextToken lands on the following
                    // field name.
                    parser.skipChildren();
                }
            }
                }catch (JsonContractException e)
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The error is logged rather than rethrown, so the fields after it are still
                    // read.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing RentalTreatment so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Tree counterpart of the streaming method. It needs no position tracking or recovery
         * because each value is a self-contained node. It throws if the node is not a JSON object.
         * The switch has no default, so unknown fields are ignored.
         */
        private RentalTreatment parseInternal(final JsonNode node) throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(node, "RentalTreatment");
            final Builder builder = new Builder();
            for (Iterator<String> iterator = node.fieldNames(); iterator.hasNext();) {
                final String fieldName = iterator.next();
                final JsonNode jsonNode = node.get(fieldName);
                try {
                    switch (fieldName)
                    {
                        case "rentalWindowMillis":
                        {
                            // Same rule as in the streaming path: a null for a primitive field is
                            // a contract error, and the field stays 0.
                            if (jsonNode.isNull()) {
                                throw new JsonContractException("primitive field rentalWindowMillis can't be null");
                            }
                            builder.rentalWindowMillis = SimpleParsers.parsePrimitiveLong(jsonNode);
                            break;
                        }
                        case "rentalEOSMillis":
                        {
                            if (jsonNode.isNull()) {
                                throw new JsonContractException("primitive field rentalEOSMillis can't be null");
                            }
                            builder.rentalEOSMillis = SimpleParsers.parsePrimitiveLong(jsonNode);
                            break;
                        }
                    }
                } catch(JsonContractException e) {
                    // A tree holds each key only once, so a field that fails here stays at 0.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing RentalTreatment so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public RentalTreatment parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {            
            com.amazon.avod.servicetypes.ServiceTypesProxy serviceTypesProxyLogger = com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance();            
            // The handle from beginTrace must go back to endTrace. The finally makes sure it does
            // even when parsing throws, for example when checkEqual finds no START_OBJECT.
            Object traceStartParse = serviceTypesProxyLogger.beginTrace("RentalTreatment:Parse");            
            try            {                
                return parseInternal(parser);            
            }            
            finally            {                
                serviceTypesProxyLogger.endTrace(traceStartParse);            
            }
        }

        @Override
        public RentalTreatment parse(final JsonNode treeNode) throws IOException, JsonContractException
        {            
            com.amazon.avod.servicetypes.ServiceTypesProxy serviceTypesProxyLogger = com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance();            
            // Same tracing pattern as the streaming overload, under a separate trace name that
            // marks the tree path.
            Object traceStart = serviceTypesProxyLogger.beginTrace("RentalTreatment:ParseTree");           
            try            
            {                
                return parseInternal(treeNode);            
            }            
            finally            {                
                serviceTypesProxyLogger.endTrace(traceStart);            
            }
        }
                
            }
      

    /**
     * Mutable staging object with public fields; any field that is never set stays at Java's
     * default of 0. Each call to build returns a new instance holding the current values.
     */
    public static class Builder
    {
        public long rentalWindowMillis;
        public long rentalEOSMillis;

        public RentalTreatment build()
        {
            return new RentalTreatment(this);
        }


    
    }
}
