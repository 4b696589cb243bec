/*
 * Static helpers shared by the deeplink parsers. The regex constants are fragments that parsers
 * join into their URL patterns. The reader methods pull values out of an android.net.Uri: query
 * readers return one decoded parameter, or null when it is absent, and path readers walk
 * getPathSegments and return what follows a matching segment. The class keeps no mutable state.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;
import android.text.TextUtils;

import com.amazon.music.destination.Target;
import com.amazon.music.destination.TargetType;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ParserUtil {

    private static final Logger LOG = LoggerFactory.getLogger(ParserUtil.class.getName());

    /**
     * One or more ASCII letters or digits. SKU_REGEX also allows dots, and WILDCARD accepts any
     * run of non-newline characters, including none.
     */
    public static final String ASIN_REGEX = "[A-Za-z0-9]+";
    public static final String SKU_REGEX = "[A-Za-z0-9\\.]+";
    public static final String CUSTOMER_PROFILE_REGEX = ".+";
    public static final String WILDCARD = ".*";
    public static final String GENRE_SEGMENT_NAME = "genre";
    public static final String TAG_QUERY_PARAM_NAME = "tag";
    public static final String ACTION_QUERY_PARAM_NAME = "do";
    /**
     * getRefQueryParam checks these names in list order, so "ref" wins over "ref_" when both are
     * present.
     */
    public static final List<String> REF_QUERY_PARAM_NAMES =
            Arrays.asList("ref", "ref_");
    public static final String TRACK_ASIN_QUERY_PARAM_NAME = "trackAsin";
    private static final String NEXT_QUERY_PARAM_NAME = "next";
    public static final String EXPERIENCE_ID_QUERY_PARAM_NAME = "experienceId";
    public static final String STORY_ASIN_QUERY_PARAM_NAME = "storyAsin";
    public static final String SCHEDULE_ID_QUERY_PARAM_NAME = "scheduleId";

    public static final String URL_PATH_SEPARATOR = "/";
    protected static final String USER_CONFIRMATION_PARAM_NAME = "userConfirmationRequired";
    public static final String UTF_8 = "UTF-8";

    /**
     * Returns null when the path has no segments.
     */
    static String getLastSegment(Uri uri) { return uri.getLastPathSegment(); }

    public static Action getAction(Uri uri) {
        return Action.fromString(uri.getQueryParameter(ACTION_QUERY_PARAM_NAME));
    }

    /**
     * A null Uri yields null here and in the ref, tag, story and schedule readers. getAction,
     * getTrackAsin, getNextQueryParam and getUserConfirmationParam have no such guard.
     */
    public static String getExperienceIdQueryParam(Uri uri) {
        return (uri == null) ? null : uri.getQueryParameter(EXPERIENCE_ID_QUERY_PARAM_NAME);
    }

    public static String getScheduleIdQueryParam(Uri uri) {
        return (uri == null) ? null : uri.getQueryParameter(SCHEDULE_ID_QUERY_PARAM_NAME);
    }

    public static String getStoryAsinQueryParam(Uri uri) {
        return (uri == null) ? null : uri.getQueryParameter(STORY_ASIN_QUERY_PARAM_NAME);
    }

    static String getGenre(Uri uri) { return findSegmentAfter(uri, GENRE_SEGMENT_NAME); }

    /**
     * Keeps every query pair whose name and value are both non-empty, decoded as UTF-8. A repeated
     * name keeps its last value because later puts overwrite earlier ones, so "?a=1&b=&a=2" yields
     * {a=2}. If java.net.URI rejects the string, the exception is thrown before any put, so the
     * method logs and returns an empty map.
     */
    static Map<String, String> getQueryParameters(Uri uri) {
        Map<String, String> queryParams = new HashMap<String, String>();
        try {
            List<NameValuePair> queryParamsList = URLEncodedUtils.parse(new URI(uri.toString()), UTF_8);
            for (NameValuePair param : queryParamsList) {
                String key = param.getName();
                String value = param.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    queryParams.put(key, value);
                }
            }
        } catch (URISyntaxException|IllegalArgumentException e) {
            LOG.error("Could not parse query params from uri: [ %s ]. Exception: %s", uri, e.getStackTrace());
        }

        return queryParams;
    }

    public static String getRefQueryParam(Uri uri) {
        if (uri == null) {
            return null;
        }

        // Example: "?ref_=x&ref=y" returns "y". "?ref=" returns the empty string, because only a
        // null value moves the loop on to the next name.
        for (String name : REF_QUERY_PARAM_NAMES) {
            String ref = uri.getQueryParameter(name);
            if (ref != null) {
                return ref;
            }
        }

        return null;
    }

    public static String getTagQueryParam(Uri uri) {
        return (uri == null) ? null : uri.getQueryParameter(TAG_QUERY_PARAM_NAME);
    }

    static String getTrackAsin(Uri uri) { return uri.getQueryParameter(TRACK_ASIN_QUERY_PARAM_NAME); }

    /**
     * Tries TargetType constants in declaration order and returns the first whose id key appears
     * in the query, or null if none does.
     */
    static Target getTarget(Uri uri) {
        for (TargetType targetType : TargetType.values()) {
            String targetId = uri.getQueryParameter(targetType.getIdKey());
            if (targetId != null) {
                return new Target(targetType, targetId);
            }
        }

        return null;
    }

    public static String getNextQueryParam(Uri uri) {
        return uri.getQueryParameter(NEXT_QUERY_PARAM_NAME);
    }

    /**
     * Example: optional("/.*") gives "(/.*)?".
     */
    static String optional(String pattern) { return "(" + pattern + ")?"; }

    public static String getUserConfirmationParam(Uri uri) {
        return uri.getQueryParameter(USER_CONFIRMATION_PARAM_NAME);
    }

    /**
     * Matches segments exactly and case-sensitively. Example: /genre/rock/x with "genre" gives
     * "rock", while /a/genre gives null because nothing follows the match.
     */
    static String findSegmentAfter(Uri uri, String segment) {
        List<String> segments = uri.getPathSegments();
        for (int i = 0; i < segments.size(); i++) {
            if (segments.get(i).equals(segment) && i < segments.size() - 1) {
                return segments.get(i + 1);
            }
        }
        return null;
    }

    /**
     * String.matches must accept the whole segment, not just part of it.
     */
    static String findSegmentAfterRegex(Uri uri, String segmentRegex) {
        List<String> segments = uri.getPathSegments();
        for (int i = 0; i < segments.size(); i++) {
            if (segments.get(i).matches(segmentRegex) && i < segments.size() - 1) {
                return segments.get(i + 1);
            }
        }
        return null;
    }

    /**
     * Returns a subList view over the getPathSegments list. Example: /genre/a/b gives [a, b]; with
     * no qualifying match it returns an empty list.
     */
    static List<String> findSegmentsAfter(Uri uri, String segment) {
        List<String> segments = uri.getPathSegments();
        for (int i = 0; i < segments.size(); i++) {
            if (segments.get(i).equals(segment) && i < segments.size() - 1) {
                return segments.subList(i + 1, segments.size());
            }
        }
        return Collections.emptyList();
    }

}
