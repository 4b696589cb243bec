/*
 * Turns a JSON object with an optional time-to-live in milliseconds into an immutable Caching
 * value, read either from a streaming JsonParser or from a JsonNode tree. Both paths fill a
 * mutable Builder and then call build, which wraps the field in an Optional, so a missing key and
 * a JSON null both come out absent. A value that breaks its contract is reported through
 * ServiceTypesProxy and left unset, and parsing goes on.
 */
package com.amazon.atvplaybackresource;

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

public class Caching {

    /**
     * Absent when the key was missing, was null or failed to parse; {"timeToLiveMillis": 30000}
     * gives Optional.of(30000L).
     */
    public final Optional<Long> timeToLiveMillis;

    private Caching(final Builder builder) {
        this.timeToLiveMillis = Optional.fromNullable(builder.timeToLiveMillis);
    }

    public static class Builder {
        /**
         * Each occurrence of the key assigns this field again, so in a stream that repeats the key
         * the later value wins.
         */
        public Long timeToLiveMillis;

        public Caching build() {
            return new Caching(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<Caching> {
        private final SimpleParsers.LongParser longParser = SimpleParsers.LongParser.INSTANCE;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        @Override
        public Caching parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object token = proxy.beginTrace("Caching:Parse");
            try {
                return parseInternal(p);
            } finally {
                // Sits in finally so the trace is closed even when parsing throws.
                proxy.endTrace(token);
            }
        }

        private Caching parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();

            // Precondition: p sits on this object's START_OBJECT, and the context captured next is
            // what the recovery loop compares against.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            JsonStreamContext objectContext = p.getParsingContext();

            String pendingFieldName = null;
            JsonToken pendingFieldToken;

            while (true) {
                // Relies on the previous value parser or skipChildren having left p on the last
                // token of that value, so this call lands on the next FIELD_NAME or on the closing
                // token.
                JsonToken token = p.nextToken();
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }

                switch (token) {
                    case FIELD_NAME: {
                        String name = p.getCurrentName();
                        // Moves onto the value so VALUE_NULL can be tested and the value parser
                        // starts on the value's first token.
                        p.nextToken();
                        pendingFieldName = name;
                        pendingFieldToken = p.getCurrentToken();

                        try {
                            switch (pendingFieldName) {
                                case Names.TIMETOLIVEMILLIS:
                                    builder.timeToLiveMillis = (pendingFieldToken == JsonToken.VALUE_NULL) ? null : longParser.parse(p);
                                    break;
                                default:
                                    // Unknown keys are skipped whole: for "other": {"a": [1]},
                                    // skipChildren jumps from START_OBJECT to the matching
                                    // END_OBJECT, and on a scalar it does nothing.
                                    p.skipChildren();
                            }
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                            ServiceTypesProxy.getInstance().exception(e, pendingFieldName + " failed to parse when parsing Caching so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                    }
                    break;
                }
            }

            return builder.build();
        }

        @Override
        public Caching parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object token = proxy.beginTrace("Caching:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }

        private Caching parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Runs before the builder exists, so a node that fails the check yields no partial
            // result.
            JsonParsingUtils.throwIfNotObject(jsonNode, "Caching");

            Builder builder = new Builder();

            Iterator<String> fieldNames = jsonNode.fieldNames();
            String pendingFieldName;
            JsonNode pendingNode;

            // No default branch is needed here, because the tree is read by name and unknown keys
            // are simply left unread.
            while (fieldNames.hasNext()) {
                pendingFieldName = fieldNames.next();
                pendingNode = jsonNode.get(pendingFieldName);

                try {
                    switch (pendingFieldName) {
                        case Names.TIMETOLIVEMILLIS:
                            builder.timeToLiveMillis = pendingNode.isNull() ? null : longParser.parse(pendingNode);
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, pendingFieldName + " failed to parse when parsing Caching so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Caching)) {
            return false;
        }
        Caching other = (Caching) o;
        // Optional compares contents, so two instances holding 30000 are equal, and so are two
        // with no TTL.
        return Objects.equal(timeToLiveMillis, other.timeToLiveMillis);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(timeToLiveMillis);
    }

    @Override public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("timeToLiveMillis", timeToLiveMillis)
                .toString();
    }


    private static class Names {
        static final String TIMETOLIVEMILLIS = "timeToLiveMillis";
    }
}
