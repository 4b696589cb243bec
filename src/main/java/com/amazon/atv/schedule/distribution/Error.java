/*
 * Holds an error record that pairs an optional CSSException with an optional airing id, and parses
 * it from JSON either token by token or from a read tree. Each public parse call opens a trace
 * span, delegates to the matching parseInternal, and closes the span in finally. Both paths fill a
 * mutable Builder key by key. The nested "exception" value goes to a CSSException.Parser built on
 * the same ObjectMapper, and "airingId" goes to the shared string parser. A field that fails with
 * JsonContractException is reported and left unset rather than aborting the record.
 */
package com.amazon.atv.schedule.distribution;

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

import java.io.IOException;
import java.util.Iterator;

@SuppressWarnings("PMD.EmptyCatchBlock")
public class Error {

    /**
     * Absent when the key was missing, was JSON null, or failed to parse, and these three cases
     * cannot be told apart afterwards.
     */
    public final Optional<CSSException> exception;
    public final Optional<String> airingId;

    /**
     * Optional.fromNullable turns each null builder field into absent, so the record never holds a
     * raw null.
     */
    private Error(final Builder builder) {
        exception = Optional.fromNullable(builder.exception);
        airingId = Optional.fromNullable(builder.airingId);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof Error)) {
            return false;
        }

        final Error other = (Error) obj;
        // Compares the Optionals themselves. Two absent values are equal, and two present values
        // are equal only if their contents are equal.
        return Objects.equal(exception, other.exception)
            && Objects.equal(airingId, other.airingId)
            ;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                exception,
                airingId
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .add("exception", exception)
                          .add("airingId", airingId)
                          .toString();
    }

    public static class Builder {
        /**
         * These are public and mutable, but build copies their current references into Optionals,
         * so changing the builder later does not alter a record already built.
         */
        public CSSException exception;
        public String airingId;

        public Error build() {
            return new Error(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<Error> {

        private final CSSException.Parser mCSSExceptionParser;
        private final SimpleParsers.StringParser mAiringIdParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // One nested parser is made per Error.Parser and reused for every record it parses.
            mCSSExceptionParser = new CSSException.Parser(objectMapper);
            mAiringIdParser = SimpleParsers.StringParser.INSTANCE;
        }

        private Error parseInternal(JsonParser jp) throws IOException,
                                                                         JsonParseException,
                                                                         JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            String curKey;
            JsonToken token;

            // For {"airingId":"a1","exception":null,"x":[1,2]}, the loop sets airingId to "a1",
            // leaves exception null and skips the whole array under "x".
            while (JsonValidator.isInsideObject(token = jp.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                curKey = jp.getCurrentName();
                // Moves from the key onto its value, so each parser below starts on the value's
                // first token.
                token = jp.nextToken();

                final JsonToken valueToken = jp.getCurrentToken();
                try {
                    switch (curKey) {
                        case "exception":
                            // A JSON null is caught here before the nested parser runs, so that
                            // parser only sees a non-null value.
                            builder.exception = (valueToken == JsonToken.VALUE_NULL) ? null : mCSSExceptionParser.parse(jp);
                            break;
                        case "airingId":
                            builder.airingId = (valueToken == JsonToken.VALUE_NULL) ? null : mAiringIdParser.parse(jp);
                            break;
                        // Without skipChildren, the inner keys of an unknown object or array value
                        // would be read as if they belonged to this record.
                        default: jp.skipChildren(); /* ignored */
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // After logging, the loop keeps going, so one bad field costs only that field.
                    ServiceTypesProxy.getInstance().exception(e, curKey + " failed to parse when parsing Error so we may drop this from the response " +
                                                          "(if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        private Error parseInternal(final JsonNode rootNode) throws IOException,
                                                                         JsonContractException {
            // A root that is not an object fails the whole parse, unlike a bad field.
            JsonParsingUtils.throwIfNotObject(rootNode, "Error");
            final Builder builder = new Builder();

            for (Iterator<String> itr = rootNode.fieldNames(); itr.hasNext();) {
                final String curKey = itr.next();
                final JsonNode valueNode = rootNode.get(curKey);

                try {
                    switch (curKey) {
                        case "exception":
                            builder.exception = (valueNode.isNull()) ? null : mCSSExceptionParser.parse(valueNode);
                            break;
                        case "airingId":
                            builder.airingId = (valueNode.isNull()) ? null : mAiringIdParser.parse(valueNode);
                            break;
                        // The tree is already fully read, so an unknown key needs no skipping.
                        default: /* ignored */
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, curKey + " failed to parse when parsing Error so we may drop this from the response " +
                                                          "(if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public Error parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceHandle = proxy.beginTrace("Error:Parse");
            try {
                return parseInternal(jp);
            } finally {
                // Closing in finally keeps the span balanced even when parsing throws.
                proxy.endTrace(traceHandle);
            }
        }

        @Override
        public Error parse(JsonNode rootNode) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceHandle = proxy.beginTrace("Error:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                proxy.endTrace(traceHandle);
            }

        }
    }

}
