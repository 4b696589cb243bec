/*
 * Builds an immutable Callback, with an optional URL string and an optional delay in milliseconds,
 * from a JSON object. The streaming parse and the tree parse follow the same scheme: each known
 * key is read into a public Builder field, JSON null leaves the field null, and build wraps both
 * fields in Optionals. Keys may appear in any order. A key that fails its contract is logged
 * through ServiceTypesProxy without stopping the rest of the object.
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

public class Callback {

    /**
     * Absent unless a url key held a non-null value that parsed.
     */
    public final Optional<String> url;

    /**
     * For {"url": x, "delayMillis": 500} this is Optional.of(500L); with only url present it is
     * absent, and no default delay is filled in.
     */
    public final Optional<Long> delayMillis;

    private Callback(final Builder builder) {
        this.url = Optional.fromNullable(builder.url);
        this.delayMillis = Optional.fromNullable(builder.delayMillis);
    }

    public static class Builder {
        /**
         * Public and mutable; build reads both fields at call time, so reassigning them later does
         * not change a Callback already built.
         */
        public String url;

        public Long delayMillis;

        public Callback build() {
            return new Callback(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<Callback> {
        private final SimpleParsers.StringParser stringParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.LongParser longParser = SimpleParsers.LongParser.INSTANCE;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        @Override
        public Callback parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object token = proxy.beginTrace("Callback:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(token);
            }
        }

        private Callback parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // Captured only after the START_OBJECT check, so it is this object's own context and
            // not the caller's.
            JsonStreamContext objectContext = p.getParsingContext();

            String pendingFieldName = null;
            JsonToken pendingFieldToken;

            while (true) {
                JsonToken token = p.nextToken();
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }

                switch (token) {
                    // Other token types pass through the switch unhandled; only field names drive
                    // the parse.
                    case FIELD_NAME: {
                        String name = p.getCurrentName();
                        p.nextToken();
                        pendingFieldName = name;
                        // Recorded before the try so the catch can name the failing field in its
                        // log message.
                        pendingFieldToken = p.getCurrentToken();

                        try {
                            switch (pendingFieldName) {
                                case Names.URL:
                                    // A JSON null is caught here without calling the parser:
                                    // {"url": null, "delayMillis": 0} yields an absent url and
                                    // Optional.of(0L) for the delay.
                                    builder.url = (pendingFieldToken == JsonToken.VALUE_NULL) ? null : stringParser.parse(p);
                                    break;
                                case Names.DELAYMILLIS:
                                    builder.delayMillis = (pendingFieldToken == JsonToken.VALUE_NULL) ? null : longParser.parse(p);
                                    break;
                                default:
                                    p.skipChildren();
                            }
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                            // Only JsonContractException is recovered from; IOException and
                            // JsonParseException still propagate out of parse.
                            ServiceTypesProxy.getInstance().exception(e, pendingFieldName + " failed to parse when parsing Callback so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                    }
                    break;
                }
            }

            return builder.build();
        }

        @Override
        public Callback parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object token = proxy.beginTrace("Callback:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }

        private Callback parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Checked before any field is read, so a rejected node produces no Callback.
            JsonParsingUtils.throwIfNotObject(jsonNode, "Callback");

            Builder builder = new Builder();

            Iterator<String> fieldNames = jsonNode.fieldNames();
            String pendingFieldName;
            JsonNode pendingNode;

            while (fieldNames.hasNext()) {
                pendingFieldName = fieldNames.next();
                pendingNode = jsonNode.get(pendingFieldName);

                try {
                    switch (pendingFieldName) {
                        case Names.URL:
                            builder.url = pendingNode.isNull() ? null : stringParser.parse(pendingNode);
                            break;
                        case Names.DELAYMILLIS:
                            // pendingNode is never null here, because the name came from this
                            // node's own field list.
                            builder.delayMillis = pendingNode.isNull() ? null : longParser.parse(pendingNode);
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, pendingFieldName + " failed to parse when parsing Callback so we may drop this from the response (if field was required). Will try to continue parsing.");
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
        if (!(o instanceof Callback)) {
            return false;
        }
        Callback other = (Callback) o;
        // Both fields must match: a Callback with a url and no delay differs from one with the
        // same url and a delay of 0.
        return Objects.equal(url, other.url)
            && Objects.equal(delayMillis, other.delayMillis);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(url, delayMillis);
    }

    @Override public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("url", url)
                .add("delayMillis", delayMillis)
                .toString();
    }


    private static class Names {
        static final String URL = "url";

        static final String DELAYMILLIS = "delayMillis";
    }
}
