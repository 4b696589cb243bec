/*
 * Represents a browse page: the fields shared through Page plus a list of refinement nodes and an
 * optional set of sorts. Parser reads one JSON object, from a stream or from a tree, into a
 * BrowsePage.Builder, handing each known key to its own sub-parser. Failed fields are reported to
 * ServiceTypesProxy instead of stopping the whole page. cache and sections must be present for the
 * parser to build a page. build() passes the Builder to Page's constructor for the inherited
 * fields, then wraps refinements and sorts in Optional.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/*
 * A browse page.
 */
public class BrowsePage extends Page {

    /**
     * Top-level refinement nodes, each parsed by BrowseNode.Parser, so each may nest further
     * nodes. Absent when the key was missing or null.
     */
    public final Optional<ImmutableList<BrowseNode>> refinements;
    /**
     * Absent when the sorts key was missing, null, or failed to parse.
     */
    public final Optional<Sorts> sorts;

    private BrowsePage(final Builder builder) {
        // The superclass constructor runs first and reads the inherited builder fields. Only the
        // two fields declared here are set afterwards.
        super(builder);
        refinements = Optional.fromNullable(builder.refinements);
        sorts = Optional.fromNullable(builder.sorts);
    }

    /*
     * Builder used to construct a BrowsePage
     */
    public static class Builder extends Page.Builder {

        /**
         * Public and unchecked. If left null, they become Optional.absent() on the page.
         */
        public ImmutableList<BrowseNode> refinements;
        public Sorts sorts;

        @Override
        public BrowsePage build() {
            return new BrowsePage(this);
        }
    }

