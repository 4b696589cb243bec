package com.amazon.avod.ads.api;

import com.amazon.avod.ads.api.internal.AdCreativeHolderNode;
import com.amazon.avod.ads.http.AdHttpClient;
import com.amazon.avod.ads.parser.vast.VastExtension;
import com.amazon.avod.ads.parser.vast.VastExtensionSkipOffset;
import com.amazon.avod.ads.parser.vast.VastExtensionType;
import com.amazon.avod.ads.parser.vast.VastIcon;
import com.amazon.avod.ads.parser.vast.VastInlineLinear;
import com.amazon.avod.ads.parser.vast.VastMediaFile;
import com.amazon.avod.ads.parser.vast.VastWrapperLinear;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * A {@link CreativeLinear} provides access to data and resources associated with
 * linear ads.
 * <p>
 * If this {@link CreativeLinear} was created from a VAST Linear element, the
 * content of that element will be provided the getters. If no VAST Linear
 * element was used to populate this {@link CreativeLinear}, it will not be
 * displayable.
 * </p>
 */
public class CreativeLinear extends Creative {

    /**
     * Both fields hold the same VAST object when it is inline; mInlineLinear is null for a
     * wrapper.
     */
    private final VastWrapperLinear mWrapperLinear;
    private final VastInlineLinear mInlineLinear;

    private final List<Icon> mIcons;
    private final Duration mDuration;
    private final Offset mSkipOffset;
    private final AdSkipInfo mAdSkipInfo;
    private final List<MediaFile> mMediaFiles;
    private final URI mClickThrough;
    private final boolean mAddToWatchListEnabled;
    private final List<Extension> mExtensions;
    private final String mContentType;

    /**
     * Only create() calls this, passing the same object as vastLinear and wrapperLinear. The
     * tracking events come from vastLinear, so it must be non-null.
     */
    private CreativeLinear(final AdCreativeHolderNode parent,
                           final AdHttpClient httpClient,
                           final VastWrapperLinear vastLinear,
                           final VastWrapperLinear wrapperLinear,
                           final VastInlineLinear inlineLinear,
                           final List<Icon> icons,
                           final Duration duration,
                           final Offset skipOffset,
                           final AdSkipInfo adSkipInfo,
                           final List<MediaFile> mediaFiles,
                           final URI clickThrough,
                           final boolean addToWatchListEnabled,
                           final String creativeId,
                           List<Extension> extensions,
                           final String contentType) {
        super(Preconditions.checkNotNull(parent), Preconditions.checkNotNull(httpClient),
                vastLinear.getTrackingEvents(), creativeId);

        this.mWrapperLinear = wrapperLinear;
        this.mInlineLinear = inlineLinear;
        this.mIcons = icons;
        this.mDuration = duration;
        this.mSkipOffset = skipOffset;
        this.mAdSkipInfo = adSkipInfo;
        this.mMediaFiles = mediaFiles;
        this.mClickThrough = clickThrough;
        this.mAddToWatchListEnabled = addToWatchListEnabled;
        // Extensions must be non-null; create() always passes a list, which may be empty.
        this.mExtensions = Preconditions.checkNotNull(extensions, "extensions");
        this.mContentType = contentType;
    }

