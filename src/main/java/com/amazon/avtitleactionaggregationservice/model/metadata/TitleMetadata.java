/*
 * Holds a title's optional list of access messaging contexts and builds it from JSON. Parser has
 * two entry points, one reading a streaming token parser and one reading an already built tree.
 * Both walk the object's fields and hand "accessMessaging" to a list parser that parses each
 * element with MessageContext.Parser. The result goes into a mutable Builder, and Builder.build
 * wraps it in an Optional, so a missing field, an explicit JSON null and a field whose parse
 * failed all end as absent.
 */
package com.amazon.avtitleactionaggregationservice.model.metadata;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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

/**
 * This class represents Title metadata.
 */
public class TitleMetadata {
    /**
     * List of access messaging MessageContexts.
     */
    public final Optional<ImmutableList<com.amazon.avtitleactionaggregationservice.model.metadata.MessageContext>> accessMessaging;

    /**
     * Parser for {@link TitleMetadata}.
     *
     */
    public static class Parser extends JacksonJsonParserBase<TitleMetadata> {
        
        /**
         * Built once in the constructor from the Parser's ObjectMapper and reused by every parse
         * call on this Parser.
         */
        private final ListParser<com.amazon.avtitleactionaggregationservice.model.metadata.MessageContext> mAccessMessagingParser;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            mAccessMessagingParser = ListParser.newParser(new com.amazon.avtitleactionaggregationservice.model.metadata.MessageContext.Parser(objectMapper));
        }

        @Override
        @SuppressWarnings({"UnnecessaryLocalVariable"})
        public TitleMetadata parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace handle is closed in the finally block, so the trace ends whether parsing
            // returns or throws.
            final Object __method_name__ = proxy.beginTrace("TitleMetadata:Parse");
            try {
                final Builder builder = new Builder();
                // The caller must leave jp on the object's opening START_OBJECT token; checkEqual
                // verifies this before any field is read.
                JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
                while (JsonValidator.isInsideObject(jp.nextToken())) {
                    // Only field names start a field; any other token seen here is passed over.
                    if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                        continue;
                    }
                    final String fieldName = jp.getCurrentName();
                    // Moves from the name to its value, and val is captured before delegating so
                    // that an explicit null is caught. Example: {"accessMessaging": null} yields
                    // VALUE_NULL, the list parser is never called, and the field ends up absent.
                    jp.nextToken();
                    final JsonToken val = jp.getCurrentToken();
                    try {
                        switch(fieldName) {
                            case "accessMessaging":
                            // If the key appears twice, the later value overwrites the earlier one
                            // in the builder.
                            builder.accessMessaging = val == JsonToken.VALUE_NULL ? null : mAccessMessagingParser.parse(jp);
                            break;
                            default:
                            // Unknown fields are skipped whole. Jackson's skipChildren jumps to
                            // the matching end token of an object or array value and does nothing
                            // for a scalar, so the next nextToken reaches the following field.
                            jp.skipChildren();
                        }
                    } catch(JsonContractException ex) {
                        // A contract error in one field is reported and swallowed. The assignment
                        // never happens, so the builder keeps its earlier value and the loop goes
                        // on to the next field.
                        proxy.exception(ex, fieldName + " failed to parse when parsing TitleMetadata " +
                         "so we may drop this from the response (if field was required). Will try to " +
                         "continue parsing.");
                    }
                }
                return builder.build();
            } finally {
                proxy.endTrace(__method_name__);
            }
        }

        /**
         * Tree path: fields are looked up by name in the in-memory node, and names other than
         * "accessMessaging" fall through the switch with no default, so they are ignored.
         */
        @Override
        @SuppressWarnings({"UnnecessaryLocalVariable"})
        public TitleMetadata parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object __method_name__ = proxy.beginTrace("TitleMetadata:ParseTree");
            try {
                // A node that is not an object, such as an array or a scalar, is rejected before a
                // Builder is created.
                JsonParsingUtils.throwIfNotObject(node, "TitleMetadata");
                final Builder builder = new Builder();
                final Iterator<String> fieldIt = node.fieldNames();
                while (fieldIt.hasNext()) {
                    final String fieldName = fieldIt.next();
                    final JsonNode nodeVal = node.get(fieldName);
                    try {
                        switch (fieldName) {
                            case "accessMessaging": {
                                builder.accessMessaging = nodeVal.isNull() ? null : mAccessMessagingParser.parse(nodeVal);
                                break;
                            }

                        }
                    } catch(JsonContractException ex) {
                        proxy.exception(ex, fieldName + " failed to parse when parsing TitleMetadata " +
                         "so we may drop this from the response (if field was required). Will try to " +
                         "continue parsing.");
                    }
                }
                return builder.build();
            } finally {
                proxy.endTrace(__method_name__);
            }
        }
    }

    /**
     * Builder for {@link TitleMetadata}.
     *
     */
    public static class Builder {
        /**
         * Null unless set, and build reads it as it stands, so null here becomes Optional.absent
         * in the built object.
         */
        public ImmutableList<com.amazon.avtitleactionaggregationservice.model.metadata.MessageContext> accessMessaging;

        /**
         * Build a new {@link TitleMetadata} with the fields set in this builder.
         */
        @Nonnull
        public com.amazon.avtitleactionaggregationservice.model.metadata.TitleMetadata build() {
            // Each call reads the builder's current field into a new instance, so a builder can be
            // changed and built again.
            final TitleMetadata item = new TitleMetadata(this);
            return item;
        }
    }

    private TitleMetadata(@Nonnull final Builder builder) {
        accessMessaging = Optional.fromNullable(builder.accessMessaging);
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if(o == this) {
            return true;
        }
        if(!(o instanceof TitleMetadata)) {
            return false;
        }
        final TitleMetadata other = (TitleMetadata) o;
        // Compares the Optionals: two absent lists are equal, and present lists are compared
        // element by element.
        return Objects.equal(accessMessaging, other.accessMessaging);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(accessMessaging);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("accessMessaging", accessMessaging)
            .toString();
    }
}
