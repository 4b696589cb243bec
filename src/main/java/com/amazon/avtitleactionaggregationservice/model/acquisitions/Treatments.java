package com.amazon.avtitleactionaggregationservice.model.acquisitions;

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

/**
 * Immutable set of optional treatments for an acquisition. Every field is always non-null; an
 * absent or JSON-null treatment is held as Optional.absent().
 */
public class Treatments {

    public final Optional<DiscountTreatment> discountTreatment;
    public final Optional<CreditsTreatment> creditsTreatment;
    public final Optional<RentalTreatment> rentalTreatment;

    /**
     * Builds a Treatments from the fields in the supplied {@link Builder}.
     *
     * @param builder {@link Builder} containing the data that should be used to build the object.
     */
    private Treatments(final Builder builder) {
        // fromNullable turns each unset builder field into absent, so an empty builder yields a
        // Treatments with all three fields absent.
        discountTreatment = Optional.fromNullable(builder.discountTreatment);
        creditsTreatment = Optional.fromNullable(builder.creditsTreatment);
        rentalTreatment = Optional.fromNullable(builder.rentalTreatment);

    }

    /**
     * Builder used for mutation and building of {@link Treatments} objects.
     */
    public static class Builder {

        /**
         * Builder fields are public and mutable; build() copies them into Optionals, so later
         * builder changes do not affect an already built Treatments.
         */
        public DiscountTreatment discountTreatment;
        public CreditsTreatment creditsTreatment;
        public RentalTreatment rentalTreatment;

        /**
         * Creates a new {@link com.amazon.avtitleactionaggregationservice.model.acquisitions.Treatments.Builder} ready for building.
         */
        public Builder() {
        }

        /**
         * Builds a new {@link Treatments} from the data set in this Builder.
         *
         * @return Fully constructed {@link Treatments}.
         */
        public Treatments build() {
            return new Treatments(this);
        }
    }

