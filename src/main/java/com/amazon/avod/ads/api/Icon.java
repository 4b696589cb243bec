package com.amazon.avod.ads.api;

import com.amazon.avod.ads.http.AdHttpClient;
import com.amazon.avod.ads.parser.vast.VastIcon;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

/**
 * Wrapper class for {@link com.amazon.avod.ads.parser.vast.VastIcon}.
 */
public class Icon {
    /**
     * Defines how to position the placement of an icon.
     * This can be either a number, a known constant, or unspecified.
     */
    public enum IconPositionType {
        /**
         * Position the icon at the top.
         */
        TOP("top"),
        /**
         * Position the icon at the bottom.
         */
        BOTTOM("bottom"),
        /**
         * Position the icon at the left edge.
         */
        LEFT("left"),
        /**
         * Position the icon at the right edge.
         */
        RIGHT("right"),
        /**
         * A number specified for the position.
         */
        NUMBER("[0-9]+");

        private final String mMatchRegex;

        /**
         * The regex must match the whole value, since String.matches is anchored. Matching is
         * case-sensitive, so "Top" matches no type.
         */
        IconPositionType(String regex) {
            mMatchRegex = regex;
        }

        /**
         * Determines whether the provided {@code value} matches this position type.
         * Implemented via regex.
         *
         * @param value
         *            The value to test.
         * @return <code>true</code> if the value matches this position type,
         *         <code>false</code> otherwise.
         */
        boolean matches(final String value) {
            return value.matches(mMatchRegex);
        }
    }

    private final AdHttpClient mHttpClient;
    private final VastIcon mInnerIcon;

    private final IconPositionType mXPositionType;
    private final IconPositionType mYPositionType;
    private final Integer mXPosition;
    private final Integer mYPosition;
    private final Duration mOffset;
    private final Duration mDuration;
    private final Resource mResource;

    /**
     * Support for the VAST icons element. Wraps and adds additional accessors.
     *
     * @param httpClient An {@link AdHttpClient} for use internally
     * @param icon Inner icon object to wrap - will be used in {@link #toString()}
     */
    public Icon(final AdHttpClient httpClient, final VastIcon icon) {
        this.mHttpClient = Preconditions.checkNotNull(httpClient);
        this.mInnerIcon = Preconditions.checkNotNull(icon);

        // A value that matches no type leaves both the type and the numeric position null.
        this.mXPositionType = findPositionType(mInnerIcon.getXPosition());
        if (mXPositionType == IconPositionType.NUMBER) {
            // NUMBER only allows digits, so parseInt cannot meet a sign or letters. A digit string
            // too large for an int still throws NumberFormatException.
            this.mXPosition = Integer.parseInt(mInnerIcon.getXPosition());
        } else {
            this.mXPosition = null;
        }

        this.mYPositionType = findPositionType(mInnerIcon.getYPosition());
        if (mYPositionType == IconPositionType.NUMBER) {
            this.mYPosition = Integer.parseInt(mInnerIcon.getYPosition());
        } else {
            this.mYPosition = null;
        }

        // Offset and duration are optional; each stays null when the VAST icon omits it.
        if (mInnerIcon.getOffset() != null) {
            mOffset = new Duration(mInnerIcon.getOffset());
        }
        else {
            mOffset = null;
        }

        if (mInnerIcon.getDuration() != null) {
            mDuration = new Duration(mInnerIcon.getDuration());
        }
        else {
            mDuration = null;
        }

        // The resource is required: a missing or unsupported resource makes the Resource
        // constructor throw, so mResource is never null.
        mResource = new Resource(icon.getResource());
    }

    /**
     * Determines and returns the {@link IconPositionType} representation of the position.
     * @param position the position to match.
     * @return the enum type, or <code>null</code> if none matched.
     */
    private IconPositionType findPositionType(final String position) {
        // The patterns never overlap, so the order of values() does not change the result.
        for (IconPositionType type : IconPositionType.values()) {
            if (type.matches(position)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Obtains how long to keep the icon on screen.
     * @return icon duration
     */
    public Duration getDuration() {
        return mDuration;
    }

    /**
     * Obtains the height of the icon.
     * <br/>
     * All icons must be scalable to any size given.
     *
     * @return icon height
     */
    public int getHeight() {
        return mInnerIcon.getHeight();
    }

    /**
     * Obtains the offset for this icon.
     * E.g. how long until this icon should be displayed.
     *
     * @return icon offset
     */
    public Duration getOffset() {
        return mOffset;
    }

    /**
     * Obtains the programmatic renderer associated with this icon, if any.
     *
     * @return icon program
     */
    public String getProgram() {
        return mInnerIcon.getProgram();
    }

    /**
     * Obtains the {@link Resource} for this icon.
     * <br/>
     * All icons must have at least one static resource.
     *
     * @return valid resource for showing img as an icon
     */
    public Resource getResource() {
        return mResource;
    }

    /**
     * Obtains the width of the icon.
     * <br/>
     * All icons must be scalable.
     *
     * @return the width of the icon
     */
    public int getWidth() {
        return mInnerIcon.getWidth();
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this.getClass())
            .add("Resource", getResource())
            .add("Width", getWidth())
            .add("Height", getHeight())
            .add("Program", getProgram())
            .add("Duration", getDuration())
            .add("Offset", getOffset())
            .toString();
    }
}
