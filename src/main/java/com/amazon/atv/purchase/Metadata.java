/*
 * Holds two optional strings, title and sessionId, and reads them from JSON as a token stream or
 * as a tree. The Parser fills a mutable Builder and build() wraps each value in Optional. No field
 * is required and none is checked after the loop, so once the object check passes and no
 * IOException occurs a Metadata is returned; a field that fails to parse is logged through
 * ServiceTypesProxy and skipped. Each public parse runs inside a trace event closed in finally.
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

import java.io.IOException;
import java.util.Iterator;

public class Metadata {
    /**
     * Absent when the JSON left title out or set it to null, or when its only occurrence failed to
     * parse; sessionId follows the same rule.
     */
    public final Optional<String> title;
    public final Optional<String> sessionId;

    /**
     * Has no required field and so no null check: any builder state, even an untouched one, yields
     * an instance.
     */
    private Metadata(final Builder builder) {
        this.title = Optional.fromNullable(builder.title);
        this.sessionId = Optional.fromNullable(builder.sessionId);
    }

    /**
     * Value equality on both Optionals; two instances with both fields absent are equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if(obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (! (obj instanceof Metadata)) {
            return false;
        }
        Metadata other = (Metadata)obj;
        if (!Objects.equal(this.title, other.title)){
            return false;
        }
        if (!Objects.equal(this.sessionId, other.sessionId)){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals compares.
        return Objects.hashCode(this.title, this.sessionId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("title", this.title)
            .add("sessionId", this.sessionId)
            .toString();
    }

    /**
     * An untouched builder builds a Metadata with both fields absent.
     */
    public static class Builder {
        public String title;
        public String sessionId;

        public Metadata build() {
            return new Metadata(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<Metadata> {
        private final SimpleParsers.StringParser mtitleParser;
        private final SimpleParsers.StringParser msessionIDParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mtitleParser = SimpleParsers.StringParser.INSTANCE;
            msessionIDParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Starts on START_OBJECT, records this object's context for recovery and reads fields in
         * any order. Example: {"title":null,"sessionId":"s1","extra":{"a":1}} gives an absent
         * title and sessionId "s1", and skipChildren passes over the whole object under extra.
         */
        private Metadata parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Advances onto the value so a null can be seen before any string parse is tried.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "title":
                            builder.title =
                                (fieldToken == JsonToken.VALUE_NULL) ?
                                    null : mtitleParser.parse(parser);
                            break;
                        case "sessionId":
                            builder.sessionId =
                                (fieldToken == JsonToken.VALUE_NULL) ?
                                    null : msessionIDParser.parse(parser);
                            break;
                        default:
                            // For a nested object or array skipChildren passes over all of its
                            // contents so inner names are not taken as fields here; on a scalar it
                            // does nothing.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    ServiceTypesProxy.getInstance().exception(e,
                        fieldName + " failed to parse when parsing Metadata so we may drop this from " +
                        "the response (if field was required). Will try to continue parsing.");
                }
            }

            // No required-field check, so an empty object {} builds a Metadata with both fields
            // absent.
            return builder.build();
        }

        /**
         * Tree form: throwIfNotObject rejects a non-object node first; unknown fields are ignored
         * because the tree is already built, and a failed field is only logged.
         */
        private Metadata parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "Metadata");
            final Builder builder = new Builder();
            final Iterator<String> fieldNameIterator = jsonNode.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                final JsonNode fieldNode = jsonNode.get(fieldName);
                try {
                    switch (fieldName) {
                        case "title":
                            builder.title =
                                fieldNode.isNull() ?
                                    null : mtitleParser.parse(fieldNode);
                            break;
                        case "sessionId":
                            builder.sessionId =
                                fieldNode.isNull() ?
                                    null : msessionIDParser.parse(fieldNode);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e,
                        fieldName + " failed to parse when parsing Metadata so we may drop this from " +
                        "the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public Metadata parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace event is ended in finally, so it closes whether parsing returns or throws.
            final Object traceEvent = proxy.beginTrace("Metadata:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceEvent);
            }
        }

        @Override
        public Metadata parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Same trace bracket for tree input, under its own event name.
            final Object traceEvent = proxy.beginTrace("Metadata:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(traceEvent);
            }
        }
    }
}
