/*
 * Represents an immutable navigation action and reads it from JSON: a required link type plus an
 * optional prefetch policy, string-to-string parameters, a cache key and a label for devices that
 * cannot open the content. Fields such as type, text, version and analytics come from the base
 * classes. The Builder gathers values, and its build method passes itself to the private
 * constructor, which wraps optional values in Optional and rejects a null link type. The Parser
 * reads the same object from either a streaming JsonParser or a JsonNode tree. Both paths fill a
 * fresh Builder key by key, log and skip a field whose value breaks its contract, and check type,
 * linkType and version before building.
 */
package com.amazon.atv.xrayv2;

import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

import com.amazon.atv.discovery.Analytics;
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
 * An action that navigates to other content, with its link type and optional parameters.
 */
public class NavigationalAction extends NavigationalActionBase
{

    /**
     * Absent when the key was missing or held JSON null.
     */
    public final Optional<PrefetchPolicy> prefetchPolicy;

    /**
     * Parsed from a JSON object whose keys and values are both read as strings; it is absent, not
     * empty, when the key was missing or null.
     */
    public final Optional<ImmutableMap<String, String>> parameters;

    /**
     * The only field declared in this class that is required; the constructor throws if it is
     * null.
     */
    public final LinkType linkType;

    /**
     * Optional; it is read through its own parser field, which holds the same StringParser
     * instance as the text fields.
     */
    public final Optional<String> cacheKey;

    /**
     * Label for Action when access to content is not supported on this Device
     */
    public final Optional<String> nonSupportedText;

