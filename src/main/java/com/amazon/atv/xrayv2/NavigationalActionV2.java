/*
 * Models a navigational action whose optional fields are held as Guava Optionals and whose link
 * type is mandatory. Instances are built through a mutable Builder and filled from JSON by a
 * nested Parser. The Parser reads either a streaming JsonParser or an already built JsonNode tree.
 * Both routes copy each recognised key into a Builder, report a field that breaks its contract and
 * keep going, then require linkType, type and version before calling build(). The public parse
 * methods wrap that work in a begin/end trace pair from ServiceTypesProxy, and inherited values
 * such as text, type, analytics and version go into the base Builder's fields.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avod.util.json.SimpleParsers.StringParser;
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

import static com.amazon.avod.util.json.JsonValidator.checkEqual;
import static com.amazon.avod.util.json.JsonValidator.isInsideObject;
import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

/**
 * Defines a navigational action.
 */
public class NavigationalActionV2 extends NavigationalActionBase {
    /**
     * Optional text for entities that don't support this action.
     */
    public final Optional<String> nonSupportedText;
    /**
     * An optional key to be used in a cache if action is used to populate a cache.
     */
    public final Optional<String> cacheKey;
    /**
     * Explicit link type for the navigational action
     */
    public final LinkType linkType;
    /**
     * Defines the prefetch policy at which resources are preloaded in the client
     */
    public final Optional<PrefetchPolicy> prefetchPolicy;
    /**
     * Api to be used if using services to serve request.
     */
    public final Optional<String> api;
    /**
     * Parameters to be used with the api if api is used to serve request.
     */
    public final Optional<ImmutableMap<String, String>> parameters;

    /**
     * Null builder values become Optional.absent(), so a JSON null and a missing key end up the
     * same way. linkType is the only field declared here that is required: Preconditions throws
     * NullPointerException with the given message when build() is called without it. Base-class
     * fields are handed to the superclass constructor first.
     */
    private NavigationalActionV2(final Builder builder) {
        super(builder);
        this.nonSupportedText = Optional.fromNullable(builder.nonSupportedText);
        this.cacheKey = Optional.fromNullable(builder.cacheKey);
        this.linkType = Preconditions.checkNotNull(builder.linkType,
                "Unexpected null field: linkType");
        this.prefetchPolicy = Optional.fromNullable(builder.prefetchPolicy);
        this.api = Optional.fromNullable(builder.api);
        this.parameters = Optional.fromNullable(builder.parameters);
    }

    /**
     * Equality needs the base-class state from super.equals and all six fields declared here to
     * match; the instanceof test lets a subclass instance compare as well.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NavigationalActionV2)) {
            return false;
        }
        final NavigationalActionV2 other = (NavigationalActionV2)o;
        return super.equals(o)
                && Objects.equal(this.nonSupportedText, other.nonSupportedText)
                && Objects.equal(this.cacheKey, other.cacheKey)
                && Objects.equal(this.linkType, other.linkType)
                && Objects.equal(this.prefetchPolicy, other.prefetchPolicy)
                && Objects.equal(this.api, other.api)
                && Objects.equal(this.parameters, other.parameters)
                ;
    }

    /**
     * Mixes super.hashCode() with the same six fields that equals compares, so equal objects give
     * equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(),
                nonSupportedText,
                cacheKey,
                linkType,
                prefetchPolicy,
                api,
                parameters
                );
    }

    /**
     * Prints only the fields declared in this class; inherited values such as text or version do
     * not appear.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("nonSupportedText", nonSupportedText)
                .add("cacheKey", cacheKey)
                .add("linkType", linkType)
                .add("prefetchPolicy", prefetchPolicy)
                .add("api", api)
                .add("parameters", parameters)
                .toString();
    }

    /**
     * Parser for NavigationalActionV2
     */
    public static class Parser extends JacksonJsonParserBase<NavigationalActionV2> {

        private final PrefetchPolicy.Parser mPrefetchPolicyParser;
        private final MapParser<String, String> mStringMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final EnumParser<ActionType> mActionTypeParser;
        private final EnumParser<LinkType> mLinkTypeParser;
        private final StringParser mStringParser;
        /**
         * Refers to the same StringParser.INSTANCE as mStringParser and is used only for the
         * cacheKey field.
         */
        private final StringParser mCacheKeyStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mPrefetchPolicyParser = new PrefetchPolicy.Parser(objectMapper);
            // Reads the parameters object into an ImmutableMap with string keys and string values.
            mStringMapParser = MapParser.newParser(StringParser.INSTANCE,StringParser.INSTANCE);
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mActionTypeParser = EnumParser.newParser(ActionType.class);
            mLinkTypeParser = EnumParser.newParser(LinkType.class);
            mStringParser = StringParser.INSTANCE;
            mCacheKeyStringParser = StringParser.INSTANCE;
        }

