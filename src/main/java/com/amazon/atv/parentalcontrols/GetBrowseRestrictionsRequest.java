/*
 * Describes a browse-restrictions request, with three fields of its own on top of the customer and
 * client fields it inherits from CustomerClientRequest, and parses it from JSON. Parser offers a
 * streaming and a tree entry point, each wrapped in a ServiceTypesProxy trace, and both fill one
 * Builder, which also carries the inherited fields, from seven known keys using string, enum and
 * Client sub-parsers. A field that fails to parse is reported and skipped, and only after the loop
 * do both paths check that the required fields were set before calling build. The constructor
 * itself also rejects a null type.
 */
package com.amazon.atv.parentalcontrols;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class GetBrowseRestrictionsRequest extends CustomerClientRequest {
    /**
     * Primitive, so a request whose JSON lacks kidFriendly gets the Builder default of false.
     */
    public final boolean kidFriendly;
    public final BrowseType type;
    public final boolean onlyAllowedRatings;

    private GetBrowseRestrictionsRequest(Builder builder) {
        super(builder);
        kidFriendly = builder.kidFriendly;
        // A second guard after the parser's own check: a Builder filled by hand with no type
        // throws NullPointerException here, with a message naming type.
        type = Preconditions.checkNotNull(builder.type, "Unexpected null field: %s", "type");
        onlyAllowedRatings = builder.onlyAllowedRatings;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetBrowseRestrictionsRequest)) {
            return false;
        }
        GetBrowseRestrictionsRequest other = (GetBrowseRestrictionsRequest) obj;
        // super.equals compares the inherited request fields first; the remaining terms compare
        // this type's own three fields.
        return super.equals(obj)
                && Objects.equal(kidFriendly, other.kidFriendly)
                && Objects.equal(type, other.type)
                && Objects.equal(onlyAllowedRatings, other.onlyAllowedRatings);
    }

    @Override
    public int hashCode() {
        // Folds the inherited hash in as the first element, so requests that are equal under
        // equals hash alike.
        return Objects.hashCode(super.hashCode(), kidFriendly, type, onlyAllowedRatings);
    }

    @Override
    public String toString() {
        // Prints only this type's three fields; no inherited field is added here.
        return MoreObjects.toStringHelper(this)
                .add("kidFriendly", kidFriendly)
                .add("type", type)
                .add("onlyAllowedRatings", onlyAllowedRatings)
                .toString();
    }

    public static class Builder extends CustomerClientRequest.Builder {
        public boolean kidFriendly;
        /**
         * Left null unless set, and build rejects null.
         */
        public BrowseType type;
        public boolean onlyAllowedRatings;

        public GetBrowseRestrictionsRequest build() {
            return new GetBrowseRestrictionsRequest(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<GetBrowseRestrictionsRequest> {
        private final Client.Parser mClientParser;
        /**
         * All three of these point at the one shared StringParser instance, kept as separate
         * fields for the three string keys.
         */
        private final SimpleParsers.StringParser midentityContextParser;
        private final SimpleParsers.StringParser mlegacyCustomerIdParser;
        private final SimpleParsers.StringParser mmarketplaceIdParser;
        /**
         * Maps a JSON value to a BrowseType constant.
         */
        private final EnumParser<BrowseType> mbrowseTypeParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mClientParser = new Client.Parser(objectMapper);
            this.midentityContextParser = SimpleParsers.StringParser.INSTANCE;
            this.mlegacyCustomerIdParser = SimpleParsers.StringParser.INSTANCE;
            this.mmarketplaceIdParser = SimpleParsers.StringParser.INSTANCE;
            this.mbrowseTypeParser = EnumParser.newParser(BrowseType.class);
        }

        @Override
        public GetBrowseRestrictionsRequest parse(final JsonParser jp) throws
                IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("GetBrowseRestrictionsRequest:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        @Override
        public GetBrowseRestrictionsRequest parse(final JsonNode jsonNode) throws
                IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("GetBrowseRestrictionsRequest:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        private GetBrowseRestrictionsRequest parseInternal(final JsonParser jp) throws
                IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // The parser must already sit on this object's START_OBJECT token; its context is
            // saved next so the error path can return to this level.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            // CHECKSTYLE:OFF InnerAssignment
            for (JsonToken token;
                    JsonValidator.isInsideObject(token = jp.nextToken());)
            // CHECKSTYLE:ON
            {
                // Only a field name starts a new key; any other token seen at this point is passed
                // over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String name = jp.getCurrentName();
                // Moves onto the value so each sub-parser starts on its first token.
                jp.nextToken();
                final JsonToken nextToken = jp.getCurrentToken();
                try {
                    // CHECKSTYLE:OFF StringLiteralEquality
                    switch(name) {
                        case "marketplaceId": {
                            builder.marketplaceId = nextToken == JsonToken.VALUE_NULL ? null : mmarketplaceIdParser.parse(jp);
                            break;
                        }
                        case "client": {
                            builder.client = nextToken == JsonToken.VALUE_NULL ? null : mClientParser.parse(jp);
                            break;
                        }
                        case "kidFriendly": {
                            // kidFriendly is a primitive boolean and cannot hold null, so a JSON
                            // null counts as a contract error; the catch below reports it and the
                            // builder keeps its earlier value, false by default.
                            if (nextToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field kidFriendly can't be null");
                            }
                            builder.kidFriendly = SimpleParsers.parsePrimitiveBoolean(jp);
                            break;
                        }
                        case "identityContext": {
                            builder.identityContext = nextToken == JsonToken.VALUE_NULL ? null : midentityContextParser.parse(jp);
                            break;
                        }
                        case "type": {
                            // A JSON null for type leaves the builder field null, which the
                            // required-field check after the loop then reports.
                            builder.type = nextToken == JsonToken.VALUE_NULL ? null : mbrowseTypeParser.parse(jp);
                            break;
                        }
                        case "customerId": {
                            // The JSON key customerId fills the inherited builder field through
                            // the parser field named mlegacyCustomerIdParser.
                            builder.customerId = nextToken == JsonToken.VALUE_NULL ? null : mlegacyCustomerIdParser.parse(jp);
                            break;
                        }
                        case "onlyAllowedRatings": {
                            if (nextToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field onlyAllowedRatings can't be null");
                            }
                            builder.onlyAllowedRatings = SimpleParsers.parsePrimitiveBoolean(jp);
                            break;
                        }

                        // Unknown fields are skipped along with any nested json subtree.
                        default: {
                            jp.skipChildren();
                            break;
                        }
                    }
                    // CHECKSTYLE:ON
                } catch (JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // For "client": {"x": {"y": 1}} failing inside the inner object, the skip loop
                    // above has advanced past both closing braces until the context equals
                    // objectContext again; the failure is then logged and the next key is read.
                    final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                    serviceTypesProxy.exception(jce, name + " failed to parse when parsing " +
                            "GetBrowseRestrictionsRequest so we may drop this from the "
                            + "response (if field was required). Will try to continue parsing.");
                }
            }
            // Runs after the loop so each required key is judged on its final value; a required
            // key that failed to parse and was only logged ends up null here. identityContext and
            // customerId are not checked and may stay null.
            JsonParsingUtils.checkNotNull(builder.marketplaceId, this, "marketplaceId");
            JsonParsingUtils.checkNotNull(builder.client, this, "client");
            JsonParsingUtils.checkNotNull(builder.kidFriendly, this, "kidFriendly");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.onlyAllowedRatings, this, "onlyAllowedRatings");

            return builder.build();
        }

        private GetBrowseRestrictionsRequest parseInternal(final JsonNode jsonNode) throws
                IOException, JsonContractException {
            // A non-object node is rejected before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonNode, "GetBrowseRestrictionsRequest");

            final Builder builder = new Builder();

            // Each key is looked up as its own node; with {"kidFriendly": null, "type": ...} the
            // first key throws, is reported in the catch, leaves kidFriendly at false, and the
            // loop still goes on to parse type.
            for (Iterator<String> fieldNames = jsonNode.fieldNames(); fieldNames.hasNext();) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldNode = jsonNode.get(fieldName);
                try {
                    // CHECKSTYLE:OFF StringLiteralEquality
                    switch(fieldName) {
                        case "marketplaceId": {
                            builder.marketplaceId = fieldNode.isNull() ? null : mmarketplaceIdParser.parse(fieldNode);
                            break;
                        }
                        case "client": {
                            builder.client = fieldNode.isNull() ? null : mClientParser.parse(fieldNode);
                            break;
                        }
                        case "kidFriendly": {
                            // Same rule as the streaming path: a primitive field cannot take a
                            // JSON null.
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field kidFriendly can't be null");
                            }
                            builder.kidFriendly = SimpleParsers.parsePrimitiveBoolean(fieldNode);
                            break;
                        }
                        case "identityContext": {
                            builder.identityContext = fieldNode.isNull() ? null : midentityContextParser.parse(fieldNode);
                            break;
                        }
                        case "type": {
                            // A JSON null here leaves type null for the check after the loop to
                            // report.
                            builder.type = fieldNode.isNull() ? null : mbrowseTypeParser.parse(fieldNode);
                            break;
                        }
                        case "customerId": {
                            builder.customerId = fieldNode.isNull() ? null : mlegacyCustomerIdParser.parse(fieldNode);
                            break;
                        }
                        case "onlyAllowedRatings": {
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field onlyAllowedRatings can't be null");
                            }
                            builder.onlyAllowedRatings = SimpleParsers.parsePrimitiveBoolean(fieldNode);
                            break;
                        }
                        // Unknown keys are ignored; the tree is already fully read, so nothing has
                        // to be consumed.
                        default: {
                            break;
                        }
                    }
                    // CHECKSTYLE:ON
                } catch (JsonContractException jce) {
                    final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                    serviceTypesProxy.exception(jce, fieldName + " failed to parse when parsing " +
                            "GetBrowseRestrictionsRequest so we may drop this from the "
                            + "response (if field was required). Will try to continue parsing.");
                }
            }
            // The same required fields as the streaming path are checked here, again only after
            // every key has been seen.
            JsonParsingUtils.checkNotNull(builder.marketplaceId, this, "marketplaceId");
            JsonParsingUtils.checkNotNull(builder.client, this, "client");
            JsonParsingUtils.checkNotNull(builder.kidFriendly, this, "kidFriendly");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.onlyAllowedRatings, this, "onlyAllowedRatings");

            // build also runs the constructor's own null check on type.
            return builder.build();
        }
    }
}
