package com.amazon.avod.media.playback;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Pair;

import java.util.List;

/**
 * Enumerates the media codecs to find decoders for given mime types.
 */
public class MediaCodecEnumerator {
    /**
     * Eagerly created. The class holds no state, so sharing one instance adds nothing beyond a
     * single access point.
     */
    private static final MediaCodecEnumerator INSTANCE = new MediaCodecEnumerator();

    private MediaCodecEnumerator() {
        //no-op
    }

    /**
     * @return the singleton instance
     */
    public static MediaCodecEnumerator getInstance() {
        return INSTANCE;
    }

    /**
     * Retrieves the first decoder that supports the given mime type, or null if none does.
     */
    public MediaCodecInfo getSupportedCodec(final String mimeType) {

        //Use an empty array when no codec infos are returned.
        final MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        // A null result is treated as empty so the loop below needs no null check.
        final MediaCodecInfo [] codecInfos = codecList.getCodecInfos();
        final MediaCodecInfo [] infoList = null == codecInfos ? new MediaCodecInfo [0] : codecInfos;

        // The first decoder in list order wins. Encoders are skipped even when their type matches.
        // A null mimeType throws here if any codec exists.
        for (final MediaCodecInfo codec : infoList) {
            for (final String type : codec.getSupportedTypes()) {
                if (mimeType.equalsIgnoreCase(type) && !codec.isEncoder()) {
                    return codec;
                }
            }
        }

        return null;
    }

    /**
     * Tries the mime types in the given order and returns the first one with a decoder, paired
     * with that decoder. Returns null when none match or the list is empty.
     */
    public Pair<String, MediaCodecInfo> getSupportedCodec(final List<String> mimeTypes) {
        for (final String mime : mimeTypes) {
            final MediaCodecInfo codec = getSupportedCodec(mime);
            if (codec != null) {
                return Pair.create(mime, codec);
            }
        }

        return null;
    }


}
