/*
 * Models a page and parses it from JSON. It adds optional filters, breadcrumb, navigations and
 * sorts, plus a required map of sections keyed by SectionType, to the fields inherited through
 * PageBase.Builder (version, text, subtext, cache, analytics). The nested Parser reads a streaming
 * JsonParser or a JsonNode tree into a Builder, one case per known key, and logs and skips any
 * field that throws JsonContractException. After the loop it requires cache and sections, then
 * calls build. Build passes the builder to PageBase's constructor before the fields declared here
 * are set.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.atv.discovery.CacheControlPolicy;
import com.amazon.atv.discovery.PageBase;
import com.amazon.atv.discovery.SectionType;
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
 * Shares the Builder with PageBase: the super constructor reads the inherited builder fields, and
 * this class reads its own.
 */
public class PageV2 extends PageBase {

    /**
     * Absent when the builder held null, either because the key was missing, the value was an
     * explicit JSON null, or the field failed to parse.
     */
    public final Optional<FiltersBase> filters;
    /**
     * Required, and never wrapped in Optional; each key is a SectionType parsed by the enum
     * parser.
     */
    public final ImmutableMap<SectionType, SectionBase> sections;
    public final Optional<BreadCrumbBase> breadcrumb;
    public final Optional<NavigationsBase> navigations;
    public final Optional<SortsBase> sorts;

    private PageV2(final PageV2.Builder builder) {
        // The builder is handed to PageBase first, so any checks PageBase makes run before the
        // sections null check below.
        super(builder);
        filters = Optional.fromNullable(builder.filters);
        // Throws NullPointerException if sections is null. The parser checks the same thing
        // earlier through JsonParsingUtils before build is reached.
        sections = Preconditions.checkNotNull(builder.sections, "Unexpected null field: sections");
        breadcrumb = Optional.fromNullable(builder.breadcrumb);
        navigations = Optional.fromNullable(builder.navigations);
        sorts = Optional.fromNullable(builder.sorts);
    }

