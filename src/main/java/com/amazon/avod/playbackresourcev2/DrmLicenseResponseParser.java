/*
 * Reads a DRM license response as a JSON tree and maps it onto a PlaybackResourcesV2 for one
 * title. parse first checks for a global error, which stops all further work. Otherwise getResult
 * unwraps each license block and records a per-resource error in place of a license when the block
 * carries one. The PlayReady, Widevine and error parsers all share the object mapper the
 * transformer was given.
 */
package com.amazon.avod.playbackresourcev2;

import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.atvplaybackresource.PRSException;
import com.amazon.avod.json.JacksonCache;
import com.amazon.avod.json.ServiceResponseParser;
import com.amazon.avod.util.URLUtils;
import com.amazon.avod.util.json.JacksonJsonStreamParser;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.bolthttp.Request;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Parses the response of the PRSv2 DRM license calls (GetPlayReadyLicense, GetWidevineLicense) into a
 * {@link PlaybackResourcesV2Wrapper}. The response object holds the license under "playReadyLicense" or
 * "widevineLicense", or the "globalError" of a failed call. A license block is either the license itself,
 * the license under "result", or the "error" of that one resource, which is kept under its resource.
 */
public class DrmLicenseResponseParser extends ServiceResponseParser<PlaybackResourcesV2Wrapper> {
    /**
     * skipNulls drops a null part instead of writing "null". getSaveFilename always passes a title
     * id, either the request's or the parser's own.
     */
    private static final Joiner JOINER = Joiner.on("-").skipNulls();

    private final String mTitleId;

    public DrmLicenseResponseParser(@Nonnull final String titleId) {
        super(new ResponseTransformer(titleId, JacksonCache.OBJECT_MAPPER));
        mTitleId = Preconditions.checkNotNull(titleId, "titleId");
    }

    @Override
    protected String getSaveFilename(final Request<PlaybackResourcesV2Wrapper> request) {
        // The request's own titleId parameter wins. The constructor's title id is used only when
        // the request has none, giving a name of the form prsv2-drm-<id>.json.
        final String titleId = URLUtils.getRequestParameters(request).get("titleId");
        return JOINER.join("prsv2-drm", titleId != null ? titleId : mTitleId) + ".json";
    }

    private static class ResponseTransformer implements JacksonJsonStreamParser<PlaybackResourcesV2Wrapper> {
        private static final String PLAYREADY_LICENSE_KEY = "playReadyLicense";
        private static final String WIDEVINE_LICENSE_KEY = "widevineLicense";
        private static final String GLOBAL_ERROR_KEY = "globalError";
        private static final String RESULT_KEY = "result";
        private static final String ERROR_KEY = "error";

        private final String mTitleId;
        private final ObjectMapper mObjectMapper;
        private final PlayReadyLicenseV2.Parser mPlayReadyLicenseParser;
        private final WidevineLicenseV2.Parser mWidevineLicenseParser;
        private final Prsv2Error.Parser mErrorParser;

        ResponseTransformer(@Nonnull final String titleId, @Nonnull final ObjectMapper objectMapper) {
            mTitleId = Preconditions.checkNotNull(titleId, "titleId");
            mObjectMapper = Preconditions.checkNotNull(objectMapper, "objectMapper");
            mPlayReadyLicenseParser = new PlayReadyLicenseV2.Parser(objectMapper);
            mWidevineLicenseParser = new WidevineLicenseV2.Parser(objectMapper);
            mErrorParser = new Prsv2Error.Parser(objectMapper);
        }

        @Override
        public PlaybackResourcesV2Wrapper parse(final JsonParser parser) throws IOException, JsonContractException {
            // The whole response is read into a tree first, because the keys are looked up by name
            // in any order. A response that is not a JSON object is rejected before any key is
            // read.
            final JsonNode response = mObjectMapper.readTree(parser);
            JsonParsingUtils.throwIfNotObject(response, "DrmLicenseResponse");

            final JsonNode globalError = response.get(GLOBAL_ERROR_KEY);
            // A JSON null globalError counts as no error. When a global error is present, the
            // wrapper holds only that error, and any license in the same response is ignored.
            if (globalError != null && !globalError.isNull()) {
                return new PlaybackResourcesV2Wrapper(mErrorParser.parse(globalError));
            }

            // Errors are collected per resource. Each resource is put at most once per parse,
            // which matters because the immutable map builder rejects duplicate keys on build.
            final ImmutableMap.Builder<Resource, PRSException> errorsByResource = ImmutableMap.builder();
            final PlaybackResourcesV2.Builder builder = new PlaybackResourcesV2.Builder().withTitleId(mTitleId);

            final JsonNode playReadyLicense = getResult(response.get(PLAYREADY_LICENSE_KEY), Resource.PlayReadyLicense,
                    errorsByResource);
            // A null result means the block was missing, was JSON null, or held an error that is
            // already recorded, so no license is set for that DRM system.
            if (playReadyLicense != null) {
                builder.withPlayReadyLicense(mPlayReadyLicenseParser.parse(playReadyLicense));
            }
            final JsonNode widevineLicense = getResult(response.get(WIDEVINE_LICENSE_KEY), Resource.Widevine2License,
                    errorsByResource);
            if (widevineLicense != null) {
                builder.withWidevineLicense(mWidevineLicenseParser.parse(widevineLicense));
            }
            return new PlaybackResourcesV2Wrapper(builder.withErrorsByResource(errorsByResource.build()).build());
        }

        /**
         * @return the license object of a license block, or null when the block is absent or holds the
         *         resource's error (which is then added under {@code resource}).
         */
        @Nullable
        private JsonNode getResult(@Nullable final JsonNode block, @Nonnull final Resource resource,
                @Nonnull final ImmutableMap.Builder<Resource, PRSException> errorsByResource)
                throws IOException, JsonContractException {
            // A missing key and a JSON null block are treated alike: nothing is returned and no
            // error is recorded.
            if (block == null || block.isNull()) {
                return null;
            }
            final JsonNode error = block.get(ERROR_KEY);
            // The error is checked before result, so a block that holds both yields only the
            // error.
            if (error != null && !error.isNull()) {
                errorsByResource.put(resource, Prsv2Error.transformToPRSException(mErrorParser.parse(error)));
                return null;
            }
            final JsonNode result = block.get(RESULT_KEY);
            // For example, {"result":{...}} yields the inner object, while a block with no
            // non-null result key is itself taken as the license object.
            return result != null && !result.isNull() ? result : block;
        }
    }
}
