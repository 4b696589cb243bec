package com.amazon.avod.media.service.prsv2;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.prs.ResourceParams;
import com.amazon.avod.prs.ResourceParamsCreator;

import javax.annotation.Nonnull;

/**
 * PlaybackDataParamsCreator creates the parameters to be used for the /playbackData API call
 */
public class PlaybackDataParamsCreator implements ResourceParamsCreator {

    /**
     * The /playbackData call sends an empty parameter object, so each call returns a new instance
     * with no state.
     */
    @Nonnull
    @Override
    public ResourceParams create() throws ContentException {
        return new PlaybackDataParams();
    }

    /**
     * This type has no properties, so it serializes with no fields.
     */
    private static class PlaybackDataParams implements ResourceParams {
    }

}
