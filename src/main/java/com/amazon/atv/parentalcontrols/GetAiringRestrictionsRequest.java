/*
 * Builds a request for the restrictions on a list of airing identifiers from JSON. It carries an
 * optional intent, plus client details and a geo token that the superclass builder holds. Both
 * parse paths, token stream and tree, send each known key to its parser, pass over any other key,
 * and log a value that breaks its contract before moving on. Only after every key has been read
 * are geoToken, client and identifiers checked for presence. A document that lacks any of them, or
 * whose value for one of them failed to parse, therefore does not pass those checks. Of the four
 * fields, only intent may be absent.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * Request for the restrictions on a list of airings.
 */
public class GetAiringRestrictionsRequest extends GeoCustomerWithClientDetailsRequest
{
    
    /**
     * The intent of the request.
     */
    public final Optional<RequestIntent> intent;

    /**
     * A bounded list of airing identifiers.
     */
    public final ImmutableList<String> identifiers;

    private GetAiringRestrictionsRequest (final Builder builder) {
        super(builder);
        this.intent = Optional.<RequestIntent>fromNullable(builder.intent);
        // Only identifiers is checked here, and a null value fails with a NullPointerException; an
        // empty list passes. The parser, not this constructor, checks geoToken and client.
        this.identifiers = Preconditions.checkNotNull(builder.identifiers, "Unexpected null field: identifiers");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetAiringRestrictionsRequest)) {
            return false;
        }
        GetAiringRestrictionsRequest other = (GetAiringRestrictionsRequest)o;
        // Equality takes super.equals plus both declared fields, and hashCode mixes the same
        // values, so equal requests hash alike.
        return super.equals(o)
        && Objects.equal(intent, other.intent)
        && Objects.equal(identifiers, other.identifiers)
;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), intent, identifiers);
    }

    @Override
    public String toString() {
        // Prints intent and identifiers only, so inherited fields such as client and geoToken are
        // left out.
        return MoreObjects.toStringHelper(this)
                .add("intent", intent)
                .add("identifiers", identifiers)
                .toString();
    }

    /**
     * client and geoToken are fields inherited from the superclass builder. The parser fills them
     * alongside the two declared here.
     */
    public static class Builder extends GeoCustomerWithClientDetailsRequest.Builder {
        public RequestIntent intent;
        public ImmutableList<String> identifiers;

        public GetAiringRestrictionsRequest build () {
            return new GetAiringRestrictionsRequest(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<GetAiringRestrictionsRequest>
    {
        private final EnumParser<RequestIntent> mrequestIntentParser;
        private final ListParser<String> mboundedIdentifierListParser;
        private final ClientDetails.Parser mClientDetailsParser;
        private final SimpleParsers.StringParser mgeoTokenParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // Maps the intent value onto a RequestIntent constant.
            mrequestIntentParser = EnumParser.newParser(RequestIntent.class);
            // Reads each identifier with the shared string parser, returning them as an immutable
            // list.
            mboundedIdentifierListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
            mClientDetailsParser = new ClientDetails.Parser(objectMapper);
            mgeoTokenParser = SimpleParsers.StringParser.INSTANCE;
        }

        private GetAiringRestrictionsRequest parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            Builder builder = new GetAiringRestrictionsRequest.Builder();

            // We expect to start on an object token. Enforce this
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so the catch block can drain a partly read client object or identifier list
            // back to this object's own level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            for(JsonToken currentToken = parser.nextToken(); JsonValidator.isInsideObject(currentToken); currentToken = parser.nextToken()) {
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Steps from the key onto its value, so the null test and the nested parser both
                // see the value's first token.
                parser.nextToken();
                final JsonToken valueToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "intent":
                            builder.intent = valueToken == JsonToken.VALUE_NULL ? null : mrequestIntentParser.parse(parser);
                            break;
                        case "identifiers":
                            // A null identifiers value is stored as null and then caught by the
                            // presence check after the loop. It therefore ends the same way as a
                            // missing key.
                            builder.identifiers = valueToken == JsonToken.VALUE_NULL ? null : mboundedIdentifierListParser.parse(parser);
                            break;
                        case "client":
                            builder.client = valueToken == JsonToken.VALUE_NULL ? null : mClientDetailsParser.parse(parser);
                            break;
                        case "geoToken":
                            builder.geoToken = valueToken == JsonToken.VALUE_NULL ? null : mgeoTokenParser.parse(parser);
                            break;
                        default:
                            // Other keys are skipped whole, so a nested object under an unknown
                            // key cannot throw off which key the loop is matching.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The error is logged and parsing continues. If the key was geoToken, client
                    // or identifiers, though, the field stays null and the checks below still
                    // catch it.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetAiringRestrictionsRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // These checks wait until every key has been seen, because keys may arrive in any
            // order and a required one may come last.
            JsonParsingUtils.checkNotNull(builder.geoToken, this, "geoToken");
            JsonParsingUtils.checkNotNull(builder.client, this, "client");
            JsonParsingUtils.checkNotNull(builder.identifiers, this, "identifiers");
            return builder.build();
        }

        /**
         * The tree path uses the same cases as the stream path. It has no default branch because
         * unvisited keys need no skipping in a tree.
         */
        private GetAiringRestrictionsRequest parseInternal(final JsonNode root)
                throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(root, "GetAiringRestrictionsRequest");
            final Builder builder = new GetAiringRestrictionsRequest.Builder();

            final Iterator<String> fieldNameIterator = root.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                final JsonNode valueNode = root.get(fieldName);

                try {
                    switch (fieldName) {
                        case "intent":
                            // valueNode.isNull() is true only for an explicit JSON null. A missing
                            // key is never visited, so its field keeps the builder's null.
                            builder.intent = valueNode.isNull() ? null : mrequestIntentParser.parse(valueNode);
                            break;
                        case "identifiers":
                            builder.identifiers = valueNode.isNull() ? null : mboundedIdentifierListParser.parse(valueNode);
                            break;
                        case "client":
                            builder.client = valueNode.isNull() ? null : mClientDetailsParser.parse(valueNode);
                            break;
                        case "geoToken":
                            builder.geoToken = valueNode.isNull() ? null : mgeoTokenParser.parse(valueNode);
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetAiringRestrictionsRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // The same presence checks as the stream path run here, so the required fields are
            // identical for both inputs.
            JsonParsingUtils.checkNotNull(builder.geoToken, this, "geoToken");
            JsonParsingUtils.checkNotNull(builder.client, this, "client");
            JsonParsingUtils.checkNotNull(builder.identifiers, this, "identifiers");
            return builder.build();
        }

        @Override
        public GetAiringRestrictionsRequest parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The label names the stream path. The finally block ends the trace even if a presence
            // check or a nested parser throws.
            final Object trace = serviceTypesProxy.beginTrace("GetAiringRestrictionsRequest:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        @Override
        public GetAiringRestrictionsRequest parse(final JsonNode node) throws IOException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("GetAiringRestrictionsRequest:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }
    }
}
