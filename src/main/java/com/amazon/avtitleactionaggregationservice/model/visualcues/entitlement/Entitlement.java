/*
 * Reads an entitlement flag and a list of EntitlementDetails from JSON into an immutable value,
 * through either a streaming JsonParser or a JsonNode tree. Both paths set Builder fields as
 * matching keys appear and then call build, which turns each unset or JSON-null field into an
 * absent Optional. The list goes through a ListParser that is built around an
 * EntitlementDetails.Parser sharing this parser's mapper. A field that breaks its contract is
 * reported via ServiceTypesProxy and left unset, and reading continues with the next key.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.entitlement;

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
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

public class Entitlement {
    /**
     * Absent covers an omitted key, a JSON null and a failed parse alike, so absent must not be
     * read as false.
     */
    public final Optional<Boolean> isEntitled;
    /**
     * Absent under the same three conditions. When present, it holds whatever the list parser
     * produced for the array.
     */
    public final Optional<ImmutableList<EntitlementDetails>> entitlementDetailsList;

    private Entitlement(Builder builder) {
        // Copies the builder's values at construction time, and later builder changes don't reach
        // this object.
        this.isEntitled = Optional.fromNullable(builder.isEntitled);
        this.entitlementDetailsList = Optional.fromNullable(builder.entitlementDetailsList);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Entitlement)) {
            return false;
        }
        Entitlement other = (Entitlement)object;
        // Optional equality compares contents, so two absent lists are equal, while an absent list
        // never equals a present one.
        return Objects.equal(this.isEntitled, other.isEntitled) &&
               Objects.equal(this.entitlementDetailsList, other.entitlementDetailsList);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares.
        return Objects.hashCode(isEntitled, entitlementDetailsList);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                            .add("isEntitled", isEntitled)
                            .add("entitlementDetailsList", entitlementDetailsList)
                            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<Entitlement> {
        /**
         * Built once in the constructor and reused, so every call reads list elements with the
         * same EntitlementDetails parser.
         */
        private final ListParser<EntitlementDetails> mEntitlementDetailsListParser;
        private final SimpleParsers.BooleanParser mBooleanParser;

        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            mEntitlementDetailsListParser = ListParser.newParser(new EntitlementDetails.Parser(mapper));
            mBooleanParser = SimpleParsers.BooleanParser.INSTANCE;
        }

        private Entitlement parseInternal(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // The parser must already sit on the object's opening token, and the check fails
            // otherwise.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Marks this object's nesting level, which the catch block uses to unwind out of a
            // half-read value.
            final JsonStreamContext objectContext = jp.getParsingContext();

            for (JsonToken t = jp.nextToken(); JsonValidator.isInsideObject(t); t = jp.nextToken()) {
                // Only a field name starts a dispatch, and other tokens are passed over.
                if (t != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String currentFieldname = jp.getCurrentName();
                // Steps onto the value so that the null test and the sub-parser both see its first
                // token.
                jp.nextToken();
                final JsonToken token = jp.getCurrentToken();
                try {
                    switch (currentFieldname) {
                        case "isEntitled":
                            // A JSON null leaves the flag unset rather than false: {"isEntitled":
                            // null} builds an object whose isEntitled is absent.
                            builder.isEntitled = (token == JsonToken.VALUE_NULL ? null : mBooleanParser.parse(jp));
                            break;
                        case "entitlementDetailsList":
                            // A repeated key replaces the earlier list, and a later null clears
                            // it.
                            builder.entitlementDetailsList = (token == JsonToken.VALUE_NULL ? null : mEntitlementDetailsListParser.parse(jp));
                            break;
                        default:
                            // Skips the unknown value along with everything nested inside it, so
                            // that its inner keys are never dispatched as this object's fields.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failed field's slot was never assigned, so it keeps any earlier value or
                    // ends up absent.
                    ServiceTypesProxy.getInstance().exception(e, currentFieldname + " failed to parse " +
                                    "when parsing Entitlement so we may drop this from the response " +
                                    "(if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private Entitlement parseInternal(@Nonnull final JsonNode jsonNode)
                throws IOException, JsonContractException {
            // Rejects a node that isn't a JSON object before reading any field.
            JsonParsingUtils.throwIfNotObject(jsonNode, "Entitlement");
            final Builder builder = new Builder();
            Iterator<String> fieldNameIterator = jsonNode.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String currentFieldname = fieldNameIterator.next();
                final JsonNode currentNode = jsonNode.get(currentFieldname);
                try {
                    switch (currentFieldname) {
                        case "isEntitled":
                            builder.isEntitled = (currentNode.isNull())? null : mBooleanParser.parse(currentNode);
                            break;
                        case "entitlementDetailsList":
                            builder.entitlementDetailsList = (currentNode.isNull())? null : mEntitlementDetailsListParser.parse(currentNode);
                            break;
                        default:
                            // Unknown keys need no skipping in a tree that is already built.
                            break;
                    }
                } catch (final JsonContractException e) {
                    // No token unwinding is needed here, so the failed field simply stays unset.
                    ServiceTypesProxy.getInstance().exception(e, currentFieldname + " failed to parse " +
                            "when parsing Entitlement so we may drop this from the response " +
                            "(if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Nonnull
        @Override
        public Entitlement parse(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The finally block closes the trace whether parsing returns or throws, and the tree
            // overload traces under a separate label.
            final Object handle = serviceTypesProxy.beginTrace("Entitlement:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(handle);
            }
        }

        @Nonnull
        @Override
        public Entitlement parse(@Nonnull final JsonNode jsonNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object handle = serviceTypesProxy.beginTrace("Entitlement:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(handle);
            }
        }
    }

    /**
     * The public mutable fields are filled key by key by the parsers. Each call to build makes a
     * new Entitlement from the values current at that moment.
     */
    public static class Builder {
        public Boolean isEntitled;
        public ImmutableList<EntitlementDetails> entitlementDetailsList;

        public Entitlement build() {
            return new Entitlement(this);
        }
    }
}
