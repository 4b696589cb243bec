/*
 * Reads the metadata of one TVOD offer (family, video quality, preorder flag and preorder release
 * date) from JSON into an immutable value, either by streaming tokens or from a parsed tree. Both
 * paths set nullable Builder fields by key and then call build, whose constructor turns each null
 * into Optional.absent. Family and VideoQuality values go through EnumParser instances, the other
 * two through shared Long and Boolean parsers. A JsonContractException in one field is reported
 * through ServiceTypesProxy and the rest of the object is still read, so the caller gets a partial
 * result instead of an error.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avtitleactionaggregationservice.model.VideoQuality;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

/**
 * Metadata of a TVOD offer.
 */
public class TvodOfferMetadata {

    /**
     * Video quality of this offer, if any.
     */
    public final Optional<VideoQuality> videoQuality;

    /**
     * Release date of an item offered for preorder, if any.
     */
    public final Optional<Long> preorderReleaseDate;

    /**
     * Family of this offer, if any.
     */
    public final Optional<Family> family;

    /**
     * Indicates whether the offer is a preorder, if known.
     */
    public final Optional<Boolean> preorder;

    /**
     * The four fields are independent and nothing ties preorder to preorderReleaseDate; for
     * example {"preorder":true} yields preorder Optional.of(true) with preorderReleaseDate, family
     * and videoQuality all absent.
     */
    private TvodOfferMetadata(final Builder builder) {
        videoQuality = Optional.fromNullable(builder.videoQuality);
        preorderReleaseDate = Optional.fromNullable(builder.preorderReleaseDate);
        family = Optional.fromNullable(builder.family);
        preorder = Optional.fromNullable(builder.preorder);
    }

    /**
     * Compares all four Optional fields; hashCode and toString cover the same four, so a new field
     * has to be added to all three for equal instances to keep hashing alike.
     */
    @Override
    public boolean equals(final Object input) {
        if (input == this) {
            return true;
        }
        if (!(input instanceof TvodOfferMetadata)) {
            return false;
        }
        final TvodOfferMetadata other = (TvodOfferMetadata) input;
        return Objects.equal(videoQuality, other.videoQuality)
                && Objects.equal(preorderReleaseDate, other.preorderReleaseDate)
                && Objects.equal(family, other.family)
                && Objects.equal(preorder, other.preorder);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(videoQuality, preorderReleaseDate, family, preorder);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("videoQuality", videoQuality)
                .add("preorderReleaseDate", preorderReleaseDate)
                .add("family", family)
                .add("preorder", preorder)
                .toString();
    }

    /**
     * Parser for {@link TvodOfferMetadata}
     */
    public static class Parser extends JacksonJsonParserBase<TvodOfferMetadata> {
        /**
         * The enum parsers are created per Parser instance, while the Long and Boolean parsers are
         * the shared INSTANCE objects.
         */
        private final EnumParser<Family> mFamilyParser = EnumParser.newParser(Family.class);
        private final SimpleParsers.BooleanParser mBooleanParser = SimpleParsers.BooleanParser.INSTANCE;
        private final SimpleParsers.LongParser mLongParser = SimpleParsers.LongParser.INSTANCE;
        private final EnumParser<VideoQuality> mVideoQualityParser =
                EnumParser.newParser(VideoQuality.class);

