/*
 * Holds one immutable X-Ray add action and builds it from JSON. Parser reads either a streaming
 * JsonParser standing on an object's START_OBJECT or an already-built JsonNode. Both paths fill a
 * Builder field by field, hand the nested target to XRayActionTargetBase.Parser and strings to the
 * shared string parser, then call build(). A field that throws JsonContractException is reported
 * through ServiceTypesProxy and left as it was, and parsing goes on, so only the required-field
 * checks and the constructors' null checks can stop the object from being made. The inherited
 * parentTargetId, targetId, type and version come from XRayBaseAction and its Builder.
 */
package com.amazon.avod.xray;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class XRayAddAction extends XRayBaseAction {
    /**
     * The primitive fields take whatever the Builder held, so a number the JSON omits or that
     * failed to parse ends up as 0, Java's default for a fresh Builder.
     */
    public final long maxJitterMillis;
    public final int priority;
    public final XRayActionTargetBase target;
    public final long visibilityDurationMillis;
    public final int index;
    public final long visibilityWindowMillis;

    private XRayAddAction(final Builder builder) {
        super(builder);
        this.maxJitterMillis = builder.maxJitterMillis;
        this.priority = builder.priority;
        // Only target is null-checked here; the base constructor checks the three inherited
        // strings, so a Builder missing any of them throws NullPointerException at build().
        this.target = Preconditions.checkNotNull(builder.target, "Unexpected null field: target");
        this.visibilityDurationMillis = builder.visibilityDurationMillis;
        this.index = builder.index;
        this.visibilityWindowMillis = builder.visibilityWindowMillis;
    }

    @Override
    public boolean equals(final Object aObject) {
        if (aObject == this) {
            return true;
        }

        if (!(aObject instanceof XRayAddAction)) {
            return false;
        }

        final XRayAddAction r = (XRayAddAction) aObject;
        // The base fields are compared first through XRayBaseAction.equals; Objects.equal boxes
        // the primitives and compares them by value.
        return super.equals(aObject)
                && Objects.equal(this.maxJitterMillis, r.maxJitterMillis)
                && Objects.equal(this.priority, r.priority)
                && Objects.equal(this.target, r.target)
                && Objects.equal(this.visibilityDurationMillis, r.visibilityDurationMillis)
                && Objects.equal(this.index, r.index)
                && Objects.equal(this.visibilityWindowMillis, r.visibilityWindowMillis);
    }

    @Override
    public int hashCode() {
        // Mixing in super.hashCode keeps hashing consistent with equals, which also compares the
        // base fields.
        return Objects.hashCode(
                        super.hashCode(),
                        this.maxJitterMillis,
                        this.priority,
                        this.target,
                        this.visibilityDurationMillis,
                        this.index,
                        this.visibilityWindowMillis
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("maxJitterMillis", this.maxJitterMillis)
                .add("priority", this.priority)
                .add("target", this.target)
                .add("visibilityDurationMillis", this.visibilityDurationMillis)
                .add("index", this.index)
                .add("visibilityWindowMillis", this.visibilityWindowMillis)
                .toString();
    }

    /** Builder for constructing XRayAddAction */
    public static class Builder extends XRayBaseAction.Builder {
        /**
         * Public mutable fields with no checks; nothing is validated until build() runs the
         * constructors.
         */
        public long maxJitterMillis;
        public int priority;
        public XRayActionTargetBase target;
        public long visibilityDurationMillis;
        public int index;
        public long visibilityWindowMillis;

        /** Builds an instance of XRayAddAction with the contents of this builder. */
        public XRayAddAction build() {
            // Copies the current values, so changing the Builder afterwards does not affect the
            // built object, though target still refers to the same instance.
            return new XRayAddAction(this);
        }
    }

    /** JacksonJson parser for XRayAddAction. */
    public static class Parser extends JacksonJsonParserBase<XRayAddAction> {
        private final XRayActionTargetBase.Parser mXRayActionTargetBaseParser;
        private final SimpleParsers.StringParser mStringParser;

        /** Constructor for Parser. */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // The nested target parser is made once per Parser with the same ObjectMapper and
            // reused for every object parsed.
            this.mXRayActionTargetBaseParser = new XRayActionTargetBase.Parser(objectMapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Helper for @Override JacksonJsonParserBase.parse()
         */
        private XRayAddAction parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final XRayAddAction.Builder builder = new XRayAddAction.Builder();

            // Precondition: the caller has already advanced the stream to this object's
            // START_OBJECT.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so the recovery loop in the catch block can tell when the stream is back at
            // this object's own nesting level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken token;

            while (JsonValidator.isInsideObject(token = jp.nextToken())) {
                // Only field names start an attribute; after a value has been read, the next token
                // at this level is normally the following name, so anything else is passed over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String attributeName = jp.getCurrentName();
                // Moves onto the value, so attributeToken is its first token and each value parser
                // starts from there.
                jp.nextToken();
                final JsonToken attributeToken = jp.getCurrentToken();
                try {
                    switch (attributeName) {
                        case "maxJitterMillis":
                            // long pojo
                            // check for null value
                            if (attributeToken == JsonToken.VALUE_NULL) {
                                // Thrown before reading, so the stream still stands on the null
                                // token. The catch block then logs it and leaves maxJitterMillis
                                // unchanged, e.g. 0 for {"maxJitterMillis": null}, or 5 if an
                                // earlier duplicate key had set 5.
                                throw new JsonContractException("primitive field maxJitterMillis can't be null");
                            }
                            builder.maxJitterMillis = SimpleParsers.parsePrimitiveLong(jp);
                            break;
                        case "priority":
                            // int pojo
                            // check for null value
                            if (attributeToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field priority can't be null");
                            }
                            builder.priority = SimpleParsers.parsePrimitiveInt(jp);
                            break;
                        // An explicit null leaves target null for the required-field checks after
                        // the loop. A non-null value is parsed by the nested parser from its first
                        // token.
                        case "target":
                            // nested annotated complex type
                            builder.target = attributeToken == JsonToken.VALUE_NULL
                                    ? (XRayActionTargetBase) null : this.mXRayActionTargetBaseParser.parse(jp);
                            break;
                        case "visibilityDurationMillis":
                            // long pojo
                            // check for null value
                            if (attributeToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException(
                                        "primitive field visibilityDurationMillis can't be null");
                            }
                            builder.visibilityDurationMillis = SimpleParsers.parsePrimitiveLong(jp);
                            break;
                        case "index":
                            // int pojo
                            // check for null value
                            if (attributeToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field index can't be null");
                            }
                            builder.index = SimpleParsers.parsePrimitiveInt(jp);
                            break;
                        case "visibilityWindowMillis":
                            // long pojo
                            // check for null value
                            if (attributeToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException(
                                        "primitive field visibilityWindowMillis can't be null");
                            }
                            builder.visibilityWindowMillis = SimpleParsers.parsePrimitiveLong(jp);
                            break;
                        // The base-class fields are parsed here too because the Builder inherits
                        // them; the three strings accept an explicit null, while version, an int,
                        // does not.
                        case "parentTargetId":
                            // String pojo
                            builder.parentTargetId = attributeToken == JsonToken.VALUE_NULL
                                    ? (String) null : this.mStringParser.parse(jp);
                            break;
                        case "targetId":
                            // String pojo
                            builder.targetId = attributeToken == JsonToken.VALUE_NULL
                                    ? (String) null : this.mStringParser.parse(jp);
                            break;
                        case "type":
                            // String pojo
                            builder.type = attributeToken == JsonToken.VALUE_NULL
                                    ? (String) null : this.mStringParser.parse(jp);
                            break;
                        case "version":
                            // int pojo
                            // check for null value
                            if (attributeToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(jp);
                            break;
                        // skipChildren consumes an unknown nested object or array up to its
                        // matching end, so its inner field names are not mistaken for this
                        // object's; for a scalar it does nothing.
                        default:
                            // unknown field, skip it
                            jp.skipChildren();
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Only reported, not rethrown, so one bad field does not abort the whole
                    // object. For example, if target fails midway through its nested object, the
                    // loop above has already consumed tokens back to this object's level before
                    // this report.
                    ServiceTypesProxy.getInstance().exception(ex, attributeName + " failed to parse when parsing "
                            + "XRayAddAction so we may drop this from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }

            // Check that all "required" fields have been filled
            JsonParsingUtils.checkNotNull(builder.parentTargetId, this, "parentTargetId");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.target, this, "target");
            JsonParsingUtils.checkNotNull(builder.targetId, this, "targetId");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            // Reached only after the required-field checks, and the constructors still throw
            // NullPointerException if target or a base string is null.
            return builder.build();
        }

        /**
         * Helper for @Override JacksonJsonParserBase.parse()
         */
        private XRayAddAction parseInternal(final JsonNode node)
                throws IOException, JsonContractException {
            // Tree counterpart of the START_OBJECT check in the streaming path.
            JsonParsingUtils.throwIfNotObject(node, "XRayAddAction");

            final XRayAddAction.Builder builder = new XRayAddAction.Builder();

            // Visits only names present in the node, so a missing field keeps the Builder default,
            // while isNull below catches only an explicit JSON null.
            for (final Iterator<String> iterator = node.fieldNames(); iterator.hasNext();) {
                final String attributeName = iterator.next();
                // Since every name comes from this node, get returns its value; the tree needs no
                // stream position and so no recovery loop.
                final JsonNode attribute = node.get(attributeName);
                try {
                    switch (attributeName) {
                        case "maxJitterMillis":
                            // long pojo
                            if (attribute.isNull()) {
                                // Caught below like any other field failure, so maxJitterMillis
                                // keeps its default and parsing moves on to the next name.
                                throw new JsonContractException("primitive field maxJitterMillis can't be null");
                            }
                            builder.maxJitterMillis = SimpleParsers.parsePrimitiveLong(attribute);
                            break;
                        case "priority":
                            // int pojo
                            if (attribute.isNull()) {
                                throw new JsonContractException("primitive field priority can't be null");
                            }
                            builder.priority = SimpleParsers.parsePrimitiveInt(attribute);
                            break;
                        // As in the streaming path, a null leaves target unset for the required
                        // checks; otherwise the nested tree parser builds it.
                        case "target":
                            // nested annotated complex type
                            builder.target = attribute.isNull()
                                    ? (XRayActionTargetBase) null : this.mXRayActionTargetBaseParser.parse(attribute);
                            break;
                        case "visibilityDurationMillis":
                            // long pojo
                            if (attribute.isNull()) {
                                throw new JsonContractException(
                                        "primitive field visibilityDurationMillis can't be null");
                            }
                            builder.visibilityDurationMillis = SimpleParsers.parsePrimitiveLong(attribute);
                            break;
                        case "index":
                            // int pojo
                            if (attribute.isNull()) {
                                throw new JsonContractException("primitive field index can't be null");
                            }
                            builder.index = SimpleParsers.parsePrimitiveInt(attribute);
                            break;
                        case "visibilityWindowMillis":
                            // long pojo
                            if (attribute.isNull()) {
                                throw new JsonContractException(
                                        "primitive field visibilityWindowMillis can't be null");
                            }
                            builder.visibilityWindowMillis = SimpleParsers.parsePrimitiveLong(attribute);
                            break;
                        case "parentTargetId":
                            // String pojo
                            builder.parentTargetId = attribute.isNull() ? (String) null : this.mStringParser.parse(attribute);
                            break;
                        case "targetId":
                            // String pojo
                            builder.targetId = attribute.isNull() ? (String) null : this.mStringParser.parse(attribute);
                            break;
                        case "type":
                            // String pojo
                            builder.type = attribute.isNull() ? (String) null : this.mStringParser.parse(attribute);
                            break;
                        case "version":
                            // int pojo
                            if (attribute.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(attribute);
                            break;
                        // Unlike the streaming path, nothing needs skipping here because the whole
                        // value is already in the tree.
                        default:
                            // unknown field, ignore it
                    }
                } catch (final JsonContractException ex) {
                    // Logs the failure and continues with the next field name, leaving the failed
                    // field at its previous value.
                    ServiceTypesProxy.getInstance().exception(ex, attributeName + " failed to parse when parsing "
                            + "XRayAddAction so we may drop this from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }

            // Check that all "required" fields have been filled
            JsonParsingUtils.checkNotNull(builder.parentTargetId, this, "parentTargetId");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.target, this, "target");
            JsonParsingUtils.checkNotNull(builder.targetId, this, "targetId");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        @Override
        public XRayAddAction parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Each parse is wrapped in its own trace; the tree variant uses a different label so
            // the two paths can be told apart.
            final Object traceToken = serviceTypesProxy.beginTrace("XRayAddAction:Parse");
            try {
                return parseInternal(jp);
            } finally {
                // In finally so the trace is closed even when parsing throws.
                serviceTypesProxy.endTrace(traceToken);
            }
        }

        @Override
        public XRayAddAction parse(final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceToken = serviceTypesProxy.beginTrace("XRayAddAction:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(traceToken);
            }
        }
    }
}
