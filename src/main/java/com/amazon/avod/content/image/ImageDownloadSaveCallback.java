/*
 * Takes a downloaded trickplay image chunk, writes it to disk and records thumbnail timecodes in
 * the in-memory trickplay manifest. A chunk that holds a single thumbnail is registered directly.
 * A grid chunk is decoded, and thumbnails are cropped out one at a time, starting at the given
 * index and stepping forward or backward by the attribute's granularity. Each crop is saved as its
 * own JPEG file, and the grid file is deleted afterwards. Thumbnails already in the manifest are
 * skipped, and those whose time falls in another period are kept only when that period would serve
 * the same image URL.
 */
package com.amazon.avod.content.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.media.downloadservice.SaveCallback;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ImageDownloadSaveCallback implements SaveCallback {
    private final ImageFileManager mImageFileManager;
    private final TrickplayManifest mTrickplayManifest;
    /**
     * Added to each thumbnail's media time to form its manifest key in milliseconds.
     */
    private final long mManifestAvailabilityStartTimeMillis;
    private final ImageDownloadAttribute mImageDownloadAttribute;
    private final ImageQualityLevelInterface mImageQualityLevel;
    private final long mChunkIndex;
    /**
     * Mutable cursor: save() moves it while walking the grid, so afterwards it points past the
     * last thumbnail handled.
     */
    private int mThumbnailIndex;
    private final String mPeriodId;
    private final String mImageUrl;
    private final ImageStreamIndexInterface mImageStreamIndex;
    private final int mImageHorizontalResolution;
    private ContentUrlSelector mContentUrlSelector;

    public ImageDownloadSaveCallback(final ImageFileManager imageFileManager,
                                     final TrickplayManifest trickplayManifest,
                                     final long manifestAvailabilityStartTimeMillis,
                                     final ImageDownloadAttribute downloadAttribute,
                                     final ImageQualityLevelInterface imageQualityLevel,
                                     final long chunkIndex,
                                     final int thumbnailIndex,
                                     final String periodId,
                                     final String imageUrl,
                                     final ImageStreamIndexInterface imageStreamIndex,
                                     final int imageHorizontalResolution,
                                     final ContentUrlSelector urlSelector) {
        mImageFileManager = Preconditions.checkNotNull(imageFileManager, "imageFileManager");
        mTrickplayManifest = Preconditions.checkNotNull(trickplayManifest, "trickplayManifest");
        mManifestAvailabilityStartTimeMillis = manifestAvailabilityStartTimeMillis;
        mImageDownloadAttribute = Preconditions.checkNotNull(downloadAttribute, "downloadAttribute");
        mImageQualityLevel = Preconditions.checkNotNull(imageQualityLevel, "imageQualityLevel");
        mChunkIndex = chunkIndex;
        mThumbnailIndex = thumbnailIndex; // could be the first one or the last one.
        mPeriodId = Preconditions.checkNotNull(periodId, "periodId");
        mImageUrl = Preconditions.checkNotNull(imageUrl);
        mImageStreamIndex = Preconditions.checkNotNull(imageStreamIndex);
        mImageHorizontalResolution = imageHorizontalResolution;
        mContentUrlSelector = Preconditions.checkNotNull(urlSelector);
    }

    /**
     * Manifest key: the start time plus the thumbnail's media time truncated to whole
     * milliseconds. For example, a start of 1,000 ms and a media time of 4,500,000 ns give 1,004
     * ms.
     */
    private long getThumbnailTimecodeMillis(final long chunkIndex,
                                            final int thumbnailIndex,
                                            final ImageQualityLevelInterface qualityLevel) {
        Preconditions.checkNotNull(qualityLevel, "qualityLevel");
        return mManifestAvailabilityStartTimeMillis + TimeUnit.NANOSECONDS.toMillis(qualityLevel.getThumbnailTimeInNanos(chunkIndex, thumbnailIndex)) ;
    }

    private boolean isThumbnailDownloaded(final long timecodeMs) {
        // A timecode counts as downloaded only if the manifest maps it to a non-null path.
        return (mTrickplayManifest.getTimecodeToFilepathMap().get(timecodeMs) != null);
    }

    /**
     * The period check and the manifest check both run before any cropping, so skipped thumbnails
     * cost no bitmap or file work.
     */
    private void saveThumbnail(final Bitmap bitmap, final int thumbnailIndex) throws ContentException, IOException {
        DLog.devf("ImageDownloader %s saveThumbnail periodId: %s chunkIndex: %s thumbnailIndex: %s", mImageDownloadAttribute, mPeriodId, mChunkIndex, mThumbnailIndex);
        final long timecodeMs = getThumbnailTimecodeMillis(mChunkIndex, thumbnailIndex, mImageQualityLevel);

        // The period lookup uses the raw nanosecond time, while the duplicate check uses the
        // millisecond key.
        if (!shouldSave(mImageQualityLevel.getThumbnailTimeInNanos(mChunkIndex, thumbnailIndex))) {
            DLog.devf("ImageDownloader %s shouldn't save thumbnail periodId: %s chunkIndex: %s thumbnailIndex: %s", mImageDownloadAttribute, mPeriodId, mChunkIndex, mThumbnailIndex);
            return;
        }

        if (isThumbnailDownloaded(timecodeMs)) {
            DLog.devf("ImageDownloader %s thumbnail is downloaded periodId: %s chunkIndex: %s thumbnailIndex: %s", mImageDownloadAttribute, mPeriodId, mChunkIndex, mThumbnailIndex);
            return;
        }

        // chunked thumbnail
        final int thumbnailRow = thumbnailIndex / mImageQualityLevel.getChunkNumCol();
        // Thumbnails are laid out row by row. With 4 columns, index 5 is row 1, column 1, so the
        // crop starts one thumbnail width across and one thumbnail height down.
        final int thumbnailCol = thumbnailIndex % mImageQualityLevel.getChunkNumCol();

        // Generate the individual thumbnail bitmap
        final Bitmap childImage = Bitmap.createBitmap(bitmap,
                thumbnailCol * mImageQualityLevel.getThumbnailWidthInPixels(),
                thumbnailRow * mImageQualityLevel.getThumbnailHeightInPixels(),
                mImageQualityLevel.getThumbnailWidthInPixels(),
                mImageQualityLevel.getThumbnailHeightInPixels());

        // Save the individual thumbnail to disk
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The crop is compressed into memory first so that its byte length is known for
        // saveToFile.
        childImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        final ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        // The name is quality hash, chunk, column and row. This keeps each tile distinct from the
        // others and from the grid file, which is named with only the hash and chunk.
        final File childFile = mImageFileManager.createFile(String.format(Locale.ENGLISH, "%d_%d_%d_%d",
                mImageQualityLevel.hashCode(),
                mChunkIndex,
                thumbnailCol,
                thumbnailRow));
        mImageFileManager.saveToFile(bis, bos.toByteArray().length, childFile);
        bis.close();

        // Update the TrickplayManifest in memory
        mTrickplayManifest.put(timecodeMs, childFile.getAbsolutePath());
    }

    /**
     * Returns false when the time maps to no period and true when it is in this callback's own
     * period.
     */
    private boolean shouldSave(final long thumbnailTime) {
        final String thumbnailPeriodId = mImageStreamIndex.getPeriodIdWithTimestampNanos(thumbnailTime);

        // Null when the given thumbnailTime doesn't belong to any period
        if (thumbnailPeriodId == null) {
            return false;
        }

        if (thumbnailPeriodId.equals(mPeriodId)) {
            return true;
        }

        // Different period, need to do some matching:
        // only save the thumbnail if it translates to the same image url
        final ImageQualityLevelInterface[] qualitiesInNewPeriod
                = ImageDownloadUtil.filterImageQualities(mImageStreamIndex.getSortedImageQualityLevels(thumbnailPeriodId), mImageHorizontalResolution);

        // The other period's qualities are first narrowed to this callback's horizontal
        // resolution, falling back to all of them if none match. FORWARD then takes the first
        // entry, and BACKWARD takes the last one whose thumbnail duration in whole seconds is at
        // most the download granularity.
        final ImageQualityLevelInterface imageQuality;
        switch (mImageDownloadAttribute.getDirection()) {
            case FORWARD:
                // Pick the first one from the other period
                imageQuality = qualitiesInNewPeriod[0];
                break;
            case BACKWARD:
                // Pick the quality matching the download granularity
                imageQuality = ImageDownloadUtil.selectQualityLevel(qualitiesInNewPeriod, mImageDownloadAttribute.getDownloadGranularitySeconds());
                break;
            default:
                throw new IllegalStateException(String.format(Locale.ENGLISH, "Unknown download direction: %s", mImageDownloadAttribute.getDirection()));
        }

        // The chunk index is narrowed to int for the URL builder.
        final long chunkIndex = imageQuality.getChunkIndexFromNanos(thumbnailTime);
        // Built from the selector's current content URL at the time of saving, then compared with
        // the URL this chunk was fetched from.
        final String imageUrl = mImageStreamIndex.getImageUrl(mContentUrlSelector.getCurrentContentUrl().getUrl(), imageQuality, (int)chunkIndex, mPeriodId);
        DLog.devf("ImageDownloader %s save only if url matched: %s actual %s", mImageDownloadAttribute, mImageUrl, imageUrl);
        // If the two urls do not match, then this thumbnail should be ignored
        return imageUrl.equals(mImageUrl);
    }


    /**
     * Receives the downloaded chunk stream. Decode and crop failures surface as a ContentException
     * with CDN_ERROR.
     */
    @Override
    public void save(final InputStream stream, final int lengthBytes) throws MediaException {
        // The key for the whole chunk is the time of its thumbnail 0; it is used only when the
        // chunk holds a single thumbnail.
        final long timecodeMs = getThumbnailTimecodeMillis(mChunkIndex, 0, mImageQualityLevel);

        // The parent chunked image is always saved, since all the child thumbnails are generated from it.
        final File parentFile = mImageFileManager.createFile(String.format(Locale.ENGLISH,
                "%d_%d",
                mImageQualityLevel.hashCode(),
                mChunkIndex));
        // The grid is written to disk first because BitmapFactory decodes it from the file path,
        // not from the stream.
        mImageFileManager.saveToFile(stream, lengthBytes, parentFile);

        // With a single thumbnail the parent file is itself the thumbnail, so it is kept and
        // mapped, not deleted.
        if (mImageQualityLevel.getTotalThumbnailPerChunk() == 1) {
            mTrickplayManifest.put(timecodeMs, parentFile.getAbsolutePath());
        } else {
            // Generate all the individual thumbnails and save them as well
            DLog.devf("ImageDownloader %s saveChunk periodId: %s chunkIndex: %s", mImageDownloadAttribute, mPeriodId, mChunkIndex);
            try {
                // Load the parent image file to memory
                final Bitmap bitmap = BitmapFactory.decodeFile(parentFile.getAbsolutePath());
                // decodeFile returns null for data it can't decode. This ContentException is not
                // caught below, but the finally block still removes the parent file.
                if (bitmap == null) {
                    throw new ContentException(ContentException.ContentError.CDN_ERROR,
                            "Failed to decode parent image.");
                }

                // thumbnail granularity
                final int thumbnailGranularity = mImageDownloadAttribute.getDownloadGranularityInThumbnails(
                        (int) TimeUnit.NANOSECONDS.toSeconds(mImageQualityLevel.getThumbnailDurationNanos()));

                // Granularity is at least one thumbnail, so both loops always make progress. For
                // example, 20 s granularity over 10 s thumbnails with factor 1 gives a step of 2,
                // so FORWARD from index 1 in a 10-thumbnail grid saves 1, 3, 5, 7 and 9. A
                // sub-second thumbnail duration truncates to 0 seconds and is treated as 1.
                switch (mImageDownloadAttribute.getDirection()) {
                    case FORWARD: {
                        while (mThumbnailIndex < mImageQualityLevel.getTotalThumbnailPerChunk()) {
                            saveThumbnail(bitmap, mThumbnailIndex);
                            mThumbnailIndex += thumbnailGranularity;
                        }
                        break;
                    }
                    case BACKWARD: {
                        // For example, BACKWARD from index 9 with a step of 3 saves 9, 6, 3 and 0,
                        // then stops once the index goes negative.
                        while (mThumbnailIndex >= 0) {
                            saveThumbnail(bitmap, mThumbnailIndex);
                            mThumbnailIndex -= thumbnailGranularity;
                        }
                        break;
                    }
                    default:
                        // Reached only for a direction value with no case above.
                        throw new IllegalStateException(String.format(Locale.ENGLISH, "Unknown download direction: %s", mImageDownloadAttribute.getDirection()));
                }
            } catch (IOException | IllegalArgumentException e) {
                // IOException from writing tiles and IllegalArgumentException from
                // Bitmap.createBitmap, raised when a crop falls outside the grid, are both
                // rewrapped. A ContentException from saveThumbnail passes through unchanged.
                throw new ContentException(ContentException.ContentError.CDN_ERROR,
                        String.format(Locale.ENGLISH, "Failed to create child image tile: %s", e));
            } finally {
                // dispose of the parent image
                mImageFileManager.deleteFile(parentFile);
            }
        }
    }
}