    /**
     * Factory function to create a {@link CreativeLinear} from corresponding VAST data.
     * @param creativeHolder This parameter reference a creative holder data object that is associated with this object and tied to the ad generation.
     * @param httpClient Requires an {@link AdHttpClient} for use in internal IO.
     * @param vastLinear Linear data to populate the {@link CreativeLinear}, this field is required.
     * @param creativeId CreativeId corresponding to {@link CreativeLinear}
     * @return Completely formed {@link CreativeLinear}.
     */
    public static CreativeLinear create(final AdCreativeHolderNode creativeHolder, 
                                        final AdHttpClient httpClient, 
                                        final VastWrapperLinear vastLinear, 
                                        final String creativeId){
        Preconditions.checkNotNull(creativeHolder, "AdCreativeHolderNode");
        Preconditions.checkNotNull(httpClient, "AdHttpClient");

        List<Icon> icons = Lists.newLinkedList();
        // Checked here, before the icon loop and the call to getTrackingEvents(), so a null linear
        // fails early.
        final VastWrapperLinear wrapperLinear = Preconditions.checkNotNull(vastLinear);
        // A null icon list gives an empty icons list, so toString() can always read its size.
        if (wrapperLinear.getIcons() != null) {
            for (VastIcon vastIcon : wrapperLinear.getIcons()) {
                icons.add(new Icon(httpClient, vastIcon));
            }
        }

        List<Extension> extensions = Lists.newArrayList();
        boolean addToWatchListEnabled = false;
        AdSkipInfo adSkipInfo = null;
        String contentType = null;
        // Every extension is kept, whatever its type. If several extensions have the same type,
        // the last SKIPPABLE and the last CONTENT_METADATA win, because later ones overwrite
        // adSkipInfo and contentType.
        for (VastExtension extension: creativeHolder.getVastExtensions()) {
            extensions.add(extension);
            if (VastExtensionType.SKIPPABLE.equals(extension.getExtensionType())) {
                final VastExtensionSkipOffset skipOffset = extension.getSkipOffset();

                // A skippable extension without a skip offset still gives skip info: no timer and
                // a 0 ms offset.
                boolean showTimer = false;
                long skipOffsetInMs = 0;

                if (skipOffset != null) {
                    showTimer = skipOffset.getShowTimer();
                    skipOffsetInMs = skipOffset.getOffsetVal().getTotalMilliseconds();
                }

                final long minLength;
                // A missing minimum ad length counts as 0 ms.
                if (extension.getMinAdLength() != null) {
                    minLength = extension.getMinAdLength().getTotalMilliseconds();
                } else {
                    minLength = 0;
                }

                adSkipInfo = new AdSkipInfo(showTimer, skipOffsetInMs, minLength);
            } else if(VastExtensionType.CONTENT_METADATA.equals(extension.getExtensionType())){
                contentType = extension.getContentType();
            }
            // This is a separate if, not part of the chain above, so it sets the flag no matter
            // how the earlier branches went.
            if(VastExtensionType.WATCHLIST.equals(extension.getExtensionType())){
                addToWatchListEnabled = true;
            }
        }

        // These stay null for a wrapper linear, which has no media, duration or click-through of
        // its own.
        VastInlineLinear inlineLinear = null;
        Duration duration = null;
        Offset skipOffset = null;
        List<MediaFile> mediaFiles = null;
        URI clickThrough = null;

        if (vastLinear instanceof VastInlineLinear) {
            inlineLinear = (VastInlineLinear) vastLinear;
            duration = new Duration(inlineLinear.getDuration());
            // The skip offset from the inline Linear is optional and separate from the skip
            // extension handled above.
            skipOffset = inlineLinear.getSkipOffset() != null ? new Offset(inlineLinear.getSkipOffset()) : null;

            // getMediaFiles() must be non-null for an inline linear, because size() is called on
            // it. An empty list gives an empty result.
            mediaFiles = Lists.newArrayListWithCapacity(inlineLinear.getMediaFiles().size());
            for (VastMediaFile mediaFile : inlineLinear.getMediaFiles()) {
                mediaFiles.add(new MediaFile(mediaFile));
            }

            // The click-through stays null unless both VideoClicks and ClickThrough are present.
            if (inlineLinear.getVideoClicks() != null && inlineLinear.getVideoClicks().getClickThrough() != null) {
                clickThrough = inlineLinear.getVideoClicks().getClickThrough().getUri();
            }
        }

        return new CreativeLinear(creativeHolder, httpClient, vastLinear, wrapperLinear, inlineLinear, icons, duration, skipOffset, adSkipInfo, mediaFiles, clickThrough, addToWatchListEnabled, creativeId, extensions, contentType);
    }

    /**
     * Without an inline Linear there are no resources associated with this creative,
     * so it is not displayable.
     *
     * @return true if an inline Linear is available
     */
    @Override
    public boolean isDisplayable() {
        return mInlineLinear != null;
    }

    /**
     * Obtains the type of this {@link Creative}.
     *
     * @return the creative type.
     */
    @Override
    public CreativeType getCreativeType() {
        return CreativeType.linear;
    }

    /**
     * Obtains the duration of this {@link CreativeLinear}.
     * If this VAST did not provide an inline Linear creative, this 
     * <code>Duration</code> will be <code>null</code>.
     *
     * @return duration
     */
    public Duration getDuration() {
        return mDuration;
    }

    /**
     * Obtains the click-through URI for the {@link CreativeLinear}.
     * @return The click-through URI if it exists.
     */
    public URI getClickThroughUri() {
        return mClickThrough;
    }

    /**
     * Obtains the Media Files associated with this {@link CreativeLinear}.
     * If this VAST did not provide an inline Linear creative, this 
     * <code>List</code> will be <code>null</code>.
     *
     * @return the media files
     */
    public List<MediaFile> getMediaFiles() {
        // Returns a read-only view, or null for a wrapper linear.
        return (mMediaFiles != null ? Collections.unmodifiableList(mMediaFiles) : null);
    }

    /**
     * Obtains the {@link AdSkipInfo} of this {@link CreativeLinear}.
     * @return skip info
     */
    public AdSkipInfo getAdSkipInfo() {
        return mAdSkipInfo;
    }

    /**
     * Obtains the {@link com.amazon.avod.ads.parser.vast.VastExtension}s of this {@link Creative}.
     * @return extensions
     */
    public List<Extension> getExtensions() {
        // Returns the internal list, so callers can change it.
        return mExtensions;
    }

    /**
     * Obtains the content copy type of this {@link CreativeLinear}, if present.
     * @return content copy type.
     */
    public String getContentType() {
        return mContentType;
    }

    /**
     * Returns a string representation of this object.
     *
     * @return string representation of this object
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this.getClass())
            .add("Duration", mDuration)
            .add("Skip Offset", mSkipOffset)
            .add("Content Type", mContentType)
            .add("Icon Count", mIcons.size())
            .toString();
    }

}
