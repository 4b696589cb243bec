/*
 * Decides whether the device has a usable MediaCodec decoder for a mime type through a chain of
 * checks that stops at the first failure. A codec is always looked up through the enumerator. The
 * HE-AAC v2 profile, video size and frame rate, codec instantiation and a full encode/decode round
 * trip on a worker thread run only when auto scheme resolution and each check's own config flag
 * are on. A passing encode/decode result is cached in shared preferences per mime type. Exceptions
 * in the instantiation and encode/decode steps, including a timeout, turn into false.
 */
package com.amazon.avod.playback.renderer.mediacodec;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Pair;
import android.util.Range;

import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.framework.MediaSystemSharedPrefs;
import com.amazon.avod.media.playback.MediaCodecEnumerator;
import com.amazon.avod.media.playback.MediaDefaultConfiguration;
import com.amazon.avod.media.playback.support.RendererSchemeResolverConfig;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.collect.ImmutableList;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Evaluates whether MediaCodec supports a given decoder type
 */
public class MediaCodecSanityEvaluator {

    /**
     * Checks whether a usable MediaCodec decoder exists for the given mime type and decoder
     * requirements.
     */
    public static boolean evaluateDecoderSanity(final String mimeType, final boolean requiresSecureDecoder, final boolean requiresHdSupport, final Context context) {
        // Both checks throw NullPointerException on null.
        Preconditions.checkNotNull(mimeType, "mimeType");
        Preconditions.checkNotNull(context, "context");

        // Timing is used only in the log messages.
        final Stopwatch stopwatch = Stopwatch.createStarted();

        // A null result means the enumerator found no decoder for this mime type. The pair's first
        // value is passed as the type to getCapabilitiesForType below.
        final Pair<String, MediaCodecInfo> supportedCodec = MediaCodecEnumerator.getInstance().getSupportedCodec(ImmutableList.of(mimeType));
        if (supportedCodec == null) {
            DLog.warnf("MediaCodecSanityEvaluator FAIL %s decoder not supported by MediaCodec, evaluation took: %s ms",
                    mimeType, stopwatch.elapsed(TimeUnit.MILLISECONDS));
            return false;
        }

        // Read once here and reused to gate every optional check that follows.
        final boolean isAutoSchemeResolutionEnabled = RendererSchemeResolverConfig.getInstance().isAutoSchemeResolutionEnabled();
        final MediaCodecInfo info = supportedCodec.second;

        if (mimeType.equals(MediaFormat.MIMETYPE_AUDIO_AAC)
                && isAutoSchemeResolutionEnabled
                && MediaDefaultConfiguration.getInstance().isHEAACV2EvaluationEnabled()) {

            boolean hasHEAACv2ProfileSupport = false;

            for (final MediaCodecInfo.CodecProfileLevel profileLevel :
                    info.getCapabilitiesForType(supportedCodec.first).profileLevels) {
                // Any profile whose numeric value is at or above AACObjectHE_PS counts, so this
                // depends on the ordering of the profile constants.
                if (profileLevel.profile >= MediaCodecInfo.CodecProfileLevel.AACObjectHE_PS) {
                    hasHEAACv2ProfileSupport = true;
                    DLog.logf("MediaCodecSanityEvaluator HE-AAC v2 profile is supported: AACObjectHE_PS or higher found");
                    break;
                }
            }

            if (!hasHEAACv2ProfileSupport) {
                DLog.warnf("MediaCodecSanityEvaluator FAIL %s HE-AAC v2 profile not supported by MediaCodec, evaluation took: %s ms",
                        mimeType, stopwatch.elapsed(TimeUnit.MILLISECONDS));
                return false;
            }
        }

        // Audio codecs return null video capabilities, so for AAC this block does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && isAutoSchemeResolutionEnabled
                && RendererSchemeResolverConfig.getInstance().isMediaCodecVideoCapabilitiesEvaluationEnabled()) {
            final MediaCodecInfo.VideoCapabilities videoCapabilities = info.getCapabilitiesForType(supportedCodec.first).getVideoCapabilities();
            if (videoCapabilities != null) {
                // HD requirement targets the 1080p band's minimum size, otherwise the SD band's;
                // the AVC check from the renderer scheme asks for HD.
                final VideoResolution.ResolutionBand targetAvcResolution = requiresHdSupport ? VideoResolution.ResolutionBand.HD_1080P : VideoResolution.ResolutionBand.SD;
                final int targetMinWidth = targetAvcResolution.getMinWidth();
                final int targetMinHeight = targetAvcResolution.getMinHeight();
                final Double targetMinFps = MIN_FPS;
                if (!videoCapabilities.areSizeAndRateSupported(targetMinWidth, targetMinHeight, targetMinFps)) {
                    DLog.warnf("MediaCodecSanityEvaluator FAIL size and rate not supported: mimeType=%s, minWidth=%s, minHeight=%s, minFps=%s, evaluation took %s ms",
                            mimeType, targetMinWidth, targetMinHeight, targetMinFps, stopwatch.elapsed(TimeUnit.MILLISECONDS));
                    return false;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    final Range<Double> achievableFrameRates = videoCapabilities.getAchievableFrameRatesFor(targetMinWidth, targetMinHeight);
                    // On API 23 and up, a lower achievable bound under 23.97 fails; for example a
                    // range of 20 to 60 fails, and a null range passes.
                    if (achievableFrameRates != null && achievableFrameRates.getLower() < targetMinFps) {
                        DLog.warnf("MediaCodecSanityEvaluator FAIL insufficient achievable frame rate %s: mimeType=%s, minWidth=%s, minHeight=%s, minFps=%s, evaluation took %s ms",
                                achievableFrameRates, mimeType, targetMinWidth, targetMinHeight, targetMinFps, stopwatch.elapsed(TimeUnit.MILLISECONDS));
                        return false;
                    }
                }
            }
        }

