/*
 * Holds the capability description shared by every streaming technology block: bitrate
 * adaptations, codecs, DRM key scheme, strength and type, fragment representations, frame rates
 * and dynamic range formats. Subclasses only pass values through the constructor. Jackson
 * serializes the eight getters under fixed keys, so a subclass's JSON differs only in where its
 * parent places it.
 */
package com.amazon.avod.media.service.prsv2;

import com.amazon.avod.media.service.PlaybackResourceServiceConstants;
import com.amazon.avod.media.service.PlaybackResourceServiceConstants.HdrFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Abstract, and its constructor is package-private, so blocks are made only through subclasses in
 * this package.
 */
public abstract class StreamingTechnologyBase {
    @Nonnull
    private final List<String> mBitrateAdaptations;

    @Nonnull
    private final List<String> mCodecs;

    @Nonnull
    private final String mDrmKeyScheme;

    @Nonnull
    private final String mDrmStrength;

    @Nonnull
    private final String mDrmType;

    @Nonnull
    private final List<String> mFragmentRepresentations;

    @Nonnull
    private final List<String> mFrameRates;

    @Nonnull
    private final List<PlaybackResourceServiceConstants.HdrFormat> mDynamicRangeFormats;

    /**
     * Each argument is null-checked with Guava, which throws NullPointerException naming the
     * argument. Construction never yields a block with a missing field.
     */
    StreamingTechnologyBase(
            @Nonnull final List<String> bitrateAdaptations,
            @Nonnull final List<String> codecs,
            @Nonnull final String drmKeyScheme,
            @Nonnull final String drmStrength,
            @Nonnull final String drmType,
            @Nonnull final List<String> fragmentRepresentations,
            @Nonnull final List<String> frameRates,
            @Nonnull final List<HdrFormat> dynamicRangeFormats
    ) {
        // checkNotNull returns its argument, so the lists are kept by reference. Later changes to
        // a caller's list appear in the serialized output and in every block sharing that list.
        mBitrateAdaptations = Preconditions.checkNotNull(bitrateAdaptations, "bitrateAdaptations");
        mCodecs = Preconditions.checkNotNull(codecs, "codecs");
        mDrmKeyScheme = Preconditions.checkNotNull(drmKeyScheme, "drmKeyScheme");
        mDrmStrength = Preconditions.checkNotNull(drmStrength, "drmStrength");
        mDrmType = Preconditions.checkNotNull(drmType, "drmType");
        mFragmentRepresentations = Preconditions.checkNotNull(fragmentRepresentations, "fragmentRepresentations");
        mFrameRates = Preconditions.checkNotNull(frameRates, "frameRates");
        mDynamicRangeFormats = Preconditions.checkNotNull(dynamicRangeFormats, "dynamicRangeFormats");
    }

    /**
     * Getter names and JSON keys match one to one, so renaming a getter does not change the wire
     * format while its JsonProperty stays.
     */
    @Nonnull
    @JsonProperty("bitrateAdaptations")
    public List<String> getBitrateAdaptations() {
        return mBitrateAdaptations;
    }

    @Nonnull
    @JsonProperty("codecs")
    public List<String> getCodecs() {
        return mCodecs;
    }

    @Nonnull
    @JsonProperty("drmKeyScheme")
    public String getDrmKeyScheme() {
        return mDrmKeyScheme;
    }

    @Nonnull
    @JsonProperty("drmStrength")
    public String getDrmStrength() {
        return mDrmStrength;
    }

    @Nonnull
    @JsonProperty("drmType")
    public String getDrmType() {
        return mDrmType;
    }

    /**
     * Serializes the HdrFormat values as Jackson renders that type, not as plain strings chosen
     * here.
     */
    @Nonnull
    @JsonProperty("dynamicRangeFormats")
    public List<HdrFormat> getDynamicRangeFormats() {
        return mDynamicRangeFormats;
    }

    @Nonnull
    @JsonProperty("fragmentRepresentations")
    public List<String> getFragmentRepresentations() {
        return mFragmentRepresentations;
    }

    @Nonnull
    @JsonProperty("frameRates")
    public List<String> getFrameRates() {
        return mFrameRates;
    }

}
