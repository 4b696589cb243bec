/*
 * Holds one DASH representation's attributes as read from native manifest code across JNI. The
 * constructor pulls every value from a DashManifestJni once, keyed by a native handle, and caches
 * it in final fields, so the getters never call back into native code; only the handle itself is
 * kept for native lookups. equals and hashCode compare the cached values, and toString gives a
 * short fourCC@bitrate label. buildUri expands a $Number segment template into a concrete segment
 * name for a chunk index.
 */
package com.amazon.avod.smoothstream.dash;

import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.urlvending.AudioTrackUtils;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.smoothstream.DashManifestUtil;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * Represents a single "quality level" in a particular StreamIndex of a Dash manifest.
 * This object is part of the Native interface layer.
 */
public class DashQualityLevel implements QualityLevel {
    /**
     * Decides which native timescale getter the constructor calls, and takes part in both equals
     * and hashCode.
     */
    private final boolean mIsSegmentTemplateBased;
    private final long mTimeScale;
    private final String mFragmentInitialization;
    private final String mFragmentMedia;
    private final String mBaseUrl;
    private final int mBitrate;
    private final String mFourCC;
    private final String mAudioChannelConfiguration;
    private final String mCodecData;
    private final int mNalUnitlengthField;
    private final String mInitRange;
    private final int mInitSize;
    private final int mMaxWidth;
    private final int mMaxHeight;
    private final int mAudioTag;
    private final int mNumChannels;
    private final int mBitsPerSample;
    private final int mSampleRate;
    private final boolean mIsHdr;
    /**
     * Boxed so that null can stand for an absent value; getFrameRate turns null into 0.
     */
    private final Float mFrameRate;

    /**
     * This is the handle to the native equivalent object, i.e. this handle is used by the native
     * code to locate the corresponding native object across the JNI barrier.
     */
    protected final long mQualityLevelHandle;

    /**
     * Reads each attribute through the JNI getters during this call and nothing later, so the
     * handle only has to be valid while the constructor runs. manifestJni is checked for null; the
     * handle is not checked.
     */
    public DashQualityLevel(final DashManifestJni manifestJni,
                            final long qualityLevelHandle,
                            final boolean isSegmentTemplateBased) {
        Preconditions.checkNotNull(manifestJni, "manifestJni");

        this.mIsSegmentTemplateBased = isSegmentTemplateBased;
        this.mQualityLevelHandle = qualityLevelHandle;
        this.mFragmentInitialization = manifestJni.getInitializationFromSegmentTemplate(qualityLevelHandle);
        this.mFragmentMedia = manifestJni.getMediaFromSegmentTemplate(qualityLevelHandle);
        this.mBaseUrl = manifestJni.getBaseUrlFromRepresentation(qualityLevelHandle);
        // Segment-template representations take their timescale from the SegmentTemplate getter,
        // all others from the plain quality-level getter; the result feeds getTimeScale and
        // equality.
        this.mTimeScale = (isSegmentTemplateBased) ? manifestJni.getQualityLevelTimeScaleFromSegmentTemplate(qualityLevelHandle)
                                                    : manifestJni.getQualityLevelTimeScale(qualityLevelHandle);
        this.mInitRange = manifestJni.getQualityLevelInitRange(qualityLevelHandle);
        this.mBitrate = manifestJni.getQualityLevelBitrate(qualityLevelHandle);
        this.mFourCC = manifestJni.getQualityLevelFourCC(qualityLevelHandle);
        this.mIsHdr = manifestJni.isHdr(qualityLevelHandle);
        this.mCodecData = manifestJni.getQualityLevelCodecData(qualityLevelHandle);
        this.mNalUnitlengthField = manifestJni.getQualityLevelNalUnitLengthField(qualityLevelHandle);
        this.mMaxWidth = manifestJni.getQualityLevelMaxWidth(qualityLevelHandle);
        this.mMaxHeight = manifestJni.getQualityLevelMaxHeight(qualityLevelHandle);
        this.mAudioTag = manifestJni.getQualityLevelAudioTag(qualityLevelHandle);
        this.mNumChannels = manifestJni.getQualityLevelNumChannels(qualityLevelHandle);
        this.mAudioChannelConfiguration = manifestJni.getAudioChannelConfiguration(qualityLevelHandle);
        this.mSampleRate = manifestJni.getQualityLevelSampleRate(qualityLevelHandle);
        this.mBitsPerSample = manifestJni.getQualityLevelBitsPerSample(qualityLevelHandle);
        this.mInitSize = manifestJni.getQualityLevelInitFragmentSize(qualityLevelHandle);
        this.mFrameRate = manifestJni.getQualityLevelFrameRate(qualityLevelHandle);
    }

