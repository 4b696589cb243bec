package com.amazon.atv.catalog;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * Information about a product.
 */
public class Product {
    /**
     * Required identity of the product; the constructor guarantees it is never null, so equals,
     * hashCode and toString can use it without null checks.
     */
    public final String asin;

    /**
     * Fails fast with a NullPointerException when the builder's asin was never set or was set to
     * null; the parser checks the same field first so that a missing asin surfaces as a JSON
     * contract error instead.
     */
    protected Product(final Builder builder) {
        this.asin = Preconditions.checkNotNull(builder.asin, "Unexpected null field: asin");
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Product)) {
            return false;
        }

        final Product other = (Product) o;
        // Two products are equal exactly when their asin strings are equal; no other state takes
        // part, so subclasses adding fields must override this.
        return Objects.equal(asin, other.asin);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(asin);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("asin", asin).toString();
    }

    /**
     * Builder to construct instances of Product.
     */
    public static class Builder {
        /**
         * Public and mutable so the parser can fill it field by field; only build() turns it into
         * an immutable Product.
         */
        public String asin;

        public Product build() {
            return new Product(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<Product> {
        
        private final SimpleParsers.StringParser stringParser;

        /**
         * @param mapper An ObjectMapper that can parse required subtypes deeper in the tree.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            
            this.stringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private Product parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // The stream must already sit on the opening brace; callers advance the parser to
            // START_OBJECT before calling parse.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                final JsonToken token = jp.getCurrentToken();

                if (token == JsonToken.FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    // Moves from the field name onto its value, so each case below starts
                    // positioned on the value token.
                    jp.nextToken();
                    final JsonToken fieldToken = jp.getCurrentToken();

                    try { 
                        switch (fieldName) {
        
                            case "asin":
                                // An explicit JSON null leaves asin null, which the required-field
                                // check after the loop then rejects.
                                builder.asin = fieldToken == JsonToken.VALUE_NULL 
                                                      ? null
                                                      : stringParser.parse(jp);
                                break;
        
                            default:
                                // Skip any fields we don't yet have a parser for.
                                jp.skipChildren();
                        }
                    } catch (final JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // This subField is missing or contains invalid data.
                        ServiceTypesProxy.getInstance().exception(ex, fieldName +
                                " failed to parse when parsing Product so we may drop this from the response" +
                                " (if field was required). Will try to continue parsing.");
                    }
                }
            }

            /*
            Check if any required fields have been left unpopulated, indicating that they may be
            missing or contain invalid data.
             */
            JsonParsingUtils.checkNotNull(builder.asin, this, "asin"); 

            // Only reached once asin is non-null, so the constructor's precondition cannot trip
            // here.
            return builder.build();
        }

        private Product parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            // Rejects arrays, scalars and null up front; fieldNames() on a non-object node yields
            // nothing, which would otherwise end in a misleading missing-asin error.
            JsonParsingUtils.throwIfNotObject(tree, "Product");

            final Builder builder = new Builder();

            for (Iterator<String> it = tree.fieldNames(); it.hasNext(); ) {
                final String fieldName = it.next();
                final JsonNode subTree = tree.get(fieldName);

                try { 
                    switch (fieldName) {
        
                        case "asin":
                            // Mirrors the stream path: JSON null maps to an unset field rather
                            // than a parse failure.
                            builder.asin = subTree.isNull()
                                                  ? null
                                                  : stringParser.parse(subTree);
                            break;
        
                        default:
                            // Skip any fields we don't yet have a parser for.
                    }
                } catch (final JsonContractException ex) {
                    // This subField is missing or contains invalid data.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName +
                            " failed to parse when parsing Product so we may drop this from the response" +
                            " (if field was required). Will try to continue parsing.");
                }
            }

            /*
            Check if any required fields have been left unpopulated, indicating that they may be
            missing or contain invalid data.
             */
            JsonParsingUtils.checkNotNull(builder.asin, this, "asin"); 

            return builder.build();
        }

        /**
         * Parses a Product from the JSON stream.
         *
         * @param jp The JSON stream.
         * @return The parsed object with all required fields validated and populated, and all unknown fields skipped without error.
         */
        @Override
        public Product parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is closed in finally so it ends even when parsing throws.
            final Object handle = proxy.beginTrace("Product:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(handle);
            }
        }

        /**
         * Parses a Product from the JSON tree.
         *
         * @param tree The JSON tree.
         * @return The parsed object with all required fields validated and populated, and all unknown fields skipped without error.
         */
        @Override
        public Product parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object handle = proxy.beginTrace("Product:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(handle);
            }
        }
    }
}
