/*
 * Immutable description of one icon: program name, pixel size, placement, timing, resource, click
 * data and view-tracking URIs. Getters cover layout, timing, program and resource; the click and
 * view-tracking data have none.
 */
package com.amazon.avod.ads.parser.vast;

import com.google.common.base.Preconditions;

import java.net.URI;
import java.util.List;

/**
 * All VAST data for an Icon element.
 */
public class VastIcon
{
    private final int mWidth;
    private final int mHeight;
    private final String mProgram;
    private final String mXPosition;
    private final String mYPosition;
    private final VastTimeSpan mOffset;
    private final VastTimeSpan mDuration;
    private final String mApiFramework;
    private final VastResource mResource;
    private final VastIconClicks mIconClicks;
    private final List<URI> mIconViewTracking;

    /**
     * The parameters start with program, then width and height, which differs from the field
     * order.
     */
    public VastIcon(final String program, final int width, final int height, final String xPosition,
                    final String yPosition, final VastTimeSpan offset, final VastTimeSpan duration,
                    final String apiFramework, final VastResource resource,
                    final VastIconClicks iconClicks, final List<URI> iconViewTracking)
    {
        // Negative sizes throw IllegalArgumentException with the parameter name as message, while
        // zero passes; program and resource must be non-null, and everything else may be null.
        Preconditions.checkArgument(width >= 0, "width");
        Preconditions.checkArgument(height >= 0, "height");
        this.mProgram = Preconditions.checkNotNull(program, "program");

        this.mWidth = width;
        this.mHeight = height;
        this.mXPosition = xPosition;
        this.mYPosition = yPosition;
        this.mOffset = offset;
        this.mDuration = duration;
        this.mApiFramework = apiFramework;
        this.mResource = Preconditions.checkNotNull(resource, "resource");
        this.mIconClicks = iconClicks;
        this.mIconViewTracking = iconViewTracking;
    }

    /**
     * May return null, since duration is not checked.
     */
    public VastTimeSpan getDuration()
    {
        return mDuration;
    }

    public int getHeight()
    {
        return mHeight;
    }

    public VastTimeSpan getOffset()
    {
        return mOffset;
    }

    public String getProgram()
    {
        return mProgram;
    }

    public VastResource getResource()
    {
        return mResource;
    }

    public int getWidth()
    {
        return mWidth;
    }

    /**
     * Returned as the raw string passed in; nothing here parses it into a number.
     */
    public String getXPosition()
    {
        return mXPosition;
    }

    public String getYPosition()
    {
        return mYPosition;
    }
}
