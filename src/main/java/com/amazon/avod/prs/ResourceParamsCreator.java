package com.amazon.avod.prs;

import com.amazon.avod.content.ContentException;

/**
 * Builds the {@link ResourceParams} of a request when the request is made.
 */
public interface ResourceParamsCreator {
    /**
     * @throws ContentException when the parameters cannot be built from what is known about the content.
     */
    ResourceParams create() throws ContentException;
}
