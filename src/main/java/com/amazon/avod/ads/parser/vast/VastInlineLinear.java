/*
 * A linear inline ad that adds duration, skip offset, ad parameters and media files to the icons,
 * tracking events and video clicks kept by VastWrapperLinear.
 */
package com.amazon.avod.ads.parser.vast;

import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Linear element containing an inline ad.
 */
public class VastInlineLinear extends VastWrapperLinear
{
    private final VastOffset mSkipOffset;
    private final VastTimeSpan mDuration;
    private final VastAdParameters mAdParameters;
    private final List<VastMediaFile> mMediaFiles;

    public VastInlineLinear(final List<VastIcon> icons, final List<VastTracking> trackingEvents, final VastVideoClicks videoClicks,
                     final VastOffset skipOffset, final VastTimeSpan duration,
                     final VastAdParameters adParameters, final List<VastMediaFile> mediaFiles)
    {
        // The shared parts go to the superclass first, and only duration is then required here.
        super(icons, trackingEvents, videoClicks);

        this.mSkipOffset = skipOffset;
        // A null duration throws NullPointerException, while skip offset, ad parameters and media
        // files may be null.
        this.mDuration = Preconditions.checkNotNull(duration, "duration");
        this.mAdParameters = adParameters;
        this.mMediaFiles = mediaFiles;
    }

    public VastTimeSpan getDuration()
    {
        return mDuration;
    }

    public List<VastMediaFile> getMediaFiles()
    {
        return mMediaFiles;
    }

    public VastOffset getSkipOffset()
    {
        return mSkipOffset;
    }
}