    /**
     * Compares the specified object with this {@link Treatments}. Returns {@code true} only if the supplied object is also an
     * {@link Treatments} and has all the same data values. Returns {@code false} if any differences are identified.
     *
     * @param obj Object to compare to.
     * @return {@code boolean} {@code true} if the supplied object is the same as this {@link Treatments}, {@code false} otherwise.
     */
    @Override
    public boolean equals(final Object obj) {
        //compare references first.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Treatments)) {
            return false;
        }
        final Treatments object = (Treatments) obj;
        // Optional.equals compares presence and contents, so two instances that both lack a
        // treatment compare equal on that field.
        return Objects.equal(discountTreatment, object.discountTreatment) &&
               Objects.equal(creditsTreatment, object.creditsTreatment) &&
               Objects.equal(rentalTreatment, object.rentalTreatment);
    }

    /**
     * Returns a hash code value for this {@link Treatments}, based on the hash codes of all the fields held within the object.
     *
     * @return {@code int} hash code for this object.
     */
    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal instances always produce equal hash
        // codes.
        return Objects.hashCode(
            discountTreatment,
            creditsTreatment,
            rentalTreatment);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("discountTreatment", discountTreatment)
                .add("creditsTreatment", creditsTreatment)
                .add("rentalTreatment", rentalTreatment)
                .toString();
    }

    /**
     * Parses a Treatments JSON object from either a streaming JsonParser or a JsonNode tree.
     * Unknown fields are ignored, and a field that fails its contract is logged and left absent
     * instead of failing the whole object.
     */
    public static class Parser extends JacksonJsonParserBase<Treatments> {

        //Parsers for all fields.
        private final DiscountTreatment.Parser mDiscountTreatmentParser;
        private final CreditsTreatment.Parser mCreditsTreatmentParser;
        private final RentalTreatment.Parser mRentalTreatmentParser;

        /**
         * Creates a new {@link Treatments.Parser} instance that is configured using the supplied {@link ObjectMapper}.
         *
         * @param objectMapper The {@link ObjectMapper} to configure the parser with.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // One child parser per treatment type, built once and reused for every field
            // occurrence.
            mRentalTreatmentParser = new RentalTreatment.Parser(objectMapper);
            mDiscountTreatmentParser = new DiscountTreatment.Parser(objectMapper);
            mCreditsTreatmentParser = new CreditsTreatment.Parser(objectMapper);
        }

        /**
         * Precondition: the parser is positioned on START_OBJECT. On return the current token is
         * the object's END_OBJECT.
         */
        private Treatments parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            final JsonStreamContext objectContext = p.getParsingContext();
            
            JsonToken token = p.nextToken();
            // Loops until the token that closes this object; each pass handles one field name and
            // its value.
            while (JsonValidator.isInsideObject(token)) {
                
                switch (token) {
                
                // we found a field name
                case FIELD_NAME: {
                    final String fieldName = p.getCurrentName();
                    // Moves onto the value so the child parser starts at its first token, as its
                    // own START_OBJECT check requires.
                    p.nextToken();
                    final JsonToken fieldValue = p.getCurrentToken();
                    
                    try {
                        switch (fieldName) {
                        
                        case "discountTreatment": {
                            DiscountTreatment value = null;
                            // A JSON null is stored as null (absent) without calling the child
                            // parser, which would reject a non-object token.
                            if (fieldValue != JsonToken.VALUE_NULL) {
                                value = mDiscountTreatmentParser.parse(p);
                            }
                            // A repeated field name overwrites the earlier value, so the last
                            // occurrence wins.
                            builder.discountTreatment = value;
                            break;
                        }
                        
                        case "creditsTreatment": {
                            CreditsTreatment value = null;
                            if (fieldValue != JsonToken.VALUE_NULL) {
                                value = mCreditsTreatmentParser.parse(p);
                            }
                            builder.creditsTreatment = value;
                            break;
                        }
                        
                        case "rentalTreatment": {
                            RentalTreatment value = null;
                            if (fieldValue != JsonToken.VALUE_NULL) {
                                value = mRentalTreatmentParser.parse(p);
                            }
                            builder.rentalTreatment = value;
                            break;
                        }
                            
                        default:
                            // Skips an unknown field's whole value, including nested objects or
                            // arrays, so the next nextToken() lands on the following field name.
                            p.skipChildren();
                            break;
                        }
                        
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                        // Only JsonContractException is caught. The field stays at its earlier
                        // value, usually null, and parsing goes on with the next token.
                        // IOException and JsonParseException still propagate.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Treatments so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
                }
                // Advances past the value just consumed, or past any non-FIELD_NAME token, which
                // the switch ignores.
                token = p.nextToken();
            }
            return builder.build();
        }

        /**
         * Tree-model counterpart of the streaming parse, with the same field handling. A
         * non-object node is rejected up front.
         */
        private Treatments parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, Treatments.class.getSimpleName());
            final Builder builder = new Builder();
            
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // node.get cannot return null here, since the name came from this node's own field
                // list. A JSON null shows up as a NullNode and is caught by isNull().
                final JsonNode fieldNode = node.get(fieldName);
                
                try {
                    switch (fieldName) {
                    
                    case "discountTreatment": {
                        DiscountTreatment value = null;
                        if (!fieldNode.isNull()) {
                            value = mDiscountTreatmentParser.parse(fieldNode);
                        }
                        builder.discountTreatment = value;
                        break;
                    }
                    
                    case "creditsTreatment": {
                        CreditsTreatment value = null;
                        if (!fieldNode.isNull()) {
                            value = mCreditsTreatmentParser.parse(fieldNode);
                        }
                        builder.creditsTreatment = value;
                        break;
                    }
                    
                    case "rentalTreatment": {
                        RentalTreatment value = null;
                        if (!fieldNode.isNull()) {
                            value = mRentalTreatmentParser.parse(fieldNode);
                        }
                        builder.rentalTreatment = value;
                        break;
                    }
                        
                    default:
                        // Unknown fields need no skipping in the tree model; they are simply
                        // ignored.
                        break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Treatments so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public Treatments parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so it is closed even when parsing throws.
            final Object trace = proxy.beginTrace("Treatments:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        public Treatments parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses a separate trace name from the streaming path so the two parse modes can be
            // told apart.
            final Object trace = proxy.beginTrace("Treatments:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
}