        String codecName = info.getName();
        if (requiresSecureDecoder) {
            // The secure variant is named by appending ".secure"; this name is also what appears
            // in the PASS and FAIL logs.
            codecName = codecName + ".secure";
        }

        // Declared outside the try so finally can shut it down on every path.
        ScheduledExecutorService executor = null;
        try {
            if (isAutoSchemeResolutionEnabled && RendererSchemeResolverConfig.getInstance().isMediaCodecBasicSanityEvaluationEnabled()) {
                // The codec is released at once; creating it only proves instantiation works, and
                // a failure throws into the catch below.
                final MediaCodec codec = MediaCodec.createByCodecName(codecName);
                codec.release();
                DLog.logf("Instantiated codec %s for mimeType=%s, requiresSecureDecoder=%s, evaluation took %s ms",
                        codecName, mimeType, requiresSecureDecoder, stopwatch.elapsed(TimeUnit.MILLISECONDS));
            }

            final MediaSystemSharedPrefs mediaSystemSharedPrefs = MediaSystemSharedPrefs.getInstance();
            // The key has the form "EncodeDecodeEvaluation:" followed by the mime type, so each
            // mime type is cached separately.
            final String encodeDecodeSanityCachePrefKey = String.format("%s:%s",
                    "EncodeDecodeEvaluation", mimeType);

            // A passing encode/decode result is cached in prefs so the evaluation runs only once per mime type
            if (EncodeDecodeSanityEvaluator.isMimeTypeSupported(mimeType) && isAutoSchemeResolutionEnabled && RendererSchemeResolverConfig.getInstance().isEncodeDecodeSanityEvaluationEnabled()
                    && !"PASS".equals(mediaSystemSharedPrefs.readFromPrefs(encodeDecodeSanityCachePrefKey))) {
                // A single thread is enough for the one task, and running it there lets get below
                // enforce a timeout.
                executor = ScheduledExecutorBuilder.newBuilderFor(MediaCodecSanityEvaluator.class)
                        .withProfilerTraceLevel(Profiler.TraceLevel.VERBOSE)
                        .withFixedThreadPoolSize(1)
                        .build();

                final Future<Void> encodeDecodeFuture = executor.submit(new EncodeDecodeSanityTask(mimeType, requiresHdSupport));
                // Blocks for at most the configured timeout. A timeout, interruption or
                // ExecutionException wrapping the task's PlaybackException goes to the catch, so
                // "PASS" is written only after success.
                encodeDecodeFuture.get(MediaDefaultConfiguration.getInstance().getSanityEvaluationTimeoutMillis(), TimeUnit.MILLISECONDS);
                mediaSystemSharedPrefs.writeToPrefs(encodeDecodeSanityCachePrefKey, "PASS");
            }
            DLog.logf("MediaCodecSanityEvaluator PASS codec=%s, mimeType=%s, evaluation took %s ms",
                    codecName, mimeType, stopwatch.elapsed(TimeUnit.MILLISECONDS));
            return true;
        } catch (final Exception e) {
            DLog.warnf("MediaCodecSanityEvaluator FAIL codec=%s, mimeType=%s, error=%s, evaluation took %s ms",
                    codecName, mimeType, e, stopwatch.elapsed(TimeUnit.MILLISECONDS));
        } finally {
            if (executor != null) {
                executor.shutdown();
            }
        }
        // Reached only after an exception was caught.
        return false;

    }

    /**
     * Runs the buffer-to-buffer encode/decode test on the executor thread. The return value is
     * always null because only success or a thrown exception matters.
     */
    private static class EncodeDecodeSanityTask implements Callable<Void> {

        private final String mMimeType;
        private final boolean mRequiresHdSupport;

        private EncodeDecodeSanityTask(final String mimeType, final boolean requiresHdSupport) {
            mMimeType = mimeType;
            mRequiresHdSupport = requiresHdSupport;
        }

        @Override
        public Void call() throws PlaybackException {
            final EncodeDecodeSanityEvaluator encodeDecodeSanityEvaluator = new EncodeDecodeSanityEvaluator();
            encodeDecodeSanityEvaluator.testEncodeDecodeVideoFromBufferToBuffer(mMimeType,
                    mRequiresHdSupport);
            return null;
        }
    }

    /**
     * Minimum frame rate a video decoder must support, and achieve on API 23 and up, at the target
     * size.
     */
    private static final Double MIN_FPS = 23.97;
}
