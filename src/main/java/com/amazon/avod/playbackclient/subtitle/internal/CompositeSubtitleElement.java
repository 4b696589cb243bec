/*
 * Bundles a subtitle's joined text with the region and style that shape its layout, and turns them
 * into the extent, origin and gravity a renderer uses to place the text. Extent and origin come
 * from the style when the region's format is DFXP and from the region otherwise. A missing or AUTO
 * value becomes the generic default in SubtitleAttribute.Defaults, which the axis and gravity
 * overloads then swap for positions read from SubtitleConfig at construction. Gravity takes the
 * region's alignment for TTMLv2 and the style's alignment for any other format.
 */
package com.amazon.avod.playbackclient.subtitle.internal;

import android.view.Gravity;

import com.amazon.avod.core.subtitle.SubtitleFormat;
import com.amazon.avod.playbackclient.subtitle.internal.attributes.Dimension;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

/**
 * Every field is final and the cue list is an ImmutableList, so an element's references never
 * change after construction.
 */
public class CompositeSubtitleElement {
    private final String mText;
    private final SubtitleRegionElement mRegion;
    private final SubtitleStyleElement mStyle;
    private final ImmutableList<SubtitleTextElement> mSubtitleTextElements;
    /**
     * These five positions are read from SubtitleConfig once, in the constructor, so each element
     * keeps the values that were current when it was created.
     */
    private final Dimension mHorizontalSubtitleExtent;
    private final Dimension mVerticalSubtitleExtent;
    private final Dimension mSubtitleTopOrigin;
    private final Dimension mSubtitleLeftOrigin;
    private final Dimension mSubtitleRightOrigin;
    /**
     * Equals, hashCode and toString ignore this flag, so a forced and an unforced element with the
     * same text, region, style and cues compare equal.
     */
    private final boolean mIsForcedNarrative;

    /**
     * Shared empty result with no region or style, so it lays out with the default extent and
     * origin and TOP | CENTER_HORIZONTAL gravity. Because it is built in a static initializer, it
     * reads SubtitleConfig when this class is first loaded.
     */
    public static final CompositeSubtitleElement NO_CAPTION = new CompositeSubtitleElement("", null, null);

    public CompositeSubtitleElement(final String text,
                                    final SubtitleRegionElement region,
                                    final SubtitleStyleElement style) {
        // Delegates with an empty cue list, so getSubtitleTextElements never returns null.
        this(text, region, style, ImmutableList.<SubtitleTextElement>of());
    }

    public CompositeSubtitleElement(final String text,
                                    final SubtitleRegionElement region,
                                    final SubtitleStyleElement style,
                                    final ImmutableList<SubtitleTextElement> subtitleTextElements) {
        // Marks the element as not a forced narrative.
        this(text, region, style, subtitleTextElements, SubtitleConfig.getInstance(), false);
    }

    public CompositeSubtitleElement(final String text,
                                    final SubtitleRegionElement region,
                                    final SubtitleStyleElement style,
                                    final ImmutableList<SubtitleTextElement> subtitleTextElements,
                                    final boolean isForcedNarrative) {
        this(text, region, style, subtitleTextElements, SubtitleConfig.getInstance(), isForcedNarrative);
    }

