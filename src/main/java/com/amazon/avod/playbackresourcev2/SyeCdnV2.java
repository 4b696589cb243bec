/*
 * Holds one Sye CDN entry from a playback resources response — a name, channel id, token and list
 * of SyeFrontendUrl, each wrapped in Optional — and flattens it into SyeCdn objects. The Parser
 * fills a Builder from either a streaming JsonParser or a JsonNode tree. It uses a ListParser
 * built on SyeFrontendUrl.Parser for frontendUrls and a string parser for the other fields.
 * Unknown keys, and in the streaming path result, are skipped, and a JsonContractException on one
 * field is logged through ServiceTypesProxy before the next field is read. transformToSyeCdnList
 * emits one SyeCdn for each frontend URL whose required values, together with the entry's name,
 * token and channel id, are all present.
 */
package com.amazon.avod.playbackresourcev2;

import com.amazon.atvplaybackresource.SyeCdn;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.urlvending.SyeFrontendUrl;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Stores Sye CDN data.
 */
public class SyeCdnV2 {
    /**
     * Absent when the key was missing, JSON null or failed to parse; Optional.fromNullable in the
     * constructor maps those builder nulls to absent.
     */
    private final Optional<String> mName;
    private final Optional<String> mChannelId;
    /**
     * Holds the list the parser produced; an empty list is present rather than absent, and it
     * yields no SyeCdn.
     */
    private final Optional<List<SyeFrontendUrl>> mFrontendUrls;
    private final Optional<String> mToken;

    /**
     * Private, so instances come only from Builder.build(), which passes its public fields through
     * here.
     */
    private SyeCdnV2(final Builder builder) {
        this.mName = Optional.fromNullable(builder.mName);
        this.mChannelId = Optional.fromNullable(builder.mChannelId);
        this.mFrontendUrls = Optional.fromNullable(builder.mFrontendUrls);
        this.mToken = Optional.fromNullable(builder.mToken);
    }

    @Override
    public String toString() {
        // Optional members print as Optional.of(...) or Optional.absent(), so the output shows
        // which fields were parsed.
        return MoreObjects.toStringHelper(this)
                .add("name", mName)
                .add("channelId", mChannelId)
                .add("frontendUrls", mFrontendUrls)
                .add("token", mToken)
                .toString();
    }

    /**
     * Transforms SyeCdnV2 to List of SyeCdn
     * @return List<SyeCdn> list of SyeCdn instances
     */
    public List<SyeCdn> transformToSyeCdnList() {
        // ImmutableList.Builder keeps insertion order, so the result follows the frontendUrls
        // order with skipped entries removed.
        final ImmutableList.Builder<SyeCdn> cdnListBuilder = new ImmutableList.Builder<>();

        // A missing frontendUrls list yields an empty immutable list, not null, so callers can
        // iterate the result without a check.
        if (!mFrontendUrls.isPresent()) {
            DLog.warnf("SyeCdnV2 %s transformToSyeCdnList returning null list", this);
            return cdnListBuilder.build();
        }

        final List<SyeFrontendUrl> frontendUrlList = mFrontendUrls.get();
        // The entry-level fields are rechecked for every URL, so if name, token or channelId is
        // absent every URL is skipped and the result is empty. For example, three URLs with all
        // entry fields present, where only the second lacks urlSetId, give a list of two SyeCdn.
        for (final SyeFrontendUrl frontendUrl : frontendUrlList) {
            // check if required fields are present
            if (!(frontendUrl.frontendUrl.isPresent()
                    && frontendUrl.urlSetId.isPresent()
                    && mName.isPresent()
                    && mToken.isPresent()
                    && mChannelId.isPresent())) {
                // A skipped URL is only logged; no exception reaches the caller.
                DLog.warnf("SyeCdnV2 transformToSyeCdnList skipped frontendUrl %s", frontendUrl);
                continue;
            }

            // Each SyeCdn combines its own frontendUrl and urlSetId with the entry-wide name,
            // token and channelId, so those three values repeat across the list.
            final SyeCdn.Builder syeCdnBuilder = new SyeCdn.Builder();
            syeCdnBuilder.frontendUrl = frontendUrl.frontendUrl.get();
            syeCdnBuilder.cdnName = this.mName.get();
            syeCdnBuilder.urlSetId = frontendUrl.urlSetId.get();
            syeCdnBuilder.token = this.mToken.get();
            syeCdnBuilder.channelId = this.mChannelId.get();
            cdnListBuilder.add(syeCdnBuilder.build());
        }

        return cdnListBuilder.build();
    }

    /**
     * Public mutable fields written directly by the Parser; fields left unset become absent
     * Optionals on build.
     */
    static class Builder {
        public String mName;
        public String mChannelId;
        public List<SyeFrontendUrl> mFrontendUrls;
        public String mToken;

        SyeCdnV2 build() {
            return new SyeCdnV2(this);
        }
    }

