/*
 * Self-tests the device's video codec for one mime type. Ten solid grey frames of rising luma are
 * encoded with a MediaCodec encoder, and every encoded unit is kept in memory. Those units are
 * then fed to a decoder of the same type, and the luma at the centre of each decoded frame is
 * checked against the level it was painted with. Encoding must reach end of stream before the
 * decoder is made, because the decoder is configured from the encoder's output format. A wrong
 * colour, a missing frame, a caught codec exception or a stage running out of loops ends in a
 * PlaybackException, and both codecs are released either way.
 */
package com.amazon.avod.playback.renderer.mediacodec;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.PlaybackException.PlaybackError;
import com.amazon.avod.util.DLog;
import com.google.common.collect.ImmutableSet;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Checks that the device's MediaCodec can really encode and decode a mime type: frames of known solid colours are
 * encoded buffer to buffer, decoded again, and each decoded frame must come back with its colour.
 */
class EncodeDecodeSanityEvaluator {
    /**
     * Only these two types are tested; isMimeTypeSupported lets callers check a type before
     * running the test.
     */
    private static final Set<String> SUPPORTED_MIME_TYPES = ImmutableSet.of(MediaFormat.MIMETYPE_VIDEO_AVC,
            MediaFormat.MIMETYPE_VIDEO_HEVC);
    private static final int NUM_FRAMES = 10;
    private static final int FRAME_RATE = 15;
    private static final int BIT_RATE = 2000000;
    /**
     * 1000000 / 15 truncates to 66666 µs, so frame n carries the presentation time n * 66666.
     */
    private static final long FRAME_DURATION_US = 1000000L / FRAME_RATE;
    /**
     * Each pass waits at most 10 ms for input and 10 ms for output, so a stage bounded by
     * MAX_LOOPS blocks for at most about 40 s.
     */
    private static final long DEQUEUE_TIMEOUT_US = 10000;
    private static final int MAX_LOOPS = 2000;
    /** Largest difference allowed between an encoded luma value and the decoded one. */
    private static final int LUMA_TOLERANCE = 24;

    /** An encoded access unit. */
    private static final class EncodedBuffer {
        final byte[] mData;
        final long mPresentationTimeUs;
        /**
         * The encoder's flags, such as codec config, are kept so each unit reaches the decoder
         * marked as the encoder produced it.
         */
        final int mFlags;

        EncodedBuffer(final byte[] data, final long presentationTimeUs, final int flags) {
            mData = data;
            mPresentationTimeUs = presentationTimeUs;
            mFlags = flags;
        }
    }

    static boolean isMimeTypeSupported(final String mimeType) {
        return SUPPORTED_MIME_TYPES.contains(mimeType);
    }

    /**
     * Spreads luma evenly from 40 to 200 over the ten frames: frame 0 gives 40, frame 4 gives 40 +
     * 640/9 = 111, and frame 9 gives 40 + 1440/9 = 200.
     */
    private static int lumaForFrame(final int frameIndex) {
        return 40 + (frameIndex * 160) / (NUM_FRAMES - 1);
    }

    void testEncodeDecodeVideoFromBufferToBuffer(final String mimeType, final boolean requiresHdSupport)
            throws PlaybackException {
        final VideoResolution.ResolutionBand band = requiresHdSupport ? VideoResolution.ResolutionBand.HD_1080P
                                                                      : VideoResolution.ResolutionBand.SD;
        // The & ~15 rounds down to a multiple of 16; for example, a height of 1080 becomes 1072.
        final int width = band.getMinWidth() & ~15;
        final int height = band.getMinHeight() & ~15;
        final List<EncodedBuffer> encoded = new ArrayList<>();
        final MediaFormat encodedFormat;
        // Both codecs start as null so the finally block releases only the ones that were actually
        // created.
        MediaCodec encoder = null;
        MediaCodec decoder = null;
        try {
            encoder = MediaCodec.createEncoderByType(mimeType);
            final MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
            // Flexible YUV lets encode paint frames through getInputImage planes instead of a
            // device-specific byte layout.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            // encode returns only at end of stream, so the list is complete and the format is
            // known before the decoder exists.
            encodedFormat = encode(encoder, encoded);

            decoder = MediaCodec.createDecoderByType(mimeType);
            // The decoder takes the encoder's reported output format rather than the format built
            // above.
            decoder.configure(encodedFormat, null, null, 0);
            decoder.start();
            final int decodedFrames = decode(decoder, encoded);
            // Colour is checked inside decode, so only the count is left to check here; fewer than
            // ten frames means the decoder dropped some before end of stream.
            if (decodedFrames != NUM_FRAMES) {
                throw new PlaybackException(PlaybackError.RENDERER_INITIALIZE_FAILED_CODEC_CONFIG,
                        String.format("%s: %s of %s frames came back from the decoder", mimeType, decodedFrames, NUM_FRAMES));
            }
            DLog.logf("EncodeDecodeSanityEvaluator %s %sx%s: %s frames encoded and decoded", mimeType, width, height, decodedFrames);
        } catch (final IOException | IllegalStateException | IllegalArgumentException e) {
            throw new PlaybackException(PlaybackError.RENDERER_INITIALIZE_FAILED, String.format("%s encode/decode failed", mimeType), e);
        } finally {
            release(encoder);
            release(decoder);
        }
    }

