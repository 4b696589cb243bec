/*
 * Immutable width-and-height pair with value equality, a hash computed once in the constructor,
 * and a WxH text form.
 */
package com.amazon.avod.content.image;

import java.util.Arrays;
import java.util.Locale;

/**
 * Model for image sizes, currently width and height.
 */
public class ImageSizeSpec {
    private final int mWidth;
    private final int mHeight;
    private final int mHashCode; // cache calculated hash code

    private ImageSizeSpec() {
        this(0, 0);
    }

    public ImageSizeSpec(final int width, final int height) {
        mWidth = width;
        mHeight = height;
        // Arrays.hashCode folds the pair as 31 * (31 + width) + height; for 320x180 that is 31 *
        // 351 + 180 = 11061. Both fields are final, so caching the hash cannot go stale.
        mHashCode = Arrays.hashCode(new int[]{width, height});
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Comparing getClass means a subclass instance never equals a plain ImageSizeSpec, even
        // with the same size.
        if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }
        final ImageSizeSpec other = (ImageSizeSpec) obj;
        return (mWidth == other.mWidth) && (mHeight == other.mHeight);
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }

    @Override
    public String toString() {
        // Negative dimensions print as ?, so width -1 and height 180 give ?x180; zero prints as 0.
        return String.format(Locale.US, "%sx%s",
                (mWidth >= 0) ? String.valueOf(mWidth) : "?",
                (mHeight >= 0) ? String.valueOf(mHeight) : "?");
    }

}
