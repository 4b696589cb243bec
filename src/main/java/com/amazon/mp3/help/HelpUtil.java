/*
 * Builds the web address of a help page and wraps it in a view intent. getHelpIntent asks
 * getHelpUrl for a URL. The generic type reads a configured string, while the library type goes
 * through getHelpEndpoint. That method picks a host by marketplace and, for rest-of-world
 * marketplaces, adds a per-territory path from the static map and a language query parameter taken
 * from the default locale.
 */
package com.amazon.mp3.help;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.util.Log;
import com.amazon.music.config.Configuration;

import java.util.HashMap;
import java.util.Locale;

public class HelpUtil {

    private static final String TAG = HelpUtil.class.getSimpleName();
    /**
     * Maps a territory value to a relative help path that is appended after the host. It is filled
     * once in the static block and only read afterwards; territories with no entry get no
     * localized path.
     */
    private static final HashMap<String, String> URL_ROW_LOCALIZED_HELP_MAP = new HashMap<String, String>();

    public enum HelpType {
        LIBRARY,
        GENERIC
    }

    static {
        URL_ROW_LOCALIZED_HELP_MAP.put(MusicTerritory.INDIA.value, "gp/help/customer/display.html?nodeId=201379540");
        URL_ROW_LOCALIZED_HELP_MAP.put(MusicTerritory.CANADA.value, "gp/help/customer/display.html?nodeId=201379540");
        URL_ROW_LOCALIZED_HELP_MAP.put(MusicTerritory.AUSTRALIA.value, "gp/help/customer/display.html?nodeId=201379540");
        URL_ROW_LOCALIZED_HELP_MAP.put(MusicTerritory.NEW_ZEALAND.value, "gp/help/customer/display.html?nodeId=201379540");
        URL_ROW_LOCALIZED_HELP_MAP.put(MusicTerritory.MEXICO.value, "gp/help/customer/display.html?nodeId=201379540");
        URL_ROW_LOCALIZED_HELP_MAP.put(MusicTerritory.BRAZIL.value, "gp/help/customer/display.html?nodeId=G5ZL5HPKATHSNWKP&view-type=content-only");
    }

    /**
     * Accounts outside rest-of-world marketplaces get the library help endpoint as is, with no
     * language parameter. In a rest-of-world marketplace, prime-only accounts append the map
     * lookup to the prime-only host. Other accounts use the localized host, or the apex music host
     * when that is empty, and fall back to the plain path help when their territory has no entry.
     */
    private static String getHelpEndpoint() {
        String endpoint;
        if (AccountDetailUtil.get().isRowMarketplace()) {
            String musicTerritoryId;
            String localizedPath;
            if (AccountDetailUtil.get().isRowPrimeOnlyMarketplace()) {
                musicTerritoryId = AccountDetailUtil.getMusicTerritoryOfResidence();
                localizedPath = URL_ROW_LOCALIZED_HELP_MAP.get(musicTerritoryId);
                endpoint = EndpointsProvider.get().getWebviewRowPrimeOnlyEndpoint() + localizedPath;
            }else {
                musicTerritoryId = AccountDetailUtil.getMusicTerritoryOfResidence();
                localizedPath = URL_ROW_LOCALIZED_HELP_MAP.get(musicTerritoryId);
                String markertplaceHost = EndpointsProvider.get().getWebviewRowLocalizedEndpoint();
                if (TextUtils.isEmpty(markertplaceHost)) {
                    markertplaceHost = EndpointsProvider.get().getApexRowMusicEndpoint();
                }
                if (!TextUtils.isEmpty(localizedPath)) {
                    endpoint = markertplaceHost + localizedPath;
                } else {
                    endpoint = markertplaceHost + "help";
                }
            }
            // Both rest-of-world branches end here, so host plus help becomes host plus
            // help?language=en_US when the default locale is en_US.
            endpoint = getUrlWithLanguageParamsIfNeeded(endpoint, Locale.getDefault());
        } else {
            endpoint = EndpointsProvider.get().getLibraryHelpEndPoint();
        }
        return endpoint;
    }

    /**
     * Returns null when the URL is null or empty or cannot be parsed, so callers must check the
     * result before starting an activity. The application context is used to fetch the
     * configuration.
     */
    public static Intent getHelpIntent(Context context, final HelpType helpType) {
        String helpUrl = getHelpUrl(helpType, AmazonApplication.getConfiguration(context.getApplicationContext()));
        Intent helpIntent = null;

        if (helpUrl != null && helpUrl.length() > 0) {
            Uri url = Uri.parse(helpUrl);
            if (url != null) {
                helpIntent = new Intent(Intent.ACTION_VIEW, url);
            } else {
                Log.warning(TAG, "Could not parse HELP url");
            }
        }
        return helpIntent;
    }
    protected static String getHelpUrl(final HelpType helpType, Configuration config) {
        String helpUrl = null;
        switch (helpType) {
            case GENERIC:
                helpUrl = config.getString("url_help_generic");
                break;
            case LIBRARY:
                helpUrl = getHelpEndpoint();
                break;
        }
        return helpUrl;
    }

    /**
     * Adds language=<locale> as a query parameter. With no question mark it appends ?, with a
     * question mark that is not last it appends &, and with a trailing ? it joins directly. For
     * example, a URL ending ?nodeId=1 with locale fr_CA becomes ?nodeId=1&language=fr_CA. A null
     * or empty input is returned unchanged.
     */
    private static String getUrlWithLanguageParamsIfNeeded(String url, final Locale locale) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("?")) {
            if (url.lastIndexOf("?") != (url.length() - 1)) {
                url += "&";
            }
        } else {
            url += "?";
        }
        url += String.format("language=%s", locale.toString());
        return url;
    }
}