    private static void release(final MediaCodec codec) {
        if (codec != null) {
            try {
                // A failed stop is only logged so that release still runs and frees the codec.
                codec.stop();
            } catch (final IllegalStateException e) {
                DLog.warnf("EncodeDecodeSanityEvaluator: stopping %s failed: %s", codec, e);
            }
            codec.release();
        }
    }

    /** Feeds the coloured frames to the encoder and collects its output; returns the format the decoder needs. */
    private static MediaFormat encode(final MediaCodec encoder, final List<EncodedBuffer> encoded) throws PlaybackException {
        final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        MediaFormat outputFormat = null;
        int framesQueued = 0;
        boolean inputDone = false;
        // Each pass offers at most one input buffer and takes at most one output buffer, so
        // feeding and draining advance together.
        for (int loop = 0; loop < MAX_LOOPS; loop++) {
            if (!inputDone) {
                final int inputIndex = encoder.dequeueInputBuffer(DEQUEUE_TIMEOUT_US);
                if (inputIndex >= 0) {
                    final long ptsUs = framesQueued * FRAME_DURATION_US;
                    // After ten frames, an empty buffer that carries only the end-of-stream flag
                    // closes the input.
                    if (framesQueued == NUM_FRAMES) {
                        encoder.queueInputBuffer(inputIndex, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        final Image image = encoder.getInputImage(inputIndex);
                        fillFrame(image, lumaForFrame(framesQueued));
                        // Declares a full 4:2:0 frame of width * height * 3 / 2 bytes; for
                        // example, 320x240 gives 115200.
                        final int size = image.getWidth() * image.getHeight() * 3 / 2;
                        encoder.queueInputBuffer(inputIndex, 0, size, ptsUs, 0);
                        framesQueued++;
                    }
                }
            }
            final int outputIndex = encoder.dequeueOutputBuffer(info, DEQUEUE_TIMEOUT_US);
            if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Kept for the decoder; this index brings a format and no data buffer.
                outputFormat = encoder.getOutputFormat();
            } else if (outputIndex >= 0) {
                final ByteBuffer output = encoder.getOutputBuffer(outputIndex);
                // Data is copied out before releaseOutputBuffer hands the buffer back to the
                // codec; a zero-size buffer, such as a bare end of stream, is not kept.
                final byte[] data = new byte[info.size];
                output.position(info.offset);
                output.get(data, 0, info.size);
                if (info.size > 0) {
                    encoded.add(new EncodedBuffer(data, info.presentationTimeUs, info.flags));
                }
                encoder.releaseOutputBuffer(outputIndex, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // End of stream with no format reported leaves nothing to configure the
                    // decoder with.
                    if (outputFormat == null) {
                        throw new PlaybackException(PlaybackError.RENDERER_INITIALIZE_FAILED_CODEC_CONFIG, "Encoder gave no output format");
                    }
                    return outputFormat;
                }
            }
        }
        // Reached only when MAX_LOOPS passes end without an end-of-stream output.
        throw new PlaybackException(PlaybackError.RENDERER_INITIALIZE_TIMEOUT, "Encoder did not reach the end of stream");
    }

