package com.amazon.avod.playbackresourcev2;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentException.ContentError;
import com.amazon.avod.media.error.Prsv2ErrorCode;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Utility class to provide mapping for a {@link Prsv2ErrorCode} to a ContentError. If
 * mapping is not found in the map null is returned.
 */
public class Prsv2ErrorLookup {

    /**
     * Built once when the class loads and immutable afterward. Several codes share SERVICE_ERROR,
     * so this mapping cannot be reversed.
     */
    private static final Map<Prsv2ErrorCode, ContentException.ContentError> PRSV2_ERROR_CODE = buildPrsErrorCodes();

    private static Map<Prsv2ErrorCode, ContentException.ContentError> buildPrsErrorCodes() {
        final ImmutableMap.Builder<Prsv2ErrorCode, ContentException.ContentError> builder = new ImmutableMap.Builder<>();
        builder.put(Prsv2ErrorCode.Denied, ContentError.SERVICE_ERROR)
                .put(Prsv2ErrorCode.ConcurrencyLimitBreached, ContentError.NO_AVAILABLE_ONLINE_STREAMS)
                .put(Prsv2ErrorCode.Fault, ContentError.SERVICE_ERROR).put(Prsv2ErrorCode.Timeout, ContentError.SERVICE_ERROR)
                .put(Prsv2ErrorCode.Invalid, ContentError.SERVICE_ERROR)
                .put(Prsv2ErrorCode.PlaybackEnvelopeExpired, ContentError.EXPIRED_PLAYBACK_ENVELOPE)
                .put(Prsv2ErrorCode.PlaybackEnvelopeInvalid, ContentError.INVALID_PLAYBACK_ENVELOPE);
        return builder.build();
    }

    /**
     * Return the associated ContentException.ContentError mapping for the {@link Prsv2ErrorCode}.  If no mapping
     * exists, null is returned.
     * @param errorCode {@link Prsv2ErrorCode}
     * @return associated {@link ContentException.ContentError} mapping.
     */
    public static  ContentException.ContentError fromPrsv2ErrorCode( final Prsv2ErrorCode errorCode){
        Preconditions.checkNotNull(errorCode, "errorCode");
        final ContentException.ContentError contentError = PRSV2_ERROR_CODE.get(errorCode);
        return contentError;
    }

}
