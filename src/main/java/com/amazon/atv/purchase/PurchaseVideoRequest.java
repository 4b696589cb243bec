/*
 * Holds a video purchase request, adding a required asin and an optional payment contract id to
 * the fields of PurchaseRequest, and reads such a request from JSON. The nested Builder collects
 * the values, and its build() hands them to the constructor, which rejects a null asin. The nested
 * Parser has two paths, one over a streaming JsonParser and one over a JsonNode tree. Both map
 * each known key to an index, fill the Builder by that index, log a field whose value fails and go
 * on, then check asin before building. Each public parse entry point wraps its work in a trace.
 */
package com.amazon.atv.purchase;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class PurchaseVideoRequest extends PurchaseRequest {

    /**
     * Absent when the builder's paymentContractId was null, which covers a JSON null as well as a
     * missing key.
     */
    public final Optional<String> paymentContractId;

    /**
     * Never null; the constructor throws NullPointerException instead.
     */
    public final String asin;

    protected PurchaseVideoRequest(final Builder builder) {
        super(builder);
        // super(builder) runs first, so a failing asin check comes after the inherited fields are
        // already taken from the builder.
        this.asin = Preconditions.checkNotNull(builder.asin, "Unexpected null field: asin");
        this.paymentContractId = Optional.fromNullable(builder.paymentContractId);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
             return true;
        }
        if (!(obj instanceof PurchaseVideoRequest)) {
            return false;
        }
        PurchaseVideoRequest other = (PurchaseVideoRequest) obj;
        // super.equals gets obj, so the inherited fields count too; equal means those fields match
        // and asin and paymentContractId match as well.
        return super.equals(obj) &&
            Objects.equal(this.asin, other.asin) &&
            Objects.equal(this.paymentContractId, other.paymentContractId);
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash with the same two fields that equals compares, so requests
        // that are equal also hash alike.
        return Objects.hashCode(super.hashCode(), this.asin, this.paymentContractId);
    }

    @Override
    public String toString() {
        // Prints only asin and paymentContractId; fields held by PurchaseRequest do not appear in
        // this text.
        return MoreObjects.toStringHelper(this)
            .add("asin", asin)
            .add("paymentContractId", paymentContractId)
            .toString();
    }
    
    /**
     * Mutable holder with public fields that the parsers fill one key at a time; any field may
     * still be null when build() is called.
     */
    public static class Builder extends PurchaseRequest.Builder {
        public String paymentContractId;
        public String asin;

        /**
         * Throws NullPointerException if asin was never set or was set to null.
         */
        public PurchaseVideoRequest build() {
            return new PurchaseVideoRequest(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<PurchaseVideoRequest> {

    public Parser(final ObjectMapper mapper) {
        super(mapper);
    }

    /**
     * Keys both parse paths recognise; any other key is passed over without error.
     */
    private static final String PURCHASECHANNEL_FIELD = "purchaseChannel";
    private static final String CLIENTIP_FIELD = "clientIP";
    private static final String ASIN_FIELD = "asin";
    private static final String PAYMENTCONTRACTID_FIELD = "paymentContractId";
    private static final String UBID_FIELD = "ubid";
    private static final String AUTHSUPPORTEDMODEL_FIELD = "authSupportedModel";
    private static final String FIRMWARE_FIELD = "firmware";
    private static final String ASSOCIATETAG_FIELD = "associateTag";
    private static final String CLIENTAPPVERSION_FIELD = "clientAppVersion";
    private static final String MULTIFACTORAUTHSUPPORTEDINAPP_FIELD = "multiFactorAuthSupportedInApp";
    private static final String TESTAUTHORIZATION_FIELD = "testAuthorization";

    /**
     * Every field uses the same shared string parser instance; the separate constants only give
     * each field its own name.
     */
    private static final SimpleParsers.StringParser PURCHASECHANNEL_FIELD_PARSER = SimpleParsers.StringParser.INSTANCE;
    private static final SimpleParsers.StringParser CLIENTIP_FIELD_PARSER = SimpleParsers.StringParser.INSTANCE;
    private static final SimpleParsers.StringParser ASIN_FIELD_PARSER = SimpleParsers.StringParser.INSTANCE;
    private static final SimpleParsers.StringParser PAYMENTCONTRACTID_FIELD_PARSER = SimpleParsers.StringParser.INSTANCE;
    private static final SimpleParsers.StringParser UBID_FIELD_PARSER = SimpleParsers.StringParser.INSTANCE;
    private static final SimpleParsers.StringParser AUTHSUPPORTEDMODEL_FIELD_PARSER = SimpleParsers.StringParser.INSTANCE;
    private static final SimpleParsers.StringParser FIRMWARE_FIELD_PARSER = SimpleParsers.StringParser.INSTANCE;
    private static final SimpleParsers.StringParser ASSOCIATETAG_FIELD_PARSER = SimpleParsers.StringParser.INSTANCE;
    private static final SimpleParsers.StringParser CLIENTAPPVERSION_FIELD_PARSER = SimpleParsers.StringParser.INSTANCE;
    private static final SimpleParsers.StringParser TESTAUTHORIZATION_FIELD_PARSER = SimpleParsers.StringParser.INSTANCE;

    /**
     * Precondition: the parser's current token is START_OBJECT. The method reads members until the
     * loop below leaves the object, so the caller gets the parser at that point.
     */
    @SuppressWarnings("deprecation")
    private PurchaseVideoRequest parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
        Builder b = new Builder();

        JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
        // Kept so that, after a field value fails part-way, the catch block can advance the parser
        // back to this object's own nesting level.
        final JsonStreamContext objectContext = jp.getParsingContext();

        while (true) {
            final JsonToken token = jp.nextToken();
            // Leaves the loop once the token no longer lies inside this object, as judged by
            // JsonValidator.
            if (!JsonValidator.isInsideObject(token)) {
                break;
            }

            // Only a field name starts a member; any other token at this point is skipped.
            if (token != JsonToken.FIELD_NAME) {
                continue;
            }

            final String fieldname = jp.getCurrentName();
            // Moves onto the value, so fieldToken is its first token, e.g. VALUE_STRING for
            // "asin":"B1" or VALUE_NULL for "asin":null.
            jp.nextToken();
            final JsonToken fieldToken = jp.getCurrentToken();
            // -1 stands for an unknown key and reaches the default branch of the next switch, and
            // the index given to each key here must match the case numbers there. For
            // {"asin":"B1","color":"red"}, "asin" gives 2 and sets b.asin to "B1", while "color"
            // stays -1 and is skipped.
            int fieldIndex = -1;
            switch (fieldname) {
            case PURCHASECHANNEL_FIELD:
                fieldIndex = 0;
                break;
            case CLIENTIP_FIELD:
                fieldIndex = 1;
                break;
            case ASIN_FIELD:
                fieldIndex = 2;
                break;
            case UBID_FIELD:
                fieldIndex = 3;
                break;
            case AUTHSUPPORTEDMODEL_FIELD:
                fieldIndex = 4;
                break;
            case FIRMWARE_FIELD:
                fieldIndex = 5;
                break;
            case MULTIFACTORAUTHSUPPORTEDINAPP_FIELD:
                fieldIndex = 6;
                break;
            case ASSOCIATETAG_FIELD:
                fieldIndex = 7;
                break;
            case TESTAUTHORIZATION_FIELD:
                fieldIndex = 8;
                break;
            case PAYMENTCONTRACTID_FIELD:
                fieldIndex = 9;
                break;
            case CLIENTAPPVERSION_FIELD:
                fieldIndex = 10;
                break;
            default:
            }
            try {
                switch (fieldIndex) {
                case 0: {
                    // A JSON null stores null without calling the string parser; if a key repeats,
                    // the later value overwrites the earlier one.
                    b.purchaseChannel =
                        fieldToken != JsonToken.VALUE_NULL ? PURCHASECHANNEL_FIELD_PARSER.parse(jp) : null;
                    break;
                }
                case 1: {
                    b.clientIP =
                        fieldToken != JsonToken.VALUE_NULL ? CLIENTIP_FIELD_PARSER.parse(jp) : null;
                    break;
                }
                case 2: {
                    b.asin =
                        fieldToken != JsonToken.VALUE_NULL ? ASIN_FIELD_PARSER.parse(jp) : null;
                    break;
                }
                case 3: {
                    b.ubid =
                        fieldToken != JsonToken.VALUE_NULL ? UBID_FIELD_PARSER.parse(jp) : null;
                    break;
                }
                case 4: {
                    b.authSupportedModel =
                        fieldToken != JsonToken.VALUE_NULL ? AUTHSUPPORTEDMODEL_FIELD_PARSER.parse(jp) : null;
                    break;
                }
                case 5: {
                    b.firmware =
                        fieldToken != JsonToken.VALUE_NULL ? FIRMWARE_FIELD_PARSER.parse(jp) : null;
                    break;
                }
                case 6: {
                    // A primitive boolean cannot take null, so a JSON null counts as a contract
                    // failure. The catch below logs it, and the builder keeps whatever value it
                    // already had for this field.
                    if (fieldToken == JsonToken.VALUE_NULL) {
                        throw new JsonContractException
                        ("primitive field " + MULTIFACTORAUTHSUPPORTEDINAPP_FIELD + " can't be null");
                    }
                    b.multiFactorAuthSupportedInApp = SimpleParsers.parsePrimitiveBoolean(jp);
                    break;
                }
                case 7: {
                    b.associateTag =
                        fieldToken != JsonToken.VALUE_NULL ? ASSOCIATETAG_FIELD_PARSER.parse(jp) : null;
                    break;
                }
                case 8: {
                    b.testAuthorization =
                        fieldToken != JsonToken.VALUE_NULL ? TESTAUTHORIZATION_FIELD_PARSER.parse(jp) : null;
                    break;
                }
                case 9: {
                    b.paymentContractId = fieldToken != JsonToken.VALUE_NULL
                        ? PAYMENTCONTRACTID_FIELD_PARSER.parse(jp) : null;
                    break;
                }
                case 10: {
                    b.clientAppVersion = fieldToken != JsonToken.VALUE_NULL
                        ? CLIENTAPPVERSION_FIELD_PARSER.parse(jp) : null;
                    break;
                }
                default:
                    // For an unknown key, skipChildren jumps past a nested object or array; a
                    // scalar value needs no skipping, because the next nextToken call already
                    // moves past it.
                    jp.skipChildren();
                    break;
                }
            } catch (final JsonContractException e) {
                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                // Reports the failure and continues with the next key, so one bad optional field
                // does not fail the whole request.
                ServiceTypesProxy.getInstance().exception(e, fieldname + " failed to parse when parsing "
                        + "PurchaseVideoRequest so we may drop this from the response (if field was required). " +
                        "Will try to continue parsing.");
            }
        }

        // Checked only after the loop, because asin may appear anywhere in the object or not at
        // all; a missing key, a null value or a failed value all leave b.asin null here.
        JsonParsingUtils.checkNotNull(b.asin, this, "asin");

        return b.build();
    }

    /**
     * Same key-to-field mapping as the streaming path, read from a tree that is already fully
     * built; keys are visited in the order fieldNames() returns them.
     */
    @SuppressWarnings("deprecation")
    private PurchaseVideoRequest parseInternal(final JsonNode node)
            throws IOException, JsonContractException {
        // Non-object input is rejected here, before a builder is created.
        JsonParsingUtils.throwIfNotObject(node, "PurchaseVideoRequest");
        Builder b = new Builder();

        final Iterator<String> keys = node.fieldNames();
        while (keys.hasNext()) {
            final String fieldname = keys.next();
            // The name comes from this node's own key list, so get returns a node; an explicit
            // JSON null arrives as a node whose isNull() is true.
            final JsonNode fieldNode = node.get(fieldname);
            int fieldIndex = -1;
            switch (fieldname) {
            case PURCHASECHANNEL_FIELD:
                fieldIndex = 0;
                break;
            case CLIENTIP_FIELD:
                fieldIndex = 1;
                break;
            case ASIN_FIELD:
                fieldIndex = 2;
                break;
            case UBID_FIELD:
                fieldIndex = 3;
                break;
            case AUTHSUPPORTEDMODEL_FIELD:
                fieldIndex = 4;
                break;
            case FIRMWARE_FIELD:
                fieldIndex = 5;
                break;
            case MULTIFACTORAUTHSUPPORTEDINAPP_FIELD:
                fieldIndex = 6;
                break;
            case ASSOCIATETAG_FIELD:
                fieldIndex = 7;
                break;
            case TESTAUTHORIZATION_FIELD:
                fieldIndex = 8;
                break;
            case PAYMENTCONTRACTID_FIELD:
                fieldIndex = 9;
                break;
            case CLIENTAPPVERSION_FIELD:
                fieldIndex = 10;
                break;
            default:
            }
            try {
                switch (fieldIndex) {
                case 0: {
                    b.purchaseChannel =
                        !fieldNode.isNull() ? PURCHASECHANNEL_FIELD_PARSER.parse(fieldNode) : null;
                    break;
                }
                case 1: {
                    b.clientIP =
                        !fieldNode.isNull() ? CLIENTIP_FIELD_PARSER.parse(fieldNode) : null;
                    break;
                }
                case 2: {
                    b.asin =
                        !fieldNode.isNull() ? ASIN_FIELD_PARSER.parse(fieldNode) : null;
                    break;
                }
                case 3: {
                    b.ubid =
                        !fieldNode.isNull() ? UBID_FIELD_PARSER.parse(fieldNode) : null;
                    break;
                }
                case 4: {
                    b.authSupportedModel =
                        !fieldNode.isNull() ? AUTHSUPPORTEDMODEL_FIELD_PARSER.parse(fieldNode) : null;
                    break;
                }
                case 5: {
                    b.firmware =
                        !fieldNode.isNull() ? FIRMWARE_FIELD_PARSER.parse(fieldNode) : null;
                    break;
                }
                case 6: {
                    // Same null rule as the streaming path: the contract exception is caught below
                    // and the field keeps its previous value.
                    if (fieldNode.isNull()) {
                        throw new JsonContractException
                          ("primitive field " + MULTIFACTORAUTHSUPPORTEDINAPP_FIELD + " can't be null");
                    }
                    b.multiFactorAuthSupportedInApp = SimpleParsers.parsePrimitiveBoolean(fieldNode);
                    break;
                }
                case 7: {
                    b.associateTag =
                        !fieldNode.isNull() ? ASSOCIATETAG_FIELD_PARSER.parse(fieldNode) : null;
                    break;
                }
                case 8: {
                    b.testAuthorization =
                        !fieldNode.isNull() ? TESTAUTHORIZATION_FIELD_PARSER.parse(fieldNode) : null;
                    break;
                }
                case 9: {
                    b.paymentContractId = !fieldNode.isNull()
                          ? PAYMENTCONTRACTID_FIELD_PARSER.parse(fieldNode) : null;
                    break;
                }
                case 10: {
                    b.clientAppVersion = !fieldNode.isNull()
                          ? CLIENTAPPVERSION_FIELD_PARSER.parse(fieldNode) : null;
                    break;
                }
                default:
                    // Unknown keys need no skipping, because the tree holds no parser position to
                    // move past.
                    break;
                }
            } catch (final JsonContractException e) {
                // Only logs the failure; unlike the streaming path, there is no nesting level to
                // restore before continuing.
                ServiceTypesProxy.getInstance().exception(e, fieldname + " failed to parse when parsing "
                        + "PurchaseVideoRequest so we may drop this from the response (if field was required). " +
                        "Will try to continue parsing.");
            }
        }

        JsonParsingUtils.checkNotNull(b.asin, this, "asin");

        return b.build();
    }


    /**
     * The finally block ends the trace whether parseInternal returns or throws, so a failed parse
     * never leaves a trace open.
     */
    @Override
    public PurchaseVideoRequest parse(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
        final ServiceTypesProxy sericeTypes = ServiceTypesProxy.getInstance();
        final Object trace = sericeTypes.beginTrace("PurchaseVideoRequest:Parse");
        try {
            return parseInternal(jp);
        } finally {
            sericeTypes.endTrace(trace);
        }
    }

    /**
     * Uses the same tracing pattern as the streaming entry point, under its own trace name for the
     * tree path.
     */
    @Override
    public PurchaseVideoRequest parse(final JsonNode node) throws IOException, JsonContractException {
        final ServiceTypesProxy sericeTypes = ServiceTypesProxy.getInstance();
        final Object trace = sericeTypes.beginTrace("PurchaseVideoRequest:ParseTree");
        try {
            return parseInternal(node);
        } finally {
            sericeTypes.endTrace(trace);
        }
    }

    }

}
