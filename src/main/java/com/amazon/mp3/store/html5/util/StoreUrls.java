/*
 * Builds the store URLs loaded in the embedded web view and checks whether a URL belongs to the
 * store. Every page URL goes through getUrlString, which takes the host from the STORE endpoint
 * and builds a query from endpoint parameters, device, language, referrer package, the reftag from
 * setReftag and device campaign values. It places the route after a '#' behind BASE_PATH, and for
 * web view sign-in it can wrap the whole URL in a startSignIn redirect. Bestseller, genre, new
 * release, recommended and search routes embed a uid from a shared counter so that consecutive
 * calls give different URLs.
 */
package com.amazon.mp3.store.html5.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.capability.StoreInfoProvider;
import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.environment.url.EndPointURL;
import com.amazon.mp3.profile.DeviceProfileProvider;
import com.amazon.mp3.store.purchase.PurchaseUtil;
import com.amazon.mp3.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public abstract class StoreUrls {
    private static final String TAG = StoreUrls.class.getSimpleName();
    private static final Pattern SPLIT_DOTS = Pattern.compile("\\.");
    private static final Pattern URL_ENCODED_SPACES = Pattern.compile("\\+");
    /**
     * Empty means no ref parameter; setReftag maps null to empty.
     */
    private static String sReftag = "";
    /**
     * Shared by all route builders; addAndGet(1) returns 1, 2, 3 and so on atomically, so
     * consecutive calls get distinct uid values even across threads.
     */
    private static AtomicInteger sUniquePageLoadId = new AtomicInteger(0);

    /**
     * BASE_PATH has no leading slash because it becomes the start of an encoded path and of the
     * startSignIn route; the other entries begin with '/'.
     */
    public static enum StoreURLType {
        BASE_PATH("gp/dmusic/device/mp3/store/"),
        INTERNAL_PATH("/gp/dmusic/"),
        AUTH_PATH("/ap/signin"),
        REDIRECT_PAGE("/gp/redirect.html"),
        PRIME_SIGNUP_PAGE("/gp/prime/"),
        MUSIC_UNLIMITED_SIGNUP_PAGE("/music/unlimited/"),
        UNLIMITED_SIGNUP_PAGE("/unlimited/signup");

        private final String mType;

        private StoreURLType(String path) {
            mType = path;
        }

        @Override
        public String toString() {
            return mType;
        }
    };

    /**
     * Append 'changedUser=1' parameter to provided or default store url.
     * @param uri Store url, replaced by the default url if not hierarchical.
     * @return uri with 'changedUser=1' parameter added.
     */
    public static Uri appendChangedUser(Uri uri) {
        Uri result = uri;
        // A non-hierarchical uri such as mailto:x has no query to extend, so the default store URL
        // is used instead.
        if (!uri.isHierarchical()) {
            result = Uri.parse(getBaseUrl());
        }
        // An existing non-empty changedUser value is kept whatever it is; the parameter is added
        // only when it is missing or empty.
        if (TextUtils.isEmpty(result.getQueryParameter("changedUser"))) {
            result = result.buildUpon().appendQueryParameter("changedUser", "1").build();
        }
        return result;
    }

    /**
     * Example: arguments '?embedded=1&device=d' and url 'home' give
     * 'gp/dmusic/device/mp3/store/?embedded=1&device=d#home', so the route travels in the
     * fragment.
     */
    private static String createStoreUrl(String arguments, String url) {
        StringBuilder result = new StringBuilder().append(StoreURLType.BASE_PATH.toString())
                .append(arguments).append("#").append(url);
        return result.toString();
    }

    /**
     * Returns '&key=value' with the value encoded, or an empty string for a null or empty value,
     * so callers can concatenate results without checks; e.g. key 'mod' with value 'A B' gives
     * '&mod=A+B'.
     */
    private static String encodeUrlParameter(String key, String value) {
        String result = "";
        if (value != null && !"".equals(value)) {
            try {
                value = URLEncoder.encode(value, "UTF-8");
                result = String.format(Locale.US, "&%s=%s", key, value);
            } catch (UnsupportedEncodingException e) {
                // We still want to allow the enter url happen
                Log.verbose(TAG, "String value can not be encoded %s", value);
            }
        }
        return result;
    }

    /**
     * Get url from bundle extras for displaying album detail.
     * @param extras bundle with album_asin and track_asin.
     * @return If only the track asin is present return url for track detail, otherwise url for
     * landing on album detail.
     */
    public static String getAlbumDetailUrl(final Bundle extras) {
        String albumAsin = extras.getString("com.amazon.mp3.extra.ALBUM_ASIN");
        String autoplayTrackAsin = extras.getString("com.amazon.mp3.extra.AUTO_PLAY_TRACK_ASIN");

        // Example: album 'A1' with track 'T1' gives route 'album/A1/highlight:T1'; track 'T1'
        // alone gives 'track/T1'.
        if (albumAsin == null && autoplayTrackAsin != null) {
            return getUrlString("track/" + autoplayTrackAsin, false);
        }

        String url = "album/" + albumAsin;

        if (autoplayTrackAsin != null) {
            url += "/highlight:" + autoplayTrackAsin;
        }

        return getUrlString(url, false);
    }

    public static String getArtistDetailUrl(final Bundle extras) {
        String contributorID = extras.getString("com.amazon.mp3.extra.EXTRA_CONTRIBUTOR_ASIN");
        String artistID = extras.getString("com.amazon.mp3.extra.EXTRA_ARIST_ASIN");

        final String url;
        // Example: contributor 'C' with artist 'R' gives 'artist/C/R'; without an artist ID only
        // 'artist/C'.
        if (artistID == null) {
            url = "artist/" + contributorID;
        } else {
            url = "artist/" + contributorID + "/" + artistID;
        }

        return getUrlString(url, false);
    }

    public static String getBaseUrl() {
        return getBaseUrl(false);
    }

    public static String getBaseUrl(final boolean forAuth) {
        return getUrlString("home", forAuth);
    }

    public static String getBestsellersAll() {
        // Each call takes the next counter value, e.g. 'bestsellers/uid:5', so two consecutive
        // requests for the same page differ.
        String url = "bestsellers/uid:" + sUniquePageLoadId.addAndGet(1);
        return getUrlString(url, false);
    }

    public static String getBestsellersUrl(Bundle extras) {
        final String filter;
        // The browse type defaults to 1, so a missing extra selects albums; only 0 selects tracks.
        if (extras.getInt("com.amazon.mp3.extra.GENRE_BROWSE_TYPE", 1) == 0) {
            filter = "tracks";
        } else {
            filter = "albums";
        }

        final String url = "bestsellers/uid:" + sUniquePageLoadId.addAndGet(1) +
                "+type:" + filter;
        return getUrlString(url, false);
    }

    public static String getCampaignDetailUrl(Bundle extras) {
        String url = extras.getString("com.amazon.mp3.extra.EXTRA_CAMPAIGN_ROUTE");
        if (url == null) {
            return getBaseUrl();
        }
        return getUrlString(url, false);
    }

    private static String getCampaignParameters() {
        final DeviceProfileProvider deviceProfileProvider = new DeviceProfileProvider(
                AmazonApplication.getContext());

        String result = encodeUrlParameter("mod",
                deviceProfileProvider.getDeviceModel());
        result += encodeUrlParameter("manufacturer",
                deviceProfileProvider.getDeviceManufacturer());
        result += encodeUrlParameter("carrier",
                deviceProfileProvider.getCarrierName());
        result += encodeUrlParameter("mnc",
                deviceProfileProvider.getSimMobileNetworkCode());
        result += encodeUrlParameter("mcc",
                deviceProfileProvider.getSimMobileCountryCode());
        result += encodeUrlParameter("installRef",
                deviceProfileProvider.getInstallReferrer());

        return result;
    }

    /**
     * Get Deep Link Url for a relative store route.
     *
     * @param extras bundle with a relative route extra provided which represents a
     *               store related route such as a album, artist, or song.
     * @return Deep Link url, or the base url if no route is given.
     */
    public static String getDeepLinkUrl(final Bundle extras) {
        String url = extras.getString("com.amazon.mp3.extra.EXTRA_RELATIVE_ROUTE");
        if (url == null) {
            return getBaseUrl();
        }
        return getUrlString(url, false);
    }

    public static String getGenreDetailUrl(Bundle extras) {
        String genreAlbumId = extras.getString("com.amazon.mp3.extra.EXTRA_GENRE_ALBUM_NODE_ID");
        String genreTrackId = extras.getString("com.amazon.mp3.extra.EXTRA_GENRE_TRACK_NODE_ID");
        // Returning here before the counter is touched means an incomplete request uses no uid.
        if (genreAlbumId == null || genreTrackId == null) {
            return getBaseUrl();
        }

        final String filter;
        // Here the default is 0, so a missing extra selects tracks; only 1 selects albums.
        if (extras.getInt("com.amazon.mp3.extra.BROWSE_TYPE", 0) == 1) {
            filter = "albums";
        } else {
            filter = "tracks";
        }

        // Example: album node 'a', track node 't', browse type 1 and counter value 7 give
        // 'genre/uid:7+albums:a+tracks:t+type:albums'.
        final String url = "genre/uid:" + sUniquePageLoadId.addAndGet(1) +
                "+albums:" + genreAlbumId + "+tracks:" + genreTrackId +
                "+type:" + filter;
        return getUrlString(url, false);
    }

    public static String getGenresUrl() {
        return getUrlString("genres", false);
    }

    public static EndPointURL getHostEndpoint() {
        return Environment.STORE.get();
    }

    public static String getNewReleasesUrl(Bundle extras) {
        final String filter;
        // Same choice as the bestsellers route: a missing extra means 1 and selects albums; only 0
        // selects tracks.
        if (extras.getInt("com.amazon.mp3.extra.GENRE_BROWSE_TYPE", 1) == 0) {
            filter = "tracks";
        } else {
            filter = "albums";
        }

        final String url = "newreleases/uid:" + sUniquePageLoadId.addAndGet(1) +
                "+type:" + filter;
        return getUrlString(url, false);
    }

    public static String getPrimePlaylistsUrl(Bundle extras) {
        String playlist = extras.getString("com.amazon.mp3.extra.EXTRA_PLAYLIST_ASIN");
        // A null or empty ASIN gives the playlists landing route.
        if (TextUtils.isEmpty(playlist)) {
            return getUrlString("playlists", false);
        }

        return getUrlString("playlists/" + playlist, false);
    }

    public static String getRecommendedForYouUrl(Bundle extras) {
        final String filter;
        // The default 0 selects tracks; only 1 selects albums.
        if (extras.getInt("com.amazon.mp3.extra.GENRE_BROWSE_TYPE", 0) != 1) {
            filter = "tracks";
        } else {
            filter = "albums";
        }

        final String url = "recommended/uid:" + sUniquePageLoadId.addAndGet(1) +
                "+type:" + filter;
        return getUrlString(url, false);
    }

    public static String getRouteUrl(Bundle extras) {
        // Removing BASE_PATH turns a full store path into the route that getUrlString puts after
        // '#' again, e.g. 'gp/dmusic/device/mp3/store/home' becomes 'home'.
        String url = extras.getString("com.amazon.mp3.extra.EXTRA_ROUTE_URL")
                .replace(StoreURLType.BASE_PATH.mType, "");
        return getUrlString(url, false);
    }

    public static String getSearchUrl(final Bundle extras) {
        String search = extras.getString("com.amazon.mp3.extra.SEARCH_STRING");

        search = urlEncode(search);

        int type = extras.getInt("com.amazon.mp3.extra.BROWSE_TYPE", -1);
        // Example: search 'a b', counter value 3 and type 0 give 'search/a%20b+uid:3+type:tracks';
        // any type other than 0 or 1 leaves 'type:' with no value.
        String url = (search != null ? search : "")
                + "+uid:" + sUniquePageLoadId.addAndGet(1)
                + "+type:";

        switch (type) {
            case 0:
                url += "tracks";
                break;

            case 1:
                url += "albums";
                break;
        }

        url = "search/" + url;
        return getUrlString(url, false);
    }

    /**
     * The query order is fixed: embedded=1, device, the endpoint parameters after the map has been
     * passed to StoreInfoProvider.appendVersion, lang, optional subTag and ref, then the campaign
     * parameters. The endpoint parameter keys and values are appended as given, without encoding.
     */
    private static String getStoreArguments(EndPointURL hostEndpoint) {
        StringBuilder sb = new StringBuilder();
        sb.append("?embedded=1");

        Map<String, String> params = hostEndpoint.getUrlParameters();

        sb.append("&device=").append(StoreInfoProvider.getDeviceName());
        StoreInfoProvider.appendVersion(params);

        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append('&').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }

        try {
            sb.append("&lang=").append(URLEncoder.encode(getStoreLocale(), "UTF-8"));

            String subTag = PurchaseUtil.getReferrerPackageName();
            // A null referrer package counts as empty, and trimming before encoding means a blank
            // name adds no subTag.
            subTag = subTag == null ? "" : subTag;
            subTag = URLEncoder.encode(subTag.trim(), "UTF-8");
            if (!TextUtils.isEmpty(subTag)) {
                sb.append("&subTag=").append(subTag);
            }

            String reftag = URLEncoder.encode(sReftag.trim(), "UTF-8");
            if (!TextUtils.isEmpty(reftag)) {
                sb.append("&ref=").append(reftag);
            }
            sb.append(getCampaignParameters());
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this path is not expected; the
            // checked exception is rethrown unchecked.
            throw new RuntimeException(e);
        }

        return sb.toString();
    }

    private static String getStoreLocale() {
        Locale locale = AmazonApplication.getLocale();

        // An empty language falls back to English with the same country and variant, and the
        // country 'UK' becomes 'GB'; e.g. en_UK gives en_GB, and a locale with only the country US
        // gives en_US.
        if ("".equals(locale.getLanguage())) {
            locale = new Locale("en", locale.getCountry(), locale.getVariant());
        } else if ("UK".equalsIgnoreCase(locale.getCountry())) {
            locale = new Locale(locale.getLanguage(), "GB", locale.getVariant());
        }

        return locale.toString();
    }

    private static String getStoreRootPath(final String storeArguments,
                                           final String url, final boolean forWebviewAuth) {
        /**
         * If app-to-web SSO is enabled and the user is signed in, go through sign-in first
         * so the web view gets its cookies
         */
        if (forWebviewAuth
                && AmazonApplication.getCapabilities().isAppToWebSSOEnabled()
                && AccountCredentialUtil.get().isSignedIn()) {
            // The plain store URL is built first so that it can go, fully encoded, into the return
            // parameter of the startSignIn route; both routes carry the same store arguments.
            EndPointURL hostEndPoint = getHostEndpoint();
            Uri rootUrl = Uri.parse(hostEndPoint.toString());
            Uri.Builder uriBuilder = rootUrl.buildUpon();
            uriBuilder.encodedPath(createStoreUrl(storeArguments, url));

            rootUrl = uriBuilder.build();
            uriBuilder = rootUrl.buildUpon();

            String backUrl = Uri.encode(uriBuilder.build().toString());
            StringBuilder storeSb = new StringBuilder();
            storeSb.append(StoreURLType.BASE_PATH.toString()).append("startSignIn").
                    append(storeArguments).append("&return=").append(backUrl);
            return storeSb.toString();
        } else {
            return createStoreUrl(storeArguments, url);
        }
    }

    /**
     * Returns the given path on the store host.
     *
     * @param url path on the store host, with or without a leading "/"
     * @return the full url, or the base store url if the path is empty
     */
    public static String getStoreURL(final String url) {
        // Examples: 'music' and '/music' both give the endpoint followed by '/music'; null or
        // empty gives the home URL.
        if (TextUtils.isEmpty(url)) {
            return getBaseUrl();
        }

        if (!url.startsWith("/")) {
            return getHostEndpoint() + "/" + url;
        }

        return getHostEndpoint() + url;
    }

    public static String getTrackDetailUrl(Bundle extras) {
        String albumAsin = extras.getString("com.amazon.mp3.extra.ALBUM_ASIN");
        String trackAsin = extras.getString("com.amazon.mp3.extra.TRACK_ASIN");

        String url;

        // With an album ASIN the album page highlights the track; otherwise the track page is
        // used.
        if (albumAsin != null) {
            url = "album/" + albumAsin + "/highlight:" + trackAsin;
        } else {
            url = "track/" + trackAsin;
        }

        return getUrlString(url, false);
    }

    public static String getUrlString(final String url, final boolean forWebviewAuth) {
        EndPointURL hostEndPoint = getHostEndpoint();
        Uri rootUrl = Uri.parse(hostEndPoint.toString());
        Uri.Builder uriBuilder = rootUrl.buildUpon();
        // The path string already holds '?' and '#'; encodedPath keeps them as written and
        // replaces any path on the endpoint, so the result reads as host, store path, query and
        // fragment.
        String path = getStoreRootPath(getStoreArguments(hostEndPoint), url, forWebviewAuth);

        Log.verbose(TAG, "setting path to: %s", path);

        uriBuilder.encodedPath(path);
        return uriBuilder.build().toString();
    }

    /**
     * Returns whether the host of the url matches the web view host, compared part by part
     * from the top-level domain up to and including the "amazon" part.
     */
    public static boolean isStoreDomain(String url) {
        if (url == null) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String domain = uri.getHost();
        if (domain == null) {
            return false;
        }

        // Split the web view host and the url's host into their dot-separated parts.
        String[] storeDomainParts = SPLIT_DOTS.split(Environment.WEBVIEW.get().toHost());
        String[] serverDomainParts = SPLIT_DOTS.split(domain);

        // Walk through each part from least significant to most.
        // If any part doesn't match return false; stop once the "amazon" part has matched.
        for (int i = storeDomainParts.length - 1, j = serverDomainParts.length - 1; i >= 0 && j >= 0; i--, j--) {
            if (!storeDomainParts[i].equalsIgnoreCase(serverDomainParts[j])) {
                return false;
            }
            if ("amazon".equalsIgnoreCase(storeDomainParts[i])) {
                break;
            }
        }

        return true;
    }

    /**
     * Is an internal store URL (for example /gp/dmusic/device/mp3/store/) ?
     */
    public static boolean isStoreUrl(Uri uri) {
        String path = uri.getPath();
        // A path taken from a Uri starts with '/', which BASE_PATH lacks, so the slash is added
        // here.
        return path != null && path.startsWith("/" + StoreURLType.BASE_PATH.toString());
    }

    public static boolean isUrlTrusted(final String urlString) {
        // Null, empty and about:blank pass without any domain check; any other URL needs a
        // store-domain host and a path that begins with one of the StoreURLType paths.
        if (urlString == null || urlString.length() == 0 || "about:blank".equals(urlString)) {
            return true;
        }

        Uri uri = Uri.parse(urlString);
        final String path = uri.getPath();
        return isStoreDomain(urlString) && startsWithStoreURL(path);
    }

    public static boolean pathContainsRootPath(final String path) {
        return (path != null && path.contains(StoreURLType.BASE_PATH.toString()));
    }

    public static void setReftag(final String reftag) {
        // Null is stored as empty so that getStoreArguments can trim the value without a null
        // check.
        sReftag = reftag == null ? "" : reftag;
    }

    private static boolean startsWithStoreURL(final String path) {
        for (StoreURLType type : StoreURLType.values()) {
            if (path.startsWith(type.toString())) {
                return true;
            }
        }
        return false;
    }

    public static String urlEncode(String value) {
        try {
            value = URLEncoder.encode(value, "UTF-8");

            // Java UTF-8 encoding uses "+" instead of "%20" for spaces; convert any "+" to "%20".
            value = URL_ENCODED_SPACES.matcher(value).replaceAll("%20");
            return value;
        } catch (UnsupportedEncodingException e) {
            Log.error(TAG, "Failed to encode UTF-8", e);
            // On failure the input is returned unencoded.
            return value;
        }
    }
}