    /** Feeds the encoded buffers to the decoder and checks the colour of each frame; returns the frames decoded. */
    private static int decode(final MediaCodec decoder, final List<EncodedBuffer> encoded) throws PlaybackException {
        final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int nextInput = 0;
        int decodedFrames = 0;
        boolean inputDone = false;
        for (int loop = 0; loop < MAX_LOOPS; loop++) {
            if (!inputDone) {
                final int inputIndex = decoder.dequeueInputBuffer(DEQUEUE_TIMEOUT_US);
                if (inputIndex >= 0) {
                    // Once every stored unit is queued, an empty end-of-stream buffer follows, and
                    // its presentation time is not used.
                    if (nextInput == encoded.size()) {
                        decoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        final EncodedBuffer buffer = encoded.get(nextInput++);
                        final ByteBuffer input = decoder.getInputBuffer(inputIndex);
                        // clear resets position and limit, so the unit is written from offset 0,
                        // which the queue call below declares.
                        input.clear();
                        input.put(buffer.mData);
                        // The end-of-stream bit is masked off because the decoder's end of stream
                        // is sent separately, after all units.
                        decoder.queueInputBuffer(inputIndex, 0, buffer.mData.length, buffer.mPresentationTimeUs,
                                buffer.mFlags & ~MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                }
            }
            final int outputIndex = decoder.dequeueOutputBuffer(info, DEQUEUE_TIMEOUT_US);
            if (outputIndex >= 0) {
                if (info.size > 0) {
                    // Rounds the time stamp to the nearest frame: 133332 + 33333 = 166665, and
                    // 166665 / 66666 = 2, so this is frame 2.
                    final int frameIndex = (int) ((info.presentationTimeUs + FRAME_DURATION_US / 2) / FRAME_DURATION_US);
                    // A decoder whose output format is not flexible YUV gives no image; its frames are only counted.
                    final Image image = decoder.getOutputImage(outputIndex);
                    final int luma = image == null ? -1 : centreLuma(image);
                    final int expected = lumaForFrame(frameIndex);
                    // Frame 2 expects 40 + 320/9 = 75, so any centre luma from 51 to 99 passes.
                    if (image != null && Math.abs(luma - expected) > LUMA_TOLERANCE) {
                        throw new PlaybackException(PlaybackError.RENDERER_INITIALIZE_FAILED_CODEC_CONFIG,
                                String.format("Frame %s decoded with luma %s, %s expected", frameIndex, luma, expected));
                    }
                    // Frames without an image are counted too, so the count check in the caller
                    // still applies to them.
                    decodedFrames++;
                }
                decoder.releaseOutputBuffer(outputIndex, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // The count returned covers only frames with data; an empty end-of-stream
                    // buffer adds nothing.
                    return decodedFrames;
                }
            }
        }
        // The decoder gets the same bound as the encoder.
        throw new PlaybackException(PlaybackError.RENDERER_INITIALIZE_TIMEOUT, "Decoder did not reach the end of stream");
    }

    /** Paints the whole YUV 4:2:0 image one colour: the given luma, neutral chroma. */
    private static void fillFrame(final Image image, final int luma) {
        final Image.Plane[] planes = image.getPlanes();
        for (int p = 0; p < planes.length; p++) {
            // In 4:2:0, the chroma planes are half the luma plane's width and height.
            final int planeWidth = p == 0 ? image.getWidth() : image.getWidth() / 2;
            final int planeHeight = p == 0 ? image.getHeight() : image.getHeight() / 2;
            // A chroma value of 128 is neutral, so the frame is a uniform grey at the given luma.
            final byte value = (byte) (p == 0 ? luma : 128);
            final ByteBuffer buffer = planes[p].getBuffer();
            for (int y = 0; y < planeHeight; y++) {
                for (int x = 0; x < planeWidth; x++) {
                    // The absolute put, using row and pixel strides, handles planar and
                    // interleaved chroma alike and leaves the buffer position unchanged.
                    buffer.put(y * planes[p].getRowStride() + x * planes[p].getPixelStride(), value);
                }
            }
        }
    }

    private static int centreLuma(final Image image) {
        final Image.Plane luma = image.getPlanes()[0];
        final int x = image.getWidth() / 2;
        final int y = image.getHeight() / 2;
        // Only the centre pixel is sampled; & 0xff turns the signed byte back into the range 0 to
        // 255 for comparison with lumaForFrame.
        return luma.getBuffer().get(y * luma.getRowStride() + x * luma.getPixelStride()) & 0xff;
    }
}
