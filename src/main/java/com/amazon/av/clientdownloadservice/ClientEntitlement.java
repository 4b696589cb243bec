/*
 * Models an entitlement entry read from JSON that has two optional fields, and parses it either
 * from a streaming Jackson parser or from a JsonNode tree that is already built. Both parse paths
 * fill a mutable Builder field by field and then call build(), which wraps each builder value in a
 * Guava Optional, so a missing key and a JSON null both end up as Optional.absent(). A field whose
 * sub-parser throws JsonContractException is reported through ServiceTypesProxy and left unset,
 * and parsing continues with the next key. The public parse methods only wrap the private
 * parseInternal overloads in a named trace.
 */
package com.amazon.av.clientdownloadservice;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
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
import javax.annotation.Nullable;

public class ClientEntitlement {
    /**
     * Descriptive keys that provide meta information in addition to type.
     */
    @Nonnull
    public final Optional<ImmutableList<String>> displayTreatments;

    /** The type of entitlement */
    @Nonnull
    public final Optional<String> type;

    /**
     * Each builder value is wrapped with Optional.fromNullable, so neither field is ever null and
     * an unset builder field becomes absent. The references are read once here, so reassigning
     * builder fields afterwards does not change this instance.
     */
    private ClientEntitlement(@Nonnull final ClientEntitlement.Builder builder) {
        this.displayTreatments = Optional.fromNullable(builder.displayTreatments);
        this.type = Optional.fromNullable(builder.type);
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        // Equality is by value over both Optionals, and unknown keys are dropped during parsing,
        // so objects parsed from {"type":"A"} and from {"type":"A","other":1} are equal.
        if (o == this) {
            return true;
        }
        if (!(o instanceof ClientEntitlement)) {
            return false;
        }
        final ClientEntitlement other = (ClientEntitlement) o;
        return Objects.equal(this.displayTreatments, other.displayTreatments)
                && Objects.equal(this.type, other.type);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances get equal hash
        // codes.
        return Objects.hashCode(
                displayTreatments,
                type);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("displayTreatments", displayTreatments)
                .add("type", type)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<ClientEntitlement> {
        /**
         * List parser built around the shared StringParser instance and used only for
         * displayTreatments; the type field uses the plain StringParser below.
         */
        private final ListParser<String> mDisplayTreatmentParser = ListParser.newParser(
                SimpleParsers.StringParser.INSTANCE);
        private final SimpleParsers.StringParser mstringTypeParser = SimpleParsers.StringParser.INSTANCE;


        /**
         * @param mapper The ObjectMapper that will be used in parsing the JSON.
         */
        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
        }

        @Nonnull
        private ClientEntitlement parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new ClientEntitlement.Builder();

            // Precondition: the parser must already sit on the object's START_OBJECT token; the
            // loop then advances past it with nextToken.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Walks the object token by token and stops at the first token that isInsideObject
            // rejects; tokens that are not field names are passed over, so only a key starts a
            // field read.
            do {
                final JsonToken token = parser.nextToken();
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                parser.nextToken();  // focus on field value

                // A JSON null leaves the builder field null, which build() turns into absent. With
                // duplicate keys the last one wins, and a later null clears an earlier value.
                final JsonToken fieldValToken = parser.getCurrentToken();
                try {
                    // For {"type":"T","x":[1,2],"displayTreatments":null} the result has type
                    // Optional.of("T"), displayTreatments absent, and the array under x skipped.
                    switch(fieldName) {
                        case "displayTreatments":
                            builder.displayTreatments = (fieldValToken == JsonToken.VALUE_NULL) ? null : mDisplayTreatmentParser.parse(parser);
                            break;
                        case "type":
                            builder.type = (fieldValToken == JsonToken.VALUE_NULL) ? null : mstringTypeParser.parse(parser);
                            break;
                        default:
                            // For an unknown key whose value is an object or array, skipChildren
                            // jumps to the matching end token, so nested keys are not read as this
                            // object's fields. For a scalar it does nothing, and the next
                            // nextToken steps past the value.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing " +
                                    "ClientEntitlement so we may drop this from the response" +
                                    " (if field was required). Will try to continue parsing.");
                }
            } while (true);

            return builder.build();
        }

        @Nonnull
        private ClientEntitlement parseInternal(@Nonnull final JsonNode tree)
                throws IOException, JsonContractException {
            // On the tree path the type name is passed to throwIfNotObject before any field is
            // read. Fields are then looked up by name, and unknown keys need no skipping because
            // the tree is already fully built.
            JsonParsingUtils.throwIfNotObject(tree, "ClientEntitlement");

            final Builder builder = new ClientEntitlement.Builder();

            final Iterator<String> fieldNames = tree.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldValue = tree.get(fieldName);
                try {
                    switch(fieldName) {
                        case "displayTreatments":
                            builder.displayTreatments = (fieldValue.isNull()) ? null : mDisplayTreatmentParser.parse(fieldValue);
                            break;
                        case "type":
                            builder.type = (fieldValue.isNull()) ? null : mstringTypeParser.parse(fieldValue);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing " +
                                    "ClientEntitlement so we may drop this from the response" +
                                    " (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        @Nonnull
        public ClientEntitlement parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
            final Object traceToken = serviceProxy.beginTrace("ClientEntitlement:Parse");
            // endTrace sits in finally, so the trace opened just above is closed even when
            // parseInternal throws.
            try {
                return parseInternal(parser);
            } finally {
                serviceProxy.endTrace(traceToken);
            }
        }

        @Override
        @Nonnull
        public ClientEntitlement parse(@Nonnull final JsonNode tree)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
            final Object traceToken = serviceProxy.beginTrace("ClientEntitlement:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                serviceProxy.endTrace(traceToken);
            }
        }
    }

    public static class Builder {
        /**
         * The builder fields are public and mutable and are not validated; a field left null gives
         * an absent Optional in the built instance.
         */
        public ImmutableList<String> displayTreatments;
        public String type;

        /**
         * Constructs a new immutable instance of ClientEntitlement using default values
         * for any fields that were not set prior to calling build().
         *
         * @return the new immutable instance of ClientEntitlement
         */
        @Nonnull
        public ClientEntitlement build() {
            // Each call builds a new instance from the current field values, so the builder can be
            // changed and reused after build().
            return new ClientEntitlement(this);
        }
    }
}
