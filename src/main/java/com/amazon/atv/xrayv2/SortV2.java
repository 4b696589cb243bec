/*
 * Turns a JSON sort object into an immutable SortV2, read from either a streaming JsonParser or a
 * JsonNode tree. Both Parser paths write each known field into a mutable Builder and log and skip
 * any field that breaks the contract through ServiceTypesProxy. They then run required-field
 * checks on link, text and sortKey and call Builder.build. The private constructor lets SortBase
 * check text first, then requires link and sortKey and wraps the two optional members in Guava
 * Optional.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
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
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * Model class representing a SortBase object received in a JSON document.
 */
public class SortV2 extends SortBase {

    /**
     * Absent rather than null when the JSON had no analytics or an explicit null.
     */
    public final Optional<Analytics> analytics;
    /**
     * false unless the JSON supplied true; a null value is rejected by the parser.
     */
    public final boolean currentlyApplied;
    public final NavigationalActionBase link;
    public final String sortKey;
    public final Optional<PrefetchPolicy> prefetchPolicy;

    /**
     * Order fixes which error is reported: super(builder) checks text, then link, then sortKey, so
     * a builder missing all three fails on text.
     */
    private SortV2(final Builder builder) {
        super(builder);
        this.link = Preconditions.checkNotNull(builder.link, "Unexpected null field: link");
        // fromNullable maps a null builder field to Optional.absent(), so callers never see a null
        // Optional.
        this.analytics = Optional.fromNullable(builder.analytics);
        this.currentlyApplied = builder.currentlyApplied;
        this.sortKey = Preconditions.checkNotNull(builder.sortKey, "Unexpected null field: sortKey");
        this.prefetchPolicy = Optional.fromNullable(builder.prefetchPolicy);
    }

    @Override
    public boolean equals(Object thatObject) {
        if (this == thatObject) {
            return true;
        }

        if (!(thatObject instanceof SortV2)) {
            return false;
        }

        final SortV2 thatSortV2 = (SortV2) thatObject;
        // super.equals adds text and version to the comparison, so two sorts differing only in
        // version are unequal.
        return super.equals(thatObject)
            && Objects.equal(this.link, thatSortV2.link)
            && Objects.equal(this.analytics, thatSortV2.analytics)
            && Objects.equal(this.currentlyApplied, thatSortV2.currentlyApplied)
            && Objects.equal(this.sortKey, thatSortV2.sortKey)
            && Objects.equal(this.prefetchPolicy, thatSortV2.prefetchPolicy);
    }

    @Override
    public int hashCode() {
        // Includes the superclass hash so that text and version count here as they do in equals.
        return Objects.hashCode(super.hashCode(), link, analytics, currentlyApplied, sortKey, prefetchPolicy);
    }

    @Override
    public String toString() {
        // Prints only the fields added here; text and version from SortBase are not listed.
        return MoreObjects.toStringHelper(SortV2.this)
            .add("link", link)
            .add("analytics", analytics)
            .add("currentlyApplied", currentlyApplied)
            .add("sortKey", sortKey)
            .add("prefetchPolicy", prefetchPolicy)
            .toString();
    }

    /**
     * Parser class for deserialization of SortV2 from its equivalent JSON representation.
     */
    public static class Parser extends JacksonJsonParserBase<SortV2> {
        private final NavigationalActionBase.Parser mNavigationalActionBaseParser;
        private final SimpleParsers.StringParser mStringParser;
        private final Analytics.Parser mAnalyticsParser;
        private final PrefetchPolicy.Parser mPrefetchPolicyParser;

