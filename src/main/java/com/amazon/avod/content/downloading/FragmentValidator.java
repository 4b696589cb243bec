package com.amazon.avod.content.downloading;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.FragmentValidationMode;
import com.amazon.avod.content.smoothstream.Mp4FragmentParser;
import com.amazon.avod.media.framework.memory.DirectBuffer;
import com.amazon.avod.media.framework.memory.GrowableBuffer;
import com.amazon.avod.media.framework.resources.SurgingDirectBufferPool;
import com.amazon.avod.media.framework.resources.SurgingResourcePool;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.io.ByteStreams;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;

/**
 * Fragment validation service for downloaded or partially downloaded media segments.
 * This service will validate a fragment based on the validation mode configured.
 * If the fragment is valid, it will return an {@link InputStream} with the validated data.
 */
public class FragmentValidator {

    /** Initial Buffer size */
    private static final int INITIAL_BUFFER_SIZE_BYTES =
            (int) DataUnit.KILOBYTES.toBytes(256.0f);

    private final Mp4FragmentParser mMp4FragmentParser;

    private final FragmentValidationMode mFragmentValidationMode;
    private final SurgingResourcePool<DirectBuffer> mFragmentValidationBufferPool;

    /**
     * The buffer pool starts empty and grows on demand, handing out direct buffers of 256 KB to
     * the parser.
     */
    public FragmentValidator(final Mp4FragmentParser mp4FragmentParser,
            final SmoothStreamingPlaybackConfig smoothStreamingConfig) {
        mFragmentValidationMode = smoothStreamingConfig.getDownloadValidationMode();
        mMp4FragmentParser = mp4FragmentParser;
        mFragmentValidationBufferPool = new SurgingDirectBufferPool(0, INITIAL_BUFFER_SIZE_BYTES);
    }

    /**
     * Validates the data in inputStream and if valid, returns an InputStream that
     * will be used to write the validated data to disk.
     *
     * The function must guarantee to consume a total of <code>responseLength</code>
     * bytes from <code>inputStream</code>.
     *
     * @param inputStream {@link InputStream}  with the downloaded media segment
     * @param responseLength length of <code>inputStream</code> in bytes.
     * @param isFragmentMdatLast if the fragment is mdat last.
     * @param buf a buffer to use for extracting the fragment if not null
     * @param url the url of the source from which the inputStream was read from
     * @return an {@link InputStream} from which the validated data can be read
     * @throws ContentException if validation fails for any reason
     */
    public InputStream openValidatedStream(
            final InputStream inputStream,
            final int responseLength,
            final boolean isFragmentMdatLast,
            final GrowableBuffer buf,
            final URL url
    ) throws ContentException {
        DLog.devf("validating fragment with mode %s", mFragmentValidationMode.name());
        // With validation off the caller's stream is returned unread, so none of the
        // responseLength bytes are consumed here.
        if (mFragmentValidationMode == FragmentValidationMode.NONE) {
            return inputStream;
        }
        // The pooled buffer is released in the finally block, on both success and failure.
        final DirectBuffer directBuffer = mFragmentValidationBufferPool.requestResource();
        try {
            // The caller's buffer, if given, is grown to hold the whole response (else a new array
            // is used), and the full fragment is read into memory before it is parsed.
            byte[] data;
            if (buf != null) {
                buf.ensureCapacity(responseLength);
                data = buf.getBuffer();
            } else {
                data = new byte[responseLength];
            }
            // readFully throws if the stream ends before responseLength bytes, and that is
            // reported as a validation failure below.
            ByteStreams.readFully(inputStream, data, 0, responseLength);
            // HEADER_ONLY mode asks the parser to check headers only, and every other non-NONE
            // mode checks the whole fragment.
            final boolean fragmentStatus = mMp4FragmentParser.validate(
                    data,
                    0,
                    responseLength,
                    mFragmentValidationMode == FragmentValidationMode.HEADER_ONLY,
                    isFragmentMdatLast,
                    directBuffer
            );
            if (!fragmentStatus) {
                throw new ContentException(
                        ContentException.ContentError.CDN_ERROR,
                        "fragment failed validation!", null, url);
            }
            // The limit is needed because the shared buffer may be larger than this response, and
            // bytes past responseLength are leftovers.
            return ByteStreams.limit(new ByteArrayInputStream(data), responseLength);
        } catch (final Exception e) {
            DLog.warnf("Fragment validation failed with: %s", e);
            throw new ContentException(
                    ContentException.ContentError.CDN_ERROR,
                    "fragment validation threw unexpected exception!", e, url);
        } finally {
            mFragmentValidationBufferPool.releaseResource(directBuffer);
        }
    }

    /**
     * Validates the passed in buffer and returns true if it passes validation per the current validation configuration.
     *
     * @param inputBuffer {@link ByteBuffer} fragment data
     * @param isFragmentMdatLast if the fragment is mdat last
     * @return boolean true if fragment is valid, false otherwise
     * @throws ContentException if validation fails for any reason
     */
    public boolean validate(final ByteBuffer inputBuffer, final boolean isFragmentMdatLast)
            throws ContentException {
        DLog.devf("validating fragment with mode %s", mFragmentValidationMode.name());
        // With validation off every buffer counts as valid, and the parser is never called.
        if (mFragmentValidationMode == FragmentValidationMode.NONE) {
            return true;
        }
        return mMp4FragmentParser.validate(inputBuffer, isFragmentMdatLast);
    }
}
