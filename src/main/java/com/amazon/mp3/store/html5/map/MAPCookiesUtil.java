/*
 * Decides when the user's WebView cookies need to be fetched again, starts that fetch through the
 * MAPCookiesManager singleton, and turns raw cookie strings into JSON for broadcasting.
 * prefetchOnlyIfNeeded checks sign-in, capabilities and connectivity first. It then asks whether
 * the WebView store lacks a user cookie or the stored expiration time has passed, and if either
 * holds it forces a refresh with a new MAPCookiesCallback. That callback in turn calls
 * cookieExists, the period getters and cookiesToJson here. The static block fills the prefix maps
 * at class load, before any method can read them.
 */
package com.amazon.mp3.store.html5.map;

import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.capability.Capabilities;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.store.html5.util.StoreUrls;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.marketplace.Marketplace;

import java.net.HttpCookie;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks and formats cookies returned from MAP.
 */
public class MAPCookiesUtil {
    private static final String TAG = MAPCookiesUtil.class.getSimpleName();
    private static final Map<Marketplace, String> COOKIES_TO_MARKETPLACE_MAP;
    private static final Map<String, String> COOKIES_TO_TERRITORY_MAP;

    /**
     * Determines if a given cookie is in fact a user cookie based on a hard-coded
     * set of user cookies, territory and marketplace.
     * @param cookie
     * @return Returns true if cookie is a user cookie.
     */
    static boolean cookieExists(final String cookie) {
        if (cookie == null) {
            return false;
        }

        // Check user's MusicTerritory first
        final String territory = AccountDetailUtil.getMusicTerritoryOfResidence();
        // A mapped territory decides the result alone, with no fallback. For example, a user in
        // CANADA only matches cookies starting with "at-acbca", even if the home marketplace maps
        // to "at-main".
        final String cookiePrefixMusicTerritory = COOKIES_TO_TERRITORY_MAP.get(territory);
        if (cookiePrefixMusicTerritory != null) {
            return cookie.startsWith(cookiePrefixMusicTerritory);
        }

        // If MusicTerritory is not supported, fall back onto the home Marketplace
        final Marketplace marketplace = AccountDetailUtil.get().getHomeMarketPlace();
        final String cookiePrefixMarketPlace = COOKIES_TO_MARKETPLACE_MAP.get(marketplace);
        return (cookiePrefixMarketPlace != null && cookie.startsWith(cookiePrefixMarketPlace));
    }

    /**
     * Compares the current GMT time with the expiration date stored by MAPCookiesCallback.
     */
    private static boolean cookieExpiresSoon() {
        final long epochTime = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis();

        long cookieExpTime = AccountCredentialStorage.get().getAtMainCookieExpirationDate();
        // A negative stored value never counts as expiring. Reaching the stored time exactly does
        // count.
        if (cookieExpTime >= 0 && epochTime >= cookieExpTime) {
            Log.verbose(TAG, "cookies will expire soon... current = %d, exp = %d",
                    epochTime, cookieExpTime);
            return true;
        }

        return false;
    }

    /**
     * Reports expired when the store holds no cookie for the URL, or when none of its entries
     * starts with the user's prefix.
     */
    private static boolean cookieHasExpired(final String url) {
        final Context context = AmazonApplication.getContext();

        CookieSyncManager syncMgr;
        try {
            syncMgr = CookieSyncManager.getInstance();
        } catch (IllegalStateException e) {
            Log.verbose(TAG, "CookieSyncManager not yet created... creating");
            syncMgr = CookieSyncManager.createInstance(context);
        }
        // Synced before reading so the lookup sees cookies written elsewhere.
        syncMgr.sync();

        final CookieManager cookieMgr = CookieManager.getInstance();
        final String cookie = cookieMgr.getCookie(url);

        if (cookie != null) {
            // The header splits into "name=value" pieces, and cookieExists tests each piece by its
            // prefix.
            for (String key : cookie.split("\\s*;\\s*")) {
                if (cookieExists(key)) {
                    return false;
                }
            }
        }

        Log.verbose(TAG, "cookie expired");
        return true;
    }

