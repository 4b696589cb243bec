/*
 * Models a title-restrictions request that adds a list of ASIN strings to the customer and client
 * fields inherited from CustomerClientRequest, and reads it from JSON. Callers fill a mutable
 * Builder and call build(), whose private constructor runs the null checks, so every instance has
 * a non-null asins list. The nested Parser reads either a streaming JsonParser or an already-built
 * JsonNode tree. Each public parse method wraps its parseInternal in a trace span. Each route
 * fills a Builder field by field, logs and skips a field whose value fails to parse, then checks
 * the required fields before building.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class GetTitleRestrictionsRequest extends CustomerClientRequest {
    public final ImmutableList<String> asins;

    /**
     * Private, so instances come only from Builder.build(); super(builder) sets and checks the
     * inherited fields before asins, and a null asins throws NullPointerException naming the
     * field.
     */
    private GetTitleRestrictionsRequest(final GetTitleRestrictionsRequest.Builder builder) {
        super(builder);
        asins = Preconditions.checkNotNull(builder.asins, "Unexpected null field: asins");
    }


    /**
     * Equal only to another GetTitleRestrictionsRequest whose inherited fields match through
     * super.equals and whose ASIN lists hold the same strings in the same order.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetTitleRestrictionsRequest)) {
            return false;
        }
        GetTitleRestrictionsRequest other = (GetTitleRestrictionsRequest) obj;
        return super.equals(obj) && Objects.equal(asins, other.asins);
    }

    /**
     * Mixes the inherited hash with asins, so equal requests hash alike: a super hash of 5 and an
     * asins hash of 7 give (31 + 5) * 31 + 7 = 1123.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(Integer.valueOf(super.hashCode()), asins);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("asins", asins).toString();
    }


    /**
     * Its fields are public and the parser writes them directly; nothing is validated until
     * build().
     */
    public static class Builder
            extends CustomerClientRequest.Builder {
        public ImmutableList<String> asins;


        public GetTitleRestrictionsRequest build() {
            return new GetTitleRestrictionsRequest(this);
        }
    }


    /**
     * Parser for GetTitleRestrictionsRequest.
     */
    public static class Parser
            extends JacksonJsonParserBase<GetTitleRestrictionsRequest> {
        private final Client.Parser mClientParser;
        /**
         * Wraps the string parser so that each element of the "asins" array is read as a string.
         */
        private final ListParser<String> masinListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
        private final SimpleParsers.StringParser midentityContextParser;
        private final SimpleParsers.StringParser mlegacyCustomerIdParser;
        private final SimpleParsers.StringParser mmarketplaceIdParser;


        public Parser(ObjectMapper mapper) {
            super(mapper);
            mClientParser = new Client.Parser(mapper);
            midentityContextParser = SimpleParsers.StringParser.INSTANCE;
            mlegacyCustomerIdParser = SimpleParsers.StringParser.INSTANCE;
            mmarketplaceIdParser = SimpleParsers.StringParser.INSTANCE;
        }


        /**
         * Streaming route; when a key appears twice, the later value overwrites the earlier one in
         * the builder.
         */
        private GetTitleRestrictionsRequest parseInternal(JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            GetTitleRestrictionsRequest.Builder builder = new GetTitleRestrictionsRequest.Builder();
            // The caller must already have advanced onto START_OBJECT; JsonValidator compares the
            // current token against it before anything is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // Captured once so that the catch block's recovery loop can tell, by identity, when
            // the parser is back at this object's level.
            JsonStreamContext objectContext = p.getParsingContext();
            while (JsonValidator.isInsideObject(p.nextToken())) {
                if (JsonToken.FIELD_NAME == p.getCurrentToken()) {
                    String s = p.getCurrentName();
                    // Steps from the name onto its value; t lets an explicit JSON null set the
                    // field to null without calling a sub-parser.
                    p.nextToken();
                    JsonToken t = p.getCurrentToken();
                    try {
                        switch (s) {
                            case "asins":
                                builder.asins = (t != JsonToken.VALUE_NULL) ? masinListParser
                                        .parse(p) : null;
                                break;
                            case "client":
                                builder.client = (t != JsonToken.VALUE_NULL) ? mClientParser.parse(p) : null;
                                break;
                            case "customerId":
                                builder.customerId = (t != JsonToken.VALUE_NULL) ? mlegacyCustomerIdParser
                                        .parse(p) : null;
                                break;
                            case "identityContext":
                                builder.identityContext = (t != JsonToken.VALUE_NULL) ? midentityContextParser
                                        .parse(p) : null;
                                break;
                            case "marketplaceId":
                                builder.marketplaceId = (t != JsonToken.VALUE_NULL) ? mmarketplaceIdParser
                                        .parse(p) : null;
                                break;

                            default:
                                // Unknown keys are ignored: skipChildren jumps past an object or
                                // array value and does nothing for a scalar, so the next
                                // nextToken() reaches the following name.
                                p.skipChildren();
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                        // The failed field keeps what the builder held before, normally null, and
                        // parsing goes on: if "client" fails, the loop still reads
                        // "marketplaceId", and only the checks after the loop decide whether the
                        // missing client matters.
                        ServiceTypesProxy.getInstance().exception(e, new StringBuilder().append(s)
                                .append(" failed to parse when parsing GetTitleRestrictionsRequest so we may drop this from the response (if field was required). Will try to continue parsing.")
                                                                          .toString());
                    }
                }
            }
            // Only these three fields are required here; customerId and identityContext may stay
            // null as far as this parser is concerned.
            JsonParsingUtils.checkNotNull(builder.marketplaceId, this, "marketplaceId");
            JsonParsingUtils.checkNotNull(builder.client, this, "client");
            JsonParsingUtils.checkNotNull(builder.asins, this, "asins");
            return builder.build();
        }


        /**
         * Tree route: the whole object is already in memory, so a failed field needs no token
         * recovery, and the same required checks follow.
         */
        private GetTitleRestrictionsRequest parseInternal(JsonNode treeNode)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(treeNode, "GetTitleRestrictionsRequest");
            GetTitleRestrictionsRequest.Builder builder = new GetTitleRestrictionsRequest.Builder();
            for (Iterator<String> iter = treeNode.fieldNames();
                    iter.hasNext();
                    ) {
                String fieldName = iter.next();
                // child is never Java null because the name came from this node's own iterator; a
                // JSON null arrives as a NullNode, which isNull() detects.
                JsonNode child = treeNode.get(fieldName);
                try {
                    switch (fieldName) {
                        case "asins":
                            builder.asins = (!child.isNull()) ? masinListParser.parse(child) : null;
                            break;
                        case "client":
                            builder.client = (!child.isNull()) ? mClientParser.parse(child) : null;
                            break;
                        case "customerId":
                            builder.customerId = (!child.isNull()) ? mlegacyCustomerIdParser.parse(child)
                                                                   : null;
                            break;
                        case "identityContext":
                            builder.identityContext = (!child.isNull()) ? midentityContextParser.parse(child)
                                                                        : null;
                            break;
                        case "marketplaceId":
                            builder.marketplaceId = (!child.isNull()) ? mmarketplaceIdParser.parse(child)
                                                                      : null;
                            break;

                        // Unknown keys need no skipping in a tree, so this branch does nothing.
                        default:
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, new StringBuilder().append(fieldName)
                            .append(" failed to parse when parsing GetTitleRestrictionsRequest so we may drop this from the response (if field was required). Will try to continue parsing.")
                                                                      .toString());
                }
            }
            JsonParsingUtils.checkNotNull(builder.marketplaceId, this, "marketplaceId");
            JsonParsingUtils.checkNotNull(builder.client, this, "client");
            JsonParsingUtils.checkNotNull(builder.asins, this, "asins");
            return builder.build();
        }


        @Override
        public GetTitleRestrictionsRequest parse(JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The finally block ends the span even when parseInternal throws, so every trace that
            // is begun is also ended.
            Object traceCtx = proxy.beginTrace("GetTitleRestrictionsRequest:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(traceCtx);
            }
        }


        @Override
        public GetTitleRestrictionsRequest parse(JsonNode treeNode)
                throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Traced under "ParseTree" so that the two routes show as separate spans.
            Object traceCtx = proxy.beginTrace("GetTitleRestrictionsRequest:ParseTree");
            try {
                return parseInternal(treeNode);
            } finally {
                proxy.endTrace(traceCtx);
            }
        }
    }
}
