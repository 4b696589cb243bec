/*
 * Parses GetPlaybackResources responses by passing JSON parsing to a PlaybackResourceParser
 * through the ServiceResponseParser base class. It also supplies the file name under which a
 * response is saved, derived from the request's titleId parameter.
 */
package com.amazon.avod.prs;

import com.amazon.avod.json.ServiceResponseParser;
import com.amazon.avod.playbackresource.PlaybackResourceParser;
import com.amazon.avod.playbackresource.PlaybackResourcesWrapper;
import com.amazon.avod.util.URLUtils;
import com.amazon.bolthttp.Request;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;

/**
 * Delegates the JSON parsing of {@link PlaybackResourcesWrapper} to the {@link PlaybackResourceParser}.
 */
class PlaybackResourceResponseParser extends ServiceResponseParser<PlaybackResourcesWrapper> {

    PlaybackResourceResponseParser() {
        super(new PlaybackResourceParser());
    }

    @Override
    protected String getSaveFilename(final Request<PlaybackResourcesWrapper> request) {
        final ImmutableMap requestParameters = URLUtils.getRequestParameters(request);
        // A titleId of "X" gives "prs-X.json"; with no titleId parameter the null is skipped and
        // the name becomes "prs.json".
        return JOINER.join("prs", requestParameters.get("titleId")) + ".json";
    }

    private static final Joiner JOINER = Joiner.on("-").skipNulls();
}