    /**
     * Parses json stream into a SyeCdnV2 instance.
     */
    public static class Parser extends PlaybackResourcesParserBase<SyeCdnV2> {
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        /**
         * Wraps SyeFrontendUrl.Parser so that frontendUrls is read as a JSON array of frontend URL
         * objects.
         */
        private final ListParser<SyeFrontendUrl> mSyeFrontendUrlListParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper, SyeCdnV2.class);
            mSyeFrontendUrlListParser = ListParser.newParser(new SyeFrontendUrl.Parser(objectMapper));
        }
        
        @Override
        protected SyeCdnV2 parseInternal(final JsonParser parser) throws IOException {
            // A fresh Builder per call, so a reused Parser carries no values from one object to
            // the next.
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captures this object's parsing context so the catch block can unwind nested tokens
            // back to this level after a failed value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            String fieldName;
            JsonToken eventType = parser.nextToken();

            while (JsonValidator.isInsideObject(eventType)) {
                if (eventType == JsonToken.FIELD_NAME) {
                    // fieldName is declared outside the loop so the catch block can name the field
                    // that failed.
                    fieldName = parser.getCurrentName();
                    parser.nextToken();
                    final JsonToken valueToken = parser.getCurrentToken();

                    try {
                        switch (fieldName) {
                            case "name":
                                String name = null;
                                // An explicit null is stored without calling the string parser;
                                // any other token goes to mStringParser, and a
                                // JsonContractException from it is caught below.
                                if (valueToken != JsonToken.VALUE_NULL) {
                                    name = mStringParser.parse(parser);
                                }
                                builder.mName = name;
                                break;

                            case "channelId":
                                String channelId = null;
                                if (valueToken != JsonToken.VALUE_NULL) {
                                    channelId = mStringParser.parse(parser);
                                }
                                builder.mChannelId = channelId;
                                break;

                            case "frontendUrls":
                                // Typed as ImmutableList because that is what ListParser.parse
                                // returns; it is stored in the builder's List field.
                                ImmutableList<SyeFrontendUrl> frontendUrls = null;
                                if (valueToken != JsonToken.VALUE_NULL) {
                                    frontendUrls = mSyeFrontendUrlListParser.parse(parser);
                                }
                                builder.mFrontendUrls = frontendUrls;
                                break;

                            case "token":
                                String token = null;
                                if (valueToken != JsonToken.VALUE_NULL) {
                                    token = mStringParser.parse(parser);
                                }
                                builder.mToken = token;
                                break;

                            // result is skipped exactly like any unrecognised key.
                            case "result":
                                parser.skipChildren();
                                break;

                            default:
                                // skipChildren moves over a whole nested object or array and
                                // leaves scalar values alone.
                                parser.skipChildren();
                                break;
                        }
                        
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Log an error, but try our best to continue.
                        ServiceTypesProxy.getInstance().exception(
                                e,
                                String.format(
                                        "%s failed to parse when parsing SyeCdnV2 "
                                        + "so we may drop this from the response (if field was required). "
                                        + "Will try to continue parsing.", fieldName)
                        );
                    }
                }
                // Advances from the last token of the handled value, or from the position the
                // catch-block unwinding stopped at, to the next field name or this object's
                // closing token.
                eventType = parser.nextToken();
            }
            
            // Returned even if every field failed; the result then has all members absent and
            // transforms to an empty list.
            return builder.build();
        }

        @Override
        protected SyeCdnV2 parseInternal(final JsonNode json)  throws IOException, JsonContractException {
            // Non-object input is rejected before the builder is created.
            JsonParsingUtils.throwIfNotObject(json, "SyeCdnV2");
            final Builder builder = new Builder();

            String responseKey;
            // responseKey lives outside the loop so the catch block can report the failing key.
            for (final Iterator<String> it = json.fieldNames(); it.hasNext(); ) {
                responseKey = it.next();
                final JsonNode valueNode = json.get(responseKey);
                
                try {
                    // result needs no case here: default ignores it along with any other unknown
                    // key, and the tree path needs no token skipping.
                    switch (responseKey) {
                        case "name": {
                            String name = null;
                            if (!valueNode.isNull()) {
                                name = mStringParser.parse(valueNode);
                            }
                            builder.mName = name;
                            break;
                        }
                        case "channelId": {
                            String channelId = null;
                            if (!valueNode.isNull()) {
                                channelId = mStringParser.parse(valueNode);
                            }
                            builder.mChannelId = channelId;
                            break;
                        }
                        case "frontendUrls": {
                            ImmutableList<SyeFrontendUrl> frontendUrls = null;
                            // A JSON null frontendUrls leaves the builder list null, which the
                            // constructor turns into an absent Optional and transformToSyeCdnList
                            // into an empty result.
                            if (!valueNode.isNull()) {
                                frontendUrls = mSyeFrontendUrlListParser.parse(valueNode);
                            }
                            builder.mFrontendUrls = frontendUrls;
                            break;
                        }
                        case "token": {
                            String token = null;
                            if (!valueNode.isNull()) {
                                token = mStringParser.parse(valueNode);
                            }
                            builder.mToken = token;
                            break;
                        }
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    // Log an error, but try our best to continue.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            String.format(
                                    "%s failed to parse when parsing SyeCdnV2 "
                                            + "so we may drop this from the response (if field was required). "
                                            + "Will try to continue parsing.", responseKey)
                    );
                }
            }

            // Built even when some fields failed to parse; those fields become absent Optionals.
            return builder.build();
        }
    }
}