    private static JSONObject cookieToJson(final String strCookie) throws JSONException, IllegalArgumentException {
        // An empty parse result throws, and cookiesToJson catches it and skips the string. Only
        // the first parsed cookie is used.
        List<HttpCookie> cookieList = HttpCookie.parse(strCookie);
        if (cookieList.size() < 1) {
            throw new IllegalArgumentException("Failed to parse");
        }

        HttpCookie cookie = cookieList.get(0);
        // Takes five seconds off the max age. An unspecified max age of -1 becomes -6, which
        // extractCookieExpires then treats as too short.
        cookie.setMaxAge(cookie.getMaxAge() - 5); // Buffer the max age just a tad

        String expires = extractCookieExpires(cookie, strCookie);

        JSONObject jsonObj = new JSONObject();
        // putOpt omits null fields such as a missing comment or port, while put always writes its
        // field. httpOnly is always false.
        jsonObj.putOpt("name", cookie.getName())
                .putOpt("value", cookie.getValue())
                .putOpt("domain", cookie.getDomain())
                .putOpt("path", cookie.getPath())
                .putOpt("port", cookie.getPortlist())
                .putOpt("comment", cookie.getComment())
                .putOpt("expires", expires)
                .put("version", cookie.getVersion())
                .put("discard", cookie.getDiscard())
                .put("httpOnly", false)
                .put("secure", cookie.getSecure());

        return jsonObj;
    }

    /**
     * Strings that fail to parse are logged and dropped, so the array keeps input order but may be
     * shorter than the input.
     */
    static JSONArray cookiesToJson(final String[] cookies) {
        JSONArray jsonArray = new JSONArray();

        for (String cookie : cookies) {
            try {
                jsonArray.put(cookieToJson(cookie));
            } catch (IllegalArgumentException e) {
                Log.warning(TAG, "Failed to parse cookie");
            } catch (JSONException e) {
                Log.warning(TAG, "JSON exception while converting cookie");
            }
        }

        return jsonArray;
    }

