/*
 * Defines one refresh event inside a cache-control policy (an event type, an optional list of
 * qualifier strings and an update policy) and reads it from JSON. The nested Parser has two entry
 * points, one for a streaming JsonParser positioned on START_OBJECT and one for a JsonNode tree.
 * Each entry point fills a Builder, using enum parsers for the two enum fields and a string list
 * parser for the qualifiers. A field whose parse throws JsonContractException is logged and
 * skipped, and eventType and updatePolicy are checked only after all fields are read, right before
 * build().
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
* Within the result object using cache-control, this identifies a refresh event that can be used to update the result in cache.
*/
public class CacheRefreshEvent {
    /** Identifies the type of event. */
    public final EventType eventType;

    /** The names of the event qualifiers associated with this refresh event. */
    public final Optional<ImmutableList<String>> qualifiers;

    /** The update policy to use when the refresh event occurs. */
    public final UpdatePolicyType updatePolicy;

    /**
     * Creates a new CacheRefreshEvent; eventType and updatePolicy must be set.
     */
    private CacheRefreshEvent(final Builder builder) {
        // Throws NullPointerException if eventType or updatePolicy is missing; qualifiers is
        // optional and is not checked.
        this.eventType = Preconditions.checkNotNull(builder.eventType, "Unexpected null field: eventType");
        // A null qualifier list turns into Optional.absent(); an empty list stays present, so
        // absent and empty are different values here.
        this.qualifiers = Optional.<ImmutableList<String>>fromNullable(builder.qualifiers);
        this.updatePolicy = Preconditions.checkNotNull(builder.updatePolicy, "Unexpected null field: updatePolicy");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof CacheRefreshEvent)) {
            return false;
        }
        CacheRefreshEvent other = (CacheRefreshEvent) obj;
        // This equals ANDing all three comparisons, so two events are equal only when type,
        // qualifiers and update policy all match.
        return !(!Objects.equal(this.eventType, other.eventType) || !Objects.equal(this.qualifiers, other.qualifiers) || !Objects.equal(this.updatePolicy, other.updatePolicy));
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields that equals compares, keeping hashCode consistent with it.
        return Objects.hashCode(eventType, qualifiers, updatePolicy);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("eventType", eventType)
                .add("qualifiers", qualifiers)
                .add("updatePolicy", updatePolicy)
                .toString();
    }

    /**
     * Holds values without checking them; a Builder left incomplete only fails when build() runs
     * the constructor's checks.
     */
    public static class Builder {
        public EventType eventType;
        public ImmutableList<String> qualifiers;
        public UpdatePolicyType updatePolicy;

        public CacheRefreshEvent build() {
            return new CacheRefreshEvent(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<CacheRefreshEvent> {
        private final EnumParser<UpdatePolicyType> mUpdatePolicyTypeParser;
        private final ListParser<String> mStringListParser;
        private final EnumParser<EventType> mEventTypeParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // The enum and list parsers are built once in the constructor and shared by every
            // parse call on this instance.
            this.mUpdatePolicyTypeParser = EnumParser.newParser(UpdatePolicyType.class);
            this.mStringListParser = ListParser.<String>newParser(SimpleParsers.StringParser.INSTANCE);
            this.mEventTypeParser = EnumParser.newParser(EventType.class);
        }

        private CacheRefreshEvent parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final CacheRefreshEvent.Builder builder = new CacheRefreshEvent.Builder();
            // The caller must have advanced the stream to this object's START_OBJECT token;
            // anything else fails before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The context captured here is the level that the catch block rewinds to when a nested
            // value such as the qualifiers array breaks partway through.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            while (true) {
                token = parser.nextToken();
                // Stops when JsonValidator says the token is outside the object, and ignores any
                // token that is not a field name.
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                } else if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Steps from the field name to its value so that the null test and the child
                // parser both see the value's first token.
                token = parser.nextToken();
                try {
                    // A later duplicate key replaces an earlier one, so
                    // {"eventType":X,"eventType":null} leaves eventType null.
                    switch (fieldName) {
                        case "eventType":
                            // If the enum parser throws JsonContractException for a value it
                            // cannot map, the catch logs it and eventType stays unset, which then
                            // fails the required check below.
                            builder.eventType = token == JsonToken.VALUE_NULL ? null : this.mEventTypeParser.parse(parser);
                            break;
                        case "qualifiers":
                            // The list parser reads the whole array of strings; a null array
                            // leaves qualifiers absent rather than empty.
                            builder.qualifiers = token == JsonToken.VALUE_NULL ? null : this.mStringListParser.parse(parser);
                            break;
                        case "updatePolicy":
                            builder.updatePolicy = token == JsonToken.VALUE_NULL ? null : this.mUpdatePolicyTypeParser.parse(parser);
                            break;
                        default:
                            // Skips over an unknown field's value, including any nested object or
                            // array, so the loop stays at this object's level.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // This field looks corrupted.  Ignore the field, and report the error to the logging service.
                    ServiceTypesProxy.getInstance().exception(e, "" + fieldName + " failed to parse when parsing CacheRefreshEvent so we" +
                            " may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Runs only after the object is read to its end, so the error is reported for the
            // object rather than for the first bad field.
            JsonParsingUtils.checkNotNull(builder.eventType, this, "eventType");
            JsonParsingUtils.checkNotNull(builder.updatePolicy, this, "updatePolicy");
            return builder.build();
        }

        private CacheRefreshEvent parseInternal(final JsonNode treeNode) throws IOException, JsonContractException {
            // Fails at once on a node that is not a JSON object.
            JsonParsingUtils.throwIfNotObject(treeNode, "CacheRefreshEvent");
            final CacheRefreshEvent.Builder builder = new CacheRefreshEvent.Builder();
            final Iterator<String> fieldNameIterator = treeNode.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                // The value is looked up by a name taken from the same node's iterator, so it is
                // present.
                final JsonNode value = treeNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "eventType":
                            // isNull is true only for a JSON null node, so such a value leaves
                            // eventType null, matching the streaming path.
                            builder.eventType = value.isNull() ? null : this.mEventTypeParser.parse(value);
                            break;
                        case "qualifiers":
                            builder.qualifiers = value.isNull() ? null : this.mStringListParser.parse(value);
                            break;
                        case "updatePolicy":
                            builder.updatePolicy = value.isNull() ? null : this.mUpdatePolicyTypeParser.parse(value);
                            break;
                        default:
                            // Fields with unknown names are ignored; a tree needs no skipping past
                            // them.
                            break;
                    }
                } catch (JsonContractException e) {
                    // This field looks corrupted.  Ignore the field, and report the error to the logging service.
                    ServiceTypesProxy.getInstance().exception(e, "" + fieldName + " failed to parse when parsing CacheRefreshEvent so we" +
                            " may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Applies the same required-field checks as the streaming path once all fields are
            // visited.
            JsonParsingUtils.checkNotNull(builder.eventType, this, "eventType");
            JsonParsingUtils.checkNotNull(builder.updatePolicy, this, "updatePolicy");
            return builder.build();
        }

        @Override
        public CacheRefreshEvent parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // ":Parse" marks the streaming route, and the tree route uses ":ParseTree".
            final Object traceHandle = proxy.beginTrace(CacheRefreshEvent.class.getSimpleName() + ":Parse");
            try {
                return parseInternal(parser);
            } finally {
                // The finally block guarantees endTrace runs for every beginTrace, whether
                // parseInternal returns or throws.
                proxy.endTrace(traceHandle);
            }
        }

        @Override
        public CacheRefreshEvent parse(final JsonNode treeNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = proxy.beginTrace(CacheRefreshEvent.class.getSimpleName() + ":ParseTree");
            try {
                return parseInternal(treeNode);
            } finally {
                proxy.endTrace(traceHandle);
            }
        }
    }
}
