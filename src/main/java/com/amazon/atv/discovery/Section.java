/*
 * Holds one immutable Section and reads it from JSON: a SectionBase with a required Collections
 * value, an initial page size and a total collection count. The public Builder collects values
 * from either the streaming parse over a JsonParser or the tree parse over a JsonNode. build()
 * hands the builder to the constructor, which rejects a null collections value. Each parse path
 * logs a JsonContractException raised by a single field through ServiceTypesProxy and continues.
 * It then checks initialPageSize, collections, totalCollections and cache before building, all
 * inside a begin/end trace pair.
 */
package com.amazon.atv.discovery;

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

/**
 * Model class for type Section
 */
public class Section extends SectionBase {

    /**
     * Primitive, so a JSON object without this key yields the builder's default of 0.
     */
    public final int initialPageSize;

    /**
     * Required: never null on a built object.
     */
    public final Collections collections;

    /**
     * Primitive like initialPageSize, and 0 when parsing never set it.
     */
    public final int totalCollections;

    /**
     * Runs the SectionBase constructor, then copies fields; only collections is null-checked here,
     * as the two ints cannot be null.
     */
    private Section(final Builder builder) {
        super(builder);
        this.initialPageSize = builder.initialPageSize;
        this.collections =
                Preconditions.checkNotNull(builder.collections, "Unexpected null field: %s",
                    "collections");
        this.totalCollections = builder.totalCollections;
    }

    /**
     * Class to build objects of type Section
     */
    public static class Builder extends SectionBase.Builder {

        /**
         * Java's int default 0 applies when parsing never sets this, e.g. for JSON with no
         * initialPageSize key or with "initialPageSize": null.
         */
        public int initialPageSize;

        /**
         * Stays null until set; build() throws NullPointerException naming collections if it is
         * still null.
         */
        public Collections collections;

        public int totalCollections;

        public Builder() {
            super();
        }

