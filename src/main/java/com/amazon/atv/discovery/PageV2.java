/*
 * Models a page as PageBase's data plus a required map from SectionType to section and optional
 * navigations, filters and sorts, held as an immutable value with value equality. The Builder
 * extends PageBase.Builder, so the parser fills both inherited fields (analytics, text, subtext,
 * cache, version) and local ones, and the constructor passes the same builder to PageBase before
 * reading its own four fields. The nested Parser reads from a streaming JsonParser or a JsonNode
 * tree, handing each field to a sub-parser created once in its constructor. Both paths report and
 * step past a failing field, then require sections and cache before building.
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PageV2 extends PageBase {
    /**
     * Absent when the JSON value was null or missing.
     */
    public final Optional<NavigationsBase> navigations;
    
    /**
     * Required; keyed by SectionType, so each section type maps to at most one section.
     */
    public final ImmutableMap<SectionType, SectionBase> sections;
    
    public final Optional<FiltersBase> filters;
    
    public final Optional<SortsBase> sorts;
    
    /**
     * Initializes PageBase's part from the same builder first, then throws NullPointerException if
     * sections is null and wraps the three optional fields.
     */
    private PageV2(@Nonnull final PageV2.Builder builder) {
        super(builder);
        this.navigations = Optional.fromNullable(builder.navigations);
        this.sections = Preconditions.checkNotNull(builder.sections, "Unexpected null field: sections");
        this.filters = Optional.fromNullable(builder.filters);
        this.sorts = Optional.fromNullable(builder.sorts);
    }
    
    @Override
    public boolean equals(@Nullable final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof PageV2)) {
            return false;
        }

        final PageV2 _other = (PageV2)other;
        // Needs PageBase's equality to hold as well as all four local fields to match; absent
        // Optionals compare equal to each other.
        return !(!super.equals(other) || !Objects.equal(this.navigations, _other.navigations) || !Objects.equal(this.sections, _other.sections) || !Objects.equal(this.filters, _other.filters) || !Objects.equal(this.sorts, _other.sorts));
    }
    
    @Override
    public int hashCode() {
        // Folds in PageBase's hash so hashing stays consistent with the super.equals check in
        // equals.
        return Objects.hashCode(super.hashCode(), this.navigations, this.sections, this.filters, this.sorts);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("navigations", this.navigations).add("sections", this.sections).add("filters", this.filters).add("sorts", this.sorts).toString();
    }
    
    /**
     * Declares only the four local fields; text, subtext, analytics, cache and version, which the
     * parser also sets, come from PageBase.Builder.
     */
    public static class Builder extends PageBase.Builder {
        public NavigationsBase navigations;
        
        public ImmutableMap<SectionType, SectionBase> sections;
        
        public FiltersBase filters;
        
        public SortsBase sorts;
        
        /**
         * Throws NullPointerException when sections is null; whatever PageBase's constructor
         * checks applies as well.
         */
        @Nonnull
        public PageV2 build() {
            return new PageV2(this);
        }
    }
    
    /**
     * This class provides various parse method for PageV2.
     */
    public static class Parser extends JacksonJsonParserBase<PageV2> {
        /**
         * Shared singleton, used for both text and subtext.
         */
        private final SimpleParsers.StringParser mStringParser;
        
        private final Analytics.Parser mAnalyticsParser;
        
        private final NavigationsBase.Parser mNavigationsBaseParser;
        
        /**
         * Reads a JSON object whose keys become SectionType values and whose values become
         * SectionBase instances.
         */
        private final MapParser<SectionType, SectionBase> mSectionMapBaseParser;
        
        private final CacheControlPolicy.Parser mCacheControlPolicyParser;
        
        private final FiltersBase.Parser mFiltersBaseParser;
        
        private final SortsBase.Parser mSortsBaseParser;
        
        /**
         * Every sub-parser is built once here with the same ObjectMapper and reused for each page
         * this Parser reads.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            this.mAnalyticsParser = new Analytics.Parser(objectMapper);
            this.mNavigationsBaseParser = new NavigationsBase.Parser(objectMapper);
            // Combines an EnumParser for the SectionType keys with a SectionBase.Parser for the
            // values.
            this.mSectionMapBaseParser = MapParser.newParser(EnumParser.newParser(SectionType.class), new SectionBase.Parser(objectMapper));
            this.mCacheControlPolicyParser = new CacheControlPolicy.Parser(objectMapper);
            this.mFiltersBaseParser = new FiltersBase.Parser(objectMapper);
            this.mSortsBaseParser = new SortsBase.Parser(objectMapper);
        }
        
        @Nonnull
        private PageV2 parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final PageV2.Builder builder = new PageV2.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // This object's own context; the catch block uses it to tell when the tokens of a
            // failed value are used up.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken currentToken;
            while (JsonValidator.isInsideObject(currentToken = parser.nextToken())) {
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String currentFieldName = parser.getCurrentName();
                // Steps onto the value so that the null test and the sub-parser start from the
                // value's first token.
                parser.nextToken();
                final JsonToken fieldValueToken = parser.getCurrentToken();
                try {
                    final String s = currentFieldName;
                    int n = -1;
                    // Turns the name into a branch index: each case constant picks a candidate and
                    // equals confirms it, so any other name, even one with a matching hash, leaves
                    // n at -1 and takes the default branch.
                    switch (s.hashCode()) {
                        case -1867586707: {
                            if (s.equals("subtext")) {
                                n = 5;
                                break;
                            }
                            break;
                        }
                        case -1693017210: {
                            if (s.equals("analytics")) {
                                n = 0;
                                break;
                            }
                            break;
                        }
                        case -854547461: {
                            if (s.equals("filters")) {
                                n = 7;
                                break;
                            }
                            break;
                        }
                        case 3556653: {
                            if (s.equals("text")) {
                                n = 2;
                                break;
                            }
                            break;
                        }
                        case 94416770: {
                            if (s.equals("cache")) {
                                n = 6;
                                break;
                            }
                            break;
                        }
                        case 109624981: {
                            if (s.equals("sorts")) {
                                n = 8;
                                break;
                            }
                            break;
                        }
                        case 351608024: {
                            if (s.equals("version")) {
                                n = 3;
                                break;
                            }
                            break;
                        }
                        case 947936814: {
                            if (s.equals("sections")) {
                                n = 4;
                                break;
                            }
                            break;
                        }
                        case 1908095199: {
                            if (s.equals("navigations")) {
                                n = 1;
                                break;
                            }
                            break;
                        }
                    }
                    switch (n) {
                        default: {
                            // skipChildren consumes a whole unknown object or array and does
                            // nothing for a scalar, so the next nextToken lands on a field name or
                            // the object's end.
                            parser.skipChildren(); continue;
                        }
                        case 8: {
                            // JSON null yields null, which the constructor turns into an absent
                            // Optional.
                            builder.sorts = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mSortsBaseParser.parse(parser));
                            continue;
                        }
                        case 2: {
                            builder.text = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mStringParser.parse(parser));
                            continue;
                        }
                        case 1: {
                            builder.navigations = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mNavigationsBaseParser.parse(parser));
                            continue;
                        }
                        case 0: {
                            builder.analytics = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mAnalyticsParser.parse(parser));
                            continue;
                        }
                        case 7: {
                            builder.filters = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mFiltersBaseParser.parse(parser));
                            continue;
                        }
                        case 6: {
                            // A null cache stays null and then fails the required check after the
                            // loop.
                            builder.cache = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mCacheControlPolicyParser.parse(parser));
                            continue;
                        }
                        case 5: {
                            builder.subtext = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mStringParser.parse(parser));
                            continue;
                        }
                        case 4: {
                            // A null here leaves sections null, which the check after the loop
                            // rejects.
                            builder.sections = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mSectionMapBaseParser.parse(parser));
                            continue;
                        }
                        case 3: {
                            // version is a primitive int, so JSON null cannot be stored; for
                            // example {"version": null, ...} throws here, the catch below reports
                            // it, version keeps whatever the builder held, and parsing goes on
                            // with the next field.
                            if (fieldValueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            // Reads the value as an int through SimpleParsers; any
                            // JsonContractException it raises goes to the same catch.
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            continue;
                        }
                    }
                }
                catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reports the failure through ServiceTypesProxy rather than rethrowing, so one
                    // bad field does not end the page; the required-field checks below still
                    // decide whether the page builds.
                    ServiceTypesProxy.getInstance().exception(e, currentFieldName + " failed to parse when parsing PageV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // sections and cache are the fields this parser requires, and both are checked once
            // every field has been read and any failures tolerated.
            JsonParsingUtils.checkNotNull(builder.sections, this, "sections");
            JsonParsingUtils.checkNotNull(builder.cache, this, "cache");
            return builder.build();
        }
        
        @Nonnull
        private PageV2 parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "PageV2");
            final PageV2.Builder builder = new PageV2.Builder();
            final Iterator<String> fieldNameIter = node.fieldNames();
            while (fieldNameIter.hasNext()) {
                final String currentFieldName = fieldNameIter.next();
                // Child node for this name; an explicit JSON null arrives as a null node, which
                // isNull detects.
                final JsonNode fieldValueToken = node.get(currentFieldName);
                try {
                    final String s = currentFieldName;
                    int n = -1;
                    switch (s.hashCode()) {
                        case -1867586707: {
                            if (s.equals("subtext")) {
                                n = 5;
                                break;
                            }
                            break;
                        }
                        case -1693017210: {
                            if (s.equals("analytics")) {
                                n = 0;
                                break;
                            }
                            break;
                        }
                        case -854547461: {
                            if (s.equals("filters")) {
                                n = 7;
                                break;
                            }
                            break;
                        }
                        case 3556653: {
                            if (s.equals("text")) {
                                n = 2;
                                break;
                            }
                            break;
                        }
                        case 94416770: {
                            if (s.equals("cache")) {
                                n = 6;
                                break;
                            }
                            break;
                        }
                        case 109624981: {
                            if (s.equals("sorts")) {
                                n = 8;
                                break;
                            }
                            break;
                        }
                        case 351608024: {
                            if (s.equals("version")) {
                                n = 3;
                                break;
                            }
                            break;
                        }
                        case 947936814: {
                            if (s.equals("sections")) {
                                n = 4;
                                break;
                            }
                            break;
                        }
                        case 1908095199: {
                            if (s.equals("navigations")) {
                                n = 1;
                                break;
                            }
                            break;
                        }
                    }
                    switch (n) {
                        default: {
                            // Unknown names are simply passed over, since nothing has to be
                            // consumed from a tree.
                            continue;
                        }
                        case 8: {
                            builder.sorts = (fieldValueToken.isNull() ? null : this.mSortsBaseParser.parse(fieldValueToken));
                            continue;
                        }
                        case 2: {
                            builder.text = (fieldValueToken.isNull() ? null : this.mStringParser.parse(fieldValueToken));
                            continue;
                        }
                        case 1: {
                            builder.navigations = (fieldValueToken.isNull() ? null : this.mNavigationsBaseParser.parse(fieldValueToken));
                            continue;
                        }
                        case 0: {
                            builder.analytics = (fieldValueToken.isNull() ? null : this.mAnalyticsParser.parse(fieldValueToken));
                            continue;
                        }
                        case 7: {
                            builder.filters = (fieldValueToken.isNull() ? null : this.mFiltersBaseParser.parse(fieldValueToken));
                            continue;
                        }
                        case 6: {
                            builder.cache = (fieldValueToken.isNull() ? null : this.mCacheControlPolicyParser.parse(fieldValueToken));
                            continue;
                        }
                        case 5: {
                            builder.subtext = (fieldValueToken.isNull() ? null : this.mStringParser.parse(fieldValueToken));
                            continue;
                        }
                        case 4: {
                            // As in the streaming path, a null sections value is left for the
                            // required check after the loop.
                            builder.sections = (fieldValueToken.isNull() ? null : this.mSectionMapBaseParser.parse(fieldValueToken));
                            continue;
                        }
                        case 3: {
                            // Same rule as the streaming path: a null version throws, and the
                            // catch below reports it and moves on.
                            if (fieldValueToken.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(fieldValueToken);
                            continue;
                        }
                    }
                }
                catch (JsonContractException e) {
                    // Reported and continued, as in the streaming path.
                    ServiceTypesProxy.getInstance().exception(e, currentFieldName + " failed to parse when parsing PageV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Same required checks as the streaming path.
            JsonParsingUtils.checkNotNull(builder.sections, this, "sections");
            JsonParsingUtils.checkNotNull(builder.cache, this, "cache");
            return builder.build();
        }
        
        @Nonnull
        @Override
        public PageV2 parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace token is ended in the finally block, so the trace closes whether parsing
            // returns or throws.
            final Object token = proxy.beginTrace("PageV2:Parse");
            try {
                return this.parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }
        
        @Nonnull
        @Override
        public PageV2 parse(@Nonnull final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A separate trace name marks the tree-based path.
            final Object token = proxy.beginTrace("PageV2:ParseTree");
            try {
                return this.parseInternal(jsonNode);
            } finally {
                proxy.endTrace(token);
            }
        }
    }
}
