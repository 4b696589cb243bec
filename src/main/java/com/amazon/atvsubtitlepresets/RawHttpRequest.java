/*
 * Models a raw HTTP request as optional string-to-string parameters, a URI string and a binary
 * body, and reads it from JSON. Parser fills a Builder by streaming tokens or by walking a
 * JsonNode tree. The parameters map goes through a MapParser built from two StringParsers, and the
 * body goes through BlobParser into a ByteBuffer. build() wraps each field in Optional, so missing
 * or JSON-null keys become absent. Fields that fail their contract are logged through
 * ServiceTypesProxy and left unset, and both parse entry points run inside a trace span.
 */
package com.amazon.atvsubtitlepresets;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;

public class RawHttpRequest {
    public final Optional<ImmutableMap<String, String>> parameters;
    public final Optional<String> uri;
    public final Optional<ByteBuffer> body;

    /**
     * Wraps the builder's references as they are, so the ByteBuffer here is the same object the
     * builder held; changes to its contents or position show through in this instance.
     */
    private RawHttpRequest(final Builder builder) {
        this.parameters = Optional.fromNullable(builder.parameters);
        this.uri = Optional.fromNullable(builder.uri);
        this.body = Optional.fromNullable(builder.body);
    }

    /**
     * ByteBuffer equality in java.nio compares only the remaining bytes, so the outcome depends on
     * each buffer's position and limit. ByteBuffer's hashCode likewise depends on the remaining
     * bytes, which keeps hashCode in line with equals.
     */
    @Override
    public boolean equals(final Object o) {
        boolean result = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof RawHttpRequest)) {
            return false;
        }
        final RawHttpRequest t = (RawHttpRequest)o;
        result = result && Objects.equal(parameters, t.parameters);
        result = result && Objects.equal(uri, t.uri);
        result = result && Objects.equal(body, t.body);
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(parameters, uri, body);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("parameters", parameters)
                .add("uri", uri)
                .add("body", body)
                .toString();
    }

    /**
     * Public fields start null; each build() call copies the current references into a new
     * instance.
     */
    public static class Builder {

        public ImmutableMap<String, String> parameters;
        public String uri;
        public ByteBuffer body;

        public RawHttpRequest build() {
            return new RawHttpRequest(this);
        }

    }

    /**
     * Parsers are created once per Parser instance; the parameters map parser reads both keys and
     * values as strings.
     */
    public static class Parser extends JacksonJsonParserBase<RawHttpRequest> {

        private final MapParser<String, String> mparametersParser;
        private final SimpleParsers.BlobParser mbodyParser;
        private final SimpleParsers.StringParser muriParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            this.mparametersParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            this.mbodyParser = SimpleParsers.BlobParser.INSTANCE;
            this.muriParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Requires the parser to sit on START_OBJECT; objectContext is the level the recovery loop
         * returns to after a bad value.
         */
        private RawHttpRequest parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final RawHttpRequest.Builder builder = new RawHttpRequest.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // Steps onto the value token; for each of the three keys a JSON null is stored as
                // null and later becomes absent.
                jp.nextToken();
                final JsonToken jsonToken = jp.getCurrentToken();
                try {
                    switch (fieldName) {

                        case "parameters":
                            builder.parameters = jsonToken == JsonToken.VALUE_NULL ? null : mparametersParser.parse(jp);
                            break;
                        case "uri":
                            builder.uri = jsonToken == JsonToken.VALUE_NULL ? null : muriParser.parse(jp);
                            break;
                        case "body":
                            builder.body = jsonToken == JsonToken.VALUE_NULL ? null : mbodyParser.parse(jp);
                            break;
                        default:
                            // Unknown keys are skipped whole; for example, "headers":{"a":"b"} is
                            // consumed up to its closing brace, and a scalar value needs no
                            // skipping.
                            jp.skipChildren();
                            break;
                    }
                } catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Only JsonContractException is caught. If muriParser throws one, uri keeps
                    // its previous value, which is null unless an earlier duplicate key set it,
                    // and parsing resumes at the next key.
                    ServiceTypesProxy.getInstance().exception(ex,
                            fieldName + " failed to parse when parsing RawHttpRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Tree form of the same mapping: each child node stands on its own, so no token recovery
         * is needed, and unknown keys are ignored.
         */
        private RawHttpRequest parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "RawHttpRequest");
            final RawHttpRequest.Builder builder = new RawHttpRequest.Builder();
            final Iterator<String> it = node.fieldNames();
            while (it.hasNext()) {
                final String fieldName = it.next();
                final JsonNode jsonNode = node.get(fieldName);
                try {
                    switch (fieldName) {

                        case "parameters":
                            builder.parameters = jsonNode.isNull() ? null : mparametersParser.parse(jsonNode);
                            break;
                        case "uri":
                            builder.uri = jsonNode.isNull() ? null : muriParser.parse(jsonNode);
                            break;
                        case "body":
                            builder.body = jsonNode.isNull() ? null : mbodyParser.parse(jsonNode);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex,
                            fieldName + " failed to parse when parsing RawHttpRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public RawHttpRequest parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // endTrace sits in finally, so every trace that is begun is also ended, even on an
            // exception.
            final Object token = proxy.beginTrace("RawHttpRequest:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public RawHttpRequest parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A separate trace name marks tree parses, apart from streaming ones.
            final Object token = proxy.beginTrace("RawHttpRequest:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
    }
}
