/*
 * Holds the input of a game tab request as an immutable pair of required values, payload and
 * locale, with value-based equality. Its Parser builds instances either from a streaming
 * JsonParser or from a JsonNode tree, collecting members into a mutable Builder whose build()
 * passes them to the private constructor. Unknown members are skipped, and a member whose nested
 * parse throws JsonContractException is logged through ServiceTypesProxy rather than failing the
 * whole parse. The Builder only yields an instance when both fields are non-null, since the
 * constructor rejects null. Each public parse call is wrapped in a trace that is ended even when
 * parsing throws.
 */
package com.amazon.dv.xray.game.runtime.service.generated;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.dv.xray.game.runtime.service.shared.GetGameTabInputPayload;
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

public class GetGameTabInput
{
/**
 * Both fields are non-null on every instance, since the constructor is the only way in and it
 * rejects null.
 */
public final GetGameTabInputPayload payload;
public final String locale;
    
    /**
     * Only reachable through Builder.build(); throws NullPointerException naming the field if
     * payload or locale was never set or was set to null.
     */
    private GetGameTabInput(final Builder builder)
    {
        this.payload = Preconditions.checkNotNull(builder.payload, "Unexpected null field: payload");
        this.locale = Preconditions.checkNotNull(builder.locale, "Unexpected null field: locale");
        
    }
    
    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof GetGameTabInput))
        {
            return false;
        }
        
        final GetGameTabInput other = (GetGameTabInput) o;
        // Compares both fields, matching the two fields hashed in hashCode so equal objects hash
        // alike.
        return Objects.equal(this.payload, other.payload)
            && Objects.equal(this.locale, other.locale)
            ;
    }
    
    @Override
    public int hashCode()
    {
        return Objects.hashCode(
                this.payload,
                this.locale
                );
    }
    
    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("payload", this.payload)
                .add("locale", this.locale)
                .toString();
    }
    
    public static class Parser extends JacksonJsonParserBase<GetGameTabInput>
    {
        /**
         * Created from the same ObjectMapper as this parser, so nested payload parsing shares its
         * configuration.
         */
        private final GetGameTabInputPayload.Parser mGetGameTabInputPayloadParser;
        private final SimpleParsers.StringParser mStringValueParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
            mGetGameTabInputPayloadParser = new GetGameTabInputPayload.Parser(objectMapper);
        }
        
        /**
         * Requires the parser to sit on START_OBJECT; tokens are then read while
         * JsonValidator.isInsideObject accepts them.
         */
        private GetGameTabInput parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Remembered so the catch block below can unwind to this object's level after a nested
            // value fails partway.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken()))
            {
                // Anything that is not a member name, such as a token left behind by a nested
                // parse, is passed over.
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME)
                {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                
                // Moves from the member name onto its value, which the cases below read.
                jp.nextToken();
                final JsonToken currentToken = jp.getCurrentToken();
                
                try
                {
                    switch (fieldName)
                    {
                        case "payload":
                            // An explicit JSON null is treated like a missing member, so it later
                            // fails the required-field checks.
                            if (currentToken == JsonToken.VALUE_NULL)
                            {
                                builder.payload = null;
                            }
                            else
                            {
                                builder.payload = mGetGameTabInputPayloadParser.parse(jp);
                            }
                            
                            break;
                            
                        case "locale":
                            if (currentToken == JsonToken.VALUE_NULL)
                            {
                                builder.locale = null;
                            }
                            else
                            {
                                builder.locale = mStringValueParser.parse(jp);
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
                    // The field keeps whatever the builder already held, normally null, so a
                    // failed required member surfaces in the checks after the loop.
                    ServiceTypesProxy.getInstance().exception(jce,
                            fieldName
                            + " failed to parse when parsing GetGameTabInput so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
        // Both members are checked only after the whole object is read; whatever passes here still
        // goes through the constructor's null checks in build().
        JsonParsingUtils.checkNotNull(builder.payload, this, "payload");
        JsonParsingUtils.checkNotNull(builder.locale, this, "locale");

            return builder.build();
        }
    
        /**
         * Tree variant: the whole object is already in memory, so unknown members need no skipping
         * and a failure needs no token unwinding, only logging.
         */
        private GetGameTabInput parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(jsonNode, "GetGameTabInput");
            final Builder builder = new Builder();
            
            // Visits members in the order the tree holds them; each value is looked up by its
            // name.
            final Iterator<String> fieldNames = jsonNode.fieldNames();
            
            while (fieldNames.hasNext())
            {
                final String fieldName = fieldNames.next();
                final JsonNode value = jsonNode.get(fieldName);
                
                try
                {
                    switch (fieldName)
                    {
                        case "payload":
                            // As in the streaming variant, a JSON null counts as absent and fails
                            // the required checks below.
                            if (value.isNull())
                            {
                                builder.payload = null;
                            }
                            else
                            {
                                builder.payload = mGetGameTabInputPayloadParser.parse(value);
                            }
                            
                            break;
                        case "locale":
                            if (value.isNull())
                            {
                                builder.locale = null;
                            }
                            else
                            {
                                builder.locale = mStringValueParser.parse(value);
                            }
                            
                            break;
                    default:
                        // Silently skip unknown JSON elements
                        break;
                    }
                }
                catch (final JsonContractException jce)
                {
                    // Logs and moves on to the next member, leaving this field as it was.
                    ServiceTypesProxy.getInstance().exception(jce,
                            fieldName
                            + " failed to parse when parsing GetGameTabInput so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
        JsonParsingUtils.checkNotNull(builder.payload, this, "payload");
        JsonParsingUtils.checkNotNull(builder.locale, this, "locale");

            return builder.build();
        }
        /**
         * Streaming entry point; the finally block ends the trace whether parsing returns or
         * throws.
         */
        @Override
        public GetGameTabInput parse(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException
        {
            ServiceTypesProxy tracer = ServiceTypesProxy.getInstance();
            Object traceToken = tracer.beginTrace("GetGameTabInput:Parse");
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
         * Tree entry point, traced under its own name so the two modes can be told apart.
         */
        @Override
        public GetGameTabInput parse(final JsonNode jsonNode) throws IOException, JsonContractException
        {
            ServiceTypesProxy tracer = ServiceTypesProxy.getInstance();
            Object traceToken = tracer.beginTrace("GetGameTabInput:ParseTree");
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
     * Mutable holder for members as they are parsed; build() can be called more than once and each
     * call validates the current values afresh.
     */
    public static class Builder
    {
public GetGameTabInputPayload payload;
public String locale;
        
        public Builder() {}
        
        public GetGameTabInput build()
        {
            return new GetGameTabInput(this);
        }
    }
}