    /**
     * Compares every cached attribute except the frame rate and the native handle, so two objects
     * built from different handles with the same values are equal. The getClass check means a
     * DashVideoQualityLevel never equals a plain DashQualityLevel with identical values. Strings
     * are compared null-safely: two nulls match, and null against a value does not.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final DashQualityLevel that = (DashQualityLevel) o;

        if (mIsSegmentTemplateBased != that.mIsSegmentTemplateBased) {
            return false;
        }
        if (getTimeScale() != that.getTimeScale()) {
            return false;
        }
        if (getBitrate() != that.getBitrate()) {
            return false;
        }
        if (getNalUnitlengthField() != that.getNalUnitlengthField()) {
            return false;
        }
        if (getInitSize() != that.getInitSize()) {
            return false;
        }
        if (getMaxWidth() != that.getMaxWidth()) {
            return false;
        }
        if (getMaxHeight() != that.getMaxHeight()) {
            return false;
        }
        if (getAudioTag() != that.getAudioTag()) {
            return false;
        }
        if (getNumChannels() != that.getNumChannels()) {
            return false;
        }
        if (getSampleRate() != that.getSampleRate()) {
            return false;
        }
        if (getBitsPerSample() != that.getBitsPerSample()) {
            return false;
        }
        if (isHdr() != that.isHdr()) {
            return false;
        }
        if (mFragmentInitialization != null ?
                !mFragmentInitialization.equals(that.mFragmentInitialization) :
                that.mFragmentInitialization != null) {
            return false;
        }
        if (mFragmentMedia != null ? !mFragmentMedia.equals(that.mFragmentMedia) : that.mFragmentMedia != null) {
            return false;
        }
        if (mBaseUrl != null ? !mBaseUrl.equals(that.mBaseUrl) : that.mBaseUrl != null) {
            return false;
        }
        if (getFourCC() != null ? !getFourCC().equals(that.getFourCC()) : that.getFourCC() != null) {
            return false;
        }
        if (mAudioChannelConfiguration != null ?
                !mAudioChannelConfiguration.equals(that.mAudioChannelConfiguration) :
                that.mAudioChannelConfiguration != null) {
            return false;
        }
        if (getCodecData() != null ? !getCodecData().equals(that.getCodecData()) : that.getCodecData() != null) {
            return false;
        }
        return getInitRange() != null ? getInitRange().equals(that.getInitRange()) : that.getInitRange() == null;
    }

    /**
     * Uses the same fields as equals, with frame rate and handle left out, so equal objects hash
     * alike. Each step multiplies the running total by 31 and adds the next field, with null
     * strings and false contributing 0.
     */
    @Override
    public int hashCode() {
        int result = (mIsSegmentTemplateBased ? 1 : 0);
        // Folds the 64-bit timescale into an int by XORing its high and low halves; for example,
        // 10000000 has a zero high half and contributes 10000000.
        result = 31 * result + (int) (getTimeScale() ^ (getTimeScale() >>> 32));
        result = 31 * result + (mFragmentInitialization != null ? mFragmentInitialization.hashCode() : 0);
        result = 31 * result + (mFragmentMedia != null ? mFragmentMedia.hashCode() : 0);
        result = 31 * result + (mBaseUrl != null ? mBaseUrl.hashCode() : 0);
        result = 31 * result + getBitrate();
        result = 31 * result + (getFourCC() != null ? getFourCC().hashCode() : 0);
        result = 31 * result + (mAudioChannelConfiguration != null ? mAudioChannelConfiguration.hashCode() : 0);
        result = 31 * result + (getCodecData() != null ? getCodecData().hashCode() : 0);
        result = 31 * result + getNalUnitlengthField();
        result = 31 * result + getInitSize();
        result = 31 * result + getMaxWidth();
        result = 31 * result + getMaxHeight();
        result = 31 * result + getAudioTag();
        result = 31 * result + getNumChannels();
        result = 31 * result + getSampleRate();
        result = 31 * result + getBitsPerSample();
        result = 31 * result + (getInitRange() != null ? getInitRange().hashCode() : 0);
        result = 31 * result + (isHdr() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Locale.US keeps the bitrate in ASCII digits. A fourCC of H264 at 3000000 gives
        // H264@3000000, and a null fourCC prints as null.
        return String.format(Locale.US, "%s@%d", getFourCC(), getBitrate());
    }

    @Override
    public int getBitrate() {
        return mBitrate;
    }

    String getBaseUrl() {
        return mBaseUrl;
    }

    @Override
    public String getFourCC() {
        return mFourCC;
    }

    @Override
    public int getNalUnitlengthField() {
        return mNalUnitlengthField;
    }

    @Override
    public String getCodecData() {
        return mCodecData;
    }

    /**
     * Passes height first, then width, to the shared HD test.
     */
    public boolean isHD() {
        return DashManifestUtil.isHDQuality(getMaxHeight(), getMaxWidth());
    }

    /**
     * Maps the cached fourCC together with the audio channel configuration string to an
     * AudioFormat through AudioTrackUtils.
     */
    public AudioFormat getAudioFormat() {
        return AudioTrackUtils.convertFourCCToAudioFormat(getFourCC(), mAudioChannelConfiguration);
    }

    @Override
    public long getTimeScale() {
        return mTimeScale;
    }

    String getFragmentInitialization() {
        return mFragmentInitialization;
    }

    /**
     * The chunk index is substituted for $Number in the media template. The result is null when
     * the template is null or lacks $Number.
     */
    String getFragmentMedia(final int chunkIndex) {
        return buildUri(mFragmentMedia, chunkIndex);
    }

    /**
     * Replaces the span from the first $ to the last $ with the formatted number. For
     * seg-$Number%05d$.m4s and 12, the span is $Number%05d$, the specifier is %05d, and the result
     * is seg-00012.m4s. For seg-$Number$.m4s the default %d gives seg-12.m4s. Every occurrence of
     * that span in the template is replaced.
     */
    String buildUri(final String urlTemplate, final int periodOffset) {
        //URI has no Number - represents a single SegmentURL.
        if (urlTemplate == null || !urlTemplate.contains("$Number")) {
            return null;
        }

        final String patternSubString = urlTemplate.substring(urlTemplate.indexOf("$"), urlTemplate.lastIndexOf("$") + 1);
        String formatSpecifier = "%d";

        // The specifier is taken as exactly four characters starting at the percent sign, which
        // fits a width form such as %05d.
        final int confLen = 4;
        final int startIndx = patternSubString.indexOf('%');
        // The span always starts with '$', so a '%' can never sit at index 0; a positive index
        // means a width specifier is present.
        if (startIndx > 0) {
            formatSpecifier = patternSubString.substring(startIndx, startIndx + confLen);
        }
        return urlTemplate.replace(patternSubString, String.format(Locale.US, formatSpecifier, periodOffset));
    }

    public String getInitRange() {
        return mInitRange;
    }

    public int getInitSize() {
        return mInitSize;
    }

    @Override
    public float getFrameRate() {
        // Unboxes the cached value, substituting 0 when native code gave no frame rate.
        return mFrameRate != null ? mFrameRate : 0f;
    }

    @Override
    public int getMaxHeight() {
        return mMaxHeight;
    }

    @Override
    public int getMaxWidth() {
        return mMaxWidth;
    }

    public boolean isHdr() {
        return mIsHdr;
    }

    public int getAudioTag() {
        return mAudioTag;
    }

    public int getNumChannels() {
        return mNumChannels;
    }

    public int getBitsPerSample() {
        return mBitsPerSample;
    }

    public int getSampleRate() {
        return mSampleRate;
    }
}
