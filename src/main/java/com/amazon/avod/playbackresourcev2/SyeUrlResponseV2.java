/*
 * Holds the fields of a JSON answer to a request for streaming CDN URLs and turns it into the
 * SyeUrlResponse used downstream. The nested Parser reads either a streaming JsonParser or a
 * JsonNode tree into the package-private Builder. The constructor then wraps each field in an
 * Optional, so a missing or JSON-null field ends up absent. Fields may sit at the top level or
 * inside a "result" object, and both parse paths merge them into one set of values.
 * transformToSyeUrlResponse yields null when an error is present or any of the four data fields is
 * absent; otherwise it flattens the CDN list and converts the duration to seconds.
 */
package com.amazon.avod.playbackresourcev2;

import com.amazon.atvplaybackresource.SyeUrlResponse;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

import org.joda.time.Period;

/**
 * A response when requesting streaming CDN URLs
 */
public class SyeUrlResponseV2 {
    /**
     * Absent when the response had no "cdns" field, had JSON null, or that field failed to parse;
     * the same holds for the other four fields.
     */
    private final Optional<ImmutableList<SyeCdnV2>> mCdns;
    /**
     * An ISO-8601 period string such as "PT1H", kept as a string until transformToSyeUrlResponse
     * converts it.
     */
    private final Optional<String> mDuration;
    private final Optional<Integer> mMaxBitrateBps;
    private final Optional<String> mStartTime;
    private final Optional<Prsv2Error> mError;

    /**
     * Reached through Builder.build(); each null builder field becomes Optional.absent(), so
     * readers of these fields never see null.
     */
    SyeUrlResponseV2(final Builder builder) {
        Preconditions.checkNotNull(builder, "builder");
        mCdns = Optional.fromNullable(builder.mCdns);
        mDuration = Optional.fromNullable(builder.mDuration);
        mMaxBitrateBps = Optional.fromNullable(builder.mMaxBitrateBps);
        mStartTime = Optional.fromNullable(builder.mStartTime);
        mError = Optional.fromNullable(builder.mError);
    }

    /**
     * @return the Prsv2Error object when the error object is present
     */
    public Optional<Prsv2Error> getError() {
        return this.mError;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("cdns", mCdns)
                .add("duration", mDuration)
                .add("maxBitrateBps", mMaxBitrateBps)
                .add("startTime", mStartTime)
                .add("error", mError)
                .toString();
    }

    /**
     * @return {@link SyeUrlResponse} that can be consumed by downstream playback components
     */
    public SyeUrlResponse transformToSyeUrlResponse() {
        // Raw builder that collects the entries produced by every CDN in order; it is only built
        // once all four data fields are known to be present.
        final ImmutableList.Builder cdnListBuilder = new ImmutableList.Builder<>();

        // If an error is present, return from here.
        if (this.mError.isPresent()) {
            // Returns null without logging, so callers must handle null both for an error response
            // and for an incomplete one.
            return null;
        }

        // If the required fields are not present, log and return from here.
        if (this.mCdns.isPresent()
                && this.mStartTime.isPresent()
                && this.mMaxBitrateBps.isPresent()
                && this.mDuration.isPresent()) {

            // Each SyeCdnV2 yields a list of downstream CDN entries, appended in the order of the
            // cdns array; an empty array gives an empty list.
            for (final SyeCdnV2 syeUrlCdnV2 : mCdns.get()) {
                cdnListBuilder.addAll(syeUrlCdnV2.transformToSyeCdnList());
            }

            SyeUrlResponse.Builder builder = new SyeUrlResponse.Builder();
            builder.listOfCdns = cdnListBuilder.build();
            builder.startTime = this.mStartTime.get();
            // Widens the int bit rate to the long field of the downstream builder, e.g. 6000000
            // stays 6000000.
            builder.maxBitrateBps = (long) this.mMaxBitrateBps.get().intValue();
            // The duration is a period string; convert it to seconds
            Period period = new Period(this.mDuration.get());
            // toStandardSeconds counts each field at its standard length, so "PT1H30M" gives 3600
            // + 1800 = 5400 seconds; a string new Period cannot parse throws, and nothing here
            // catches it.
            builder.duration = (long) period.toStandardSeconds().getSeconds();
            return builder.build();
        }
        // Logs the whole response through toString so the absent field can be seen.
        DLog.warnf("SyeUrlResponseV2 %s transformToSyeUrlResponse returning null.", this);
        return null;
    }

    /**
     * Parse the string value into {@link SyeUrlResponseV2}
     */
    public static class Parser extends PlaybackResourcesParserBase<SyeUrlResponseV2> {
        /**
         * Parses the cdns array element by element with SyeCdnV2.Parser.
         */
        private final ListParser<SyeCdnV2> mSyeUrlsCdnListParser;
        private final SimpleParsers.StringParser mStringParser;
        private final SimpleParsers.IntegerParser mIntegerParser;
        private final Prsv2Error.Parser mErrorParser;

        /**
         * Child parsers are built once per Parser and reused for every response it reads.
         */
        public Parser(ObjectMapper objectMapper) {
            super(objectMapper, SyeUrlResponseV2.class);
            mSyeUrlsCdnListParser = ListParser.newParser(new SyeCdnV2.Parser(objectMapper));
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
            mErrorParser = new Prsv2Error.Parser(objectMapper);
        }

        @Override
        protected SyeUrlResponseV2 parseInternal(final @Nonnull JsonParser parser)
                throws IOException {
            // Each top-level parse starts from an empty builder; the two-argument overload is what
            // lets a nested "result" object share it.
            final Builder builder = new Builder();
            return parseInternal(parser, builder);
        }

