/*
 * Defines a cache-control policy with final fields (type, an optional list of refresh events, a
 * time-to-live and a version) and reads it from JSON. The nested Parser accepts either a streaming
 * JsonParser that sits on an object's START_OBJECT or an already built JsonNode tree. Both routes
 * fill a mutable Builder one field at a time, hand nested values to TimeToLive.Parser and to a
 * list parser over CacheRefreshEvent.Parser, and then call build(). A field that fails with
 * JsonContractException is logged through ServiceTypesProxy and left unset rather than aborting
 * the object, and the required fields are checked only after the whole object has been read.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/*
* A set of event based refresh events + ttl that guides the client on the cache duration
* and refresh behavior of a result object
*/
public class CacheControlPolicy {
    /** The identifier for the cache control type. */
    public final String type;

    /** Specifies the events and actions associated with the events to update the result object. */
    public final Optional<ImmutableList<CacheRefreshEvent>> refreshEvents;

    /** The time-to-live policy defined for the result that is stored in the cache. */
    public final TimeToLive ttl;

    /** The version number of the cache control policy. */
    public final int version;

    /**
     * Creates a new CacheControlPolicy; type and ttl must be set.
     */
    private CacheControlPolicy(final Builder builder) {
        // Throws NullPointerException when the builder lacks type or ttl, so a policy is never
        // built without them; refreshEvents and version get no such check.
        this.type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
        // A null list becomes Optional.absent(), so callers test for presence instead of null; an
        // empty list is still present.
        this.refreshEvents = Optional.<ImmutableList<CacheRefreshEvent>>fromNullable(builder.refreshEvents);
        this.ttl = Preconditions.checkNotNull(builder.ttl, "Unexpected null field: ttl");
        // version is a primitive int, so a builder that never set it yields 0.
        this.version = builder.version;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof CacheControlPolicy)) {
            return false;
        }
        CacheControlPolicy other = (CacheControlPolicy) obj;
        // This is true only when all four fields match: negating an OR of negated comparisons is
        // the same as ANDing the comparisons. version is boxed for Objects.equal.
        return !(!Objects.equal(this.type, other.type) || !Objects.equal(this.refreshEvents, other.refreshEvents) || !Objects.equal(this.ttl, other.ttl) || !Objects.equal(this.version, other.version));
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal policies always get equal
        // hash codes.
        return Objects.hashCode(type, refreshEvents, ttl, version);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("type", type)
                .add("refreshEvents", refreshEvents)
                .add("ttl", ttl)
                .add("version", version)
                .toString();
    }

    /**
     * A mutable holder with no checks of its own, filled field by field by the parser; all
     * validation happens in build() through the private constructor.
     */
    public static class Builder {
        public String type;
        public ImmutableList<CacheRefreshEvent> refreshEvents;
        public TimeToLive ttl;
        public int version;

        public CacheControlPolicy build() {
            return new CacheControlPolicy(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<CacheControlPolicy> {
        /**
         * The child parsers are created once per Parser and reused for every object it reads.
         */
        private final TimeToLive.Parser mTimeToLiveParser;
        private final ListParser<CacheRefreshEvent> mCacheRefreshEventsParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mTimeToLiveParser = new TimeToLive.Parser(objectMapper);
            // Each list element is read by a CacheRefreshEvent.Parser that shares this parser's
            // ObjectMapper.
            this.mCacheRefreshEventsParser = ListParser.<CacheRefreshEvent>newParser(new CacheRefreshEvent.Parser(objectMapper));
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private CacheControlPolicy parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final CacheControlPolicy.Builder builder = new CacheControlPolicy.Builder();
            // Precondition: the stream must already sit on the object's opening brace; fields are
            // read starting from the next token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers this object's own nesting level so that the error recovery below can
            // return to it after a nested value fails partway through.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            while (true) {
                token = parser.nextToken();
                // Leaves the loop once JsonValidator reports that the token no longer belongs
                // inside this object; any token that is not a field name is passed over.
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                } else if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves onto the field's value so that each branch starts on its first token; an
                // explicit JSON null is caught here before any child parser runs.
                token = parser.nextToken();
                try {
                    // A repeated key overwrites the earlier value, so {"type":"a","type":null}
                    // ends with type null and fails the required check.
                    switch (fieldName) {
                        case "type":
                            builder.type = token == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(parser);
                            break;
                        case "refreshEvents":
                            builder.refreshEvents = token == JsonToken.VALUE_NULL ? null : this.mCacheRefreshEventsParser.parse(parser);
                            break;
                        case "ttl":
                            builder.ttl = token == JsonToken.VALUE_NULL ? null : this.mTimeToLiveParser.parse(parser);
                            break;
                        case "version":
                            // An explicit null for version is raised as a contract error rather
                            // than becoming 0. The catch below logs it, and version keeps its
                            // earlier value, which is 0 if none was read.
                            if (token == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        default:
                            // Unknown fields are skipped whole: skipChildren jumps over a nested
                            // object or array and does nothing for a scalar, so the next nextToken
                            // lands on a field name or the closing brace.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // This field looks corrupted.  Ignore the field, and report the error to the logging service.
                    ServiceTypesProxy.getInstance().exception(e, "" + fieldName + " failed to parse when parsing CacheControlPolicy so we" +
                            " may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // The required fields are checked only after every field is read, so a field that was
            // sent as null or dropped by the catch fails the whole object here or in build().
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.ttl, this, "ttl");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        private CacheControlPolicy parseInternal(final JsonNode treeNode) throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before any of its fields are looked at.
            JsonParsingUtils.throwIfNotObject(treeNode, "CacheControlPolicy");
            final CacheControlPolicy.Builder builder = new CacheControlPolicy.Builder();
            final Iterator<String> fieldNameIterator = treeNode.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                // The name comes from the node's own iterator, so get returns that field's value.
                final JsonNode value = treeNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "type":
                            // A JSON null maps to a null field, just as in the streaming path; no
                            // skipping or recovery is needed because reading a tree consumes no
                            // stream.
                            builder.type = value.isNull() ? null : this.mStringParser.parse(value);
                            break;
                        case "refreshEvents":
                            builder.refreshEvents = value.isNull() ? null : this.mCacheRefreshEventsParser.parse(value);
                            break;
                        case "ttl":
                            builder.ttl = value.isNull() ? null : this.mTimeToLiveParser.parse(value);
                            break;
                        case "version":
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(value);
                            break;
                        // In a tree an unknown field needs no skipping, so it is simply ignored.
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    // This field looks corrupted.  Ignore the field, and report the error to the logging service.
                    ServiceTypesProxy.getInstance().exception(e, "" + fieldName + " failed to parse when parsing CacheControlPolicy so we" +
                            " may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // These are the same post-loop required-field checks as in the streaming path.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.ttl, this, "ttl");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        @Override
        public CacheControlPolicy parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is named after the class plus ":Parse", unlike ":ParseTree" for the tree
            // path, so the two routes are traced apart.
            final Object traceHandle = proxy.beginTrace(CacheControlPolicy.class.getSimpleName() + ":Parse");
            try {
                return parseInternal(parser);
            } finally {
                // Ending the trace in finally closes it even when parsing throws.
                proxy.endTrace(traceHandle);
            }
        }

        @Override
        public CacheControlPolicy parse(final JsonNode treeNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = proxy.beginTrace(CacheControlPolicy.class.getSimpleName() + ":ParseTree");
            try {
                return parseInternal(treeNode);
            } finally {
                proxy.endTrace(traceHandle);
            }
        }
    }
}
