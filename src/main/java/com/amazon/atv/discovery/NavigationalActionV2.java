/*
 * Models a navigational action: optional parameters, cache key, non-supported text, API name and
 * prefetch policy, plus a required link type, and reads it from JSON. Callers fill the public
 * fields of Builder, and build() hands the builder to the private constructor. The constructor
 * wraps each optional field in Optional and rejects a null linkType. Parser has two entry points,
 * one over a streaming JsonParser and one over a JsonNode tree. Each one opens a trace, fills a
 * Builder field by field, logs fields that break the contract and keeps going, then requires type,
 * linkType and version before building.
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

/**
 * Instances are immutable once built: every field is final and set only from a Builder, and text,
 * analytics, type and version are carried by NavigationalActionBase.
 */
public class NavigationalActionV2 extends NavigationalActionBase {
    /**
     * Absent both when the JSON has no "parameters" key and when its value is JSON null, because
     * the parser stores null in the builder for either case.
     */
    public final Optional<ImmutableMap<String, String>> parameters;
    public final Optional<String> cacheKey;
    public final Optional<String> nonSupportedText;
    public final Optional<String> api;
    public final LinkType linkType;
    public final Optional<PrefetchPolicy> prefetchPolicy;

    /**
     * Copies the builder's values at construction, so changing the builder afterwards does not
     * change this object; the constructor is private, so Builder.build() is the only way in.
     */
    private NavigationalActionV2(final Builder builder) {
        super(builder);
        this.parameters = Optional.fromNullable(builder.parameters);
        this.cacheKey = Optional.fromNullable(builder.cacheKey);
        this.nonSupportedText = Optional.fromNullable(builder.nonSupportedText);
        this.api = Optional.fromNullable(builder.api);
        // Throws NullPointerException when linkType was never set; the parser checks linkType
        // earlier, so this check matters when a Builder is filled by hand.
        this.linkType = Preconditions.checkNotNull(builder.linkType, "Unexpected null field: linkType");
        this.prefetchPolicy = Optional.fromNullable(builder.prefetchPolicy);
    }

    /**
     * Two actions are equal only if the base-class fields compare equal through super.equals and
     * all six fields declared here also match, with Optional.absent() equal only to absent.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof NavigationalActionV2)) {
            return false;
        }
        NavigationalActionV2 that = (NavigationalActionV2)other;
        return  super.equals(other) &&
            Objects.equal(this.parameters, that.parameters) &&
            Objects.equal(this.cacheKey, that.cacheKey) &&
            Objects.equal(this.nonSupportedText, that.nonSupportedText) &&
            Objects.equal(this.api, that.api) &&
            Objects.equal(this.linkType, that.linkType) &&
            Objects.equal(this.prefetchPolicy, that.prefetchPolicy) &&
            true;
    }

    /**
     * Folds super.hashCode() in with the same six fields that equals compares, so objects that are
     * equal also hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                super.hashCode(),
                parameters,
                cacheKey,
                nonSupportedText,
                api,
                linkType,
                prefetchPolicy);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("parameters", parameters)
            .add("cacheKey", cacheKey)
            .add("nonSupportedText", nonSupportedText)
            .add("api", api)
            .add("linkType", linkType)
            .add("prefetchPolicy", prefetchPolicy)
            .toString();
    }

    /**
     * Reusable parser for NavigationalActionV2; the Analytics and PrefetchPolicy sub-parsers are
     * built once per instance, with the same ObjectMapper this parser is given.
     */
    public static class Parser extends JacksonJsonParserBase<NavigationalActionV2> {
        private final EnumParser<ActionType> mActionTypeParser = EnumParser.newParser(ActionType.class);
        private final MapParser<String,String> mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
        private final Analytics.Parser mAnalyticsParser;
        private final PrefetchPolicy.Parser mPrefetchPolicyParser;
        /**
         * Both string-parser fields point at the same shared StringParser.INSTANCE; they are kept
         * apart only by which JSON field each one reads.
         */
        private final SimpleParsers.StringParser mCacheKeyStringParser = SimpleParsers.StringParser.INSTANCE;
        private final EnumParser<LinkType> mLinkTypeParser = EnumParser.newParser(LinkType.class);
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mPrefetchPolicyParser = new PrefetchPolicy.Parser(objectMapper);
        }

