/*
 * Turns JSON into a title's acquisition data, which holds three optional groups named prime, SVOD
 * and TVOD, reading from either a streaming JsonParser or a JsonNode tree. The nested Parser hands
 * each recognised field to the parser for that group and fills a Builder, whose build() wraps each
 * value with Optional.fromNullable. If one group fails with a JsonContractException, the failure
 * is reported through ServiceTypesProxy and that group is left absent while the other fields are
 * still read. Both public parse methods wrap the work in a trace that is ended in finally.
 */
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
 * Acquisition contains the information concerning the Prime, SVOD and TVOD acquisition for that title.
 */
public class Acquisition {

    /**
     * Prime acquisitions for the title
     */
    public final Optional<PrimeAcquisitions> primeAcquisitions;
    
    /**
     * SVOD acquisitions actions for the title
     */
    public final Optional<SvodAcquisitions> svodAcquisitions;

    /**
     * TVOD acquisitions actions for the title
     */
    public final Optional<TvodAcquisitions> tvodAcquisitions;

    /**
     * Turns each builder reference into an Optional, so a group that is missing and one given as
     * JSON null both become absent.
     */
    private Acquisition(final Builder builder) {
        this.primeAcquisitions = Optional.fromNullable(builder.primeAcquisitions);
        this.svodAcquisitions = Optional.fromNullable(builder.svodAcquisitions);
        this.tvodAcquisitions = Optional.fromNullable(builder.tvodAcquisitions);
    }

    /**
     * Two Acquisitions are equal when all three Optional groups are equal, with absent matching
     * absent.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Acquisition)) {
            return false;
        }
        final Acquisition that = (Acquisition) other;
        return
            Objects.equal(this.primeAcquisitions, that.primeAcquisitions) &&
            Objects.equal(this.svodAcquisitions, that.svodAcquisitions) &&
            Objects.equal(this.tvodAcquisitions, that.tvodAcquisitions);
    }

    /**
     * Uses the same three fields as equals, so equal instances hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
            this.primeAcquisitions,
            this.svodAcquisitions,
            this.tvodAcquisitions
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("primeAcquisitions", this.primeAcquisitions)
            .add("svodAcquisitions", this.svodAcquisitions)
            .add("tvodAcquisitions", this.tvodAcquisitions)
            .toString();
    }
    
    /**
     * Recognises only primeAcquisitions, svodAcquisitions and tvodAcquisitions. Every other field
     * name is ignored, so extra fields in the input do not cause errors.
     */
    public static class Parser extends JacksonJsonParserBase<Acquisition> {

        private final SvodAcquisitions.Parser mSvodAcquisitionsParser;
        private final TvodAcquisitions.Parser mTvodAcquisitionsParser;
        private final PrimeAcquisitions.Parser mPrimeAcquisitionsParser;

        /**
         * Builds the three group parsers once, all from the same ObjectMapper, and reuses them for
         * every parse call on this instance.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mSvodAcquisitionsParser = new SvodAcquisitions.Parser(mapper);
            mTvodAcquisitionsParser = new TvodAcquisitions.Parser(mapper);
            mPrimeAcquisitionsParser = new PrimeAcquisitions.Parser(mapper);
        }


        /**
         * The current token must be START_OBJECT when this is called. For example,
         * {"primeAcquisitions":{...},"tvodAcquisitions":null,"other":5} parses the prime group,
         * leaves TVOD absent and passes over the number.
         */
        private Acquisition parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Acquisition.Builder builder = new Acquisition.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saves the context of this object so that, after a group fails mid-value, the tokens
            // can be drained back to this level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            while (JsonValidator.isInsideObject((token = parser.nextToken()))) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                String fieldName = null;
                try {
                    fieldName = parser.getCurrentName();
                    // Moves onto the value so that the group parser and the null check both see
                    // its first token.
                    parser.nextToken();
                    final JsonToken currentToken = parser.getCurrentToken();
                    switch (fieldName) {
                        case "primeAcquisitions":
                            // A JSON null sets the field to null without calling the group parser,
                            // which the constructor turns into absent.
                            builder.primeAcquisitions = currentToken != JsonToken.VALUE_NULL ? this.mPrimeAcquisitionsParser.parse(parser) : null;
                            break;
                        case "svodAcquisitions":
                            builder.svodAcquisitions = currentToken != JsonToken.VALUE_NULL ? this.mSvodAcquisitionsParser.parse(parser) : null;
                            break;
                        case "tvodAcquisitions":
                            builder.tvodAcquisitions = currentToken != JsonToken.VALUE_NULL ? this.mTvodAcquisitionsParser.parse(parser) : null;
                            break;
                        default:
                            // Skips a whole nested object or array; a scalar value is instead
                            // passed over by the next nextToken call.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The group that failed keeps its earlier value, usually null. Parsing carries
                    // on with the next field instead of failing the whole Acquisition.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Acquisition" +
                            " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Same field mapping over a tree. throwIfNotObject rejects a non-object node before any
         * field is read.
         */
        private Acquisition parseInternal (final JsonNode node) 
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "Acquisition");
            final Acquisition.Builder builder = new Acquisition.Builder();
            
            Iterator<String> fieldNames = node.fieldNames();
            String nodeFieldName = null;
            JsonNode nodeChild = null;
            while (fieldNames.hasNext()) {
                try {
                    nodeFieldName = fieldNames.next();
                    // nodeChild is never null here because the name comes from this node's own
                    // fieldNames iterator.
                    nodeChild = node.get(nodeFieldName);
                    switch (nodeFieldName) {
                    case "primeAcquisitions":
                        builder.primeAcquisitions = !nodeChild.isNull() ? this.mPrimeAcquisitionsParser.parse(nodeChild) : null;
                        break;
                    case "svodAcquisitions":
                        builder.svodAcquisitions = !nodeChild.isNull() ? this.mSvodAcquisitionsParser.parse(nodeChild) : null;
                        break;
                    case "tvodAcquisitions":
                        builder.tvodAcquisitions = !nodeChild.isNull() ? this.mTvodAcquisitionsParser.parse(nodeChild) : null;
                        break;
                    // An unrecognised name moves the loop to the next field without changing the
                    // builder.
                    default: continue;
                    }
                } catch (final JsonContractException e) {
                    // The group that failed stays as before and the loop goes on; no token
                    // skipping is needed because each child is a separate node.
                    ServiceTypesProxy.getInstance().exception(e, nodeFieldName + " failed to parse when parsing Acquisition" +
                            " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Traces the streaming parse; the finally block ends the trace even when parsing throws.
         */
        @Override
        public Acquisition parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("Acquisition:Parse");
            try {
                return this.parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        /**
         * Traces the tree parse under its own "ParseTree" name; the finally block ends the trace
         * on both return and throw.
         */
        @Override
        public Acquisition parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("Acquisition:ParseTree");
            try {
                return this.parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

    }

    /**
     * Public mutable fields that the parsers set one at a time; any of them may stay null.
     */
    public static class Builder {
        public PrimeAcquisitions primeAcquisitions;
        public SvodAcquisitions svodAcquisitions;
        public TvodAcquisitions tvodAcquisitions;

        /**
         * Builds the Acquisition object.
         */
        public Acquisition build() {
            // Each call makes a new Acquisition from the builder's current field values.
            return new Acquisition(this);
        }
    }
	
}
