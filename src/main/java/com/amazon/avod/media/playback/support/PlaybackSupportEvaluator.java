package com.amazon.avod.media.playback.support;

import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.service.PlaybackResourceServiceConstants;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Assesses capabilities and availability of underlying mechanisms and services
 * to provide the playback.
 */
public interface PlaybackSupportEvaluator {
    /**
     * Checks if the device comprises required hardware and API support for HD playback for the given renderer scheme.
     * @param rendererSchemeType The renderer mechanism type.
     * @return true if device has required hardware and software support for the given renderer scheme, false otherwise.
     */
    boolean isHdSupported(final RendererSchemeType rendererSchemeType);

    /**
     * Checks if the device comprises required hardware and API support for UHD playback for the given renderer scheme.
     * @param rendererSchemeType The renderer mechanism type.
     * @return true if device has required hardware and software support for the given renderer scheme, false otherwise.
     */
    boolean isUhdSupported(final RendererSchemeType rendererSchemeType);

    /**
     * Returns a list of HDR formats that are supported by this platform for the given renderer scheme.
     * @param rendererSchemeType The renderer mechanism type.
     *
     * @return a list of supported HDR formats.
     */
    ImmutableList<PlaybackResourceServiceConstants.HdrFormat> getSupportedHdrFormats(final RendererSchemeType rendererSchemeType);

    /**
     * Checks if the device comprises required hardware and API support for HDR playback for the given renderer
     * scheme.
     * @param rendererSchemeType The renderer mechanism type.
     *
     * @return {@code true} if HDR playback is supported, {@code false} otherwise.
     */
    boolean isHdrSupported(final RendererSchemeType rendererSchemeType);

    /**
     * Checks if multi-key decryption is supported for the given renderer scheme and content type.
     * @param rendererSchemeType The renderer mechanism type.
     * @param videoContentType The content type.
     * @return true if multi-key decryption is supported, false otherwise.
     */
    boolean isMultiKeyDecryptionSupported(
            final RendererSchemeType rendererSchemeType, final ContentType videoContentType);

    /**
     * @return true if Dolby Digital Plus playback is supported. False otherwise.
     */
    boolean isDolbyDigitalPlusSupported(final RendererSchemeType rendererSchemeType);

    /**
     * Gets a {@link PlaybackSupportInfo} object. This object will indicate how
     * the playback support of the current platform/device is considered.
     *
     * @return the corresponding {@link PlaybackSupportInfo}, or null if the corresponding
     * one has not been set.
     *
     * @see PlaybackSupportInfo
     */
    PlaybackSupportInfo getPlaybackSupportInfo(final RendererSchemeType rendererSchemeType);

    /**
     * @return true if the AV1 codec is supported for the given renderer scheme, false otherwise.
     */
    boolean isAv1Supported(final RendererSchemeType rendererSchemeType);

    /**
     * @param rendererSchemeType the renderer scheme type for which the HEVC support must be provided
     * @return true if the H.265/HEVC codec is supported for the given renderer scheme, false otherwise.
     */
    boolean isHevcSupported(final RendererSchemeType rendererSchemeType);

    /**
     * @return Device video codec override configuration (preferred values of video codecs
     * used by playback).
     */
    List<String> getDeviceVideoCodecOverride(final RendererSchemeType rendererSchemeType);

    /**
     * @return Device bitrate adaptations override configuration.
     */
    List<String> getDeviceBitrateAdaptationsOverride(final RendererSchemeType rendererSchemeType);
}
