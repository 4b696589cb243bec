/*
 * Picks one media file from an ad clip's list by combining a shared playability test with either
 * the download service's average bandwidth or a requested bitrate. isPlayable accepts images
 * outright, accepts DASH when SSAI is on, and otherwise needs a video type whose width, height and
 * bitrate fall inside the configured bounds. findBestMediaFileForBandwidth and
 * findMediaFileOfQuality both build on that test, and hasPlayableFile lets callers check a list
 * before choosing. The SSAI flag is fixed when the object is constructed.
 */
package com.amazon.avod.media.ads.internal;

import com.amazon.avod.ads.api.MediaFile;
import com.amazon.avod.media.MimeTypes;
import com.amazon.avod.media.ads.internal.config.AdQualityConfig;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;
import com.google.common.collect.Range;

import java.util.Collections;
import java.util.List;

/**
 * Determines which playable media file of an ad clip should be used.
 *
 * Prefers the highest bitrate that fits below the padded average bandwidth, and otherwise falls back to
 * the lowest bitrate playable media file.
 */
public class AdClipMediaFileChooser {

    private final DownloadService mDownloadService;
    private final AdQualityConfig mAdQualityConfig;
    private final boolean mIsSsaiEnabled;

    public AdClipMediaFileChooser(final DownloadService downloadService, final AdQualityConfig adQualityConfig) {
        // The public constructor reads the SSAI flag from the shared config once, so later config
        // changes do not affect this instance; the package-private constructor takes the flag
        // directly.
        this(downloadService, adQualityConfig, AdsConfig.getInstance().isSSAIEnabled());
    }

    AdClipMediaFileChooser(final DownloadService downloadService, final AdQualityConfig adQualityConfig, final boolean ssaiEnabled) {
        mDownloadService = downloadService;
        mAdQualityConfig = adQualityConfig;
        mIsSsaiEnabled = ssaiEnabled;
    }

    /**
     * The file's kbps is converted to bits before comparing, and the padding is a fraction of the
     * average. With an average of 1,000,000 and padding 0.2, the budget is 1,000,000 - 200,000 =
     * 800,000. A file converting to 750,000 bits fits, and one converting to 900,000 does not.
     */
    private boolean mediaFileIsSuitable(final MediaFile mediaFile) {
        final long mediaFileBitrate = DataUnit.KILOBITS.toBits(mediaFile.getBitrateKbps().intValue());
        final float averageBandwidth = mDownloadService.getBandwidthStatistics().getAverage();
        final float adsConfiguredPaddingPercentage = mAdQualityConfig.getBitratePaddingPercentage();
        final float paddingValue = adsConfiguredPaddingPercentage * averageBandwidth;
        final float effectiveBitrate = averageBandwidth - paddingValue;
        return mediaFileBitrate <= effectiveBitrate;
    }

    public MediaFile findBestMediaFileForBandwidth(final List<MediaFile> mediaFileList) {

        // An empty list is rejected with IllegalStateException instead of returning null.
        Preconditions.checkState(!mediaFileList.isEmpty(), "List of media files to choose from is empty.");

        // Both candidates start at the first element even if it is unplayable; the first playable
        // (or suitable) file replaces it before any bitrate comparison.
        MediaFile mediaFileMinBitrateCandidate = mediaFileList.get(0);
        MediaFile mediaFileMaxBitrateCandidate = mediaFileList.get(0);

        boolean atLeastOnePlayableFileExists = false;
        boolean suitableSuitableFileExists = false;

        // A single pass tracks two candidates. The minimum takes the first playable file, then any
        // playable file whose bitrate is at or below the current minimum. The maximum takes the
        // first suitable file, then any suitable file at or above it. Ties go to the later file in
        // the list.
        for (final MediaFile mediaFile : mediaFileList) {
            // An image without a bitrate is taken as the minimum candidate and counts as the
            // lowest bitrate for later files.
            if ((mediaFile.getBitrateKbps() == null && MimeTypes.isImageType(mediaFile.getMimeType()))
                    || (isPlayable(mediaFile)
                        && (!atLeastOnePlayableFileExists
                            || (mediaFileMinBitrateCandidate.getBitrateKbps() != null
                                && mediaFile.getBitrateKbps().intValue() <= mediaFileMinBitrateCandidate.getBitrateKbps().intValue())))) {
                atLeastOnePlayableFileExists = true;
                mediaFileMinBitrateCandidate = mediaFile;
            }
            // The bitrate null check must come before mediaFileIsSuitable, because that method
            // unboxes the bitrate.
            if (isPlayable(mediaFile)
                    && mediaFile.getBitrateKbps() != null
                    && mediaFileIsSuitable(mediaFile)
                    && (!suitableSuitableFileExists
                        || mediaFile.getBitrateKbps().intValue() >= mediaFileMaxBitrateCandidate.getBitrateKbps().intValue())) {
                suitableSuitableFileExists = true;
                mediaFileMaxBitrateCandidate = mediaFile;
            }
        }

        // The suitable maximum wins. Otherwise the lowest playable file is used, and null is
        // returned only when nothing was playable.
        if (suitableSuitableFileExists) {
            return mediaFileMaxBitrateCandidate;
        } else if (atLeastOnePlayableFileExists) {
            return mediaFileMinBitrateCandidate;
        } else {
            return null;
        }
    }

