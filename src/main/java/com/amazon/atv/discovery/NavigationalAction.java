/*
 * Holds a navigational action: a required link type plus an optional unsupported-text message,
 * cache key, prefetch policy and string-to-string parameter map. These are added to the fields set
 * through NavigationalActionBase's builder. The action is read from JSON either as a token stream
 * or as a tree. Both parse paths fill a mutable Builder per field, log and continue when a value
 * breaks the contract, and then check linkType, type and version before build() calls the private
 * constructor. The constructor wraps each optional field with Optional.fromNullable and rejects a
 * null linkType, so a built instance always has one.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avod.util.json.SimpleParsers.StringParser;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * A {@link com.amazon.atv.discovery.NavigationalActionBase} that specifies
 * the type of link that should be used.
 */

public class NavigationalAction extends NavigationalActionBase{
    /**
     * Get linkType.
     */
    @Nonnull
    public final LinkType linkType;

    /**
     * Get nonSupportedText.
     */
    @Nonnull
    public final Optional<String> nonSupportedText;

    /**
     * Get cacheKey.
     */
    @Nonnull
    public final Optional<String> cacheKey;

    /**
     * Get prefetchPolicy.
     */
    @Nonnull
    public final Optional<PrefetchPolicy> prefetchPolicy;

    /**
     * Get parameters.
     */
    @Nonnull
    public final Optional<ImmutableMap<String, String>> parameters;





    /**
     * Base fields come from the same builder through super. Only linkType is enforced here: Guava
     * throws NullPointerException with the message when it is null. The four optional fields
     * become absent when null.
     */
    private NavigationalAction(@Nonnull final NavigationalAction.Builder builder) {
        super(builder);
        this.linkType = Preconditions.checkNotNull(builder.linkType, "Unexpected null field: linkType");
        this.nonSupportedText = Optional.fromNullable(builder.nonSupportedText);
        this.cacheKey = Optional.fromNullable(builder.cacheKey);
        this.prefetchPolicy = Optional.fromNullable(builder.prefetchPolicy);
        this.parameters = Optional.fromNullable(builder.parameters);
    }