        protected SyeUrlResponseV2 parseInternal(final @Nonnull JsonParser parser, Builder builder)
                throws IOException {
            // Precondition: the parser must already be on this object's START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);

            JsonToken curToken = parser.nextToken(); // strip off start_object
            while (JsonValidator.isInsideObject(curToken)) {
                if (curToken == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();

                    // Moves onto the value so the switch can test for JSON null and the child
                    // parsers start on the value's first token.
                    parser.nextToken();
                    final JsonToken valueState = parser.getCurrentToken();

                    try {
                        switch (fieldName) {
                            case "result":
                                // Recurses into the nested object with the same builder, so its
                                // fields are written straight into this response and the object
                                // that call returns is discarded. Whichever occurrence of a field
                                // comes last in the stream wins: a top-level duration "PT10S"
                                // followed by result.duration "PT20S" leaves "PT20S".
                                parseInternal(parser, builder);
                                break;
                            case "cdns":
                                // JSON null clears any value set earlier, including one set inside
                                // "result".
                                builder.mCdns = valueState == JsonToken.VALUE_NULL
                                        ? null
                                        : mSyeUrlsCdnListParser.parse(parser);
                                break;
                            case "duration":
                                builder.mDuration = valueState == JsonToken.VALUE_NULL
                                        ? null
                                        : mStringParser.parse(parser);
                                break;
                            case "maxBitrateBps":
                                builder.mMaxBitrateBps = valueState == JsonToken.VALUE_NULL
                                        ? null
                                        : mIntegerParser.parse(parser);
                                break;
                            case "startTime":
                                builder.mStartTime = valueState == JsonToken.VALUE_NULL
                                        ? null
                                        : mStringParser.parse(parser);
                                break;
                            case "error":
                                builder.mError = valueState == JsonToken.VALUE_NULL
                                        ? null
                                        : mErrorParser.parse(parser);
                                break;

                            default:
                                // If we hit default case, skip children.
                                parser.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException e) {
                        // Reports the failure and keeps going; the builder keeps whatever value
                        // that field had before, which may be null.
                        ServiceTypesProxy.getInstance().exception(e, fieldName +
                                " failed to parse when parsing SyeUrlResponseV2 so we may drop this from the" +
                                " response (if field was required). Will try to continue parsing.");
                    }
                }
                curToken = parser.nextToken(); // advance to the next field
            }

            // No field is required at this point; completeness is only judged later by
            // transformToSyeUrlResponse.
            return builder.build();
        }

        /**
         * Fields nested under "result" are merged into the same builder, as in the streaming form.
         */
        @Override
        protected SyeUrlResponseV2 parseInternal(@Nonnull final JsonNode object)
                throws IOException, JsonContractException {
            // Rejects a non-object node before any field is read.
            JsonParsingUtils.throwIfNotObject(object, SyeUrlResponseV2.class.getSimpleName());

            SyeUrlResponseV2.Builder builder = new SyeUrlResponseV2.Builder();

            for (final Iterator<String> iterator = object.fieldNames();
                 iterator.hasNext(); ) {
                final String fieldName = iterator.next();
                final JsonNode node = object.get(fieldName);

                try {
                    switch (fieldName) {
                        case "result":
                            // Unlike the streaming path, the nested object is parsed into its own
                            // builder and only its present fields are copied over, so a field
                            // missing or null inside "result" keeps the outer value. Fields apply
                            // in the object's iteration order, so a top-level field after "result"
                            // replaces the nested one.
                            final SyeUrlResponseV2 result = parseInternal(node);
                            builder.mCdns = result.mCdns.isPresent() ? result.mCdns.get() : builder.mCdns;
                            builder.mDuration = result.mDuration.isPresent() ? result.mDuration.get() : builder.mDuration;
                            builder.mMaxBitrateBps = result.mMaxBitrateBps.isPresent()
                                    ? result.mMaxBitrateBps.get() : builder.mMaxBitrateBps;
                            builder.mStartTime = result.mStartTime.isPresent() ? result.mStartTime.get() : builder.mStartTime;
                            builder.mError = result.mError.isPresent() ? result.mError.get() : builder.mError;
                            break;
                        case "cdns":
                            builder.mCdns = node.isNull() ? null : mSyeUrlsCdnListParser.parse(node);
                            break;
                        case "duration":
                            builder.mDuration = node.isNull() ? null : mStringParser.parse(node);
                            break;
                        case "maxBitrateBps":
                            builder.mMaxBitrateBps = node.isNull() ? null : mIntegerParser.parse(node);
                            break;
                        case "startTime":
                            builder.mStartTime = node.isNull() ? null : mStringParser.parse(node);
                            break;
                        case "error":
                            builder.mError = node.isNull() ? null : mErrorParser.parse(node);
                            break;
                        default:
                            // Unknown fields need no skipping in a tree, so they are simply
                            // ignored.
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName +
                            " failed to parse when parsing SyeUrlResponseV2 so we may drop this from the" +
                            " response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();

        }

    }

    /**
     * Mutable, package-private holder; every field stays null until a parser assigns it, and
     * build() accepts any of them still null.
     */
    static class Builder {
        private ImmutableList<SyeCdnV2> mCdns;
        private String mDuration;
        private Integer mMaxBitrateBps;
        private String mStartTime;
        private Prsv2Error mError;

        SyeUrlResponseV2 build() {
            return new SyeUrlResponseV2(this);
        }


    }
}