    private CompositeSubtitleElement(final String text,
                                     final SubtitleRegionElement region,
                                     final SubtitleStyleElement style,
                                     final ImmutableList<SubtitleTextElement> subtitleTextElements,
                                     final SubtitleConfig subtitleConfig,
                                     final boolean isForcedNarrative) {
        // The config is checked before any field is set, because all five configured dimensions
        // are parsed from it below.
        Preconditions.checkNotNull(subtitleConfig, "subtitleConfig");
        mText = Preconditions.checkNotNull(text, "text");
        // Region and style may be null; the extent, origin and gravity getters fall back to
        // defaults when they are.
        mRegion = region;
        mStyle = style;
        mSubtitleTextElements = Preconditions.checkNotNull(subtitleTextElements, "subtitleTextElements");
        mHorizontalSubtitleExtent = Dimension.from(subtitleConfig.getHorizontalSubtitleExtent());
        mVerticalSubtitleExtent = Dimension.from(subtitleConfig.getVerticalSubtitleExtent());
        mSubtitleTopOrigin = Dimension.from(subtitleConfig.getSubtitleTopOrigin());
        mSubtitleLeftOrigin = Dimension.from(subtitleConfig.getSubtitleLeftOrigin());
        mSubtitleRightOrigin = Dimension.from(subtitleConfig.getSubtitleRightOrigin());
        mIsForcedNarrative = isForcedNarrative;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof CompositeSubtitleElement)) {
            return false;
        }

        final CompositeSubtitleElement compareElement = (CompositeSubtitleElement) obj;
        // Compares only text, region, style and cue list, the same fields hashCode uses; the
        // configured dimensions and forced-narrative flag are left out.
        return Objects.equal(mText, compareElement.mText)
                && Objects.equal(mRegion, compareElement.mRegion)
                && Objects.equal(mStyle, compareElement.mStyle)
                && Objects.equal(mSubtitleTextElements, compareElement.mSubtitleTextElements);
    }

    public Dimension getExtent() {
        Dimension dimension = null;
        if (mRegion != null) {
            // For DFXP the extent is on the style, so a DFXP region with a null style falls
            // through to the default.
            if (mRegion.getFormat() == SubtitleFormat.DFXP) {
                if (mStyle != null) {
                    dimension = mStyle.getExtent();
                }
            } else {
                dimension = mRegion.getExtent();
            }
        }

        /*
         * If the extent is {@link Dimension.AUTO} or nothing was set,
         * we should fall back to the general defaults for offset and extent.
         */
        if (dimension == null || dimension.equals(Dimension.AUTO)) {
            dimension = SubtitleAttribute.Defaults.EXTENT;
        }
        return dimension;
    }

    /**
     * @param vertical Determines which dimension axis it falls under.
     * @return The extent Dimension for that axis.
     */
    public Dimension getExtent(final boolean vertical) {
        Dimension dimension = getExtent();

        // A default extent is swapped for the configured extent of the requested axis. Because the
        // test is by value, an explicit extent equal to SubtitleAttribute.Defaults.EXTENT is also
        // replaced.
        if (dimension.equals(Dimension.AUTO) || dimension.equals(SubtitleAttribute.Defaults.EXTENT)) {
            dimension = (vertical) ? mVerticalSubtitleExtent : mHorizontalSubtitleExtent;
        }
        return dimension;
    }

    /**
     * @return the combined text align and display align gravity.
     */
    public int getGravity() {
        // OR joins the horizontal and vertical flags; with no region the result is
        // CENTER_HORIZONTAL | TOP.
        return getTextAlignGravity() | getDisplayAlignGravity();
    }

    public Dimension getOrigin() {
        Dimension dimension = null;
        if (mRegion != null) {
            // As with extent, DFXP reads the origin from the style and other formats read it from
            // the region.
            if (mRegion.getFormat() == SubtitleFormat.DFXP) {
                if (mStyle != null) {
                    dimension = mStyle.getOrigin();
                }
            } else {
                dimension = mRegion.getOrigin();
            }
        }

        /*
         * If the offset is {@link Dimension.AUTO}
         * we should fall back to the general defaults for offset and extent.
         */
        if (dimension == null || dimension.equals(Dimension.AUTO)) {
            dimension = SubtitleAttribute.Defaults.ORIGIN;
        }
        return dimension;
    }

    /**
     * @param gravity {@link android.view.Gravity}. Determines which default origin is used.
     * @return The origin Dimension.
     */
    public Dimension getOrigin(final int gravity) {
        Dimension dimension = getOrigin();

        // Only a default origin is swapped for a configured one chosen by gravity; an explicit
        // origin is returned unchanged whatever the gravity.
        if (dimension.equals(Dimension.AUTO) || dimension.equals(SubtitleAttribute.Defaults.ORIGIN)) {
            dimension = getDefaultOrigin(gravity);
        }
        return dimension;
    }

    public ImmutableList<SubtitleTextElement> getSubtitleTextElements() {
        return mSubtitleTextElements;
    }

    /**
     * @return The general offsets which should be applied if the subtitle style does not have a set origin.
     */
    private Dimension getDefaultOrigin(final int gravity) {
        Dimension origin;
        // Cases match the whole gravity value, not single flags. TOP | CENTER_HORIZONTAL, which
        // getGravity returns when there is no region, selects the configured top origin, while
        // BOTTOM | CENTER_HORIZONTAL or any other combination keeps the generic default.
        switch (gravity) {
            case Gravity.TOP | Gravity.CENTER_HORIZONTAL:
                origin = mSubtitleTopOrigin;
                break;
            case Gravity.CENTER_VERTICAL | Gravity.LEFT:
                origin = mSubtitleLeftOrigin;
                break;
            case Gravity.CENTER_VERTICAL | Gravity.RIGHT:
                origin = mSubtitleRightOrigin;
                break;
            default:
                origin = SubtitleAttribute.Defaults.ORIGIN;
                break;
        }
        return origin;
    }

    public String getText() {
        return mText;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mText, mRegion, mStyle, mSubtitleTextElements);
    }

    /**
     * @return the display align gravity of the region for TTMLv2, otherwise of the style; top if none is set.
     */
    private int getDisplayAlignGravity() {
        // With no region, neither the format nor the style is consulted, so a style on its own
        // never sets the alignment.
        if (mRegion == null) {
            return Gravity.TOP;
        }
        if (mRegion.getFormat() == SubtitleFormat.TTMLv2) {
            return mRegion.getDisplayAlignGravity();
        }

        if (mStyle != null) {
            return mStyle.getDisplayAlignGravity();
        }

        return Gravity.TOP;
    }

    /**
     * @return the text align gravity of the region for TTMLv2, otherwise of the style; horizontal center if none
     * is set.
     */
    private int getTextAlignGravity() {
        // Same region-first order as getDisplayAlignGravity.
        if (mRegion == null) {
            return Gravity.CENTER_HORIZONTAL;
        }
        if (mRegion.getFormat() == SubtitleFormat.TTMLv2) {
            return mRegion.getTextAlignGravity();
        }

        if (mStyle != null) {
            return mStyle.getTextAlignGravity();
        }
        return Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public String toString() {
        // Only text, region and style are printed; the cue list and the forced flag are not.
        return MoreObjects.toStringHelper(this)
                .add("text", mText)
                .add("region", mRegion)
                .add("style", mStyle)
                .toString();
    }

}
