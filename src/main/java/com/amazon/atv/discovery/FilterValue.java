/*
 * Holds one immutable filter value and builds it from JSON, from either a streaming JsonParser or
 * an already-parsed JsonNode tree. The Parser fills a mutable Builder one field at a time. It then
 * checks that parameters, value, id and text are set and calls build. The private constructor
 * wraps the optional references in Guava Optional and rejects nulls in those four required fields.
 * Both parse entry points run inside a ServiceTypesProxy trace that is closed in a finally block.
 * A field that breaks the JSON contract is reported to ServiceTypesProxy and skipped, and parsing
 * of the rest of the object goes on.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class FilterValue {
    /**
     * Mutable holder that the Parser writes into. Fields never set keep the Java defaults (null,
     * false, 0), and nothing is validated until build runs the constructor's checks.
     */
    public static class Builder {
        public Analytics analytics;
        public boolean currentlyApplied;
        public String debugAttribute;
        public boolean enabled;
        public int expectedItemCount;
        public String id;
        public ImmutableMap<String, String> parameters;
        public PrefetchPolicy prefetchPolicy;
        public String refTag;
        public String text;
        public String value;

        public FilterValue build() {
            return new FilterValue(this);
        }
    }

    /**
     * When a builder input is null, it becomes Optional.absent() rather than null, so readers call
     * isPresent instead of testing for null. This applies to analytics, prefetchPolicy, refTag and
     * debugAttribute.
     */
    public final Optional<Analytics> analytics;
    public final ImmutableMap<String, String> parameters;
    public final Optional<PrefetchPolicy> prefetchPolicy;
    /**
     * Primitive fields have no presence flag. A missing expectedItemCount reads as 0, and a
     * missing currentlyApplied or enabled reads as false, the same as an explicit 0 or false.
     */
    public final int expectedItemCount;
    public final String value;
    public final String id;
    public final Optional<String> refTag;
    public final Optional<String> debugAttribute;
    public final boolean currentlyApplied;
    public final String text;
    public final boolean enabled;

    /**
     * Fails at once with a NullPointerException naming the field if parameters, value, id or text
     * is null. Every constructed FilterValue therefore has all four set.
     */
    private FilterValue(final Builder builder) {
        this.analytics = Optional.fromNullable(builder.analytics);
        this.parameters = Preconditions.checkNotNull(builder.parameters, "Unexpected null field: parameters");
        this.prefetchPolicy = Optional.fromNullable(builder.prefetchPolicy);
        this.expectedItemCount = builder.expectedItemCount;
        this.value = Preconditions.checkNotNull(builder.value, "Unexpected null field: value");
        this.id = Preconditions.checkNotNull(builder.id, "Unexpected null field: id");
        this.refTag = Optional.fromNullable(builder.refTag);
        this.debugAttribute = Optional.fromNullable(builder.debugAttribute);
        this.currentlyApplied = builder.currentlyApplied;
        this.text = Preconditions.checkNotNull(builder.text, "Unexpected null field: text");
        this.enabled = builder.enabled;
    }

    /**
     * Compares all eleven fields. Optional fields match when both are absent or both hold equal
     * values, and the primitives are boxed for Objects.equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FilterValue)) {
            return false;
        }
        final FilterValue other = (FilterValue) obj;
        if (!(Objects.equal(this.analytics, other.analytics)
                && Objects.equal(this.parameters, other.parameters)
                && Objects.equal(this.prefetchPolicy, other.prefetchPolicy)
                && Objects.equal(this.expectedItemCount, other.expectedItemCount)
                && Objects.equal(this.value, other.value)
                && Objects.equal(this.id, other.id)
                && Objects.equal(this.refTag, other.refTag)
                && Objects.equal(this.debugAttribute, other.debugAttribute)
                && Objects.equal(this.currentlyApplied, other.currentlyApplied)
                && Objects.equal(this.text, other.text)
                && Objects.equal(this.enabled, other.enabled))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, so equal objects get equal hashes.
        // Adding a field to one method but not the other breaks hash-based collections.
        return Objects.hashCode(analytics, parameters, prefetchPolicy, expectedItemCount, value, id, refTag, debugAttribute, currentlyApplied, text, enabled);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
        .add("analytics", this.analytics)
        .add("parameters", this.parameters)
        .add("prefetchPolicy", this.prefetchPolicy)
        .add("expectedItemCount", this.expectedItemCount)
        .add("value", this.value)
        .add("id", this.id)
        .add("refTag", this.refTag)
        .add("debugAttribute", this.debugAttribute)
        .add("currentlyApplied", this.currentlyApplied)
        .add("text", this.text)
        .add("enabled", this.enabled)
        .toString();
    }

    /**
     * Holds one sub-parser per nested or string type. Each is created once in the constructor and
     * reused for every field of every object this parser reads.
     */
    public static class Parser extends JacksonJsonParserBase<FilterValue> {
        private final Analytics.Parser mAnalyticsParser;
        private final MapParser<String, String> mStringMapParser;
        private final PrefetchPolicy.Parser mPrefetchPolicyParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            // Both the keys and the values of parameters go through the shared StringParser.
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mPrefetchPolicyParser = new PrefetchPolicy.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }
        
        /**
         * Precondition: jp must already be on the object's START_OBJECT token, which the next
         * check enforces. The loop then walks tokens until the object ends and acts only on
         * FIELD_NAME tokens.
         */
        private FilterValue parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            {
                FilterValue.Builder localBuilder = new FilterValue.Builder();
                JsonToken token;
                JsonToken fieldToken;
                JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
                while (JsonValidator.isInsideObject((token = jp.nextToken()))) {
                    switch(token) {
                        case FIELD_NAME:
                            final String fieldName = jp.getCurrentName();
                            // Moves from the field name to its value, because the VALUE_NULL test
                            // and every sub-parser read the current token as the value.
                            jp.nextToken();
                            fieldToken = jp.getCurrentToken();
                            // Each field has its own try block, so a JsonContractException from
                            // one field is reported and the loop goes on to the next. For example,
                            // "enabled": null throws, the exception is caught, and enabled stays
                            // false.
                            try {
                                switch(fieldName) {
                                case "analytics":
                                    // A JSON null stores null in the builder, which the
                                    // constructor later turns into Optional.absent().
                                    localBuilder.analytics = fieldToken == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(jp);
                                    break;
                                case "parameters":
                                    localBuilder.parameters = fieldToken == JsonToken.VALUE_NULL ? null : mStringMapParser.parse(jp);
                                    break;
                                case "prefetchPolicy":
                                    localBuilder.prefetchPolicy = fieldToken == JsonToken.VALUE_NULL ? null : mPrefetchPolicyParser.parse(jp);
                                    break;
                                case "expectedItemCount":
                                    // An explicit null for a primitive field is raised as a
                                    // contract error. The catch below reports it and leaves the
                                    // default 0 or false in place.
                                    if (fieldToken == JsonToken.VALUE_NULL) {
                                        throw new JsonContractException("primitive field expectedItemCount can't be null");
                                    }
                                    
                                    localBuilder.expectedItemCount = SimpleParsers.parsePrimitiveInt(jp);
                                    break;
                                case "refTag":
                                    localBuilder.refTag = fieldToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                                    break;
                                case "value":
                                    localBuilder.value = fieldToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                                    break;
                                case "id":
                                    localBuilder.id = fieldToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                                    break;
                                case "debugAttribute":
                                    localBuilder.debugAttribute = fieldToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                                    break;
                                case "currentlyApplied":
                                    if (fieldToken == JsonToken.VALUE_NULL) {
                                        throw new JsonContractException("primitive field currentlyApplied can't be null");
                                    }
                                    
                                    localBuilder.currentlyApplied = SimpleParsers.parsePrimitiveBoolean(jp);
                                    break;
                                case "text":
                                    localBuilder.text = fieldToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                                    break;
                                case "enabled":
                                    if (fieldToken == JsonToken.VALUE_NULL) {
                                        throw new JsonContractException("primitive field enabled can't be null");
                                    }
                                    
                                    localBuilder.enabled = SimpleParsers.parsePrimitiveBoolean(jp);
                                    break;
                                default:
                                    // Unknown fields are skipped. skipChildren consumes a nested
                                    // object or array, so the next nextToken lands on the
                                    // following field name. A scalar value needs no skipping.
                                    jp.skipChildren();
                                }
                            }catch (JsonContractException e) {
                              ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing FilterValue so "
                                + "we may drop this from the response (if field was required). Will try to continue parsing.");
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Required fields are checked only after the whole object has been read, so they
                // may appear in any order. For example,
                // {"id":"a","value":"v","text":"t","parameters":{}} passes, with analytics absent,
                // expectedItemCount 0 and enabled false.
                JsonParsingUtils.checkNotNull(localBuilder.parameters, this, "parameters");
                JsonParsingUtils.checkNotNull(localBuilder.value, this, "value");
                JsonParsingUtils.checkNotNull(localBuilder.id, this, "id");
                JsonParsingUtils.checkNotNull(localBuilder.text, this, "text");
                return localBuilder.build();
            }    
        }

        /**
         * Applies the same field mapping to a tree that is already in memory. It walks field names
         * instead of tokens, so the reading position never needs to be advanced or skipped.
         */
        private FilterValue parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "FilterValue");
            FilterValue.Builder localBuilder = new FilterValue.Builder();
            Iterator<String> fieldNamesIterator = tree.fieldNames();
            while( fieldNamesIterator.hasNext() ) {
                final String fieldName = fieldNamesIterator.next();
                final JsonNode fieldTree = tree.get(fieldName);
                try{
                  switch(fieldName) {
                  case "analytics":
                      localBuilder.analytics = fieldTree.isNull() ? null : mAnalyticsParser.parse(fieldTree);
                      break;
                  case "parameters":
                      localBuilder.parameters = fieldTree.isNull() ? null : mStringMapParser.parse(fieldTree);
                      break;
                  case "prefetchPolicy":
                      localBuilder.prefetchPolicy = fieldTree.isNull() ? null : mPrefetchPolicyParser.parse(fieldTree);
                      break;
                  case "expectedItemCount":
                      // Same rule as the streaming path: a null primitive is reported and the
                      // default value is kept.
                      if (fieldTree.isNull()) {
                          throw new JsonContractException("primitive field expectedItemCount can't be null");
                      }
                      
                      localBuilder.expectedItemCount = SimpleParsers.parsePrimitiveInt(fieldTree);
                      break;
                  case "refTag":
                      localBuilder.refTag = fieldTree.isNull() ? null : mStringParser.parse(fieldTree);
                      break;
                  case "value":
                      localBuilder.value = fieldTree.isNull() ? null : mStringParser.parse(fieldTree);
                      break;
                  case "id":
                      localBuilder.id = fieldTree.isNull() ? null : mStringParser.parse(fieldTree);
                      break;
                  case "debugAttribute":
                      localBuilder.debugAttribute = fieldTree.isNull() ? null : mStringParser.parse(fieldTree);
                      break;
                  case "currentlyApplied":
                      if (fieldTree.isNull()) {
                          throw new JsonContractException("primitive field currentlyApplied can't be null");
                      }
                      
                      localBuilder.currentlyApplied = SimpleParsers.parsePrimitiveBoolean(fieldTree);
                      break;
                  case "text":
                      localBuilder.text = fieldTree.isNull() ? null : mStringParser.parse(fieldTree);
                      break;
                  case "enabled":
                      if (fieldTree.isNull()) {
                          throw new JsonContractException("primitive field enabled can't be null");
                      }
                      
                      localBuilder.enabled = SimpleParsers.parsePrimitiveBoolean(fieldTree);
                      break;
                  default:
                      // An unknown field needs no action, because nothing in the tree has to be
                      // consumed.
                      ;
                  }
                }catch (JsonContractException e) {
                  ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing FilterValue so "
                    + "we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Runs the same required-field checks as the streaming path, so both routes treat
            // missing or null required fields alike.
            JsonParsingUtils.checkNotNull(localBuilder.parameters, this, "parameters");
            JsonParsingUtils.checkNotNull(localBuilder.value, this, "value");
            JsonParsingUtils.checkNotNull(localBuilder.id, this, "id");
            JsonParsingUtils.checkNotNull(localBuilder.text, this, "text");
            return localBuilder.build();
        }

        @Override
        public FilterValue parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            // Runs parseInternal inside a trace. The finally block ends the trace on both a normal
            // return and an exception.
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceToken = proxy.beginTrace("FilterValue:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        @Override
        public FilterValue parse(final JsonNode tree) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses a different trace name from the streaming path, so the two routes can be told
            // apart in traces.
            Object traceToken = proxy.beginTrace("FilterValue:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }
}