        /**
         * The nested parsers are built once and reused for every object this Parser reads.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mPrefetchPolicyParser = new PrefetchPolicy.Parser(mapper);
            mNavigationalActionBaseParser = new NavigationalActionBase.Parser(mapper);
            mAnalyticsParser = new Analytics.Parser(mapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Streaming entry: the trace "SortV2:Parse" is ended in finally whether parseInternal
         * returns or throws.
         */
        @Override
        public SortV2 parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("SortV2:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        /**
         * Reads one object; the parser must already be positioned on its START_OBJECT, or
         * JsonValidator.checkEqual rejects it.
         */
        private SortV2 parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Validate the current token and ensure it is the start of an object
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured so the error handler can skip back out to this object's level after a
            // failed field.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                // Skip any tokens that aren't field names
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                // Taken before advancing, because after nextToken the parser sits on the value.
                final String fieldName = parser.getCurrentName();

                // Move to the token after the field name, which is the field value
                token = parser.nextToken();

                try {
                    // Duplicate keys overwrite the builder field, so the last occurrence wins; a
                    // later null for "link" clears an earlier link.
                    switch (fieldName) {
                        case "link": {
                            final NavigationalActionBase link;
                            // An explicit JSON null leaves link null, which the required check
                            // after the loop then meets.
                            if (token != JsonToken.VALUE_NULL) {
                                link = mNavigationalActionBaseParser.parse(parser);
                            } else {
                                link = null;
                            }
                            builder.link = link;
                            break;
                        }

                        case "analytics": {
                            final Analytics analytics;
                            // A null analytics is allowed; the constructor turns it into an absent
                            // Optional.
                            if (token != JsonToken.VALUE_NULL) {
                                analytics = mAnalyticsParser.parse(parser);
                            } else {
                                analytics = null;
                            }
                            builder.analytics = analytics;
                            break;
                        }

                        // currentlyApplied is primitive, so null becomes a JsonContractException.
                        // The catch logs it, and the builder keeps false or whatever an earlier
                        // occurrence set. For example "currentlyApplied":null alone yields a
                        // SortV2 whose currentlyApplied is false.
                        case "currentlyApplied": {
                            if (token != JsonToken.VALUE_NULL) {
                                builder.currentlyApplied = SimpleParsers.parsePrimitiveBoolean(parser);
                            } else {
                                throw new JsonContractException("primitive field currentlyApplied can't be null");
                            }
                            break;
                        }

                        case "sortKey": {
                            final String sortKey;
                            if (token != JsonToken.VALUE_NULL) {
                                sortKey = mStringParser.parse(parser);
                            } else {
                                sortKey = null;
                            }
                            builder.sortKey = sortKey;
                            break;
                        }

                        case "prefetchPolicy": {
                            final PrefetchPolicy prefetchPolicy;
                            // Like analytics, prefetchPolicy is optional and may stay null.
                            if (token != JsonToken.VALUE_NULL) {
                                prefetchPolicy = mPrefetchPolicyParser.parse(parser);
                            } else {
                                prefetchPolicy = null;
                            }
                            builder.prefetchPolicy = prefetchPolicy;
                            break;
                        }

                        case "text": {
                            final String text;
                            if (token != JsonToken.VALUE_NULL) {
                                text = mStringParser.parse(parser);
                            } else {
                                text = null;
                            }
                            builder.text = text;
                            break;
                        }

                        // Same handling as currentlyApplied: a null version is logged, and
                        // builder.version stays 0 unless an earlier occurrence set it.
                        case "version": {
                            if (token != JsonToken.VALUE_NULL) {
                                builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            } else {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            break;
                        }

                        // No knowledge of this property
                        default: {
                            // skipChildren passes over an object or array value of an unknown key
                            // and does nothing for a scalar, so the next nextToken moves past the
                            // whole value.
                            parser.skipChildren();
                        }
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The exception is reported, not rethrown; only the failing field is lost, and
                    // the loop goes on to the next key.
                    final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                    final String exceptionMessage = fieldName + " failed to parse when parsing SortV2 so we may drop this from the response (if field was required). Will try to continue parsing.";
                    serviceTypesProxy.exception(jce, exceptionMessage);
                }
            }

            // Checked only after the whole object is read, so a field that was absent, null or
            // dropped after a failure is still null here. analytics and prefetchPolicy are
            // optional and currentlyApplied and version are primitives, so these three names are
            // the only ones checked.
            JsonParsingUtils.checkNotNull(builder.link, this, "link");
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.sortKey, this, "sortKey");

            // build repeats the null checks in the constructors, where a null link, text or
            // sortKey throws NullPointerException.
            return builder.build();
        }

