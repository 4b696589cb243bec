/*
 * Reads a subscription-style offer from a JSON object. It adds two optional benefit strings to the
 * fields inherited from Offer and Offer.Builder. Parser keeps one child parser each for Price,
 * Metadata and DisplayTreatments, plus the shared string parser, and hands nested values to them.
 * Both the streaming and the tree path fill a Builder field by field and call build. A
 * JsonContractException raised for one field is logged and skipped, so the rest of the offer is
 * still read. Each public parse overload wraps its parseInternal in a begin/end trace pair.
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
 * An Offer that also carries benefitName and benefitId, both kept as Optionals.
 */
public class SvodOffer extends Offer
{
    public final Optional<String> benefitName;
    public final Optional<String> benefitId;

    /**
     * Passes the builder to the Offer constructor first, then wraps the two benefit fields
     * declared here; a null builder field becomes Optional.absent().
     */
    private SvodOffer(final Builder builder)
    {
        super(builder);

        benefitName = Optional.fromNullable(builder.benefitName);
        benefitId = Optional.fromNullable(builder.benefitId);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SvodOffer)) {
            return false;
        }
        SvodOffer other = (SvodOffer)obj;
        // Requires super.equals to hold as well, so two offers with the same benefits but
        // different inherited fields are not equal.
        return (super.equals(other) && Objects.equal(benefitName, other.benefitName) && Objects.equal(benefitId, other.benefitId));
        
    }

    @Override
    public int hashCode()
    {
        // Folds super.hashCode together with the two benefit fields, matching the parts that
        // equals compares.
        return Objects.hashCode(super.hashCode(), benefitName, benefitId);
    }

    @Override
    public String toString()
    {
        // The output names only benefitName and benefitId.
        return MoreObjects.toStringHelper(this)
                .add("benefitName", benefitName)
                .add("benefitId", benefitId)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<SvodOffer>
    {
        /**
         * Each child parser is built once per SvodOffer.Parser from the same ObjectMapper and
         * reused on every call.
         */
        private final Price.Parser mPriceParser;
        private final Metadata.Parser mMetadataParser;
        private final SimpleParsers.StringParser mbasicStringParser;
        private final DisplayTreatments.Parser mDisplayTreatmentsParser;

        public Parser (final ObjectMapper objectMapper)
        {
            super(objectMapper);
            mPriceParser = new Price.Parser(objectMapper);
            mMetadataParser = new Metadata.Parser(objectMapper);
            mbasicStringParser = SimpleParsers.StringParser.INSTANCE;
            mDisplayTreatmentsParser = new DisplayTreatments.Parser(objectMapper);
        }

        /**
         * Precondition: the parser must sit on this offer's START_OBJECT, or checkEqual throws.
         * The context captured here marks this object's own level, which the recovery loop returns
         * to. If a key appears twice, the last value that parses wins.
         */
        private SvodOffer parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Only field names are handled; the loop stops once JsonValidator.isInsideObject
            // rejects a token.
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken())
            {
                if (token != JsonToken.FIELD_NAME)
                {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves onto the value, so each child parser and skipChildren start on the value's
                // first token.
                token = parser.nextToken();
                final JsonToken valueToken = parser.getCurrentToken();
                try
            {

            switch (fieldName)
            {
                // A non-null price is handed to Price.Parser while the parser sits on the value's
                // first token. A JSON null leaves currentPrice null.
                case "currentPrice":
                {
                    if (valueToken == JsonToken.VALUE_NULL)
                    {
                        builder.currentPrice = null;
                    }
                    else
                    {
                        builder.currentPrice = mPriceParser.parse(parser);
                    }
                    break;
                }

                case "benefitName":
                {
                    if (valueToken == JsonToken.VALUE_NULL)
                    {
                        builder.benefitName = null;
                    }
                    else
                    {
                        builder.benefitName = mbasicStringParser.parse(parser);
                    }
                    break;
                }

                // Same pattern for the nested display treatments: null clears the field, and
                // anything else goes to the child parser.
                case "displayTreatments":
                {
                    if (valueToken == JsonToken.VALUE_NULL)
                    {
                        builder.displayTreatments = null;
                    }
                    else
                    {
                        builder.displayTreatments = mDisplayTreatmentsParser.parse(parser);
                    }
                    break;
                }

                // Metadata follows the same null-or-delegate rule through Metadata.Parser.
                case "metadata":
                {
                    if (valueToken == JsonToken.VALUE_NULL)
                    {
                        builder.metadata = null;
                    }
                    else
                    {
                        builder.metadata = mMetadataParser.parse(parser);
                    }
                    break;
                }

                case "benefitId":
                {
                    if (valueToken == JsonToken.VALUE_NULL)
                    {
                        builder.benefitId = null;
                    }
                    else
                    {
                        builder.benefitId = mbasicStringParser.parse(parser);
                    }
                    break;
                }

                // offerAsin and offerToken are inherited builder fields read as plain strings;
                // null clears them.
                case "offerAsin":
                {
                    if (valueToken == JsonToken.VALUE_NULL)
                    {
                        builder.offerAsin = null;
                    }
                    else
                    {
                        builder.offerAsin = mbasicStringParser.parse(parser);
                    }
                    break;
                }

                case "offerToken":
                {
                    if (valueToken == JsonToken.VALUE_NULL)
                    {
                        builder.offerToken = null;
                    }
                    else
                    {
                        builder.offerToken = mbasicStringParser.parse(parser);
                    }
                    break;
                }

                default:
                {
                    // Unknown field: skipChildren passes over a nested object or array so that the
                    // loop stays at this object's level.
                    parser.skipChildren();
                }
            }
                }catch (JsonContractException e)
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // A JsonContractException can escape a child parser partway through a nested
                    // value. The recovery loop above then reads on until the context is back at
                    // this object, and the field keeps its earlier builder value, which is null
                    // unless a repeated key set it.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SvodOffer so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Tree form: throws unless the node is an object. It reads the same seven keys and ignores
         * any others, since the switch has no default. Nested values go to the same child parsers
         * as nodes, so no token position has to be restored after a failure.
         */
        private SvodOffer parseInternal(final JsonNode node) throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(node, "SvodOffer");
            final Builder builder = new Builder();
            for (Iterator<String> iterator = node.fieldNames(); iterator.hasNext();) {
                final String fieldName = iterator.next();
                final JsonNode jsonNode = node.get(fieldName);
                try {
                    switch (fieldName)
                    {
                        case "currentPrice":
                        {
                            if (jsonNode.isNull()) {
                                builder.currentPrice = null;
                            } else {
                                // The Price subtree goes to the tree overload of the child parser.
                                builder.currentPrice = mPriceParser.parse(jsonNode);
                            }
                            break;
                        }
                        case "benefitName":
                        {
                            if (jsonNode.isNull()) {
                                builder.benefitName = null;
                            } else {
                                builder.benefitName = mbasicStringParser.parse(jsonNode);
                            }
                            break;
                        }
                        case "displayTreatments":
                        {
                            if (jsonNode.isNull()) {
                                builder.displayTreatments = null;
                            } else {
                                builder.displayTreatments = mDisplayTreatmentsParser.parse(jsonNode);
                            }
                            break;
                        }
                        case "metadata":
                        {
                            if (jsonNode.isNull()) {
                                builder.metadata = null;
                            } else {
                                builder.metadata = mMetadataParser.parse(jsonNode);
                            }
                            break;
                        }
                        case "benefitId":
                        {
                            if (jsonNode.isNull()) {
                                builder.benefitId = null;
                            } else {
                                builder.benefitId = mbasicStringParser.parse(jsonNode);
                            }
                            break;
                        }
                        case "offerAsin":
                        {
                            if (jsonNode.isNull()) {
                                builder.offerAsin = null;
                            } else {
                                builder.offerAsin = mbasicStringParser.parse(jsonNode);
                            }
                            break;
                        }
                        case "offerToken":
                        {
                            if (jsonNode.isNull()) {
                                builder.offerToken = null;
                            } else {
                                builder.offerToken = mbasicStringParser.parse(jsonNode);
                            }
                            break;
                        }
                    }
                } catch(JsonContractException e) {
                    // The failed field stays null, because a tree holds each key only once;
                    // parsing then goes on with the next key.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SvodOffer so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public SvodOffer parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {            
            com.amazon.avod.servicetypes.ServiceTypesProxy serviceTypesProxyLogger = com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance();            
            // The finally closes the trace even if checkEqual or a child parser throws out of
            // parseInternal.
            Object traceStartParse = serviceTypesProxyLogger.beginTrace("SvodOffer:Parse");            
            try            {                
                return parseInternal(parser);            
            }            
            finally            {                
                serviceTypesProxyLogger.endTrace(traceStartParse);            
            }
        }

        @Override
        public SvodOffer parse(final JsonNode treeNode) throws IOException, JsonContractException
        {            
            com.amazon.avod.servicetypes.ServiceTypesProxy serviceTypesProxyLogger = com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance();            
            // Same tracing pattern under its own trace name for the tree path.
            Object traceStart = serviceTypesProxyLogger.beginTrace("SvodOffer:ParseTree");           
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
     * Adds the two benefit fields and inherits every other field that the parsers set from
     * Offer.Builder. build is overridden to return an SvodOffer, so the parsers receive the
     * subclass.
     */
    public static class Builder extends Offer.Builder
    {
        public String benefitName;
        public String benefitId;

        @Override
        public SvodOffer build()
        {
            return new SvodOffer(this);
        }


    
    }
}
