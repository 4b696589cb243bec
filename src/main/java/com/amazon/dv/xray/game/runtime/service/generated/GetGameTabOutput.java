/*
 * Holds the output of a game tab request as two optional values, an X-Ray actions collection and a
 * polling action, with value-based equality. Its Parser fills a mutable Builder from either a
 * streaming JsonParser or a JsonNode tree, delegating each member to the nested type's own parser.
 * The private constructor then wraps each builder field in Optional. Neither member is required,
 * so a missing, null or failed member simply becomes absent instead of stopping the parse. Nested
 * parse failures of type JsonContractException are logged through ServiceTypesProxy and parsing
 * continues; each public parse call is traced, with the trace closed even on an exception.
 */
package com.amazon.dv.xray.game.runtime.service.generated;

import com.amazon.atv.xrayv2.PollingAction;
import com.amazon.atv.xrayv2.XRayActionsCollection;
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

public class GetGameTabOutput
{
/**
 * Never null themselves: a member that was missing, JSON null or failed to parse becomes
 * Optional.absent().
 */
public final Optional<XRayActionsCollection> xrayActions;
public final Optional<PollingAction> pollingAction;
    
    /**
     * Unlike the input type, nothing is checked here, so an empty Builder builds an output with
     * both fields absent.
     */
    private GetGameTabOutput(final Builder builder)
    {
        this.xrayActions = Optional.fromNullable(builder.xrayActions);
        this.pollingAction = Optional.fromNullable(builder.pollingAction);
        
    }
    
    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof GetGameTabOutput))
        {
            return false;
        }
        
        final GetGameTabOutput other = (GetGameTabOutput) o;
        // Compares the Optional wrappers, so two outputs with both members absent are equal.
        return Objects.equal(this.xrayActions, other.xrayActions)
            && Objects.equal(this.pollingAction, other.pollingAction)
            ;
    }
    
    @Override
    public int hashCode()
    {
        return Objects.hashCode(
                this.xrayActions,
                this.pollingAction
                );
    }
    
    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("xrayActions", this.xrayActions)
                .add("pollingAction", this.pollingAction)
                .toString();
    }
    
    public static class Parser extends JacksonJsonParserBase<GetGameTabOutput>
    {
        /**
         * Both nested parsers are built once from the same ObjectMapper and reused for every
         * parse.
         */
        private final XRayActionsCollection.Parser mXRayActionsCollectionParser;
        private final PollingAction.Parser mPollingActionParser;

        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
            mXRayActionsCollectionParser = new XRayActionsCollection.Parser(objectMapper);
            mPollingActionParser = new PollingAction.Parser(objectMapper);
        }
        
        /**
         * Requires the parser to sit on START_OBJECT; tokens are then read while
         * JsonValidator.isInsideObject accepts them.
         */
        private GetGameTabOutput parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept so the catch block can unwind the stream back to this object's level after a
            // nested parse fails partway through.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken()))
            {
                // Tokens other than member names, such as leftovers after a nested parse, are
                // passed over.
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME)
                {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                
                // Advances from the member name onto its value.
                jp.nextToken();
                final JsonToken currentToken = jp.getCurrentToken();
                
                try
                {
                    switch (fieldName)
                    {
                        case "xrayActions":
                            // An explicit JSON null leaves the field null, which the constructor
                            // turns into absent.
                            if (currentToken == JsonToken.VALUE_NULL)
                            {
                                builder.xrayActions = null;
                            }
                            else
                            {
                                // The nested parser consumes the whole value.
                                builder.xrayActions = mXRayActionsCollectionParser.parse(jp);
                            }
                            
                            break;
                            
                        case "pollingAction":
                            if (currentToken == JsonToken.VALUE_NULL)
                            {
                                builder.pollingAction = null;
                            }
                            else
                            {
                                builder.pollingAction = mPollingActionParser.parse(jp);
                            }
                            
                            break;
                            
                        default:
                            // Silently skip unknown JSON elements
                            jp.skipChildren();
                            break;
                    }
                }
                catch (final JsonContractException jce)
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The field stays as it was, normally null, so the member ends up absent in
                    // the built output.
                    ServiceTypesProxy.getInstance().exception(jce,
                            fieldName
                            + " failed to parse when parsing GetGameTabOutput so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            // No required-field checks are made before building, since both members are optional.
            return builder.build();
        }
    
        /**
         * Tree variant: the object is already fully read, so unknown members are ignored without
         * skipping and failures need only logging.
         */
        private GetGameTabOutput parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(jsonNode, "GetGameTabOutput");
            final Builder builder = new Builder();
            
            // Walks the member names in the tree's order and looks up each value by name.
            final Iterator<String> fieldNames = jsonNode.fieldNames();
            
            while (fieldNames.hasNext())
            {
                final String fieldName = fieldNames.next();
                final JsonNode value = jsonNode.get(fieldName);
                
                try
                {
                    switch (fieldName)
                    {
                        case "xrayActions":
                            // A JSON null becomes an absent Optional once built.
                            if (value.isNull())
                            {
                                builder.xrayActions = null;
                            }
                            else
                            {
                                builder.xrayActions = mXRayActionsCollectionParser.parse(value);
                            }
                            
                            break;
                        case "pollingAction":
                            if (value.isNull())
                            {
                                builder.pollingAction = null;
                            }
                            else
                            {
                                builder.pollingAction = mPollingActionParser.parse(value);
                            }
                            
                            break;
                    default:
                        // Silently skip unknown JSON elements
                        break;
                    }
                }
                catch (final JsonContractException jce)
                {
                    // Logs the failure and continues with the next member; the field is left as
                    // before.
                    ServiceTypesProxy.getInstance().exception(jce,
                            fieldName
                            + " failed to parse when parsing GetGameTabOutput so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            return builder.build();
        }
        /**
         * Streaming entry point; the finally block closes the trace whether parsing returns or
         * throws.
         */
        @Override
        public GetGameTabOutput parse(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException
        {
            ServiceTypesProxy tracer = ServiceTypesProxy.getInstance();
            Object traceToken = tracer.beginTrace("GetGameTabOutput:Parse");
            try
            {
                return parseInternal(jp);
            }
            finally
            {
                tracer.endTrace(traceToken);
            }
        }
        
        /**
         * Tree entry point, traced under a separate name from the streaming one.
         */
        @Override
        public GetGameTabOutput parse(final JsonNode jsonNode) throws IOException, JsonContractException
        {
            ServiceTypesProxy tracer = ServiceTypesProxy.getInstance();
            Object traceToken = tracer.beginTrace("GetGameTabOutput:ParseTree");
            try
            {
                return parseInternal(jsonNode);
            }
            finally
            {
                tracer.endTrace(traceToken);
            }
        }
    }
    
    /**
     * Mutable collector for parsed members; null fields are allowed and become absent in the built
     * output.
     */
    public static class Builder
    {
public XRayActionsCollection xrayActions;
public PollingAction pollingAction;
        
        public Builder() {}
        
        public GetGameTabOutput build()
        {
            return new GetGameTabOutput(this);
        }
    }
}