    private static String extractCookieExpires(HttpCookie cookie, String strCookie) {

        Date date = null;
        String expiresStr = null;

        // Takes the first attribute whose name is "expires", ignoring case and the spaces around
        // ";" and "=".
        for (String keyVal : strCookie.split("\\s*;\\s*")) {
            final String[] splitKeyVal = keyVal.split("\\s*=\\s*");
            if (splitKeyVal.length > 1 && "expires".equalsIgnoreCase(splitKeyVal[0])) {
                expiresStr = splitKeyVal[1];
                break;
            }
        }

        // A parse failure only logs and leaves date null, which sends the method into the max-age
        // fallback below.
        if (expiresStr != null) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy HH:mm:ss z", Locale.US);
                date = formatter.parse(expiresStr);
                cookie.setMaxAge(date.getTime() / 1000L);
            } catch (ParseException e) {
                Log.warning(TAG, "Date format changed");
            }
        }

        if (date == null) {
            long maxAge = cookie.getMaxAge();
            // A max age of five seconds or less, including -6 and 0, is replaced by one hour,
            // giving now + 3,600,000 ms. A larger value such as 595 gives now + 595,000 ms.
            if (maxAge <= 5) {
                Log.warning(TAG, "Using default cookie expiration");
                maxAge = 3600;
                long now = System.currentTimeMillis();
                date = new Date(now + (maxAge * 1000L));
                cookie.setMaxAge(date.getTime() / 1000L); // Update the max age to match!
            } else {
                long now = System.currentTimeMillis();
                date = new Date(now + (maxAge * 1000L));
            }
        }

        // Always formats in GMT. For example, the one-hour default at epoch 0 yields "Thu, 01 Jan
        // 1970 01:00:00 GMT".
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The reported expiration is the computed date.
        return formatter.format(date);
    }

    /**
     * Goes through the singleton so that callbacks made during an in-flight request share its
     * future.
     */
    public static MAPFuture<Bundle> fetchCookies(final MAPCookiesCallback callback, final boolean forceRefresh) {
        return MAPCookiesManager.getCookiesManager().fetchCookies(callback, forceRefresh);
    }

    public static MAPFuture<Bundle> fetchCookiesForMusicTerritory(final String territory,
            final MAPCookiesCallback callback, final boolean forceRefresh) {
        String domain = EndpointsProvider.get().getDomainForMusicTerritory(territory);
        // A territory with no domain of its own falls back to the default domain.
        if (domain == null) {
            domain = EndpointsProvider.get().getDefaultDomain();
        }

        return MAPCookiesManager.getCookiesManager().fetchCookies(domain, callback, forceRefresh);
    }

    /**
     * Return the duration (in millis) of the cookie expiration.
     * @return The duration (in millis) of the cookie expiration.
     * Default value is 1 hour if the expiration period was not specified by the configuration.
     */
    static long getCookieExpirationPeriod() {
        // The default is 3,600,000 ms when the configuration has no value.
        return AmazonApplication.getConfiguration(AmazonApplication.getContext())
                .getLong("at_main_cookie_expiration", (60 * 60 * 1000));
    }

    /**
     * Return the duration (in millis) of the cookie early-expiration.
     * @return The duration (in millis) of the cookie early-expiration.
     * Default value is 15 minutes if the early-expiration period was not specified by the configuration.
     */
    static long getCookiePreExpirationPeriod() {
        // The default is 900,000 ms, so with both defaults the stored refresh time is 45 minutes
        // after a fetch.
        return AmazonApplication.getConfiguration(AmazonApplication.getContext())
                .getLong("at_main_cookie_pre_expiration", (15 * 60 * 1000));
    }

    public static void prefetchOnlyIfNeeded() {
        // Only logs the remaining minutes before expiry. It does not affect whether a fetch
        // happens.
        if (AmazonApplication.getDevModeCapabilities().isDeveloperToolEnabled()) {
            final long epochTime = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis();
            final long cookieExpirationDate = AccountCredentialStorage.get().getAtMainCookieExpirationDate();
            Log.verbose(TAG, "checking at-main cookie status... current (GMT) = %d, exp (GMT) = %d, getting expired in %f minutes...",
                        epochTime, cookieExpirationDate, (cookieExpirationDate - epochTime) / 60000.0);
        }

        final Capabilities caps = AmazonApplication.getCapabilities();
        // All four conditions must hold. If any one fails, the method returns without touching the
        // cookie store.
        boolean isEnabled = AccountCredentialUtil.get().isSignedIn() &&
                            caps.isAppToWebSSOEnabled() &&
                            caps.isStoreSupported() &&
                            ConnectivityUtil.hasAnyInternetConnection();

        if (!isEnabled) {
            Log.verbose(TAG, "no need to check cookies");
            return;
        }

        if (shouldPrefetchCookies(StoreUrls.getBaseUrl())) {
            // Forces refresh so MAP issues new cookies instead of returning ones it may hold.
            fetchCookies(new MAPCookiesCallback(AmazonApplication.getContext()), true);
        }
    }

    private static boolean shouldPrefetchCookies(final String url) {
        // Short-circuits: the WebView store is checked and synced first, and the stored date is
        // read only when a user cookie is still present.
        return cookieHasExpired(url) || cookieExpiresSoon();
    }

    static {
        // Several marketplaces share the "at-main" prefix, so one cookie name can serve more than
        // one marketplace.
        COOKIES_TO_MARKETPLACE_MAP = new HashMap<Marketplace, String>();
        COOKIES_TO_MARKETPLACE_MAP.put(Marketplace.USA, "at-main");
        COOKIES_TO_MARKETPLACE_MAP.put(Marketplace.UK, "at-acbuk");
        COOKIES_TO_MARKETPLACE_MAP.put(Marketplace.GERMANY, "at-acbde");
        COOKIES_TO_MARKETPLACE_MAP.put(Marketplace.FRANCE, "at-acbfr");
        COOKIES_TO_MARKETPLACE_MAP.put(Marketplace.ITALY, "at-acbit");
        COOKIES_TO_MARKETPLACE_MAP.put(Marketplace.SPAIN, "at-acbes");
        COOKIES_TO_MARKETPLACE_MAP.put(Marketplace.JAPAN, "at-acbjp");
        COOKIES_TO_MARKETPLACE_MAP.put(Marketplace.ROW_NA, "at-main");
        COOKIES_TO_MARKETPLACE_MAP.put(Marketplace.ROE_EU, "at-main");
        COOKIES_TO_MARKETPLACE_MAP.put(Marketplace.ROW_FE, "at-main");

        COOKIES_TO_TERRITORY_MAP = new HashMap<String, String>();
        // AUSTRALIA and NEW_ZEALAND share the "at-acbau" prefix.
        COOKIES_TO_TERRITORY_MAP.put(MusicTerritory.CANADA.value, "at-acbca");
        COOKIES_TO_TERRITORY_MAP.put(MusicTerritory.INDIA.value, "at-acbin");
        COOKIES_TO_TERRITORY_MAP.put(MusicTerritory.AUSTRALIA.value, "at-acbau");
        COOKIES_TO_TERRITORY_MAP.put(MusicTerritory.NEW_ZEALAND.value, "at-acbau");
    }
}
