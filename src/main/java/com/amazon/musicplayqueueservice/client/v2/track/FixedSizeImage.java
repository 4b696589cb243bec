/*
 * Describes one image at a fixed size (file format, pixel height and width, image URL) on top of
 * the fields of ImageMetadataBase. compareTo, equals and hashCode each combine these four fields
 * with the base class's own result, so ordering, equality and hashing also cover the inherited
 * state.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import java.util.Arrays;

/**
  * Provides metadata information associated with an image at a specific size.
  */
@SuppressWarnings("all")
public class FixedSizeImage extends ImageMetadataBase {
    private String fileFormat;

    /**
     * Heights and widths are doubles and stay 0.0 when never set.
     */
    private double heightInPixels;

    private String imageUrl;

    private double widthInPixels;

    /**
     * Class-name hash, computed once and mixed into hashCode so that other ImageMetadataBase kinds
     * with matching fields tend to hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.track.FixedSizeImage");

    /**
     * Orders by fileFormat, then height, width and imageUrl, and asks ImageMetadataBase only on a
     * full tie. For example "jpg" sorts before "png", and with equal formats a height of 300 sorts
     * before 500. A null argument returns -1, and any ImageMetadataBase that is not a
     * FixedSizeImage makes this return 1.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated ImageMetadataBase obj) {
        if (obj == null) {
            return -1;
        }

        if (obj == this) {
            return 0;
        }

        if (!(obj instanceof FixedSizeImage)) {
            return 1;
        }

        FixedSizeImage derived = (FixedSizeImage)obj;

        int cmp = 0;
        Object lhsValue;
        Object rhsValue;

        lhsValue = getFileFormat();
        rhsValue = derived.getFileFormat();

        if (lhsValue != rhsValue) {
            if (lhsValue == null) {
                return -1;
            } else if (rhsValue == null) {
                return 1;
            }
            if (lhsValue instanceof Comparable) {
                cmp = ((Comparable)lhsValue).compareTo(rhsValue);
                if (cmp != 0) {
                    return cmp;
                }
            } else if (!lhsValue.equals(rhsValue)) {
                int lhsRawHashCode = lhsValue.hashCode();
                int rhsRawHashCode = rhsValue.hashCode();
                if (lhsRawHashCode < rhsRawHashCode) {
                    return -1;
                } else  if (lhsRawHashCode > rhsRawHashCode) {
                    return 1;
                }
            }
        }

        // Plain < and > on doubles: NaN is neither, so a NaN height ties with anything and the
        // comparison moves on to width.
        if (getHeightInPixels() < derived.getHeightInPixels()) {
            return -1;
        } else if (getHeightInPixels() > derived.getHeightInPixels()) {
            return 1;
        }

        if (getWidthInPixels() < derived.getWidthInPixels()) {
            return -1;
        } else if (getWidthInPixels() > derived.getWidthInPixels()) {
            return 1;
        }

        lhsValue = getImageUrl();
        rhsValue = derived.getImageUrl();

        if (lhsValue != rhsValue) {
            if (lhsValue == null) {
                return -1;
            } else if (rhsValue == null) {
                return 1;
            }
            if (lhsValue instanceof Comparable) {
                cmp = ((Comparable)lhsValue).compareTo(rhsValue);
                if (cmp != 0) {
                    return cmp;
                }
            } else if (!lhsValue.equals(rhsValue)) {
                int lhsRawHashCode = lhsValue.hashCode();
                int rhsRawHashCode = rhsValue.hashCode();
                if (lhsRawHashCode < rhsRawHashCode) {
                    return -1;
                } else  if (lhsRawHashCode > rhsRawHashCode) {
                    return 1;
                }
            }
        }


        return super.compareTo(derived);
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FixedSizeImage)) {
            return false;
        }

        FixedSizeImage o = (FixedSizeImage)obj;

        // super.equals runs first. The doubles are boxed for internalEqualityCheck, so
        // Double.equals decides: NaN equals NaN and 0.0 differs from -0.0, unlike the comparisons
        // in compareTo.
        return
            super.equals(obj) &&
            internalEqualityCheck(getFileFormat(), o.getFileFormat()) &&
            internalEqualityCheck(getHeightInPixels(), o.getHeightInPixels()) &&
            internalEqualityCheck(getWidthInPixels(), o.getWidthInPixels()) &&
            internalEqualityCheck(getImageUrl(), o.getImageUrl());

    }

    public String getFileFormat() {
        return fileFormat;
    }

    public double getHeightInPixels() {
        return heightInPixels;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getWidthInPixels() {
        return widthInPixels;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the base hash, the class-name hash and the four fields, the same
        // set that equals tests; null strings count as 0.
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            getFileFormat(),
            getHeightInPixels(),
            getWidthInPixels(),
            getImageUrl());
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setHeightInPixels(double heightInPixels) {
        this.heightInPixels = heightInPixels;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setWidthInPixels(double widthInPixels) {
        this.widthInPixels = widthInPixels;
    }
}
