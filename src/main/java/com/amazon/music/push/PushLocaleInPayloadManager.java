/*
 * Rewrites a push's title and body into the device's locale. pushLocaleHandler decodes whitelisted
 * query parameters from the deeplink and returns the payload untouched when its locale already
 * matches the device. Otherwise it loads pushlocale.json and passes a NotificationUtilData to a
 * handler chosen by notification type. Each handler fetches the localized title and text through
 * Utils.extractFileTag, fills placeholders from deeplink values, and returns either both pinpoint
 * body and title keys or an empty map. Most failures surface as an empty map rather than an
 * exception.
 */
package com.amazon.music.push;

import android.content.Context;
import android.util.Log;

import com.amazon.music.push.sonarpush.NotificationUtil;
import com.amazon.music.push.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class PushLocaleInPayloadManager {

    private static final String TAG = PushLocaleInPayloadManager.class.getSimpleName();
    private final Context mContext;

    public PushLocaleInPayloadManager(Context context) {
        mContext = context;
    }

    /**
     * Reads the raw query so that percent escapes are still intact when it splits on & and =, and
     * decodes each value only after splitting.
     */
    private Map<String, String> decodeDeeplinkUrl(String oldDeeplink) throws URISyntaxException {

        String query = new URI(oldDeeplink).getRawQuery();

        if (StringUtils.isBlank(query)) {
            Log.w(TAG, "Decoded deeplink query is blank");
            return new HashMap<>();
        }

        // A parameter without "=" or with an empty value gets an empty value, and a value containing "=" is cut at
        // its first "=". A repeated key makes toMap throw IllegalStateException. For example
        // "locale=fr_FR&artist=A%20B" gives {locale=fr_FR, artist=A B}.
        return Arrays.stream(query.split("&"))
                .map(param -> param.split("=")[0] + "=" + decode(StringUtils.substringBefore(StringUtils.substringAfter(param, "="), "="), StandardCharsets.UTF_8.toString()))
                .filter(param -> shouldIncludeNotificationTag(param))
                .collect(Collectors.toMap(pair -> StringUtils.substringBefore(pair, "="),
                        pair -> StringUtils.substringAfter(pair, "=")));
    }

    /**
     * ALBUM is checked before SONG, so ARTIST_RELEASE_AMU_ALBUM reads album and
     * ARTIST_RELEASE_SONG reads song. A missing key yields null, and a type naming neither yields
     * an empty string.
     */
    private String getAlbumOrSong(NotificationUtilData notificationUtilData) {
        String albumOrSongString = "";

        if (notificationUtilData.getNotificationType().contains("ALBUM")) {
            albumOrSongString = notificationUtilData.getDecodedDeeplinkMap().get("album");
        } else if (notificationUtilData.getNotificationType().contains("SONG")) {
            albumOrSongString = notificationUtilData.getDecodedDeeplinkMap().get("song");
        }
        return albumOrSongString;
    }

    /**
     * Fills both placeholders in the localized text but uses the localized title unchanged. An
     * empty map results when the artist or the album/song value is blank, or when either localized
     * string is blank or missing.
     */
    private Map<String, String> handleArtistReleaseNotificationType(final NotificationUtilData notificationUtilData) {
        Map<String, String> modifiedComponentsMap = new HashMap<>();

        String albumOrSongString = getAlbumOrSong(notificationUtilData);
        String artistName = notificationUtilData.getDecodedDeeplinkMap().get("artist");
        if (StringUtils.isBlank(artistName) || StringUtils.isBlank(albumOrSongString)) {
            Log.w(TAG, "Either artistName or albumOrSongString variable is null/empty");
            return modifiedComponentsMap;
        }
        Log.i(TAG, "ArtistRelease: AlbumOrSong is " + albumOrSongString);
        Log.i(TAG, "ArtistRelease: ArtistName is " + artistName);

        //getting Notification Text
        String fileStringText = Utils.extractFileTag(notificationUtilData, "text");

        // replace returns null for a null template, and the isNotBlank check below turns that into
        // an empty result.
        String modifiedText = StringUtils.replace(fileStringText, "{ALBUM_OR_SONG_NAME}", albumOrSongString.trim());
        // Trimmed values are inserted; for example, text "New from {ARTIST_NAME}" with artist "
        // Foo " gives "New from Foo".
        modifiedText = StringUtils.replace(modifiedText, "{ARTIST_NAME}", artistName.trim());

        //getting Notification Title
        String modifiedTitle = Utils.extractFileTag(notificationUtilData, "title");

        Log.i(TAG, "Text from file in device locale: " + fileStringText);
        Log.i(TAG, "Push Modified Text : " + modifiedText);
        Log.i(TAG, "Push Modified Title : " + modifiedTitle);

        if (StringUtils.isNotBlank(modifiedText) && StringUtils.isNotBlank(modifiedTitle)) {
            modifiedComponentsMap.put("pinpoint.notification.body", modifiedText);
            modifiedComponentsMap.put("pinpoint.notification.title", modifiedTitle);
        }
        return modifiedComponentsMap;
    }

    /**
     * Swaps the roles used in the customer-follow case: the artist fills {placeHolderName} in the
     * title, while the localized text is used as is.
     */
    private Map<String, String> handleArtistStreamingNotificationType(final NotificationUtilData notificationUtilData) {
        String artistName = notificationUtilData.getDecodedDeeplinkMap().get("artist");
        Map<String, String> modifiedComponentsMap = new HashMap<>();

        if (StringUtils.isBlank(artistName)) {
            Log.w(TAG, "Extracted artistName is blank");
            return modifiedComponentsMap;
        }

        Log.i(TAG, "Extracted Artist name: " + artistName);

        //getting Notification Title
        String fileStringTitle = Utils.extractFileTag(notificationUtilData, "title");

        //getting Notification Text
        String fileStringText = Utils.extractFileTag(notificationUtilData, "text");

        String modifiedTitle = StringUtils.replace(fileStringTitle, "{placeHolderName}", artistName.trim());

        Log.i(TAG, "Title from file in device locale: " + fileStringTitle);
        Log.i(TAG, "Push Modified Text: " + fileStringText);
        Log.i(TAG, "Push Modified Title: " + modifiedTitle);

        if (StringUtils.isNotBlank(fileStringText) && StringUtils.isNotBlank(modifiedTitle)) {
            modifiedComponentsMap.put("pinpoint.notification.body", fileStringText);
            modifiedComponentsMap.put("pinpoint.notification.title", modifiedTitle);
        }
        return modifiedComponentsMap;
    }

    /**
     * Puts the trimmed custname value into {placeHolderName} in the localized text; the title
     * comes from the file unchanged.
     */
    private Map<String, String> handleCustomerFollowNotificationType(final NotificationUtilData notificationUtilData) {
        String customerName = notificationUtilData.getDecodedDeeplinkMap().get("custname");
        Map<String, String> modifiedComponentsMap = new HashMap<>();

        if (StringUtils.isBlank(customerName)) {
            Log.w(TAG, "Extracted customerName is blank");
            return modifiedComponentsMap;
        }

        Log.i(TAG, "Extracted Customer name: " + customerName);

        //getting Notification Text
        String fileStringText = Utils.extractFileTag(notificationUtilData, "text");

        String modifiedText = StringUtils.replace(fileStringText, "{placeHolderName}", customerName.trim());

        //getting Notification Title
        String modifiedTitle = Utils.extractFileTag(notificationUtilData, "title");

        Log.i(TAG, "Text from file in device locale: " + fileStringText);
        Log.i(TAG, "Push Modified Text: " + modifiedText);
        Log.i(TAG, "Push Modified Title: " + modifiedTitle);

        if (StringUtils.isNotBlank(modifiedText) && StringUtils.isNotBlank(modifiedTitle)) {
            modifiedComponentsMap.put("pinpoint.notification.body", modifiedText);
            modifiedComponentsMap.put("pinpoint.notification.title", modifiedTitle);
        }
        return modifiedComponentsMap;
    }

    /**
     * A key matches as a substring anywhere in the decoded name=value pair, so "ref=songlist"
     * passes because it contains song, while "x=1" is dropped.
     */
    private boolean shouldIncludeNotificationTag(String param) {
        List<String> whitelistedKeys = Arrays.asList("locale", "notificationtype", "custname", "artist", "song", "album");
        for (String key : whitelistedKeys) {
            if (StringUtils.contains(param, key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The platform always supports UTF-8, so the empty-string fallback is reached only for another
     * charset. URLDecoder also turns + into a space and throws IllegalArgumentException on a
     * malformed % escape, which propagates to the caller.
     */
    String decode(String s, String charSet) {
        try {
            return URLDecoder.decode(s, charSet);
        } catch (UnsupportedEncodingException e) {
            Log.w(TAG, "UnsupportedEncodingException while decoding deeplink " + e);
        }
        return "";
    }

    /**
     * Returns the same data map when the locale parameter equals the device locale (null-safe, so
     * two nulls also count as equal), a map with only body and title when a handler succeeds, and
     * an empty map otherwise.
     */
    public Map<String, String> pushLocaleHandler(Map<String, String> data) {
        Map<String, String> modifiedPayload = new HashMap<>();
        // The URI constructor throws NullPointerException on a null deeplink, and nothing here
        // catches it; handlePushDelivered calls this only with a non-null one.
        String oldDeeplink = data.get("pinpoint.deeplink");
        Map<String, String> decodedDeeplinkMap;
        try {
            decodedDeeplinkMap = decodeDeeplinkUrl(oldDeeplink);
            // A blank query, or one with no whitelisted parameters, gives an empty map and ends
            // processing here.
            if (decodedDeeplinkMap.isEmpty()) {
                return modifiedPayload;
            }
        } catch (URISyntaxException e) {
            Log.w(TAG, "URISyntaxException while decoding deeplink " + e);
            return modifiedPayload;
        }

        String locale = decodedDeeplinkMap.get("locale");
        // Compared as exact strings, so any difference in case or separator counts as a mismatch
        // and leads to rewriting.
        String deviceLocale = NotificationUtil.getCurrentLocale(mContext);
        if (StringUtils.equals(locale, deviceLocale)) {
            // Returning the input itself lets the caller see an unchanged title and body and skip
            // the success metric.
            return data;
        }

        String notificationType = decodedDeeplinkMap.get("notificationtype");
        String jsonFileString = Utils.readFile(mContext, "pushlocale.json");
        // This check also keeps null out of the switch below, where it would throw.
        if (StringUtils.isBlank(notificationType) || StringUtils.isBlank(jsonFileString)) {
            Log.w(TAG, "Either notification type or json file object is empty/null");
            return modifiedPayload;
        }

        final NotificationUtilData notificationUtilData = new NotificationUtilData(decodedDeeplinkMap, notificationType, jsonFileString, deviceLocale);
        Log.i(TAG, "Original push title: " + data.get("pinpoint.notification.title"));
        Log.i(TAG, "Original push text: " + data.get("pinpoint.notification.body"));
        // Labels match exactly and case-sensitively; any other value is logged and returns the
        // empty map.
        switch (notificationType) {
            case "CUSTOMER_FOLLOW":
                modifiedPayload = handleCustomerFollowNotificationType(notificationUtilData);
                break;
            case "ARTIST_STREAMING":
                modifiedPayload = handleArtistStreamingNotificationType(notificationUtilData);
                break;
            case "ARTIST_RELEASE_AMU_ALBUM":
            case "ARTIST_RELEASE_AMU_SONG":
            case "ARTIST_RELEASE_ALBUM":
            case "ARTIST_RELEASE_SONG":
                modifiedPayload = handleArtistReleaseNotificationType(notificationUtilData);
                break;
            default:
                Log.w(TAG, "Notification type not found");
        }
        return modifiedPayload;
    }
}