        /**
         * Streaming route. Each known key is parsed into the builder. If a key appears twice, the
         * later value overwrites the earlier one, unless the later value fails to parse, in which
         * case the earlier value stays.
         */
        private NavigationalActionV2 parseInternal(final JsonParser jp) throws IOException,
                JsonParseException, JsonContractException {

            final Builder builder = new Builder();

            // Fails at once if the current token is not START_OBJECT, so callers must have moved
            // the parser onto the object before calling parse.
            checkEqual(START_OBJECT, jp.getCurrentToken(), jp);

            // Advances one token per pass and stops as soon as isInsideObject rejects the token
            // just read.
            while (isInsideObject(jp.nextToken())) {
                final JsonToken t = jp.getCurrentToken();
                // Only FIELD_NAME tokens start a field; any other token reached here is passed
                // over.
                if (t != FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                //Move pointer to value
                jp.nextToken();
                // The value's first token is read once so each case can test for JSON null before
                // calling a value parser.
                final JsonToken jsonToken = jp.getCurrentToken();
                // The try covers a single field, so a contract failure in one value leaves that
                // builder field as it was and the loop moves on to the next key.
                try {
                    switch (fieldName) {
                        case "nonSupportedText":
                            // A JSON null stores null in the builder, which the constructor turns
                            // into Optional.absent(); for example {"nonSupportedText": null} gives
                            // nonSupportedText = Optional.absent().
                            builder.nonSupportedText = jsonToken != VALUE_NULL ? mStringParser.parse(jp) : null;
                            break;
                        case "analytics":
                            builder.analytics = jsonToken != VALUE_NULL ? mAnalyticsParser.parse(jp) : null;
                            break;
                        case "cacheKey":
                            builder.cacheKey = jsonToken != VALUE_NULL ? mCacheKeyStringParser.parse(jp) : null;
                            break;
                        case "text":
                            builder.text = jsonToken != VALUE_NULL ? mStringParser.parse(jp) : null;
                            break;
                        case "linkType":
                            // A null here leaves linkType unset, which the required-field check
                            // after the loop then rejects.
                            builder.linkType = jsonToken != VALUE_NULL ? mLinkTypeParser.parse(jp) : null;
                            break;
                        case "prefetchPolicy":
                            builder.prefetchPolicy = jsonToken != VALUE_NULL ? mPrefetchPolicyParser.parse(jp) : null;
                            break;
                        case "api":
                            builder.api = jsonToken != VALUE_NULL ? mStringParser.parse(jp) : null;
                            break;
                        case "type":
                            // type is read as an ActionType enum through EnumParser and is one of
                            // the three required fields.
                            builder.type = jsonToken != VALUE_NULL ? mActionTypeParser.parse(jp) : null;
                            break;
                        case "parameters":
                            builder.parameters = jsonToken != VALUE_NULL ? mStringMapParser.parse(jp) : null;
                            break;
                        case "version":
                            // version has no null form. A JSON null throws here and the catch
                            // below reports it. version then stays unset and the check after the
                            // loop fails, so {"version": null} never yields an object.
                            if (jsonToken == VALUE_NULL) {
                                throw new JsonContractException("primitive field "
                                        + fieldName
                                        + " can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(jp);
                            break;
                        default:
                            // Unknown keys are skipped whole. skipChildren moves past a nested
                            // object or array so its inner field names are not read as this
                            // object's fields; for a scalar value it does nothing.
                            jp.skipChildren();
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // The failure is reported through ServiceTypesProxy with the field name
                    // instead of being rethrown, so one bad optional field does not stop the rest
                    // of the object from being read.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing"
                            + " NavigationalActionV2 so"
                            + " we may drop this from the response (if field was required)."
                            + " Will try to continue parsing.");
                }
            }
            // These checks sit outside the per-field try, so the catch above does not cover them;
            // they run only after every field has been read.
            JsonParsingUtils.checkNotNull(builder.linkType, this, "linkType");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        /**
         * Tree route. It uses the same field mapping, the same parsers and the same required
         * checks as the streaming route, but reads values from JsonNode children, so no token
         * positioning is involved.
         */
        private NavigationalActionV2 parseInternal(final JsonNode jn) throws IOException,
                JsonContractException {

            // Rejects a node that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(jn, "NavigationalActionV2");

            final NavigationalActionV2.Builder builder =
                    new NavigationalActionV2.Builder();

            // Walks the object's keys in the node's own order and fetches each value with get
            // before dispatching on the key.
            final Iterator<String> fieldNameItr_ = jn.fieldNames();
            while (fieldNameItr_.hasNext()) {
                final String fieldName = fieldNameItr_.next();
                final JsonNode node = jn.get(fieldName);

                try {
                    switch (fieldName) {
                        case "nonSupportedText":
                            // node.isNull() is true only for an explicit JSON null, which stores
                            // null and later becomes Optional.absent().
                            builder.nonSupportedText = !node.isNull() ? mStringParser.parse(node) : null;
                            break;
                        case "analytics":
                            builder.analytics = !node.isNull() ? mAnalyticsParser.parse(node) : null;
                            break;
                        case "cacheKey":
                            builder.cacheKey = !node.isNull() ? mCacheKeyStringParser.parse(node) : null;
                            break;
                        case "text":
                            builder.text = !node.isNull() ? mStringParser.parse(node) : null;
                            break;
                        case "linkType":
                            builder.linkType = !node.isNull() ? mLinkTypeParser.parse(node) : null;
                            break;
                        case "prefetchPolicy":
                            builder.prefetchPolicy = !node.isNull() ? mPrefetchPolicyParser.parse(node) : null;
                            break;
                        case "api":
                            builder.api = !node.isNull() ? mStringParser.parse(node) : null;
                            break;
                        case "type":
                            builder.type = !node.isNull() ? mActionTypeParser.parse(node) : null;
                            break;
                        case "parameters":
                            builder.parameters = !node.isNull() ? mStringMapParser.parse(node) : null;
                            break;
                        case "version":
                            // As in the streaming route, a null version is reported by the catch,
                            // stays unset and then fails the required check after the loop.
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field "
                                        + fieldName
                                        + " can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(node);
                            break;
                        default:
                            // Unknown keys need no skipping here because the tree is already fully
                            // built; they are simply ignored.
                            break;
                    }
                } catch (final JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing"
                            + " NavigationalActionV2 so"
                            + " we may drop this from the response (if field was required)."
                            + " Will try to continue parsing.");
                }
            }
            // Required-field checks run after the loop and outside the per-field try, as in the
            // streaming route.
            JsonParsingUtils.checkNotNull(builder.linkType, this, "linkType");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        @Override
        public NavigationalActionV2 parse(final JsonParser jp) throws IOException,
                JsonParseException, JsonContractException {
            final ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
            // Each call opens a trace named for this type and the streaming route.
            final Object xrayTraceMarkerParse = stProxy.beginTrace("NavigationalActionV2:Parse");
            try {
                return parseInternal(jp);
            } finally {
                // endTrace runs in finally, so the trace marker is closed even when parseInternal
                // throws.
                stProxy.endTrace(xrayTraceMarkerParse);
            }
        }

        @Override
        public NavigationalActionV2 parse(final JsonNode jn) throws IOException,
                JsonContractException {
            final ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
            final Object xrayTraceMarkerParseTree = stProxy.beginTrace("NavigationalActionV2:ParseTree");
            try {
                return parseInternal(jn);
            } finally {
                // The tree route's trace is likewise closed in finally, whether parsing returns or
                // throws.
                stProxy.endTrace(xrayTraceMarkerParseTree);
            }
        }
    }

    /**
     * A Builder for NavigationalActionV2.
     */
    public static class Builder extends NavigationalActionBase.Builder {
        /**
         * Public mutable fields set directly by the Parser. Any of them left null becomes an
         * absent Optional, except linkType, which build() requires.
         */
        public String nonSupportedText;
        public String cacheKey;
        public LinkType linkType;
        public PrefetchPolicy prefetchPolicy;
        public String api;
        public ImmutableMap<String, String> parameters;

        /**
         * Each call creates a new instance from the current builder state, so reassigning builder
         * fields afterwards does not change objects already built.
         */
        public NavigationalActionV2 build() {
            return new NavigationalActionV2(this);
        }
    }
}