    /**
     * Equal only when PageBase.equals agrees and all five fields declared here match.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PageV2)) {
            return false;
        }
        final PageV2 other = (PageV2)obj;
        // super.equals receives the same obj, so the inherited fields are compared by PageBase's
        // own rules.
        return super.equals(obj) &&
                Objects.equal(filters, other.filters) &&
                Objects.equal(sections, other.sections) &&
                Objects.equal(breadcrumb, other.breadcrumb) &&
                Objects.equal(navigations, other.navigations) &&
                Objects.equal(sorts, other.sorts);
    }

    /**
     * super.hashCode is folded in, in step with equals, so equal pages hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
             super.hashCode(),
             filters,
             sections,
             breadcrumb,
             navigations,
             sorts);
    }

    /**
     * Lists only the five fields declared in this class.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("filters", filters)
                .add("sections", sections)
                .add("breadcrumb", breadcrumb)
                .add("navigations", navigations)
                .add("sorts", sorts)
                .toString();
    }

    /**
     * Parser can parse a PageV2.
     */
    static public class Parser extends JacksonJsonParserBase<PageV2> {
        /**
         * Each sub-parser is created once per PageV2.Parser and reused for every page it parses.
         */
        private final SortsBase.Parser mSortsBaseParser;
        private final CacheControlPolicy.Parser mCacheControlPolicyParser;
        private final FiltersBase.Parser mFiltersBaseParser;
        /**
         * Parses the JSON object under sections into an ImmutableMap, turning each key into a
         * SectionType and each value into a SectionBase.
         */
        private final MapParser<SectionType, SectionBase> mSectionMapBaseParser;
        private final Analytics.Parser mAnalyticsParser;
        private final NavigationsBase.Parser mNavigationsBaseParser;
        private final BreadCrumbBase.Parser mBreadCrumbBaseParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mSortsBaseParser = new SortsBase.Parser(objectMapper);
            mCacheControlPolicyParser = new CacheControlPolicy.Parser(objectMapper);
            mFiltersBaseParser = new FiltersBase.Parser(objectMapper);
            // Combines an enum key parser for SectionType with a SectionBase value parser; both
            // share the ObjectMapper passed to this constructor.
            mSectionMapBaseParser = MapParser.newParser(
                                        EnumParser.newParser(SectionType.class),
                                        new SectionBase.Parser(objectMapper));
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mNavigationsBaseParser = new NavigationsBase.Parser(objectMapper);
            mBreadCrumbBaseParser = new BreadCrumbBase.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Precondition: the current token is START_OBJECT. The object's parsing context is saved
         * so the catch block can skip back to this level after a nested failure.
         */
        private PageV2 parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            // Visits tokens until JsonValidator.isInsideObject rejects one. Only FIELD_NAME tokens
            // are handled, and each case must stop on the last token of its own value.
            for (JsonToken jsonToken = jp.nextToken(); JsonValidator.isInsideObject(jsonToken); jsonToken = jp.nextToken()) {
                if (jsonToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // Moves onto the value so each case can test for VALUE_NULL before delegating.
                jp.nextToken();
                final JsonToken fieldValue = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "version":
                            // version is a primitive int, so a JSON null cannot be stored. The
                            // exception thrown here is caught just below, logged, and parsing
                            // continues, leaving builder.version at whatever value it already
                            // held.
                            if (fieldValue == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(jp);
                            break;
                        // text and subtext accept an explicit null, which stores null exactly as
                        // if the key were absent.
                        case "text":
                            builder.text =
                                    fieldValue == JsonToken.VALUE_NULL ? null :
                                        mStringParser.parse(jp);
                            break;
                        case "subtext":
                            builder.subtext =
                                    fieldValue == JsonToken.VALUE_NULL ? null :
                                        mStringParser.parse(jp);
                            break;
                        // cache may be set to null here without error, but the check after the
                        // loop then fails for a null cache.
                        case "cache":
                            builder.cache =
                                    fieldValue == JsonToken.VALUE_NULL ? null :
                                        mCacheControlPolicyParser.parse(jp);
                            break;
                        case "analytics":
                            builder.analytics =
                                    fieldValue == JsonToken.VALUE_NULL ? null :
                                        mAnalyticsParser.parse(jp);
                            break;
                        // Each optional sub-object follows the same rule: null stays null, and any
                        // other value is handed to its own sub-parser.
                        case "filters":
                            builder.filters =
                                    fieldValue == JsonToken.VALUE_NULL ? null :
                                        mFiltersBaseParser.parse(jp);
                            break;
                        case "breadcrumb":
                            builder.breadcrumb =
                                    fieldValue == JsonToken.VALUE_NULL ? null :
                                        mBreadCrumbBaseParser.parse(jp);
                            break;
                        case "navigations":
                            builder.navigations =
                                    fieldValue == JsonToken.VALUE_NULL ? null :
                                        mNavigationsBaseParser.parse(jp);
                            break;
                        case "sorts":
                            builder.sorts =
                                    fieldValue == JsonToken.VALUE_NULL ? null :
                                        mSortsBaseParser.parse(jp);
                            break;
                        // An explicit null for sections is accepted at this point but fails the
                        // sections check after the loop.
                        case "sections":
                            builder.sections =
                                    fieldValue == JsonToken.VALUE_NULL ? null :
                                        mSectionMapBaseParser.parse(jp);
                            break;
                        // For an unknown key, skipChildren passes over a nested object or array in
                        // one call; for a scalar it does nothing.
                        default:
                            jp.skipChildren();
                            break;
                    }
                }
                catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failed assignment never ran, so the field keeps its earlier value, null
                    // unless a duplicate key set it first. For example, a bad entry inside
                    // sections is consumed up to the end of the sections object, this message is
                    // logged, and the loop goes on with the next key.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing PageV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Runs after every key has been read, so it sees the last value written; a cache that
            // failed to parse reaches here as null.
            JsonParsingUtils.checkNotNull(builder.cache, this, "cache");
            // The same check for sections: a page with no usable sections map never reaches build.
            JsonParsingUtils.checkNotNull(builder.sections, this, "sections");
            return builder.build();
        }