    /**
     * All sub-parsers are created once per Parser instance and reused for every page it reads. The
     * stream and tree paths map the same thirteen keys to the same builder fields.
     */
    public static class Parser extends JacksonJsonParserBase<BrowsePage> {
        private final Filters.Parser mFiltersParser;
        private final CacheControlPolicy.Parser mCacheControlPolicyParser;
        private final ListParser<BrowseNode> mBrowseNodeListParser;
        private final PagePresentationData.Parser mPagePresentationDataParser;
        private final ListParser<Item> mItemListParser;
        private final ListParser<ContentTrait> mContentTraitsParser;
        private final MapParser<SectionType, Section> mSectionMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final Sorts.Parser mSortsParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mFiltersParser= new Filters.Parser(mapper);
            mCacheControlPolicyParser = new CacheControlPolicy.Parser(mapper);
            // A separate BrowseNode.Parser sharing this mapper. It parses nested children on its
            // own through its recursive list parser.
            mBrowseNodeListParser = ListParser.newParser(new BrowseNode.Parser(mapper));
            mPagePresentationDataParser = new PagePresentationData.Parser(mapper);
            mItemListParser = ListParser.newParser(new Item.Parser(mapper));
            mContentTraitsParser = ListParser.newParser(EnumParser.newParser(ContentTrait.class));
            // Section map keys are read as SectionType enum values, and each map value is read by
            // Section.Parser.
            mSectionMapParser =
                            MapParser.newParser(EnumParser.newParser(SectionType.class), new Section.Parser(mapper));
            mAnalyticsParser = new Analytics.Parser(mapper);
            mSortsParser = new Sorts.Parser(mapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        public BrowsePage parse(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Same trace pattern as BrowseNode: the trace is opened first and ended in finally,
            // even when parsing fails.
            Object trace = proxy.beginTrace("BrowsePage:Parse");
            try{
                return parseInternal(jp);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        public BrowsePage parse(final JsonNode node)
            throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("BrowsePage:ParseTree");
            try{
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }

        /**
         * Stream reading mirrors BrowseNode. It starts on START_OBJECT, saves the object's
         * context, then walks the field names until isInsideObject reports that the object has
         * ended.
         */
        private BrowsePage parseInternal(final JsonParser jp) throws IOException, JsonParseException,
            JsonContractException {
            final BrowsePage.Builder builder = new BrowsePage.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken current = jp.nextToken(); JsonValidator.isInsideObject(current); current = jp.nextToken()) {
                if (current != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // After this call the parser sits on the value's first token, which every case
                // below relies on.
                jp.nextToken(); // move to the value of the field
                JsonToken token = jp.getCurrentToken();

                // Each field is parsed on its own; a field that fails to parse is reported and skipped.
                try {
                    switch (fieldName) {
                        // Most keys here fill fields declared on Page.Builder. Only sorts and
                        // refinements belong to this class.
                        case "presentationData":
                            builder.presentationData =
                                token == JsonToken.VALUE_NULL ? null : mPagePresentationDataParser.parse(jp);
                            break;
                        case "navigations":
                            // Navigation items are parsed as a list by Item.Parser. A JSON null
                            // leaves the field null, just as a missing key does.
                            builder.navigations = token == JsonToken.VALUE_NULL ? null : mItemListParser.parse(jp);
                            break;
                        case "cache":
                            // cache is one of the two required fields, so a null here, or a parse
                            // failure, makes the final check fail.
                            builder.cache =
                                token == JsonToken.VALUE_NULL
                                    ? null : mCacheControlPolicyParser.parse(jp);
                            break;
                        case "sorts":
                            builder.sorts = token == JsonToken.VALUE_NULL ? null : mSortsParser.parse(jp);
                            break;
                        case "sections":
                            builder.sections = token == JsonToken.VALUE_NULL ? null : mSectionMapParser.parse(jp);
                            break;
                        case "referenceId":
                            builder.referenceId = token == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                            break;
                        case "analytics":
                            builder.analytics = token == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(jp);
                            break;
                        case "refinements":
                            builder.refinements =
                                token == JsonToken.VALUE_NULL ? null : mBrowseNodeListParser.parse(jp);
                            break;
                        case "id":
                            builder.id = token == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                            break;
                        case "version":
                            // version is a primitive int, so a JSON null cannot be stored. The
                            // thrown JsonContractException is caught below like any other field
                            // failure, and version keeps whatever value the builder already held.
                            if (token == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            // For example, "version":3 sets 3, while "version":null throws at the
                            // check above and leaves the builder value unchanged.
                            builder.version = SimpleParsers.parsePrimitiveInt(jp);
                            break;
                        case "text":
                            builder.text = token == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                            break;
                        case "subtext":
                            builder.subtext = token == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                            break;
                        case "pageContentTraits":
                            builder.pageContentTraits =
                                token == JsonToken.VALUE_NULL ? null : mContentTraitsParser.parse(jp);
                            break;
                        case "filters":
                            builder.filters =
                                token == JsonToken.VALUE_NULL ? null : mFiltersParser.parse(jp);
                            break;
                        default:
                            // Unknown keys are skipped, objects and arrays included, so the loop
                            // stays aligned on this object's field names.
                            jp.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    // Reporting replaces rethrowing, so one bad optional field does not lose the
                    // rest of the page.
                    proxy.exception(e, fieldName
                                       + " failed to parse when parsing BrowsePage so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // check required fields
            JsonParsingUtils.checkNotNull(builder.cache, this, "cache");
            // cache and sections are the only fields this parser checks. A page missing either
            // fails here, before build() runs.
            JsonParsingUtils.checkNotNull(builder.sections, this, "sections");

            return builder.build();        
        }

        /**
         * Tree version. Keys come from node.fieldNames() and values from node.get, so no token
         * alignment is needed, and the default case simply ignores unknown keys.
         */
        private BrowsePage parseInternal(final JsonNode node)
            throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "BrowsePage");
            final BrowsePage.Builder builder = new BrowsePage.Builder();
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                JsonNode jsonNode = node.get(fieldName);

                // Each field is parsed on its own; a field that fails to parse is reported and skipped.
                try {
                    switch (fieldName) {
                        case "presentationData":
                            builder.presentationData =
                                jsonNode.isNull() ? null : mPagePresentationDataParser.parse(jsonNode);
                            break;
                        case "navigations":
                            builder.navigations = jsonNode.isNull() ? null : mItemListParser.parse(jsonNode);
                            break;
                        case "cache":
                            builder.cache =
                                jsonNode.isNull()
                                    ? null : mCacheControlPolicyParser.parse(jsonNode);
                            break;
                        case "sorts":
                            builder.sorts = jsonNode.isNull() ? null : mSortsParser.parse(jsonNode);
                            break;
                        case "sections":
                            // A missing sections key is never seen in this switch, so it is caught
                            // only by the required-field check after the loop.
                            builder.sections = jsonNode.isNull() ? null : mSectionMapParser.parse(jsonNode);
                            break;
                        case "referenceId":
                            builder.referenceId = jsonNode.isNull() ? null : mStringParser.parse(jsonNode);
                            break;
                        case "analytics":
                            builder.analytics = jsonNode.isNull() ? null : mAnalyticsParser.parse(jsonNode);
                            break;
                        case "refinements":
                            builder.refinements =
                                jsonNode.isNull() ? null : mBrowseNodeListParser.parse(jsonNode);
                            break;
                        case "id":
                            builder.id = jsonNode.isNull() ? null : mStringParser.parse(jsonNode);
                            break;
                        case "version":
                            // Same null rule for the primitive version field as in the stream
                            // version.
                            if (jsonNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(jsonNode);
                            break;
                        case "text":
                            builder.text = jsonNode.isNull() ? null : mStringParser.parse(jsonNode);
                            break;
                        case "subtext":
                            builder.subtext = jsonNode.isNull() ? null : mStringParser.parse(jsonNode);
                            break;
                        case "pageContentTraits":
                            builder.pageContentTraits =
                                jsonNode.isNull() ? null : mContentTraitsParser.parse(jsonNode);
                            break;
                        case "filters":
                            builder.filters =
                                jsonNode.isNull() ? null : mFiltersParser.parse(jsonNode);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    // The failed field keeps its previous value, or null, and the loop moves on to
                    // the next key.
                    ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(e, fieldName
                                       + " failed to parse when parsing BrowsePage so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // check required fields
            JsonParsingUtils.checkNotNull(builder.cache, this, "cache");
            // Applies the same required-field pair as the stream version, so both entry points
            // enforce the same rule.
            JsonParsingUtils.checkNotNull(builder.sections, this, "sections");

            return builder.build();        
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BrowsePage)) {
            return false;
        }
        final BrowsePage other = (BrowsePage) obj;
        // Inherited Page fields are compared through super.equals, then the two fields declared
        // here.
        return super.equals(obj) &&
               Objects.equal(refinements, other.refinements) &&
               Objects.equal(sorts, other.sorts);  
    }

    @Override
    public int hashCode() {
        // Folds Page's hash in with the two local fields, matching what equals compares.
        return Objects.hashCode(super.hashCode(), refinements, sorts); 
    }

    @Override
    public String toString() {
        // Only refinements and sorts are printed; the inherited Page fields do not appear in this
        // string.
        return MoreObjects.toStringHelper(this)
            .add("refinements", refinements)
            .add("sorts", sorts)
            .toString();
    }
}
