/*
 * Builds the Terms of Use web address shown to the user, choosing a base endpoint, a help node id
 * and query parameters from the user's home marketplace, music territory and device locale. A
 * lazily created singleton holds only the application context, which it uses to reach
 * AccountDetailUtil. getTOUUrl reads the marketplace through AccountDetailUtil, so each call also
 * publishes the home marketplace id on AccountDetailUtil's marketplace observable.
 */
package com.amazon.mp3.account.details;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.environment.url.EndpointsProvider;

import java.util.Locale;

/**
 * Util class designed to provide Terms of Use related utilities.
 */
public class TOUUtil {

    private final Context mContext;

    private static TOUUtil sInstance;

    private TOUUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized, and it checks for null again, so callers of get that race each other still end
     * up with a single instance.
     */
    private static synchronized void createInstance(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new TOUUtil(context);
        }
    }

    /**
     * Returns null if no instance exists yet and the context given is null.
     */
    public static TOUUtil get(Context context) {
        if (sInstance == null) {
            createInstance(context);
        }
        return sInstance;
    }

    /**
     * Implementation for fetching the correct Terms of use URL to display, based on
     * current user marketplace settings
     * @return public Terms of Use URL. If user is in a ROW marketplace, it is a localized
     * URL if available, or else the ROW music domain help URL. For other marketplaces, the default
     * public URL is used.
     */
    public String getTOUUrl() {
        Locale locale = Locale.getDefault();
        // Both display names are rendered in the default locale, so they match only when the
        // device language is English: en_GB matches and adds no language parameter, while de_DE
        // does not match and later appends language=de_DE.
        boolean isEnglishLocale = locale.getDisplayLanguage().equals(Locale.ENGLISH.getDisplayLanguage());

        String pathFragment = "gp/help/customer/display.html";
        String nodeIdQueryParam = "nodeId";
        String popUpQueryParam = "pop-up";
        String viewTypeQueryParam = "view-type";
        String languageQueryParam = "language";
        String tncNodeId = "201380010";
        String tncMxNodeId = "202197050";
        // isRowPrimeOnlyMarketplace only re-checks the marketplace when the user can browse Prime
        // content and is not in the Hawkfire marketplace.
        if (AccountDetailUtil.get(mContext).isRowMarketplace()){
            if (AccountDetailUtil.get(mContext).isRowPrimeOnlyMarketplace()) {
                String websiteUrl = EndpointsProvider.get().getWebviewRowPrimeOnlyEndpoint();
                Uri tncUri = Uri.parse(websiteUrl);
                // The result has the form <endpoint>/gp/help/customer/display.html, with the query
                // parameters appended after it.
                Uri.Builder tncBuilder = Uri.withAppendedPath(tncUri, pathFragment).buildUpon();
                tncBuilder.appendQueryParameter(nodeIdQueryParam, tncNodeId);
                if (!isEnglishLocale) {
                    tncBuilder.appendQueryParameter(languageQueryParam, locale.toString());
                }
                return tncBuilder.build().toString();
            } else {
                String musicTerritory = AccountDetailUtil.getMusicTerritoryOfResidence();
                String WebsiteUrl = EndpointsProvider.get().getWebviewRowLocalizedEndpoint();
                if (!TextUtils.isEmpty(WebsiteUrl)) {
                    Uri tncUri = Uri.parse(WebsiteUrl);
                    Uri.Builder tncBuilder = Uri.withAppendedPath(tncUri, pathFragment).buildUpon();
                    // This is an exact, case-sensitive match on the value field; any other
                    // territory takes the standard node id branch.
                    if (MusicTerritory.AUSTRALIA.value.equals(musicTerritory) ||
                            MusicTerritory.NEW_ZEALAND.value.equals(musicTerritory)) {
                        // Australia and New Zealand get the alternate node id with pop-up=1 and
                        // view-type=content-only, and never a language parameter.
                        tncBuilder.appendQueryParameter(nodeIdQueryParam, tncMxNodeId);
                        tncBuilder.appendQueryParameter(popUpQueryParam, "1");
                        tncBuilder.appendQueryParameter(viewTypeQueryParam, "content-only");
                    } else {
                        tncBuilder.appendQueryParameter(nodeIdQueryParam, tncNodeId);
                        if (!isEnglishLocale) {
                            tncBuilder.appendQueryParameter(languageQueryParam, locale.toString());
                        }
                    }
                    return tncBuilder.build().toString();
                } else {
                    // Used when no localized endpoint is configured: the music domain plus "help",
                    // with the alternate node id and no locale handling.
                    String rowMarketUrl = EndpointsProvider.get().getRowMusicDomain();
                    Uri tncUri = Uri.parse(rowMarketUrl);
                    Uri.Builder tncBuilder = Uri.withAppendedPath(tncUri, "help").buildUpon();
                    tncBuilder.appendQueryParameter(nodeIdQueryParam, tncMxNodeId);
                    return tncBuilder.build().toString();
                }
            }
        } else { // USA or unknown
            // Non-ROW markets, including an unresolved marketplace that AccountDetailUtil defaults
            // to USA, use the WEBVIEW environment address.
            String defaultPublicMarketUrl = Environment.WEBVIEW.get().toURL();
            Uri tncUri = Uri.parse(defaultPublicMarketUrl);
            Uri.Builder tncBuilder = Uri.withAppendedPath(tncUri, pathFragment).buildUpon();
            tncBuilder.appendQueryParameter(nodeIdQueryParam, tncNodeId);
            if (!isEnglishLocale) {
                tncBuilder.appendQueryParameter(languageQueryParam, locale.toString());
            }
            return tncBuilder.build().toString();
        }
    }
}
