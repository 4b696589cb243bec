package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.atv.discovery.CacheControlPolicy;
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

/**
 * <p>Json Object containing a section.</p>
 * <p/>
 * <p>Includes a  cache object that represents rules about cache behavior.</p>
 */
public class SectionV2 extends SectionBase {


    /**
     * Content traits for this section
     */
    public final Optional<com.google.common.collect.ImmutableList<ContentTrait>> pageContentTraits;

    /**
     * Blueprint used for v2 sections
     */
    public final Optional<Blueprint> blueprint;

    /**
     * <p>Subsection that contains list of Widgets</p>
     */
    public final Widgets widgets;

    /**
     * Create a SectionV2 from the given Builder.
     *
     * @param builder Builder to build SectionV2 from.
     */
    private SectionV2(final SectionV2.Builder builder) {
        // Optional fields are wrapped so that an absent or JSON-null value becomes
        // Optional.absent(). widgets is required: a null here throws NullPointerException,
        // although the parser rejects that case earlier with a contract exception.
        super(builder);
        this.pageContentTraits = Optional.fromNullable(builder.pageContentTraits);
        this.blueprint = Optional.fromNullable(builder.blueprint);
        this.widgets = Preconditions.checkNotNull(builder.widgets, "Unexpected null field: widgets");
    }