        /**
         * The mapper only goes to the base class; the field parsers of this class are built
         * without it.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Precondition: the parser must already be on this object's START_OBJECT token, enforced
         * by the check below; tokens are then consumed until isInsideObject reports the object has
         * ended.
         */
        private TvodOfferMetadata parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            String fieldName = null;
            final TvodOfferMetadata.Builder builder = new TvodOfferMetadata.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Context of this object itself, taken after the START_OBJECT check; the error handler
            // uses it to return to this level so the loop reads the next key of this object.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                switch(jp.getCurrentToken()) {
                    case FIELD_NAME:
                        // Kept outside the try so the error message can name the field that
                        // failed.
                        fieldName = jp.getCurrentName();
                        // Moves from the field name onto its value token, which the null check and
                        // the field parsers read.
                        jp.nextToken();
                        final JsonToken currentToken = jp.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "family":
                                    // The null check runs before the enum parser, so an explicit
                                    // JSON null leaves family null instead of reaching the parser;
                                    // if the key repeats, the last occurrence wins.
                                    builder.family =
                                            currentToken != JsonToken.VALUE_NULL
                                                    ? mFamilyParser.parse(jp)
                                                    : null;
                                    break;
                                case "videoQuality":
                                    builder.videoQuality =
                                            currentToken != JsonToken.VALUE_NULL
                                                    ? mVideoQualityParser.parse(jp)
                                                    : null;
                                    break;
                                case "preorderReleaseDate":
                                    // Read as a Long and stored as is; no unit or range is checked
                                    // here.
                                    builder.preorderReleaseDate =
                                            currentToken != JsonToken.VALUE_NULL
                                                    ? mLongParser.parse(jp)
                                                    : null;
                                    break;
                                case "preorder":
                                   builder.preorder =
                                           currentToken != JsonToken.VALUE_NULL
                                                   ? mBooleanParser.parse(jp)
                                                   : null;
                                   break;
                                default:
                                    // Unknown keys are skipped: skipChildren jumps past a nested
                                    // object or array and leaves a scalar, already consumed, as it
                                    // is.
                                    jp.skipChildren();
                                    break;
                            }
                        } catch (JsonContractException ex) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                            // Only JsonContractException reaches here; the failed field keeps its
                            // previous builder value, null unless an earlier duplicate key set it,
                            // while IOException and JsonParseException still propagate.
                            final String message = fieldName
                                    + " failed to parse when parsing TvodOfferMetadata"
                                    + " so we may drop this from the response (if field was"
                                    + " required). Will try to continue parsing.";
                            ServiceTypesProxy.getInstance().exception(ex, message);
                        }
                        break;
                    default:
                        break;
                }
            }
            return builder.build();
        }

        /**
         * Tree variant: no token position needs restoring, so after a failed field the loop just
         * moves to the next key, and unknown keys are not matched.
         */
        private TvodOfferMetadata parseInternal(final JsonNode node)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "TvodOfferMetadata");
            final TvodOfferMetadata.Builder builder = new TvodOfferMetadata.Builder();
            for (final Iterator<String> nodeIter = node.fieldNames(); nodeIter.hasNext(); ) {
                String fieldName = nodeIter.next();
                // A JSON null is a node whose isNull is true rather than a Java null, which the
                // checks below depend on.
                final JsonNode field = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "family":
                            builder.family = !field.isNull() ? mFamilyParser.parse(field) : null;
                            break;
                        case "videoQuality":
                            builder.videoQuality =
                                    !field.isNull() ? mVideoQualityParser.parse(field) : null;
                            break;
                        case "preorderReleaseDate":
                            builder.preorderReleaseDate =
                                    !field.isNull() ? mLongParser.parse(field) : null;
                            break;
                        case "preorder":
                            builder.preorder =
                                    !field.isNull() ? mBooleanParser.parse(field) : null;
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException ex) {
                    // The message names the field so the log shows which key was dropped; the
                    // object built below then reports that field as absent unless it was already
                    // set.
                    final String message = fieldName
                            + " failed to parse when parsing TvodOfferMetadata"
                            + " so we may drop this from the response (if field was"
                            + " required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(ex, message);
                    continue;
                }
            }
            return builder.build();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public TvodOfferMetadata parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            // The trace is ended in finally so it closes even when parsing throws; this label
            // differs from the tree variant's.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("TvodOfferMetadata:Parse");
            try {
                return parseInternal(jp);
            } finally  {
                proxy.endTrace(trace);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public TvodOfferMetadata parse(final JsonNode node)
                throws IOException, JsonContractException {
            // Same tracing as the streaming path, under its own label for the tree input.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("TvodOfferMetadata:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }

    /**
     * Builder for {@link TvodOfferMetadata}
     */
    public static class Builder {

        /**
         * All four stay null until a parser assigns them, and build turns each null into
         * Optional.absent.
         */
        public Family family;
        public Boolean preorder;
        public Long preorderReleaseDate;
        public VideoQuality videoQuality;

        /**
         * Each call makes a new instance from the current field values; reassigning builder fields
         * afterwards does not affect instances already built.
         */
        public TvodOfferMetadata build() {
            return new TvodOfferMetadata(this);
        }

    }

}