    /**
     * The desired value is compared in kbps directly, without the bit conversion isPlayable uses.
     * If no playable file reaches it, the last playable file in sorted order is returned, or null
     * if none is playable.
     */
    public MediaFile findMediaFileOfQuality(final List<MediaFile> mediaFileList, final int desiredBitRateKBPs) {
        Preconditions.checkState(!mediaFileList.isEmpty(), "List of media files to choose from is empty.");

        MediaFile mediaFileMinBitrateCandidate = null;
        // Collections.sort reorders the caller's list in place, so the caller sees the
        // bitrate-comparator order after this call.
        Collections.sort(mediaFileList, MediaFile.getBitrateComparator());

        for (int i = 0; i < mediaFileList.size(); i++) {
            final MediaFile mediaFile = mediaFileList.get(i);
            if (isPlayable(mediaFile)) {
                if (mediaFile.getBitrateKbps().intValue() >= desiredBitRateKBPs) {
                    return mediaFile;
                }

                mediaFileMinBitrateCandidate = mediaFile;
            }
        }

        return mediaFileMinBitrateCandidate;
    }

    public boolean hasPlayableFile(final List<MediaFile> mediaFileList) {
        for (final MediaFile mediaFile : mediaFileList) {
            if (isPlayable(mediaFile)) {
                return true;
            }
        }
        return false;
    }

    public boolean isPlayable(final MediaFile mediaFile) {
        // The image check runs before the null-bitrate check, so an image with no bitrate still
        // counts as playable.
        if (MimeTypes.isImageType(mediaFile.getMimeType())) {
            return true;
        }
        // A media file without a bitrate is not playable.
        if (mediaFile.getBitrateKbps() == null) {
            return false;
        }
        // With SSAI, DASH media files are playable.
        if (mIsSsaiEnabled && "application/dash+xml".equals(mediaFile.getMimeType())) {
            return true;
        }

        if (!MimeTypes.isVideoType(mediaFile.getMimeType())) {
            return false;
        }

        // Check if these values are within the range specified.
        final Range<Integer> horizontalResolutionRange =
            Range.closed(mAdQualityConfig.getMinimumPlayableHorizontalResolution(), mAdQualityConfig.getMaximumPlayableHorizontalResolution());
        final Range<Integer> verticalResolutionRange =
            Range.closed(mAdQualityConfig.getMinimumPlayableVerticalResolution(), mAdQualityConfig.getMaximumPlayableVerticalResolution());
        // Range.closed includes both ends. The lowest and highest configured bitrates are compared
        // against the bit value, which is cast to int.
        final Range<Integer> bitrateRange = Range.closed(mAdQualityConfig.getLowestPlayableBitrate(), mAdQualityConfig.getHighestPlayableBitrate());

        return horizontalResolutionRange.contains(Integer.valueOf(mediaFile.getWidth()))
                && verticalResolutionRange.contains(Integer.valueOf(mediaFile.getHeight()))
                && bitrateRange.contains(Integer.valueOf((int) DataUnit.KILOBITS.toBits(mediaFile.getBitrateKbps().intValue())));
    }

}
