package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.StationDestination;
import com.amazon.music.destination.core.DeeplinkParser;

public class StationDeeplinkParser implements DeeplinkParser<StationDestination> {

    private static final String STATION_SEGMENT = "stations";
    private static final String STATION_KEY_REGEX = "[A-Za-z0-9]+";

    /**
     * Matches the uri path against the path-only regex, so a full url with a scheme and host
     * is matched by its path.
     */
    public static boolean isStationDeeplink(Uri uri) {
        String path = uri.getPath();
        return path != null && path.matches(new StationDeeplinkParser().getUrlRegex());
    }

    @Override
    public String getUrlRegex() {
        return "/" +
                STATION_SEGMENT +
                ParserUtil.URL_PATH_SEPARATOR +
                STATION_KEY_REGEX;
    }

    @Override
    public StationDestination parse(Uri uri) {
        return new StationDestination(ParserUtil.findSegmentAfter(uri, STATION_SEGMENT),
                ParserUtil.getAction(uri), ParserUtil.getRefQueryParam(uri),
                ParserUtil.getTagQueryParam(uri));
    }

}
