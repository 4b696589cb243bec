/*
 * Holds a page's presentation metadata: a required version string plus an optional template id and
 * an optional logo image, and builds it from JSON. The nested Parser reads either a streaming
 * JsonParser or a JsonNode tree. It fills a mutable Builder field by field, checks version, then
 * calls build, whose private constructor turns nullable builder fields into Optionals. On both
 * paths a field that throws JsonContractException is logged and skipped while the rest of the
 * object is still read. Each public parse call sits inside a begin/end trace pair.
 */
package com.amazon.atv.xrayv2;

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
 * Presentation metadata for a Page.
 */
public class PagePresentationData {

    /**
     * Required: the constructor rejects a null builder value with a NullPointerException from
     * Preconditions.checkNotNull.
     */
    public final String version;
    /**
     * Absent whenever the builder field was null, which covers both a missing key and an explicit
     * JSON null.
     */
    public final Optional<String> templateId;
    public final Optional<LogoImage> logoImage;

    /**
     * Private, so instances come only from Builder.build, and the version null check runs on every
     * construction.
     */
    private PagePresentationData(final Builder builder) {
        version = Preconditions.checkNotNull(builder.version, "Unexpected null field: version");
        templateId = Optional.fromNullable(builder.templateId);
        logoImage = Optional.fromNullable(builder.logoImage);
    }

    /**
     * Compares all three fields; Optional equality makes two absent values equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PagePresentationData)) {
            return false;
        }
        final PagePresentationData other = (PagePresentationData)obj;
        return Objects.equal(version, other.version) &&
                Objects.equal(templateId, other.templateId) &&
                Objects.equal(logoImage, other.logoImage);
    }

    /**
     * Hashes the same three fields that equals compares, so equal instances hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
             version,
             templateId,
             logoImage);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("version", version)
                .add("templateId", templateId)
                .add("logoImage", logoImage)
                .toString();
    }

    /**
     * Parser can parse a PagePresentationData.
     */
    static public class Parser extends JacksonJsonParserBase<PagePresentationData> {
        /**
         * Created once per Parser with the same ObjectMapper and reused for every object this
         * parser reads.
         */
        private final LogoImage.Parser mLogoImageParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mLogoImageParser = new LogoImage.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Precondition: the parser must sit on START_OBJECT. The object's parsing context is
         * recorded so that, after a failed field, the catch block can return to this object's
         * level.
         */
        private PagePresentationData parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            // Advances one token per pass and skips anything that is not FIELD_NAME. Each case
            // must leave the parser on the last token of its value, so the next nextToken lands on
            // the following field name or on the end of the object.
            for (JsonToken jsonToken = jp.nextToken(); JsonValidator.isInsideObject(jsonToken); jsonToken = jp.nextToken()) {
                if (jsonToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // Steps onto the value so the switch can test for VALUE_NULL before handing the
                // parser to a sub-parser.
                jp.nextToken();
                final JsonToken fieldValue = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "version":
                            // An explicit JSON null stores null, which is the same as the key
                            // being absent. If the key repeats, the later value overwrites the
                            // earlier one.
                            builder.version =
                                    fieldValue == JsonToken.VALUE_NULL ? null :
                                        mStringParser.parse(jp);
                            break;
                        case "templateId":
                            builder.templateId =
                                    fieldValue == JsonToken.VALUE_NULL ? null :
                                        mStringParser.parse(jp);
                            break;
                        case "logoImage":
                            builder.logoImage =
                                    fieldValue == JsonToken.VALUE_NULL ? null :
                                        mLogoImageParser.parse(jp);
                            break;
                        // For an unknown key, skipChildren passes over a whole nested object or
                        // array; for a scalar it does nothing, and the loop's nextToken moves on.
                        default:
                            jp.skipChildren();
                            break;
                    }
                }
                catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The assignment never completed, so the builder keeps its earlier value, null
                    // unless a previous duplicate key set it. For example, a malformed nested
                    // logoImage object is consumed up to its closing brace, this call logs, and
                    // parsing resumes at the next field. A failure on a scalar leaves the context
                    // unchanged, so the skip loop does nothing.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing PagePresentationData so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Runs after the loop, so it sees the final state: a version that was missing, null or
            // failed to parse reaches here as null.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        /**
         * Applies the same field rules to a tree. No resync step is needed because each value is a
         * separate node, and unknown keys are ignored.
         */
        private PagePresentationData parseInternal(final JsonNode node)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "PagePresentationData");
            final Builder builder = new Builder();
            for (Iterator<String> it = node.fieldNames(); it.hasNext(); ) {
                final String key = it.next();
                final JsonNode fieldValue = node.get(key);
                try {
                    switch (key) {
                        case "version":
                            builder.version =
                                    fieldValue.isNull() ? null :
                                        mStringParser.parse(fieldValue);
                            break;
                        case "templateId":
                            builder.templateId =
                                    fieldValue.isNull() ? null :
                                        mStringParser.parse(fieldValue);
                            break;
                        case "logoImage":
                            builder.logoImage =
                                    fieldValue.isNull() ? null :
                                        mLogoImageParser.parse(fieldValue);
                            break;
                        default:
                            break;
                    }
                }
                catch (final JsonContractException ex) {
                    // A field that fails is logged and keeps its previous builder value, while the
                    // other keys are still read.
                    ServiceTypesProxy.getInstance().exception(ex, key + " failed to parse when parsing PagePresentationData so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        /**
         * Streaming entry point; the finally block ends the trace even when parsing throws.
         */
        @Override
        public PagePresentationData parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object handle = serviceTypesProxy.beginTrace("PagePresentationData:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                serviceTypesProxy.endTrace(handle);
            }
        }

        /**
         * Tree entry point. It uses a separate trace name, so stream and tree parses are timed
         * apart.
         */
        @Override
        public PagePresentationData parse(final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object handle = serviceTypesProxy.beginTrace("PagePresentationData:ParseTree");
            try {
                return parseInternal(node);
            }
            finally {
                serviceTypesProxy.endTrace(handle);
            }
        }
    }

    /** Builds {@code PagePresentationData}. */
    public static class Builder {
        /**
         * Public, mutable fields that the parser assigns directly. build does no checks beyond the
         * constructor's version check.
         */
        public String version;
        public String templateId;
        public LogoImage logoImage;

        public PagePresentationData build() {
            return new PagePresentationData(this);
        }
    }
}