        /**
         * Tree entry point with the trace name "SortV2:ParseTree", mirroring the streaming path.
         */
        @Override
        public SortV2 parse(final JsonNode rootNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("SortV2:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        private SortV2 parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {
            // Rejects a non-object root before any builder is created.
            JsonParsingUtils.throwIfNotObject(rootNode, "SortV2");

            final Builder builder = new Builder();

            // Iterate through the available fields individually
            final Iterator<String> fieldNames = rootNode.fieldNames();
            // Iterates the names present in the object; a JsonNode object holds one value per
            // name, so no key repeats here.
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // Never Java null, as the name came from fieldNames; a JSON null appears as a node
                // whose isNull is true.
                final JsonNode fieldNode = rootNode.get(fieldName);
                // Failures need no token skipping here, since each field is its own node and the
                // iterator is not disturbed.
                try {
                    switch (fieldName) {
                        case "link": {
                            final NavigationalActionBase link;
                            if (!fieldNode.isNull()) {
                                link = mNavigationalActionBaseParser.parse(fieldNode);
                            } else {
                                link = null;
                            }
                            builder.link = link;
                            break;
                        }

                        case "analytics": {
                            final Analytics analytics;
                            if (!fieldNode.isNull()) {
                                analytics = mAnalyticsParser.parse(fieldNode);
                            } else {
                                analytics = null;
                            }
                            builder.analytics = analytics;
                            break;
                        }

                        case "currentlyApplied": {
                            if (!fieldNode.isNull()) {
                                builder.currentlyApplied = SimpleParsers.parsePrimitiveBoolean(fieldNode);
                            } else {
                                // Same rule as the stream: a null currentlyApplied is logged, and
                                // the builder keeps false.
                                throw new JsonContractException("primitive field currentlyApplied can't be null");
                            }
                            break;
                        }

                        case "sortKey": {
                            final String sortKey;
                            if (!fieldNode.isNull()) {
                                sortKey = mStringParser.parse(fieldNode);
                            } else {
                                sortKey = null;
                            }
                            builder.sortKey = sortKey;
                            break;
                        }

                        case "prefetchPolicy": {
                            final PrefetchPolicy prefetchPolicy;
                            if (!fieldNode.isNull()) {
                                prefetchPolicy = mPrefetchPolicyParser.parse(fieldNode);
                            } else {
                                prefetchPolicy = null;
                            }
                            builder.prefetchPolicy = prefetchPolicy;
                            break;
                        }

                        case "text": {
                            final String text;
                            if (!fieldNode.isNull()) {
                                text = mStringParser.parse(fieldNode);
                            } else {
                                text = null;
                            }
                            builder.text = text;
                            break;
                        }

                        case "version": {
                            if (!fieldNode.isNull()) {
                                builder.version = SimpleParsers.parsePrimitiveInt(fieldNode);
                            } else {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            break;
                        }

                        // No knowledge of this property
                        default: {
                            // Unknown keys are ignored; nothing needs to be consumed from a tree.
                            break;
                        }
                    }
                } catch (final JsonContractException jce) {
                    final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                    final String exceptionMessage = fieldName + " failed to parse when parsing SortV2 so we may drop this from the response (if field was required). Will try to continue parsing.";
                    serviceTypesProxy.exception(jce, exceptionMessage);
                }
            }

            // Same required checks as the streaming path, applied to what the tree supplied.
            JsonParsingUtils.checkNotNull(builder.link, this, "link");
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.sortKey, this, "sortKey");

            return builder.build();
        }
    }

    /**
     * Builder class for constructing SortV2.
     */
    public static class Builder extends SortBase.Builder {
        /**
         * Required: build throws if this is left null.
         */
        public NavigationalActionBase link;
        /**
         * Optional; null becomes an absent Optional in SortV2.
         */
        public Analytics analytics;
        /**
         * The primitive default false is what SortV2 gets when the JSON omits this field or it
         * fails to parse.
         */
        public boolean currentlyApplied;
        public String sortKey;
        public PrefetchPolicy prefetchPolicy;

        /**
         * Each call makes a new SortV2 from the builder's current fields.
         */
        public SortV2 build() {
            return new SortV2(this);
        }
    }
}