    /**
     * Standard immutable class "equals" methods
     *
     */
    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        // instanceof lets a subclass instance past this test, after which it is compared on the
        // base fields and the five fields below.
        if (!(object instanceof NavigationalAction)) {
            return false;
        }
        final NavigationalAction that = (NavigationalAction)object;
        // Base fields are compared first through super.equals. Two Optionals are equal when both
        // are absent or both hold equal values, and the parameter maps compare by their entries,
        // whatever the entry order.
        return super.equals(object)  &&
                this.linkType.equals(that.linkType)  &&
                this.nonSupportedText.equals(that.nonSupportedText)  &&
                this.cacheKey.equals(that.cacheKey)  &&
                this.prefetchPolicy.equals(that.prefetchPolicy)  &&
                this.parameters.equals(that.parameters);
    }

    /**
     * Standard immutable class "hashCode" method
     *
     */
    @Override
    public int hashCode() {
        // Includes the parent's hash and the same five fields used in equals, so equal actions
        // hash alike.
        return Objects.hashCode(super.hashCode(), this.linkType, this.nonSupportedText, this.cacheKey, this.prefetchPolicy, this.parameters);
    }

    @Nonnull
    @Override
    public String toString() {
        // Prints only the five fields declared in this class; the inherited ones are left out.
        return MoreObjects.toStringHelper(this)
        .add("linkType", this.linkType)
        .add("nonSupportedText", this.nonSupportedText)
        .add("cacheKey", this.cacheKey)
        .add("prefetchPolicy", this.prefetchPolicy)
        .add("parameters", this.parameters)
        .toString();
    }


    /**
     * Reads a NavigationalAction from JSON. Each nested type has its own parser, made once here
     * and reused across calls from both the stream and the tree entry points.
     */
    public static class Parser extends JacksonJsonParserBase<NavigationalAction> {
        private final EnumParser<ActionType> mActionTypeParser;
        private final MapParser<String, String> mStringMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final PrefetchPolicy.Parser mPrefetchPolicyParser;
        private final StringParser mStringParser;
        private final StringParser mCacheKeyStringParser;
        private final EnumParser<LinkType> mLinkTypeParser;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            mActionTypeParser = EnumParser.newParser(ActionType.class);
            // Parameters are read as a JSON object into an ImmutableMap, with the same string
            // parser handling both keys and values.
            mStringMapParser = MapParser.newParser(StringParser.INSTANCE, StringParser.INSTANCE);
            // The nested Analytics and PrefetchPolicy parsers are built with this parser's
            // ObjectMapper.
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mPrefetchPolicyParser = new PrefetchPolicy.Parser(objectMapper);
            mStringParser = StringParser.INSTANCE;
            mCacheKeyStringParser = StringParser.INSTANCE;
            mLinkTypeParser = EnumParser.newParser(LinkType.class);
        }

        @Nonnull
        @Override
        public NavigationalAction parse(@Nonnull final JsonParser pParser) throws IOException, JsonParseException, JsonContractException {
            // Parse Json wire contract type into a java type...
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace is ended in the finally block, so it is closed even when parseInternal
            // throws.
            final Object mTrace = serviceTypesProxy.beginTrace("NavigationalAction:Parse");
            try {
                return parseInternal(pParser);
            } finally {
                serviceTypesProxy.endTrace(mTrace);
            }
        }

        @Nonnull
        private NavigationalAction parseInternal(@Nonnull final JsonParser pParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The caller must leave the parser on the opening brace. The captured context marks
            // this object's level, so the catch block can skip back to it after a failed nested
            // value.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, pParser.getCurrentToken(), pParser);
            final JsonStreamContext objectContext = pParser.getParsingContext();
            // Advances one token per step and acts only on field names. After each value is
            // consumed, the next token is another field name or the closing brace.
            while (JsonValidator.isInsideObject(pParser.nextToken())) {
                if (pParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String currentFieldName = pParser.getCurrentName();
                // Moves from the field name onto its value, so every case below starts on the
                // value's first token.
                pParser.nextToken();
                final JsonToken jsonToken = pParser.getCurrentToken();
                try {
                    switch(currentFieldName){
                        case "linkType": {
                            final LinkType linkType;
                            // A JSON null leaves linkType unset. The check after the loop then
                            // reports it, and the constructor would reject it as well.
                            if (jsonToken == JsonToken.VALUE_NULL){
                                linkType = null;
                            } else {
                                linkType = mLinkTypeParser.parse(pParser);
                            }
                            // A repeated field overwrites this assignment, so the last occurrence
                            // in the object wins; the same holds for every case below.
                            builder.linkType = linkType;
                            break;
                        }
                        case "nonSupportedText": {
                            final String nonSupportedText;
                            if (jsonToken == JsonToken.VALUE_NULL){
                                nonSupportedText = null;
                            } else {
                                // nonSupportedText and text are read by the same shared string
                                // parser into separate builder fields.
                                nonSupportedText = mStringParser.parse(pParser);
                            }
                            builder.nonSupportedText = nonSupportedText;
                            break;
                        }
                        case "cacheKey": {
                            final String cacheKey;
                            if (jsonToken == JsonToken.VALUE_NULL){
                                cacheKey = null;
                            } else {
                                cacheKey = mCacheKeyStringParser.parse(pParser);
                            }
                            builder.cacheKey = cacheKey;
                            break;
                        }
                        case "prefetchPolicy": {
                            final PrefetchPolicy prefetchPolicy;
                            if (jsonToken == JsonToken.VALUE_NULL){
                                prefetchPolicy = null;
                            } else {
                                // If the nested policy parse throws JsonContractException partway
                                // through its object, the catch below skips tokens until the
                                // parser is back at this object's level.
                                prefetchPolicy = mPrefetchPolicyParser.parse(pParser);
                            }
                            builder.prefetchPolicy = prefetchPolicy;
                            break;
                        }
                        case "text": {
                            final String text;
                            if (jsonToken == JsonToken.VALUE_NULL){
                                text = null;
                            } else {
                                // text is stored on the inherited builder and is not among the
                                // fields checked after the loop.
                                text = mStringParser.parse(pParser);
                            }
                            builder.text = text;
                            break;
                        }
                        case "analytics": {
                            final Analytics analytics;
                            if (jsonToken == JsonToken.VALUE_NULL){
                                analytics = null;
                            } else {
                                // analytics is not checked after the loop, so a null or missing
                                // value is accepted by this parser.
                                analytics = mAnalyticsParser.parse(pParser);
                            }
                            builder.analytics = analytics;
                            break;
                        }
                        case "type": {
                            final ActionType type;
                            if (jsonToken == JsonToken.VALUE_NULL){
                                type = null;
                            } else {
                                // type holds an ActionType and is required by the checks after the
                                // loop.
                                type = mActionTypeParser.parse(pParser);
                            }
                            builder.type = type;
                            break;
                        }
                        case "parameters": {
                            final ImmutableMap<String, String> parameters;
                            if (jsonToken == JsonToken.VALUE_NULL){
                                parameters = null;
                            } else {
                                // A JSON null here ends as an absent parameters Optional rather
                                // than an error, because parameters is optional.
                                parameters = mStringMapParser.parse(pParser);
                            }
                            builder.parameters = parameters;
                            break;
                        }
                        case "version":
                            // version is read as a primitive int, so a null is rejected at once.
                            // The exception is logged below, version is not assigned, and the
                            // check after the loop then reports it.
                            if (jsonToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(pParser);
                            break;
                        default:
                            // Unknown fields are ignored. skipChildren passes over a nested object
                            // or array and does nothing for a scalar.
                            pParser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (pParser.getParsingContext() != objectContext && pParser.nextToken() != null) { }
                    // Logs and moves on to the next field instead of rethrowing; a required field
                    // that failed is left for the checks after the loop.
                    final ServiceTypesProxy ccmServiceProxy = ServiceTypesProxy.getInstance();
                    ccmServiceProxy.exception(e, currentFieldName + " failed to parse when parsing NavigationalAction so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // These checks run only after all fields are read, so field order does not matter.
            // Only linkType, type and version are required; the optional fields and analytics and
            // text may be missing.
            JsonParsingUtils.checkNotNull(builder.linkType, this, "linkType");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        @Nonnull
        @Override
        public NavigationalAction parse(@Nonnull final JsonNode pJsonNode) throws IOException,  JsonContractException {
            // Parse Json wire contract type into a java type...
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object mTrace = serviceTypesProxy.beginTrace("NavigationalAction:ParseTree");
            try {
                return parseInternal(pJsonNode);
            } finally {
                serviceTypesProxy.endTrace(mTrace);
            }
        }

        @Nonnull
        private NavigationalAction parseInternal(@Nonnull final JsonNode pJsonNode) throws IOException,  JsonContractException {
            // Checks that the node is a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(pJsonNode, "NavigationalAction");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = pJsonNode.fieldNames();
            // Walks the node's field names and fetches each value as its own node. A failing field
            // therefore needs no token skipping, and the catch block only logs.
            while(fieldNames.hasNext()){
                final String currentFieldName = fieldNames.next();
                final JsonNode jsonNode = pJsonNode.get(currentFieldName);
                try {
                    switch(currentFieldName){
                        case "linkType": {
                            final LinkType linkType;
                            // Same null handling as the stream path: null leaves the builder field
                            // unset, which matters only for linkType and type.
                            if (jsonNode.isNull()) {
                                linkType = null;
                            } else {
                                linkType = mLinkTypeParser.parse(jsonNode);
                            }
                            builder.linkType = linkType;
                            break;
                        }
                        case "nonSupportedText": {
                            final String nonSupportedText;
                            if (jsonNode.isNull()) {
                                nonSupportedText = null;
                            } else {
                                nonSupportedText = mStringParser.parse(jsonNode);
                            }
                            builder.nonSupportedText = nonSupportedText;
                            break;
                        }
                        case "cacheKey": {
                            final String cacheKey;
                            if (jsonNode.isNull()) {
                                cacheKey = null;
                            } else {
                                cacheKey = mCacheKeyStringParser.parse(jsonNode);
                            }
                            builder.cacheKey = cacheKey;
                            break;
                        }
                        case "prefetchPolicy": {
                            final PrefetchPolicy prefetchPolicy;
                            if (jsonNode.isNull()) {
                                prefetchPolicy = null;
                            } else {
                                prefetchPolicy = mPrefetchPolicyParser.parse(jsonNode);
                            }
                            builder.prefetchPolicy = prefetchPolicy;
                            break;
                        }
                        case "text": {
                            final String text;
                            if (jsonNode.isNull()) {
                                text = null;
                            } else {
                                text = mStringParser.parse(jsonNode);
                            }
                            builder.text = text;
                            break;
                        }
                        case "analytics": {
                            final Analytics analytics;
                            if (jsonNode.isNull()) {
                                analytics = null;
                            } else {
                                analytics = mAnalyticsParser.parse(jsonNode);
                            }
                            builder.analytics = analytics;
                            break;
                        }
                        case "type": {
                            final ActionType type;
                            if (jsonNode.isNull()) {
                                type = null;
                            } else {
                                type = mActionTypeParser.parse(jsonNode);
                            }
                            builder.type = type;
                            break;
                        }
                        case "parameters": {
                            final ImmutableMap<String, String> parameters;
                            if (jsonNode.isNull()) {
                                parameters = null;
                            } else {
                                parameters = mStringMapParser.parse(jsonNode);
                            }
                            builder.parameters = parameters;
                            break;
                        }
                        case "version":
                            // Same rule as the stream path: a null version throws, is logged
                            // below, and leaves version unassigned.
                            if (jsonNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(jsonNode);
                            break;
                        default:
                            // Unknown fields are ignored; nothing needs skipping because each
                            // value is a separate node.
                            break;
                    }
                } catch (final JsonContractException e) {
                    final ServiceTypesProxy ccmServiceProxy = ServiceTypesProxy.getInstance();
                    ccmServiceProxy.exception(e, currentFieldName + " failed to parse when parsing NavigationalAction so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Same required-field checks as the stream path, so both entry points demand linkType,
            // type and version.
            JsonParsingUtils.checkNotNull(builder.linkType, this, "linkType");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }



    }

    /**
     * Mutable holder filled by the parsers. text, analytics, type and version are set on it
     * through the parent builders, and the fields declared here start as null.
     */
    public static class Builder extends NavigationalActionBase.Builder {
        public LinkType linkType;
        public String nonSupportedText;
        public String cacheKey;
        public PrefetchPolicy prefetchPolicy;
        public ImmutableMap<String, String> parameters;

        @Nonnull
        public NavigationalAction build() {
            // linkType is validated in the constructor, so build() throws NullPointerException
            // when it was never set; each call makes a new instance.
            return new NavigationalAction(this);
        }
    }
}
