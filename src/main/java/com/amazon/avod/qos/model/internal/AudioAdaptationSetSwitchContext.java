package com.amazon.avod.qos.model.internal;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * What an audio adaptation set switch switches from, and why: kept while the switch is under way, so that the
 * bitrate change metric that ends it can name the old set and bitrate.
 */
public class AudioAdaptationSetSwitchContext {
    /**
     * All fields are final, so the context cannot change while the switch it describes is under
     * way.
     */
    private final String mAdaptationSetName;
    private final int mBitrate;
    private final String mCause;
    private final String mStreamSelectionParams;

    /**
     * @param adaptationSetName the adaptation set switched from (its FourCC).
     * @param bitrate the audio bitrate switched from.
     * @param cause why the switch happens.
     * @param streamSelectionParams the parameters the streams were selected with.
     */
    public AudioAdaptationSetSwitchContext(@Nonnull final String adaptationSetName, final int bitrate,
            @Nonnull final String cause, @Nonnull final String streamSelectionParams) {
        mAdaptationSetName = Preconditions.checkNotNull(adaptationSetName, "adaptationSetName");
        // Not checked: any int, including zero or a negative value, is kept as given.
        mBitrate = bitrate;
        mCause = Preconditions.checkNotNull(cause, "cause");
        mStreamSelectionParams = Preconditions.checkNotNull(streamSelectionParams, "streamSelectionParams");
    }

    @Nonnull
    public String getAdaptationSetName() {
        return mAdaptationSetName;
    }

    public int getBitrate() {
        return mBitrate;
    }

    @Nonnull
    public String getCause() {
        return mCause;
    }

    @Nonnull
    public String getStreamSelectionParams() {
        return mStreamSelectionParams;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("adaptationSetName", mAdaptationSetName)
                .add("bitrate", mBitrate)
                .add("cause", mCause)
                .add("streamSelectionParams", mStreamSelectionParams)
                .toString();
    }
}
