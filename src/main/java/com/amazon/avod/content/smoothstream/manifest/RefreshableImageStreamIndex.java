/*
 * Answers image stream queries by forwarding each call to the inherited mLatestStreamIndex, viewed
 * through castTo as an ImageStreamIndexInterface. Every method takes the inherited read lock
 * before reading that field and releases it in a finally block. Results are returned exactly as
 * the delegate produced them.
 */
package com.amazon.avod.content.smoothstream.manifest;

import static com.amazon.avod.util.CastUtils.castTo;
import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.avod.content.image.ImageQualityLevelInterface;
import com.amazon.avod.content.image.ImageStreamIndexInterface;

import java.util.Set;

/**
 * Thread safe wrapper class around an ImageStreamIndexInterface that delegates method calls to the latest ImageStreamIndex.
 */
public class RefreshableImageStreamIndex extends RefreshableStreamIndex implements ImageStreamIndexInterface {

    public RefreshableImageStreamIndex(final StreamIndex originalStreamIndex) {
        // checkNotNull rejects a null index here, before the superclass constructor receives it.
        super(checkNotNull(originalStreamIndex, "originalStreamIndex"));
    }

    @Override
    public Set<String> getAllPeriodIds() {
        readLock();
        try {
            // The return value is computed before the finally block runs, so the lock is released
            // only after the delegate call has finished.
            return castTo(mLatestStreamIndex, ImageStreamIndexInterface.class).getAllPeriodIds();
        } finally {
            unlock();
        }
    }

    @Override
    public String getImageUrl(String periodId, QualityLevel qualityLevel, int imageIndex, String bifName) {
        readLock();
        try {
            // The arguments are passed through unchanged, so any checks on them are left to the
            // delegate.
            return castTo(mLatestStreamIndex, ImageStreamIndexInterface.class)
                    .getImageUrl(periodId, qualityLevel, imageIndex, bifName);
        } finally {
            unlock();
        }
    }

    @Override
    public int getNumPeriods() {
        readLock();
        try {
            return castTo(mLatestStreamIndex, ImageStreamIndexInterface.class).getNumPeriods();
        } finally {
            unlock();
        }
    }

    @Override
    public String getPeriodIdWithTimestampNanos(long timestampNanos) {
        readLock();
        try {
            return castTo(mLatestStreamIndex, ImageStreamIndexInterface.class)
                    .getPeriodIdWithTimestampNanos(timestampNanos);
        } finally {
            unlock();
        }
    }

    @Override
    public ImageQualityLevelInterface[] getSortedImageQualityLevels(final String periodId) {
        readLock();
        try {
            return castTo(mLatestStreamIndex, ImageStreamIndexInterface.class).getSortedImageQualityLevels(periodId);
        } finally {
            unlock();
        }
    }
}