    @Override
    public boolean equals(final Object o) {
        boolean result = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof SectionV2)) {
            return false;
        }
        final SectionV2 that = (SectionV2)o;
        // Equality includes the inherited fields, so two sections with equal widgets but different
        // cache or text are unequal. hashCode mixes in super.hashCode() for the same reason.
        result = super.equals(o) && result;
        result = Objects.equal(this.pageContentTraits, that.pageContentTraits) && result;
        result = Objects.equal(this.blueprint, that.blueprint) && result;
        result = Objects.equal(this.widgets, that.widgets) && result;
        return result;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: the inherited hash plus the same three fields.
        return Objects.hashCode(super.hashCode(), pageContentTraits, blueprint, widgets);
    }

    @Override
    public String toString() {
        // Lists only this class's own fields; inherited fields are not printed here.
        return MoreObjects.toStringHelper(this)
            .add("pageContentTraits", pageContentTraits)
            .add("blueprint", blueprint)
            .add("widgets", widgets)
            .toString();
    }

    /**
     * Parser for constructing SectionV2 objects from Json.
     */
    public static class Parser extends JacksonJsonParserBase<SectionV2> {

        private final CacheControlPolicy.Parser mCacheControlPolicyParser;

        private final Widgets.Parser mWidgetsParser;

        private final com.amazon.avod.util.json.ListParser<ContentTrait> mContentTraitsParser;

        private final Analytics.Parser mAnalyticsParser;

        private final Blueprint.Parser mBlueprintParser;

        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mCacheControlPolicyParser = new CacheControlPolicy.Parser(objectMapper);
            this.mWidgetsParser = new Widgets.Parser(objectMapper);
            // Content traits are read as a list of enum names. How an unmatched name is treated is
            // left to EnumParser.
            this.mContentTraitsParser = com.amazon.avod.util.json.ListParser.newParser(EnumParser.newParser(ContentTrait.class));
            this.mAnalyticsParser = new Analytics.Parser(objectMapper);
            this.mBlueprintParser = new Blueprint.Parser(objectMapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Is responsible for implementing the actual parsing logic.  Will be used by the public parse() method.
         *
         * @param parser JsonParser positioned at the start of the object.
         * @return SectionV2 parsed from Json.
         * @throws IOException
         * @throws JsonParseException
         * @throws JsonContractException If required fields are missing (or null).
         */
        private SectionV2 parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final SectionV2.Builder builder = new SectionV2.Builder();

            // The parser must already sit on START_OBJECT. Callers position it before calling, and
            // any other token fails the contract check.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            // Only FIELD_NAME tokens are handled. Each known value is consumed by its parser, and
            // each unknown one by skipChildren, so the next nextToken lands on the following field
            // name or the closing brace.
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                if (token == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();

                    // Move to the value token so that nulls can be detected and skipped immediately.
                    parser.nextToken();

                    final JsonToken fieldValueToken = parser.getCurrentToken();

                    switch (fieldName) {
                        case "pageContentTraits":
                            try {
                                // A JsonContractException in any field is logged and swallowed, so
                                // parsing continues with the next field. A field that fails keeps
                                // whatever the builder held before. If a name repeats, the last
                                // value that parses successfully wins.
                                builder.pageContentTraits = (fieldValueToken == JsonToken.VALUE_NULL) ? null : (this.mContentTraitsParser.parse(parser));
                            } catch (final JsonContractException e) {
                                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                                ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SectionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                            }
                            break;
                        case "blueprint":
                            try {
                                builder.blueprint = (fieldValueToken == JsonToken.VALUE_NULL) ? null : (this.mBlueprintParser.parse(parser));
                            } catch (final JsonContractException e) {
                                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                                ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SectionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                            }
                            break;
                        case "cache":
                            try {
                                builder.cache = (fieldValueToken == JsonToken.VALUE_NULL) ? null : (this.mCacheControlPolicyParser.parse(parser));
                            } catch (final JsonContractException e) {
                                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                                ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SectionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                            }
                            break;
                        case "text":
                            try {
                                builder.text = (fieldValueToken == JsonToken.VALUE_NULL) ? null : (this.mStringParser.parse(parser));
                            } catch (final JsonContractException e) {
                                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                                ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SectionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                            }
                            break;
                        case "version":
                            try {
                                // The version field is a primitive and can't be null.
                                if (fieldValueToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            } catch (final JsonContractException e) {
                                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                                ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SectionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                            }
                            break;
                        case "widgets":
                            try {
                                builder.widgets = (fieldValueToken == JsonToken.VALUE_NULL) ? null : (this.mWidgetsParser.parse(parser));
                            } catch (final JsonContractException e) {
                                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                                ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SectionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                            }
                            break;
                        case "analytics":
                            try {
                                builder.analytics = (fieldValueToken == JsonToken.VALUE_NULL) ? null : (this.mAnalyticsParser.parse(parser));
                            } catch (final JsonContractException e) {
                                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                                ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SectionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                            }
                            break;
                        case "subtext":
                            try {
                                builder.subtext = (fieldValueToken == JsonToken.VALUE_NULL) ? null : (this.mStringParser.parse(parser));
                            } catch (final JsonContractException e) {
                                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                                ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SectionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                            }
                            break;
                        default:
                            // Skip the value of an unknown field, including any nested children.
                            parser.skipChildren();
                            break;
                    }

                }
            }
            JsonParsingUtils.checkNotNull(builder.cache, this, "cache");
            JsonParsingUtils.checkNotNull(builder.widgets, this, "widgets");

            return builder.build();
        }

        /**
         * Is responsible for implementing the actual parsing logic.  Will be used by the public parse() method.
         *
         * @param node Json node to parse.
         * @return SectionV2 parsed from Json.
         * @throws IOException
         * @throws JsonContractException If required fields are missing (or null).
         */
        private SectionV2 parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Rejects arrays, scalars and null up front, so the field loop below only ever sees an
            // object.
            JsonParsingUtils.throwIfNotObject(node, "SectionV2");
            final SectionV2.Builder builder = new SectionV2.Builder();

            final Iterator<String> fieldNameIterator = node.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                final JsonNode fieldValueNode = node.get(fieldName);

                switch (fieldName) {
                    case "pageContentTraits":
                        try {
                            builder.pageContentTraits = fieldValueNode.isNull() ? null : (this.mContentTraitsParser.parse(fieldValueNode));
                        } catch (final JsonContractException e) {
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SectionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    case "blueprint":
                        try {
                            builder.blueprint = fieldValueNode.isNull() ? null : (this.mBlueprintParser.parse(fieldValueNode));
                        } catch (final JsonContractException e) {
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SectionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    case "cache":
                        try {
                            builder.cache = fieldValueNode.isNull() ? null : (this.mCacheControlPolicyParser.parse(fieldValueNode));
                        } catch (final JsonContractException e) {
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SectionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    case "text":
                        try {
                            builder.text = fieldValueNode.isNull() ? null : (this.mStringParser.parse(fieldValueNode));
                        } catch (final JsonContractException e) {
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SectionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    case "version":
                        try {
                            // The version field is a primitive and can't be null.
                            if (fieldValueNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(fieldValueNode);
                        } catch (final JsonContractException e) {
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SectionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    case "widgets":
                        try {
                            builder.widgets = fieldValueNode.isNull() ? null : (this.mWidgetsParser.parse(fieldValueNode));
                        } catch (final JsonContractException e) {
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SectionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    case "analytics":
                        try {
                            builder.analytics = fieldValueNode.isNull() ? null : (this.mAnalyticsParser.parse(fieldValueNode));
                        } catch (final JsonContractException e) {
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SectionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    case "subtext":
                        try {
                            builder.subtext = fieldValueNode.isNull() ? null : (this.mStringParser.parse(fieldValueNode));
                        } catch (final JsonContractException e) {
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SectionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    // The tree is already fully read, so an unknown field needs no skipping.
                    // Ignoring it is enough, unlike the streaming parser, which must consume the
                    // value.
                    default:
                        //if a field is not recognized, it will be skipped
                        break;
                }

            }

            // Same required-field rule as the streaming parser. Each field failure is logged and
            // skipped, so a bad cache or widgets value surfaces here as a missing field.
            JsonParsingUtils.checkNotNull(builder.cache, this, "cache");
            JsonParsingUtils.checkNotNull(builder.widgets, this, "widgets");

            return builder.build();
        }

        @Override
        public SectionV2 parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // endTrace runs in finally, so the trace is closed even when parsing throws.
            Object traceToken = serviceTypesProxy.beginTrace("SectionV2:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(traceToken);
            }
        }

        @Override
        public SectionV2 parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The tree path uses a distinct trace name, so its timings are reported separately
            // from streaming parses.
            Object traceToken = serviceTypesProxy.beginTrace("SectionV2:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(traceToken);
            }
        }

    }

    /**
     * Builder for constructing SectionV2 objects.  Is used by the Parser.
     */
    public static class Builder extends SectionBase.Builder {

        /**
         * Content traits for this section
         */
        public ImmutableList<ContentTrait> pageContentTraits;

        /**
         * Blueprint used for v2 sections
         */
        public Blueprint blueprint;

        /**
         * <p>Subsection that contains list of Widgets</p>
         */
        public Widgets widgets;

        /**
         * Builds a SectionV2 from the contents of this Builder.
         *
         * @return SectionV2 built from Builder fields.
         */
        public SectionV2 build() {
            // The builder is not reset, so it can be reused; each build applies the constructor's
            // null rules again.
            return new SectionV2(this);
        }
    }

}
