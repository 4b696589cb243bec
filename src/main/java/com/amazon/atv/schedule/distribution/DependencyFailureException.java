/*
 * Defines a retryable exception type that adds no state of its own, plus a Jackson parser that
 * builds it from JSON. Both public parse methods wrap a private parseInternal in a trace span. The
 * streaming path walks the tokens of one object, and the tree path walks the fields of an
 * already-read node. Each path fills a Builder whose only recognised key is "message". A value
 * that fails with JsonContractException is reported through ServiceTypesProxy and left unset, and
 * an instance is still returned.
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

import java.io.IOException;
import java.util.Iterator;

/**
 * The rule is silenced for the token-skipping loop in the streaming parser, whose body is empty
 * because all its work happens in its condition.
 */
@SuppressWarnings("PMD.EmptyCatchBlock")
public class DependencyFailureException extends RetryableCSSException {

    /**
     * Private, so instances come only from Builder.build, and all state goes to the superclass
     * constructor.
     */
    private DependencyFailureException(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof DependencyFailureException)) {
            return false;
        }

        final DependencyFailureException other = (DependencyFailureException) obj;
        // There are no subclass fields to compare, so equality is whatever the superclass decides
        // once the type check passes.
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode of one value gives 31 plus that value's hash, so a superclass hash of 5
        // gives 36. Equal objects share a superclass hash, so they still hash alike.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // No fields are added to the helper, so the text is just the simple class name and empty
        // braces, without the message.
        return MoreObjects.toStringHelper(this)
            .toString();
    }

    public static class Builder extends RetryableCSSException.Builder {
        @Override
        public DependencyFailureException build() {
            return new DependencyFailureException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<DependencyFailureException> {

        private final SimpleParsers.StringParser mErrorMessageParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mErrorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        private DependencyFailureException parseInternal(JsonParser jp) throws IOException,
            JsonParseException,
            JsonContractException {
            final Builder builder = new Builder();

            // The caller must leave the parser on this object's START_OBJECT. The context captured
            // next is the level the recovery loop returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            String curKey;
            JsonToken token;

            while (JsonValidator.isInsideObject(token = jp.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                curKey = jp.getCurrentName();
                token = jp.nextToken();

                final JsonToken valueToken = jp.getCurrentToken();
                try {
                    switch (curKey) {
                        case "message":
                            // An explicit JSON null sets message to null without calling the
                            // string parser. If the key appears twice, the later value overwrites
                            // the earlier one.
                            builder.message = (valueToken == JsonToken.VALUE_NULL) ? null : mErrorMessageParser.parse(jp);
                            break;
                        default:
                            // skipChildren jumps past the whole nested object or array of an
                            // unknown key, and does nothing for a scalar.
                            jp.skipChildren();
                            /* ignored */
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failure is logged and swallowed, so message keeps whatever it held
                    // before, and the instance is still built.
                    ServiceTypesProxy.getInstance().exception(e, curKey + " failed to parse when parsing DependencyFailureException so we may drop this from the response " +
                                                          "(if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        private DependencyFailureException parseInternal(final JsonNode rootNode) throws IOException,
                JsonContractException {
            // A root that is not an object fails the whole parse here, unlike a bad field, which
            // is only reported.
            JsonParsingUtils.throwIfNotObject(rootNode, "DependencyFailureException");
            final Builder builder = new Builder();

            for (Iterator<String> itr = rootNode.fieldNames(); itr.hasNext();) {
                final String curKey = itr.next();
                final JsonNode valueNode = rootNode.get(curKey);

                try {
                    switch (curKey) {
                        case "message":
                            builder.message = (valueNode.isNull()) ? null : mErrorMessageParser.parse(valueNode);
                            break;
                        default:
                            /* ignored */
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, curKey + " failed to parse when parsing DependencyFailureException so we may drop this from the response " +
                                                          "(if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public DependencyFailureException parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceHandle = proxy.beginTrace("DependencyFailureException:Parse");
            try {
                return parseInternal(jp);
            } finally {
                // Ending the trace in finally closes the span even when parseInternal throws, for
                // example on a missing START_OBJECT.
                proxy.endTrace(traceHandle);
            }
        }

        @Override
        public DependencyFailureException parse(JsonNode rootNode) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceHandle = proxy.beginTrace("DependencyFailureException:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                proxy.endTrace(traceHandle);
            }

        }
    }

}
