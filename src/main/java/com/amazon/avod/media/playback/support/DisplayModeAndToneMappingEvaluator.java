/*
 * Answers three capability questions from Android system services: whether the default display has
 * a UHD mode, which HDR types it reports, and whether any HEVC decoder takes UHD frames. All
 * methods are static and keep no state. The display checks share a lookup that yields null when
 * the service or display is absent. Both display checks then answer no, as they do below the API
 * level their Display calls need.
 */
package com.amazon.avod.media.playback.support;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Display;

import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Reads what the device's display and decoders can show: UHD modes and HDR formats.
 */
public final class DisplayModeAndToneMappingEvaluator {
    /**
     * Used both as the display's long and short side and as the decoder's width and height.
     */
    private static final int UHD_LONG_SIDE = 3840;
    private static final int UHD_SHORT_SIDE = 2160;

    private DisplayModeAndToneMappingEvaluator() {
    }

    /**
     * @return whether the default display has a mode of at least 3840x2160, in either
     * orientation.
     */
    public static boolean isDisplayUhdCapable(@Nonnull final Context context) {
        final Display display = getDefaultDisplay(context);
        // Display modes exist from API 23 only.
        if (display == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (final Display.Mode mode : display.getSupportedModes()) {
            // Comparing long with long and short with short accepts portrait modes: 2160x3840
            // passes, while 3840x1600 fails on its short side.
            final int longSide = Math.max(mode.getPhysicalWidth(), mode.getPhysicalHeight());
            final int shortSide = Math.min(mode.getPhysicalWidth(), mode.getPhysicalHeight());
            if (longSide >= UHD_LONG_SIDE && shortSide >= UHD_SHORT_SIDE) {
                return true;
            }
        }
        DLog.logf("No display mode of the default display reaches UHD");
        return false;
    }

    /**
     * @return the HDR types ({@code Display.HdrCapabilities.HDR_TYPE_*}) the default display
     * supports; empty when it supports none.
     */
    @Nonnull
    public static Set<Integer> getSupportedHdrFormats(@Nonnull final Context context) {
        final Display display = getDefaultDisplay(context);
        // HDR capabilities exist from API 24 only.
        if (display == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return ImmutableSet.of();
        }
        final Display.HdrCapabilities hdrCapabilities = display.getHdrCapabilities();
        if (hdrCapabilities == null) {
            return ImmutableSet.of();
        }
        // The set drops any type listed twice.
        final ImmutableSet.Builder<Integer> formats = ImmutableSet.builder();
        for (final int hdrType : hdrCapabilities.getSupportedHdrTypes()) {
            formats.add(hdrType);
        }
        return formats.build();
    }

    /**
     * @return whether a HEVC decoder of the device decodes 3840x2160 video.
     */
    public static boolean isDecoderUhdCapable() {
        // ALL_CODECS also lists codecs unsuitable for regular playback, so a decoder counted here
        // need not be one used for ordinary decoding.
        final MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        for (final MediaCodecInfo codecInfo : codecList.getCodecInfos()) {
            if (codecInfo.isEncoder()) {
                continue;
            }
            for (final String type : codecInfo.getSupportedTypes()) {
                if (!MediaFormat.MIMETYPE_VIDEO_HEVC.equalsIgnoreCase(type)) {
                    continue;
                }
                // Non-video types yield null capabilities. isSizeSupported takes width then
                // height, so only landscape 3840x2160 is asked for, and the first decoder that
                // takes it ends the search.
                final MediaCodecInfo.VideoCapabilities videoCapabilities =
                        codecInfo.getCapabilitiesForType(type).getVideoCapabilities();
                if (videoCapabilities != null
                        && videoCapabilities.isSizeSupported(UHD_LONG_SIDE, UHD_SHORT_SIDE)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Nullable
    private static Display getDefaultDisplay(@Nonnull final Context context) {
        Preconditions.checkNotNull(context, "context");
        final DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return displayManager == null ? null : displayManager.getDisplay(Display.DEFAULT_DISPLAY);
    }
}
