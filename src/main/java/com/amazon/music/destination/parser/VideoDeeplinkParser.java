/*
 * Turns /videos links into one of three VideoDestination forms, chosen by the segment after
 * "videos". With no segment the destination carries only action, ref and tag. A "story" segment
 * means the id is taken from the segment after "story". Any other segment is itself the video id.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.VideoDestination;
import com.amazon.music.destination.core.DeeplinkParser;

public class VideoDeeplinkParser implements DeeplinkParser<VideoDestination> {

    private static final String VIDEOS_SEGMENT = "videos";
    private static final String STORY_SEGMENT = "story";

    @Override
    public String getUrlRegex() {
        // Expands to "/videos(/[A-Za-z0-9]+)?(/.*)?"; for example, /videos, /videos/B01 and
        // /videos/story/abc all fit.
        return "/" +
                VIDEOS_SEGMENT +
                ParserUtil.optional(ParserUtil.URL_PATH_SEPARATOR + ParserUtil.ASIN_REGEX) +
                ParserUtil.optional(ParserUtil.URL_PATH_SEPARATOR + ParserUtil.WILDCARD);
    }

    @Override
    public VideoDestination parse(Uri uri) {
        String videoId = ParserUtil.findSegmentAfter(uri, VIDEOS_SEGMENT);

        if (videoId == null) {
            return new VideoDestination(ParserUtil.getAction(uri),
                        ParserUtil.getRefQueryParam(uri),
                        ParserUtil.getTagQueryParam(uri));
        } else if (videoId.equals(STORY_SEGMENT)) {
            // Example: /videos/story/abc gives "abc". /videos/story gives null, since nothing
            // follows "story".
            videoId = ParserUtil.findSegmentAfter(uri, STORY_SEGMENT);
            return new VideoDestination(true, videoId, ParserUtil.getAction(uri),
                    ParserUtil.getRefQueryParam(uri), ParserUtil.getTagQueryParam(uri));
        }

        // Reached for ids other than "story", e.g. /videos/B01 gives "B01".
        Action action = ParserUtil.getAction(uri);
        return new VideoDestination(videoId, action, ParserUtil.getRefQueryParam(uri),
                ParserUtil.getTagQueryParam(uri));
    }
}
