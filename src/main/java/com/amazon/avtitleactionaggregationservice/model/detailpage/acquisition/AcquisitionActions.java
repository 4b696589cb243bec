/*
 * Groups three optional sub-objects, PrimeAcquisitions, SvodAcquisitions and TvodAcquisitions,
 * read from one JSON object. Parser builds one parser per sub-type from the same ObjectMapper in
 * its constructor and hands each matching field's value to it, from either a streaming JsonParser
 * or a JsonNode tree. A sub-object that is missing, null or whose parser throws
 * JsonContractException stays absent, and the failure is logged instead of aborting the outer
 * object. Both public parse methods run inside a trace that is always ended.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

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

public class AcquisitionActions {

    /**
     * Absent when primeAcquisitions was missing, JSON null, or its nested parse threw
     * JsonContractException.
     */
    public final Optional<PrimeAcquisitions> primeAcquisitions;

    public final Optional<SvodAcquisitions> svodAcquisitions;

    public final Optional<TvodAcquisitions> tvodAcquisitions;


    private AcquisitionActions(final Builder builder) {
        primeAcquisitions = Optional.fromNullable(builder.primeAcquisitions);
        svodAcquisitions = Optional.fromNullable(builder.svodAcquisitions);
        tvodAcquisitions = Optional.fromNullable(builder.tvodAcquisitions);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AcquisitionActions)) {
            return false;
        }

        final AcquisitionActions other = (AcquisitionActions) o;

        return (Objects.equal(primeAcquisitions, other.primeAcquisitions)) &&
                (Objects.equal(svodAcquisitions, other.svodAcquisitions)) &&
                (Objects.equal(tvodAcquisitions, other.tvodAcquisitions));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(primeAcquisitions, svodAcquisitions, tvodAcquisitions);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("primeAcquisitions", primeAcquisitions)
                .add("svodAcquisitions", svodAcquisitions)
                .add("tvodAcquisitions", tvodAcquisitions)
                .toString();
    }

    /**
     * Public fields start null and are set by the parser; build can be called again and yields a
     * fresh instance each time.
     */
    public static class Builder {
        public PrimeAcquisitions primeAcquisitions;
        public SvodAcquisitions svodAcquisitions;
        public TvodAcquisitions tvodAcquisitions;

        public AcquisitionActions build() {
            return new AcquisitionActions(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<AcquisitionActions> {

        /**
         * Each nested parser is made once here with the same mapper and reused for every call; the
         * final fields declared below are assigned only in this constructor.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mPrimeAcquisitionsParser = new PrimeAcquisitions.Parser(mapper);
            mSvodAcquisitionsParser = new SvodAcquisitions.Parser(mapper);
            mTvodAcquisitionsParser = new TvodAcquisitions.Parser(mapper);
        }

        private final PrimeAcquisitions.Parser mPrimeAcquisitionsParser;
        private final SvodAcquisitions.Parser mSvodAcquisitionsParser;
        private final TvodAcquisitions.Parser mTvodAcquisitionsParser;

        private AcquisitionActions parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonToken nextToken;
            // Precondition: the caller must have advanced jp onto this object's START_OBJECT;
            // checkEqual rejects any other current token before the loop starts.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            // Reads one token per pass until JsonValidator.isInsideObject says the object has
            // closed; only FIELD_NAME tokens do any work.
            while (JsonValidator.isInsideObject(nextToken = jp.nextToken())) {
                switch (nextToken) {
                    case FIELD_NAME:
                        final String fieldName = jp.getCurrentName();
                        nextToken = jp.nextToken();
                        // fieldToken is the value's first token: VALUE_NULL short-circuits to
                        // null, otherwise the nested parser is handed the stream positioned on it.
                        final JsonToken fieldToken = jp.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "primeAcquisitions":
                                    // The nested parser reads from the same stream, so a failure
                                    // inside it can leave jp several levels deep; the catch below
                                    // relies on objectContext to climb back out.
                                    builder.primeAcquisitions = fieldToken == JsonToken.VALUE_NULL ? null : mPrimeAcquisitionsParser.parse(jp);
                                    break;
                                case "svodAcquisitions":
                                    builder.svodAcquisitions = fieldToken == JsonToken.VALUE_NULL ? null : mSvodAcquisitionsParser.parse(jp);
                                    break;
                                case "tvodAcquisitions":
                                    builder.tvodAcquisitions = fieldToken == JsonToken.VALUE_NULL ? null : mTvodAcquisitionsParser.parse(jp);
                                    break;
                                default:
                                    // For an unknown key holding an object or array this jumps to
                                    // its matching end token; for a scalar it does nothing, so the
                                    // next read lands on the following key.
                                    jp.skipChildren();
                                    continue;
                            }
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                            // Only this one sub-object is lost: if tvodAcquisitions fails,
                            // primeAcquisitions and svodAcquisitions are still kept whether they
                            // came before or after it.
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing AcquisitionActions so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                }
            }
            return builder.build();
        }

        private AcquisitionActions parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Tree variant: rejects a non-object node, then visits every field name, passing each
            // matching child node to its nested parser.
            JsonParsingUtils.throwIfNotObject(node, "AcquisitionActions");
            final Builder builder = new Builder();
            for (final Iterator<String> iterator = node.fieldNames(); iterator.hasNext(); ) {
                final String fieldName = iterator.next();
                final JsonNode fieldNode = node.get(fieldName);
                try {
                    // No default branch: unknown names drop out of the switch and are ignored.
                    switch (fieldName) {
                        case "primeAcquisitions":
                            builder.primeAcquisitions = fieldNode.isNull() ? null : mPrimeAcquisitionsParser.parse(fieldNode);
                            break;
                        case "svodAcquisitions":
                            builder.svodAcquisitions = fieldNode.isNull() ? null : mSvodAcquisitionsParser.parse(fieldNode);
                            break;
                        case "tvodAcquisitions":
                            builder.tvodAcquisitions = fieldNode.isNull() ? null : mTvodAcquisitionsParser.parse(fieldNode);
                            break;
                    }
                } catch (JsonContractException e) {
                    // A failing child is logged and left absent; the loop goes on with the next
                    // name, and exceptions other than JsonContractException propagate.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing AcquisitionActions so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Runs under an "AcquisitionActions:Parse" trace ended in finally, so the trace closes on
         * success and on any exception.
         */
        @Override
        public AcquisitionActions parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("AcquisitionActions:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(trace);
            }
        }

        /**
         * Same tracing, named "AcquisitionActions:ParseTree", for input already read into a
         * JsonNode.
         */
        @Override
        public AcquisitionActions parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("AcquisitionActions:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }

    }


}
