/*
 * Immutable record of one media file: its URI, delivery type, MIME type and size, plus optional
 * bitrate, scaling, framework and codec data.
 */
package com.amazon.avod.ads.parser.vast;

import com.google.common.base.Preconditions;

import java.net.URI;

/**
 * Represents a single media file and its associate properties.
 * Contains the location of a media document, and information regarding its format.
 */
public class VastMediaFile
{
    private final String mApiFramework;
    private final String mCodec;
    private final Integer mBitrate;
    private final DeliveryType mDeliveryType;
    private final int mHeight;
    private final String mId;
    private final String mMimeType;
    private final Integer mMaxBitrate;
    private final Integer mMinBitrate;
    private final Boolean mScalable;
    private final Boolean mMaintainAspectRatio;
    private final URI mUri;
    private final int mWidth;

    /**
     * Width and height are primitives and must always be given; bitrates and both scaling flags
     * are boxed and may be null.
     */
    public VastMediaFile(final String id, final DeliveryType deliveryType, final String mimeType,
                  final Integer bitrate, final Integer minBitrate, final Integer maxBitrate,
                  final int width, final int height, final Boolean scalable, final Boolean maintainAspectRatio,
                  final String apiFramework, final String codec,
                  final URI uri)
    {
        // Negative sizes throw IllegalArgumentException before any null check runs, so a negative
        // width combined with a null URI reports the width.
        Preconditions.checkArgument(width >= 0);
        Preconditions.checkArgument(height >= 0);

        this.mId = id;
        // Delivery type, MIME type and URI throw NullPointerException when null; id, bitrates,
        // scaling flags, framework and codec are unchecked.
        this.mDeliveryType = Preconditions.checkNotNull(deliveryType, "deliveryType");
        this.mMimeType = Preconditions.checkNotNull(mimeType, "mimeType");
        this.mBitrate = bitrate;
        this.mMinBitrate = minBitrate;
        this.mMaxBitrate = maxBitrate;
        this.mWidth = width;
        this.mHeight = height;
        this.mScalable = scalable;
        this.mMaintainAspectRatio = maintainAspectRatio;
        this.mApiFramework = apiFramework;
        this.mCodec = codec;
        this.mUri = Preconditions.checkNotNull(uri, "uri");
    }

    public Integer getBitrate()
    {
        return mBitrate;
    }

    public String getCodec()
    {
        return mCodec;
    }

    public int getHeight()
    {
        return mHeight;
    }

    public String getMimeType()
    {
        return mMimeType;
    }

    public URI getUri()
    {
        return mUri;
    }

    public int getWidth()
    {
        return mWidth;
    }

    /**
     * Returns a Boolean that may be null, so unboxing it straight into a boolean can throw
     * NullPointerException.
     */
    public Boolean isScalable()
    {
        return mScalable;
    }

    /**
     * The constant names are lowercase, so Enum.valueOf accepts only the exact lowercase text.
     */
    public static enum DeliveryType
    {
        streaming, progressive
    }
}
