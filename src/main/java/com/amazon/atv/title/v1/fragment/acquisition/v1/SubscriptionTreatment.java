/*
 * Holds two optional strings read from a JSON object, and builds instances from either a streaming
 * Jackson parser or a JsonNode tree. Each public parse overload wraps its matching parseInternal
 * in a begin/end trace pair. Each parseInternal fills a fresh Builder and calls build, and the
 * private constructor turns the builder's nullable strings into Guava Optionals. A field that
 * fails to parse is logged through ServiceTypesProxy and skipped, and the rest of the object is
 * still read.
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

/**
 * Cannot change once built: the fields are final Optionals, and only Builder.build can create an
 * instance.
 */
public class SubscriptionTreatment
{
    /**
     * Absent when the JSON left the field out, gave null, or held a value that failed to parse; an
     * instance cannot tell these three cases apart.
     */
    public final Optional<String> logo;
    public final Optional<String> description;

    private SubscriptionTreatment(final Builder builder)
    {

        // fromNullable maps a null builder field to Optional.absent() and wraps any other value.
        logo = Optional.fromNullable(builder.logo);
        description = Optional.fromNullable(builder.description);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SubscriptionTreatment)) {
            return false;
        }
        SubscriptionTreatment other = (SubscriptionTreatment)obj;
        // Optional equality compares the wrapped strings, and two absent values count as equal.
        return (Objects.equal(logo, other.logo) && Objects.equal(description, other.description));
        
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(logo, description);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("logo", logo)
                .add("description", description)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<SubscriptionTreatment>
    {
        /**
         * The shared StringParser.INSTANCE reads both fields in both overloads.
         */
        private final SimpleParsers.StringParser mbasicStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser (final ObjectMapper objectMapper)
        {
            super(objectMapper);
        }

        /**
         * Precondition: the parser must be on the START_OBJECT of this value, or checkEqual
         * throws. The captured context is where error recovery rewinds to.
         */
        private SubscriptionTreatment parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Tokens that are not field names are passed over; the loop runs until
            // JsonValidator.isInsideObject rejects a token.
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken())
            {
                if (token != JsonToken.FIELD_NAME)
                {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Steps onto the value, so that the string parser and skipChildren both start on
                // it.
                token = parser.nextToken();
                final JsonToken valueToken = parser.getCurrentToken();
                try
            {

            switch (fieldName)
            {
                case "logo":
                {
                    // A JSON null clears the builder field rather than failing. With a repeated
                    // key, {"logo":"a","logo":null} therefore ends with logo absent.
                    if (valueToken == JsonToken.VALUE_NULL)
                    {
                        builder.logo = null;
                    }
                    else
                    {
                        builder.logo = mbasicStringParser.parse(parser);
                    }
                    break;
                }

                case "description":
                {
                    if (valueToken == JsonToken.VALUE_NULL)
                    {
                        builder.description = null;
                    }
                    else
                    {
                        builder.description = mbasicStringParser.parse(parser);
                    }
                    break;
                }

                default:
                {
                    // Unknown field: a nested object or array is skipped whole, and a scalar needs
                    // no skipping.
                    parser.skipChildren();
                }
            }
                }catch (JsonContractException e)
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The field is logged and left at its previous builder value, which is null
                    // unless an earlier duplicate key set it.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SubscriptionTreatment so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Tree form: throws unless the node is an object, reads only the two known keys, and
         * ignores all others because the switch has no default. A null node clears the field just
         * as in the streaming path.
         */
        private SubscriptionTreatment parseInternal(final JsonNode node) throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(node, "SubscriptionTreatment");
            final Builder builder = new Builder();
            for (Iterator<String> iterator = node.fieldNames(); iterator.hasNext();) {
                final String fieldName = iterator.next();
                final JsonNode jsonNode = node.get(fieldName);
                try {
                    switch (fieldName)
                    {
                        case "logo":
                        {
                            if (jsonNode.isNull()) {
                                builder.logo = null;
                            } else {
                                builder.logo = mbasicStringParser.parse(jsonNode);
                            }
                            break;
                        }
                        case "description":
                        {
                            if (jsonNode.isNull()) {
                                builder.description = null;
                            } else {
                                builder.description = mbasicStringParser.parse(jsonNode);
                            }
                            break;
                        }
                    }
                } catch(JsonContractException e) {
                    // A tree has no repeated keys, so a field that fails here stays null and ends
                    // up absent.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SubscriptionTreatment so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public SubscriptionTreatment parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {            
            com.amazon.avod.servicetypes.ServiceTypesProxy serviceTypesProxyLogger = com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance();            
            // The finally closes the trace even when parsing throws, for example when the parser
            // is not on START_OBJECT.
            Object traceStartParse = serviceTypesProxyLogger.beginTrace("SubscriptionTreatment:Parse");            
            try            {                
                return parseInternal(parser);            
            }            
            finally            {                
                serviceTypesProxyLogger.endTrace(traceStartParse);            
            }
        }

        @Override
        public SubscriptionTreatment parse(final JsonNode treeNode) throws IOException, JsonContractException
        {            
            com.amazon.avod.servicetypes.ServiceTypesProxy serviceTypesProxyLogger = com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance();            
            // Same tracing pattern as the streaming overload, under its own trace name for the
            // tree path.
            Object traceStart = serviceTypesProxyLogger.beginTrace("SubscriptionTreatment:ParseTree");           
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
     * Public mutable fields that default to null; each build call wraps their current values in a
     * new instance.
     */
    public static class Builder
    {
        public String logo;
        public String description;

        public SubscriptionTreatment build()
        {
            return new SubscriptionTreatment(this);
        }


    
    }
}