        /**
         * An explicit build method which returns an object of type Section with
         * the supplied args.
         */
        public Section build() {
            // Each call makes a new Section from the builder's current values; later builder
            // changes do not reach objects already built.
            return new Section(
                this);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Section)) {
            return false;
        }
        final Section other = (Section)obj;
        // Superclass fields come first, then the three fields here; Objects.equal boxes the two
        // ints and compares them by value.
        return super.equals(obj)
                && Objects.equal(this.initialPageSize, other.initialPageSize)
                && Objects.equal(this.collections, other.collections)
                && Objects.equal(this.totalCollections, other.totalCollections);
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash with the same three fields that equals compares, so equal
        // sections hash alike.
        return Objects.hashCode(super.hashCode(), this.initialPageSize,
            this.collections, this.totalCollections);
    }

    @Override
    public String toString() {
        // Prints only the three fields declared in this class, not the inherited SectionBase
        // fields.
        return MoreObjects.toStringHelper(this)
                .add("initialPageSize", this.initialPageSize)
                .add("collections", this.collections)
                .add("totalCollections", this.totalCollections)
                .toString();
    }

    /**
     * Parser for type Section
     */
    public static class Parser extends JacksonJsonParserBase<Section> {

        private final CacheControlPolicy.Parser mCacheControlPolicyParser;
        private final Analytics.Parser mAnalyticsParser;
        private final Collections.Parser mCollectionsParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * Nested parsers are built once here and reused by every parse call; each object parser
         * receives the same ObjectMapper as this parser.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mCacheControlPolicyParser = new CacheControlPolicy.Parser(objectMapper);
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mCollectionsParser = new Collections.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Wraps parseInternal in a trace named Section:Parse; the finally block ends the trace
         * even when parsing throws.
         */
        @Override
        public Section parse(final JsonParser jp) throws IOException, JsonParseException,
                JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceObject = proxy.beginTrace("Section:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceObject);
            }
        }

        /**
         * Requires the parser to sit on the START_OBJECT token of the section, then reads keys
         * until the object ends, filling a fresh Builder.
         */
        private Section parseInternal(final JsonParser jp) throws IOException, JsonParseException,
                JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so that after a failed field, the catch block can consume tokens back to this
            // object's nesting level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken token = jp.nextToken(); JsonValidator.isInsideObject(token); token =
                    jp.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // Moves from the field name onto its value, so the branches below see the value's
                // first token.
                jp.nextToken();
                final JsonToken currentToken = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                    case "initialPageSize":
                        // A null page size throws into the catch below, so builder.initialPageSize
                        // keeps its earlier value: 0, unless an earlier occurrence of the key set
                        // it.
                        if (currentToken == JsonToken.VALUE_NULL) {
                            throw new JsonContractException(
                                "primitive field initialPageSize can't be null");
                        }
                        int tempInitialPageSize = SimpleParsers.parsePrimitiveInt(jp);
                        builder.initialPageSize = tempInitialPageSize;
                        break;
                     case "analytics":
                        Analytics tempAnalytics;
                        if (currentToken != JsonToken.VALUE_NULL) {
                            tempAnalytics = mAnalyticsParser.parse(jp);
                        } else {
                            tempAnalytics = null;
                        }
                        builder.analytics = tempAnalytics;
                        break;
                     case "version":
                        if (currentToken == JsonToken.VALUE_NULL) {
                            throw new JsonContractException(
                                "primitive field version can't be null");
                        }
                        int tempVersion = SimpleParsers.parsePrimitiveInt(jp);
                        builder.version = tempVersion;
                        break;
                     case "collections":
                        Collections tempCollections;
                        // A null collections value is stored as null here and then rejected by the
                        // required-field checks after the loop.
                        if (currentToken != JsonToken.VALUE_NULL) {
                            tempCollections = mCollectionsParser.parse(jp);
                        } else {
                            tempCollections = null;
                        }
                        builder.collections = tempCollections;
                        break;
                     case "text":
                        String tempText;
                        if (currentToken != JsonToken.VALUE_NULL) {
                            tempText = mStringParser.parse(jp);
                        } else {
                            tempText = null;
                        }
                        builder.text = tempText;
                        break;
                     case "totalCollections":
                        // Same rule as initialPageSize: null is reported and the count keeps its
                        // earlier value, 0 by default.
                        if (currentToken == JsonToken.VALUE_NULL) {
                            throw new JsonContractException(
                                "primitive field totalCollections can't be null");
                        }
                        int tempTotalCollections = SimpleParsers.parsePrimitiveInt(jp);
                        builder.totalCollections = tempTotalCollections;
                        break;
                     case "subtext":
                        String tempSubtext;
                        if (currentToken != JsonToken.VALUE_NULL) {
                            tempSubtext = mStringParser.parse(jp);
                        } else {
                            tempSubtext = null;
                        }
                        builder.subtext = tempSubtext;
                        break;
                     case "cache":
                        CacheControlPolicy tempCache;
                        // cache is read through the CacheControlPolicy parser; a null stored here
                        // is caught by the required-field checks after the loop.
                        if (currentToken != JsonToken.VALUE_NULL) {
                            tempCache = mCacheControlPolicyParser.parse(jp);
                        } else {
                            tempCache = null;
                        }
                        builder.cache = tempCache;
                        break;

                    default:
                        // Unknown keys are skipped whole: skipChildren jumps over a nested object
                        // or array, so the next nextToken lands on the following key.
                        jp.skipChildren();
                        break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Reports the failure instead of rethrowing, so the other keys are still read;
                    // IOException and JsonParseException are not caught and leave parse.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " "
                            + "failed to parse when parsing "
                            + "Section so we may drop this " + "from the response (if field "
                            + "was required). Will try to continue parsing.");
                }
            }
            // Required fields are checked only after the whole object is read. The two ints are
            // passed boxed and hold 0 when their keys were absent or failed.
            JsonParsingUtils.checkNotNull(builder.initialPageSize, this, "initialPageSize");
            JsonParsingUtils.checkNotNull(builder.collections, this, "collections");
            JsonParsingUtils.checkNotNull(builder.totalCollections, this, "totalCollections");
            JsonParsingUtils.checkNotNull(builder.cache, this, "cache");
            return builder.build();
        }

        /**
         * Tree counterpart of the streaming parse, traced as Section:ParseTree, with the same
         * end-of-trace guarantee.
         */
        @Override
        public Section parse(final JsonNode tree) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceObject = proxy.beginTrace("Section:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(traceObject);
            }
        }

        /**
         * Rejects a non-object node first, then walks its field names in order. Each is dispatched
         * as in the streaming parse, with node.isNull() in place of the VALUE_NULL check.
         */
        private Section parseInternal(final JsonNode tree) throws IOException,
                JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "Section");
            final Builder builder = new Builder();

            final Iterator<String> iter = tree.fieldNames();

            while (iter.hasNext()) {
                final String fieldName = iter.next();
                final JsonNode node = tree.get(fieldName);
                try {
                    switch (fieldName) {
                    case "initialPageSize":
                        // As in the streaming path, a null primitive throws into the catch and the
                        // builder field keeps its earlier value.
                        if (node.isNull()) {
                            throw new JsonContractException(
                                "primitive field initialPageSize can't be null");
                        }
                        int tempInitialPageSize = SimpleParsers.parsePrimitiveInt(node);
                        builder.initialPageSize = tempInitialPageSize;
                        break;
                     case "analytics":
                        Analytics tempAnalytics;
                        if (!node.isNull()) {
                            tempAnalytics = mAnalyticsParser.parse(node);
                        } else {
                            tempAnalytics = null;
                        }
                        builder.analytics = tempAnalytics;
                        break;
                     case "version":
                        if (node.isNull()) {
                            throw new JsonContractException(
                                "primitive field version can't be null");
                        }
                        int tempVersion = SimpleParsers.parsePrimitiveInt(node);
                        builder.version = tempVersion;
                        break;
                     case "collections":
                        Collections tempCollections;
                        if (!node.isNull()) {
                            tempCollections = mCollectionsParser.parse(node);
                        } else {
                            tempCollections = null;
                        }
                        builder.collections = tempCollections;
                        break;
                     case "text":
                        String tempText;
                        if (!node.isNull()) {
                            tempText = mStringParser.parse(node);
                        } else {
                            tempText = null;
                        }
                        builder.text = tempText;
                        break;
                     case "totalCollections":
                        if (node.isNull()) {
                            throw new JsonContractException(
                                "primitive field totalCollections can't be null");
                        }
                        int tempTotalCollections = SimpleParsers.parsePrimitiveInt(node);
                        builder.totalCollections = tempTotalCollections;
                        break;
                     case "subtext":
                        String tempSubtext;
                        if (!node.isNull()) {
                            tempSubtext = mStringParser.parse(node);
                        } else {
                            tempSubtext = null;
                        }
                        builder.subtext = tempSubtext;
                        break;
                     case "cache":
                        CacheControlPolicy tempCache;
                        if (!node.isNull()) {
                            tempCache = mCacheControlPolicyParser.parse(node);
                        } else {
                            tempCache = null;
                        }
                        builder.cache = tempCache;
                        break;

                    default:
                        // Unknown keys are ignored; the tree needs no skipping, since it is
                        // already fully read.
                        break;
                    }
                } catch (JsonContractException e) {
                    // With no token stream to realign, the catch only reports the failure and
                    // moves on to the next field name.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " "
                            + "failed to parse when parsing " + "Section so we may drop this "
                            + "from the response (if field " + "was required). Will try to continue"
                            + " parsing.");
                }
            }
            // Same required-field set as the streaming path, so both routes accept and reject the
            // same sections.
            JsonParsingUtils.checkNotNull(builder.initialPageSize, this, "initialPageSize");
            JsonParsingUtils.checkNotNull(builder.collections, this, "collections");
            JsonParsingUtils.checkNotNull(builder.totalCollections, this, "totalCollections");
            JsonParsingUtils.checkNotNull(builder.cache, this, "cache");
            return builder.build();
        }
    }
}