    private NavigationalAction(final Builder builder)
    {
        super(builder);

        // Each optional value goes through fromNullable, so an unset builder field becomes
        // Optional.absent() rather than causing a failure.
        this.prefetchPolicy = Optional.fromNullable(builder.prefetchPolicy);
        this.parameters = Optional.fromNullable(builder.parameters);
        // Throws NullPointerException with this message when linkType was never set; both parsers
        // also check linkType before calling build.
        this.linkType = Preconditions.checkNotNull(builder.linkType, "Unexpected null field: linkType");
        this.cacheKey = Optional.fromNullable(builder.cacheKey);
        this.nonSupportedText = Optional.fromNullable(builder.nonSupportedText);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof NavigationalAction))
        {
            return false;
        }
        NavigationalAction other = (NavigationalAction) obj;

        // Base-class fields are compared first through super.equals; then each Optional is
        // compared, so absent matches only absent.
        return super.equals(obj)
                && Objects.equal(this.prefetchPolicy, other.prefetchPolicy)
                && Objects.equal(this.parameters, other.parameters)
                && Objects.equal(this.linkType, other.linkType)
                && Objects.equal(this.cacheKey, other.cacheKey)
                && Objects.equal(this.nonSupportedText, other.nonSupportedText);
    }

    @Override
    public int hashCode()
    {
        // Uses the same six inputs that equals compares, which keeps hashCode consistent with it.
        return Objects.hashCode(super.hashCode(), this.prefetchPolicy, this.parameters, this.linkType, this.cacheKey, this.nonSupportedText);
    }

    @Override
    public String toString()
    {
        // Prints only the fields declared in this class, not those inherited from the base
        // classes.
        return MoreObjects.toStringHelper(this)
                .add("prefetchPolicy", this.prefetchPolicy)
                .add("parameters", this.parameters)
                .add("linkType", this.linkType)
                .add("cacheKey", this.cacheKey)
                .add("nonSupportedText", this.nonSupportedText)
                .toString();
    }

    /**
     * Public mutable fields filled by the parsers; analytics, type, text and version are inherited
     * from the base builders.
     */
    public static class Builder extends NavigationalActionBase.Builder
    {

        public PrefetchPolicy prefetchPolicy;

        public ImmutableMap<String, String> parameters;

        public LinkType linkType;

        public String cacheKey;

        public String nonSupportedText;

        /**
         * No validation happens here beyond the constructor's linkType check.
         */
        public NavigationalAction build()
        {
            return new NavigationalAction(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<NavigationalAction>
    {

        /**
         * Nested object parser for prefetchPolicy, built with the same mapper.
         */
        private final PrefetchPolicy.Parser mPrefetchPolicyParser;

        /**
         * Reads parameters as a map whose keys and values are both parsed as strings.
         */
        private final MapParser<String, String> mStringMapParser;

        private final Analytics.Parser mAnalyticsParser;

        private final EnumParser<ActionType> mActionTypeParser;

        private final EnumParser<LinkType> mLinkTypeParser;

        /**
         * Holds the same instance as mStringParser and is used only for cacheKey.
         */
        private final SimpleParsers.StringParser mCacheKeyStringParser;

        private final SimpleParsers.StringParser mStringParser;


        /**
         * Creates all sub-parsers once, so a single Parser can be reused across many objects.
         */
        public Parser(final ObjectMapper mapper)
        {
            super(mapper);

            mPrefetchPolicyParser = new PrefetchPolicy.Parser(mapper);
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mAnalyticsParser = new Analytics.Parser(mapper);
            mActionTypeParser = EnumParser.newParser(ActionType.class);
            mLinkTypeParser = EnumParser.newParser(LinkType.class);
            mCacheKeyStringParser = SimpleParsers.StringParser.INSTANCE;
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * An overload of the parse function that uses streaming Json parsing.
         *
         * @param jp the parser positioned at the start of the object
         * @return NavigationalAction
         */
        @Override
        public NavigationalAction parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy tracer = ServiceTypesProxy.getInstance();
            // Ending the trace in finally closes it on both a normal return and an exception.
            final Object trace = tracer.beginTrace("NavigationalAction:Parse");
            try
            {
                return parseInternal(jp);
            }
            finally
            {
                tracer.endTrace(trace);
            }
        }

        private NavigationalAction parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final NavigationalAction.Builder builder = new NavigationalAction.Builder();
            // Requires the caller to have placed the parser on the object's START_OBJECT token;
            // the context saved next marks this object's level for error recovery.
            JsonValidator.checkEqual(START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken token;
            // Keeps reading tokens while they are still inside this object.
            while (JsonValidator.isInsideObject(token = jp.nextToken()))
            {
                if (token != FIELD_NAME)
                {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // Steps onto the value; peek is its first token and decides between the null case
                // and the sub-parser.
                jp.nextToken();
                final JsonToken peek = jp.getCurrentToken();
                try
                {
                    // A repeated key is parsed again and overwrites the earlier value; a JSON null
                    // sets the field to null, which the constructor turns into absent for the
                    // optional fields.
                    switch (fieldName)
                    {
                        case "prefetchPolicy":
                            builder.prefetchPolicy = (peek == VALUE_NULL) ? null : this.mPrefetchPolicyParser.parse(jp);
                            break;

                        case "parameters":
                            builder.parameters = (peek == VALUE_NULL) ? null : this.mStringMapParser.parse(jp);
                            break;

                        case "analytics":
                            // analytics is not declared in this class; it is set on the inherited
                            // builder.
                            builder.analytics = (peek == VALUE_NULL) ? null : this.mAnalyticsParser.parse(jp);
                            break;

                        case "type":
                            // type is read as an ActionType value and is one of the fields
                            // required by the checks after the loop.
                            builder.type = (peek == VALUE_NULL) ? null : this.mActionTypeParser.parse(jp);
                            break;

                        case "linkType":
                            builder.linkType = (peek == VALUE_NULL) ? null : this.mLinkTypeParser.parse(jp);
                            break;

                        case "cacheKey":
                            builder.cacheKey = (peek == VALUE_NULL) ? null : mCacheKeyStringParser.parse(jp);
                            break;

                        case "text":
                            builder.text = (peek == VALUE_NULL) ? null : mStringParser.parse(jp);
                            break;

                        case "version":
                            if (peek == VALUE_NULL)
                            {
                                // A null version is a contract error, not a missing value; the
                                // catch below logs it and leaves version as the builder had it.
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(jp);
                            break;

                        case "nonSupportedText":
                            // Uses the same string parser as text.
                            builder.nonSupportedText = (peek == VALUE_NULL) ? null : mStringParser.parse(jp);
                            break;

                        default:
                            // For an unknown scalar key skipChildren leaves the parser where it
                            // is, and the next loop step moves on to the following key.
                            jp.skipChildren(); // This also skips if value is a nested object...
                    }
                }
                catch (final JsonContractException ex)
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // One bad field does not abandon the whole object; the required checks after
                    // the loop decide whether the result can still be built.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing NavigationalAction so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Only type, linkType and version are required. Example: {"type": …, "linkType": …,
            // "version": 1} with no other keys yields an action whose prefetchPolicy, parameters,
            // cacheKey and nonSupportedText are all absent.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.linkType, this, "linkType");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        /**
         * A parse method for NavigationalAction that uses Jackson to read an entire NavigationalAction (and nested fields).
         *
         * @param node The JsonNode for NavigationalAction.
         * @return NavigationalAction
         */
        @Override
        public NavigationalAction parse(final JsonNode node) throws IOException, JsonContractException
        {
            final ServiceTypesProxy tracer = ServiceTypesProxy.getInstance();
            // Same bracketing as the streaming entry, under a separate trace name for the tree
            // path.
            final Object trace = tracer.beginTrace("NavigationalAction:ParseTree");
            try
            {
                return parseInternal(node);
            }
            finally
            {
                tracer.endTrace(trace);
            }
        }

        private NavigationalAction parseInternal(final JsonNode node) throws IOException, JsonContractException
        {
            // Rejects a node that is not an object before any builder field is set.
            JsonParsingUtils.throwIfNotObject(node, "NavigationalAction");
            final NavigationalAction.Builder builder = new NavigationalAction.Builder();

            // Iterates the keys in the tree; each value is fetched whole, so a failed field needs
            // no token skipping.
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext())
            {
                final String fieldName = fieldNames.next();
                final JsonNode n = node.get(fieldName);

                try
                {
                    switch (fieldName)
                    {
                    case "prefetchPolicy":
                        // isNull is true only for an explicit JSON null; a missing key never
                        // reaches this switch.
                        builder.prefetchPolicy = n.isNull() ? null : this.mPrefetchPolicyParser.parse(n);
                        break;

                    case "parameters":
                        builder.parameters = n.isNull() ? null : this.mStringMapParser.parse(n);
                        break;

                    case "analytics":
                        builder.analytics = n.isNull() ? null : this.mAnalyticsParser.parse(n);
                        break;

                    case "type":
                        builder.type = n.isNull() ? null : this.mActionTypeParser.parse(n);
                        break;

                    case "linkType":
                        builder.linkType = n.isNull() ? null : this.mLinkTypeParser.parse(n);
                        break;

                    case "cacheKey":
                        builder.cacheKey = n.isNull() ? null : mCacheKeyStringParser.parse(n);
                        break;

                    case "text":
                        builder.text = n.isNull() ? null : mStringParser.parse(n);
                        break;

                    case "version":
                        if (n.isNull())
                        {
                            throw new JsonContractException("primitive field version can't be null");
                        }
                        builder.version = SimpleParsers.parsePrimitiveInt(n);
                        break;

                    case "nonSupportedText":
                        builder.nonSupportedText = n.isNull() ? null : mStringParser.parse(n);
                        break;

                    default:
                        // We'll ignore any fields we don't know about.
                    }
                }
                catch (final JsonContractException ex)
                {
                    // Logs the failure and moves on to the next key.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing NavigationalAction so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Checked the same way as in the streaming path: type, linkType and version must all
            // have been set.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.linkType, this, "linkType");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

    }

}