        /**
         * Tree form of the same rules. No token skipping is needed, and unknown keys are ignored.
         */
        private PageV2 parseInternal(final JsonNode node)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "PageV2");
            final Builder builder = new Builder();
            for (Iterator<String> it = node.fieldNames(); it.hasNext(); ) {
                final String key = it.next();
                final JsonNode fieldValue = node.get(key);
                try {
                    switch (key) {
                        case "version":
                            // isNull is true only for an explicit JSON null node. The thrown
                            // exception is caught below, so version is skipped rather than
                            // aborting the page.
                            if (fieldValue.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(fieldValue);
                            break;
                        case "text":
                            builder.text =
                                    fieldValue.isNull() ? null :
                                        mStringParser.parse(fieldValue);
                            break;
                        case "subtext":
                            builder.subtext =
                                    fieldValue.isNull() ? null :
                                        mStringParser.parse(fieldValue);
                            break;
                        case "cache":
                            builder.cache =
                                    fieldValue.isNull() ? null :
                                        mCacheControlPolicyParser.parse(fieldValue);
                            break;
                        case "analytics":
                            builder.analytics =
                                    fieldValue.isNull() ? null :
                                        mAnalyticsParser.parse(fieldValue);
                            break;
                        case "filters":
                            builder.filters =
                                    fieldValue.isNull() ? null :
                                        mFiltersBaseParser.parse(fieldValue);
                            break;
                        case "breadcrumb":
                            builder.breadcrumb =
                                    fieldValue.isNull() ? null :
                                        mBreadCrumbBaseParser.parse(fieldValue);
                            break;
                        case "navigations":
                            builder.navigations =
                                    fieldValue.isNull() ? null :
                                        mNavigationsBaseParser.parse(fieldValue);
                            break;
                        case "sorts":
                            builder.sorts =
                                    fieldValue.isNull() ? null :
                                        mSortsBaseParser.parse(fieldValue);
                            break;
                        case "sections":
                            // Parses the sections node with the same enum-keyed map parser as the
                            // streaming path.
                            builder.sections =
                                    fieldValue.isNull() ? null :
                                        mSectionMapBaseParser.parse(fieldValue);
                            break;
                        // Unknown keys are ignored; the tree needs no skipping.
                        default:
                            break;
                    }
                }
                catch (final JsonContractException ex) {
                    // Logs the failing key and keeps its previous builder value, while the
                    // remaining keys are still read.
                    ServiceTypesProxy.getInstance().exception(ex, key + " failed to parse when parsing PageV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Same required-field checks as the streaming path, applied once the whole object has
            // been read.
            JsonParsingUtils.checkNotNull(builder.cache, this, "cache");
            JsonParsingUtils.checkNotNull(builder.sections, this, "sections");
            return builder.build();
        }

        /**
         * Streaming entry point; the finally block closes the trace even when parseInternal
         * throws.
         */
        @Override
        public PageV2 parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object handle = serviceTypesProxy.beginTrace("PageV2:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                serviceTypesProxy.endTrace(handle);
            }
        }

        /**
         * Tree entry point, traced under a different name from the streaming call.
         */
        @Override
        public PageV2 parse(final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object handle = serviceTypesProxy.beginTrace("PageV2:ParseTree");
            try {
                return parseInternal(node);
            }
            finally {
                serviceTypesProxy.endTrace(handle);
            }
        }
    }

    /** Builds {@code PageV2}. */
    public static class Builder extends PageBase.Builder {
        public FiltersBase filters;
        /**
         * Must be non-null by the time build is called, or the constructor throws.
         */
        public ImmutableMap<SectionType, SectionBase> sections;
        public BreadCrumbBase breadcrumb;
        public NavigationsBase navigations;
        public SortsBase sorts;

        /**
         * Runs PageBase's constructor on the inherited fields before this class's own fields are
         * copied.
         */
        public PageV2 build() {
            return new PageV2(this);
        }
    }
}
