/*
 * Holds the four optional display treatments of an offer (subscription, rental, discount and a
 * list of eligible treatment enums) and reads them from JSON, either from a streaming JsonParser
 * or from a JsonNode tree. Both parse paths fill a mutable Builder field by field and then call
 * build. The constructor wraps each field in an Optional, so a field that is missing or JSON null
 * comes out absent. If a field's value breaks its contract, the failure is reported through
 * ServiceTypesProxy and that field is left unset; the rest of the object is still parsed. Unknown
 * field names are skipped, and each public parse call runs inside a begin/end trace pair.
 */
package com.amazon.atv.title.v1.fragment.acquisition.v1;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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

/**
 * The display treatments of an offer.
 */
public class DisplayTreatments {
    /**
     * The subscription details, if available.
     */
    public final Optional<SubscriptionTreatment> SUBSCRIPTION;

    /**
     * The list of eligible treatments, if available.
     */
    public final Optional<ImmutableList<TreatmentEnum>> eligibleTreatments;

    /**
     * The rental details, if available.
     */
    public final Optional<RentalTreatment> RENTAL;

    /**
     * The discount details, if available.
     */
    public final Optional<DiscountTreatment> DISCOUNT;

    /**
     * Constructs the object from a builder.
     *
     * @param builder The builder that contains all parameters.
     */
    private DisplayTreatments(Builder builder) {
        // Each Builder field may be null, either because it was never set or because it came from
        // a JSON null. fromNullable turns that into Optional.absent, so the built object never
        // holds a null field.
        SUBSCRIPTION = Optional.fromNullable(builder.SUBSCRIPTION);
        eligibleTreatments = Optional.fromNullable(builder.eligibleTreatments);
        RENTAL = Optional.fromNullable(builder.RENTAL);
        DISCOUNT = Optional.fromNullable(builder.DISCOUNT);
    }

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof DisplayTreatments)) {
            return false;
        }
        DisplayTreatments that = (DisplayTreatments) object;
        // Compares the four Optional fields with null-safe Objects.equal. Two instances are equal
        // when each field is absent in both or present in both with equal values.
        return Objects.equal(this.SUBSCRIPTION, that.SUBSCRIPTION) &&
                Objects.equal(this.eligibleTreatments, that.eligibleTreatments) &&
                Objects.equal(this.RENTAL, that.RENTAL) &&
                Objects.equal(this.DISCOUNT, that.DISCOUNT);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, which keeps equal objects at equal hash
        // codes.
        return Objects.hashCode(SUBSCRIPTION, eligibleTreatments, RENTAL, DISCOUNT);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("SUBSCRIPTION", SUBSCRIPTION)
                .add("eligibleTreatments", eligibleTreatments)
                .add("RENTAL", RENTAL)
                .add("DISCOUNT", DISCOUNT)
            .toString();
    }

    /**
     * Builder for {@link DisplayTreatments}
     */
    public static class Builder {
        /**
         * The subscription details, if available.
         */
        public SubscriptionTreatment SUBSCRIPTION;

        /**
         * The list of eligible treatments, if available.
         */
        public ImmutableList<TreatmentEnum> eligibleTreatments;

        /**
         * The rental details, if available.
         */
        public RentalTreatment RENTAL;

        /**
         * The discount details, if available.
         */
        public DiscountTreatment DISCOUNT;

        /**
         * @return The built immutable {@link DisplayTreatments}.
         */
        public DisplayTreatments build() {
            // Reads the Builder's fields at the time of the call, so build can be called more than
            // once, and each call yields a separate object reflecting the current fields.
            return new DisplayTreatments(this);
        }
    }

    /**
     * Parser for {@link DisplayTreatments}
     */
    public static class Parser extends JacksonJsonParserBase<DisplayTreatments> {
        private final SubscriptionTreatment.Parser mSubscriptionTreatmentParser;
        private final ListParser<TreatmentEnum> mTreatmentListParser;
        private final RentalTreatment.Parser mRentalTreatmentParser;
        private final DiscountTreatment.Parser mDiscountTreatmentParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // Each nested parser is created once here and reused for every parse. The
            // eligibleTreatments list is read by a ListParser that passes each item through an
            // EnumParser for TreatmentEnum.
            mSubscriptionTreatmentParser = new SubscriptionTreatment.Parser(objectMapper);
            mTreatmentListParser = ListParser.newParser(EnumParser.newParser(TreatmentEnum.class));
            mRentalTreatmentParser = new RentalTreatment.Parser(objectMapper);
            mDiscountTreatmentParser = new DiscountTreatment.Parser(objectMapper);
        }

        private DisplayTreatments parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            // The caller must leave the parser positioned on this object's START_OBJECT token;
            // checkEqual compares the current token against it.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // This context belongs to this object. The error recovery below compares against it to
            // climb back to this level after a nested value fails part-way.
            final JsonStreamContext objectContext = parser.getParsingContext();
            parser.nextToken();

            // Each pass handles one field name and its value. The nextToken at the end of the loop
            // steps past the value's last token, so the next pass starts on the next field name or
            // on the object's end.
            while (JsonValidator.isInsideObject(parser.getCurrentToken())) {
                if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    parser.nextToken();
                    // token is the first token of the value, so a JSON null is detected before any
                    // nested parser is called.
                    JsonToken token = parser.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case "SUBSCRIPTION":
                                // A JSON null leaves the field null, which becomes absent in the
                                // built object. A repeated field name overwrites the earlier
                                // value, because the builder field is simply reassigned.
                                builder.SUBSCRIPTION = token == JsonToken.VALUE_NULL
                                        ? null
                                        : mSubscriptionTreatmentParser.parse(parser);
                                break;
                            case "eligibleTreatments":
                                builder.eligibleTreatments = token == JsonToken.VALUE_NULL
                                        ? null
                                        : mTreatmentListParser.parse(parser);
                                break;
                            case "RENTAL":
                                builder.RENTAL = token == JsonToken.VALUE_NULL
                                        ? null
                                        : mRentalTreatmentParser.parse(parser);
                                break;
                            case "DISCOUNT":
                                builder.DISCOUNT = token == JsonToken.VALUE_NULL
                                        ? null
                                        : mDiscountTreatmentParser.parse(parser);
                                break;
                            default:
                                // An unknown field is ignored. skipChildren moves over a nested
                                // object or array to its closing token and leaves a scalar where
                                // it is, so the loop's nextToken lands on the next field either
                                // way.
                                parser.skipChildren();
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // When the nested parse throws, the assignment never happens, so the field
                        // keeps its previous value (absent unless an earlier duplicate set it).
                        // Parsing then continues with the next field instead of failing the whole
                        // object.
                        ServiceTypesProxy.getInstance().exception(e,  fieldName + " failed to parse when parsing DisplayTreatments so we may drop this from the response (if field was required). " +
                                "Will try to continue parsing.");
                    }
                }
                parser.nextToken();
            }

            // Only contract failures are absorbed field by field; an IOException or
            // JsonParseException from the parser is not caught and ends the whole parse.
            return builder.build();
        }

        /**
         * Follows the same field rules as the streaming path, but over an already parsed tree.
         * After a failure no token position has to be restored, because each field is its own
         * node.
         */
        private DisplayTreatments parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // A non-object node fails the whole parse, because it is checked before any per-field
            // try block.
            JsonParsingUtils.throwIfNotObject(node, "DisplayTreatments");
            Builder builder = new Builder();

            Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                String fieldName = fieldNames.next();
                JsonNode fieldNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "SUBSCRIPTION":
                            builder.SUBSCRIPTION = fieldNode.isNull()
                                    ? null
                                    : mSubscriptionTreatmentParser.parse(fieldNode);
                            break;
                        case "eligibleTreatments":
                            builder.eligibleTreatments = fieldNode.isNull()
                                    ? null
                                    : mTreatmentListParser.parse(fieldNode);
                            break;
                        case "RENTAL":
                            builder.RENTAL = fieldNode.isNull()
                                    ? null
                                    : mRentalTreatmentParser.parse(fieldNode);
                            break;
                        case "DISCOUNT":
                            builder.DISCOUNT = fieldNode.isNull()
                                    ? null
                                    : mDiscountTreatmentParser.parse(fieldNode);
                            break;
                        default:
                            // Goes straight to the next field name; unlike the streaming path,
                            // nothing needs skipping in a tree.
                            continue;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e,  fieldName + " failed to parse when parsing DisplayTreatments so we may drop this from the response (if field was required). " +
                                "Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public DisplayTreatments parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so it is closed whether parseInternal returns or
            // throws.
            Object trace = stp.beginTrace("DisplayTreatments:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(trace);
            }
        }

        @Override
        public DisplayTreatments parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // The tree path opens its trace under its own name, distinct from the streaming path's
            // name.
            Object trace = stp.beginTrace("DisplayTreatments:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                stp.endTrace(trace);
            }
        }
    }
}
