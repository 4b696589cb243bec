package com.amazon.avod.ads.api;

import com.amazon.avod.ads.parser.vast.VastResource;
import com.amazon.avod.ads.parser.vast.VastResourceHTML;
import com.amazon.avod.ads.parser.vast.VastResourceIFrame;
import com.amazon.avod.ads.parser.vast.VastResourceStatic;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

/**
 * Wrapper class for {@link VastResourceStatic}, {@link VastResourceIFrame}, {@link VastResourceHTML}.
 */
public class Resource {

    private final ResourceType mType;
    private final String mContentType;
    private final String mResourceContent;

    /**
     * Support for the VAST resource elements.
     * Wraps and adds additional accessors.
     *
     * @param vastResource Inner resource object to wrap
     */
    public Resource(final VastResource vastResource) {
        // Every branch assigns all three final fields, as Java requires before the checks below
        // run.
        if (vastResource instanceof VastResourceStatic) {
            final VastResourceStatic resourceStatic = (VastResourceStatic) vastResource;
            mType = ResourceType.STATIC_URL;
            // For a static resource the content type comes from the VAST data, so it can be null;
            // IFrame and HTML are always "text/html".
            mContentType = resourceStatic.getCreativeType();
            this.mResourceContent = resourceStatic.getUri().toString();
        } else if (vastResource instanceof VastResourceIFrame) {
            final VastResourceIFrame resourceIFrame = (VastResourceIFrame) vastResource;
            mType = ResourceType.IFRAME_URL;
            mContentType = "text/html";
            this.mResourceContent = resourceIFrame.getUri().toString();
        } else if (vastResource instanceof VastResourceHTML) {
            final VastResourceHTML resourceHTML = (VastResourceHTML) vastResource;
            mType = ResourceType.HTML;
            mContentType = "text/html";
            mResourceContent = resourceHTML.getHTML();
        } else {
            // A null or unsupported resource type falls through to here, and the checks below then
            // throw NullPointerException.
            mType = null;
            mContentType = null;
            mResourceContent = null;
        }

        // After these checks, every Resource that was built has a non-null type, content type and
        // content.
        Preconditions.checkNotNull(mType);
        Preconditions.checkNotNull(mContentType);
        Preconditions.checkNotNull(mResourceContent);
    }

    /**
     * Obtains the content type of the resource.
     * <br/>
     * For a static creative this would be the content type of
     * the image.
     *
     * @return the content type of the resource
     */
    public String getContentType() {
        return mContentType;
    }

    /**
     * Type for the Resource.
     * @return resource type
     */
    public ResourceType getResourceType() {
        return mType;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this.getClass())
                .add("Resource Type", getResourceType())
                .add("Content Type", getContentType())
                .toString();
    }

}