        /**
         * Streaming form: the parser must sit on the START_OBJECT of this action when called. The
         * loop reads fields until the object closes, and each JsonContractException is confined to
         * the field that raised it.
         */
        private NavigationalActionV2 parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            NavigationalActionV2.Builder builder = new NavigationalActionV2.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers the object's own nesting context; the catch block unwinds tokens until the
            // parser is back in this context, whatever depth the failed value had reached.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken jsonToken = parser.nextToken();
            for (; JsonValidator.isInsideObject(jsonToken); jsonToken = parser.nextToken()) {
                switch (jsonToken) {
                    case FIELD_NAME:
                        final String name = parser.getCurrentName();
                        // Moves from the field name onto its value, so each sub-parser and
                        // skipChildren starts on the value's first token.
                        parser.nextToken();
                        final JsonToken nextCurrentToken = parser.getCurrentToken();

                        try {
                            switch (name) {
                                case "parameters":
                                    // A JSON null leaves the field null rather than calling the
                                    // sub-parser; a key that appears twice keeps the later value,
                                    // because each case overwrites the builder field.
                                    builder.parameters =  nextCurrentToken != JsonToken.VALUE_NULL ? mStringMapParser.parse(parser) : null;
                                    break;
                                case "cacheKey":
                                    builder.cacheKey =  nextCurrentToken != JsonToken.VALUE_NULL ? mCacheKeyStringParser.parse(parser) : null;
                                    break;
                                case "nonSupportedText":
                                    builder.nonSupportedText =  nextCurrentToken != JsonToken.VALUE_NULL ? mStringParser.parse(parser) : null;
                                    break;
                                case "text":
                                    builder.text =  nextCurrentToken != JsonToken.VALUE_NULL ? mStringParser.parse(parser) : null;
                                    break;
                                case "analytics":
                                    builder.analytics =  nextCurrentToken != JsonToken.VALUE_NULL ? mAnalyticsParser.parse(parser) : null;
                                    break;
                                case "type":
                                    builder.type =  nextCurrentToken != JsonToken.VALUE_NULL ? mActionTypeParser.parse(parser) : null;
                                    break;
                                case "api":
                                    builder.api =  nextCurrentToken != JsonToken.VALUE_NULL ? mStringParser.parse(parser) : null;
                                    break;
                                case "linkType":
                                    builder.linkType =  nextCurrentToken != JsonToken.VALUE_NULL ? mLinkTypeParser.parse(parser) : null;
                                    break;
                                case "prefetchPolicy":
                                    builder.prefetchPolicy =  nextCurrentToken != JsonToken.VALUE_NULL ? mPrefetchPolicyParser.parse(parser) : null;
                                    break;
                                case "version":
                                    // version has no null form, so JSON null is raised as a
                                    // contract error; the catch below logs it, version stays
                                    // unset, and the required check after the loop rejects the
                                    // object.
                                    if (nextCurrentToken == JsonToken.VALUE_NULL) {
                                        throw new JsonContractException("primitive field version can't be null");
                                    }
                                    builder.version = SimpleParsers.parsePrimitiveInt(parser);
                                    break;
                                default:
                                    // Unknown keys are tolerated: skipChildren jumps over a nested
                                    // object or array, and the loop's nextToken then moves past
                                    // the value, so a scalar value is stepped over by the loop
                                    // alone.
                                    parser.skipChildren();
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // The error is reported through ServiceTypesProxy instead of being
                            // rethrown, so one bad optional field, for example a non-string in
                            // "parameters", costs only that field and not the whole action.
                            ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing NavigationalActionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    default: break;
                }
            }

            // Required fields are checked only after the whole object is read. For example,
            // {"type":…, "linkType":null, "version":1} reaches this point with linkType null and
            // fails here.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.linkType, this, "linkType");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        /**
         * Tree form: the whole object is already in memory, so no token skipping is needed.
         * Unknown keys fall through to the empty default, and a failed field is only logged.
         */
        private NavigationalActionV2 parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "NavigationalActionV2");

            final NavigationalActionV2.Builder builder = new NavigationalActionV2.Builder();
            final Iterator<String> fieldNames = jsonNode.fieldNames();
            // Walks the keys in the node's iteration order; each key is looked up once with get,
            // so the value is never null here.
            while (fieldNames.hasNext()) {
                final String name = fieldNames.next();
                final JsonNode field = jsonNode.get(name);

                try {
                    switch (name) {
                        case "parameters":
                            builder.parameters =  !field.isNull() ? mStringMapParser.parse(field) : null;
                            break;
                        case "cacheKey":
                            builder.cacheKey =  !field.isNull() ? mCacheKeyStringParser.parse(field) : null;
                            break;
                        case "nonSupportedText":
                            builder.nonSupportedText =  !field.isNull() ? mStringParser.parse(field) : null;
                            break;
                        case "text":
                            builder.text =  !field.isNull() ? mStringParser.parse(field) : null;
                            break;
                        case "analytics":
                            builder.analytics =  !field.isNull() ? mAnalyticsParser.parse(field) : null;
                            break;
                        case "type":
                            builder.type =  !field.isNull() ? mActionTypeParser.parse(field) : null;
                            break;
                        case "api":
                            builder.api =  !field.isNull() ? mStringParser.parse(field) : null;
                            break;
                        case "linkType":
                            builder.linkType =  !field.isNull() ? mLinkTypeParser.parse(field) : null;
                            break;
                        case "prefetchPolicy":
                            builder.prefetchPolicy =  !field.isNull() ? mPrefetchPolicyParser.parse(field) : null;
                            break;
                        case "version":
                            // Same contract as the streaming form: a JSON null version is logged
                            // like any other failed field, and the check below then rejects the
                            // missing version.
                            if (field.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(field);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing NavigationalActionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Same three required fields as the streaming form, so both entry points accept and
            // reject the same inputs.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.linkType, this, "linkType");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        /**
         * Wraps the streaming parse in a trace named "NavigationalActionV2:Parse". The finally
         * block ends the trace even when parseInternal throws.
         */
        @Override
        public NavigationalActionV2 parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("NavigationalActionV2:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }
        }

        /**
         * Tree counterpart, traced as "NavigationalActionV2:ParseTree" so the two paths can be
         * told apart in traces; the trace is likewise ended in finally.
         */
        @Override
        public NavigationalActionV2 parse(final JsonNode jsonNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("NavigationalActionV2:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }

    /**
     * Mutable holder with public fields. Unset fields stay null and become Optional.absent(),
     * except linkType, which build() needs to be non-null.
     */
    public static class Builder extends NavigationalActionBase.Builder {
        
        public ImmutableMap<String, String> parameters;
        public String cacheKey;
        public String nonSupportedText;
        public String api;
        public LinkType linkType;
        public PrefetchPolicy prefetchPolicy;
        
        /**
         * Each call makes a new, independent NavigationalActionV2 from the builder's current
         * values, so one builder can be changed and built again.
         */
        public NavigationalActionV2 build() {
            return new NavigationalActionV2(this);
        }
    }
}
