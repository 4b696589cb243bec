/*
 * Supplies the remote configuration library with this app's attributes. The default configuration
 * comes from a bundled asset, and the locale country and language come from the account's home
 * marketplace. Version and platform values are delegated to ApplicationAttributes and the
 * application capabilities. One lazily created shared instance keeps the Context used for every
 * lookup, and nothing is cached, so each call queries the account or assets again.
 */
package com.amazon.mp3.config;

import android.content.Context;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.util.IoUtil;
import com.amazon.mp3.util.JsonUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.config.Attributes;
import com.amazon.music.marketplace.Marketplace;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Provides the application and locale attributes used for the remote
 * profile configuration.
 */
public class RemoteConfigAttributes implements Attributes {
    private static final String TAG = RemoteConfigAttributes.class.getSimpleName();

    /**
     * Also serves as the list of supported marketplaces: a home marketplace missing here makes
     * both locale methods fall back to US defaults. It is filled once in the static block and only
     * read afterwards.
     */
    private static final Map<Marketplace, String> MARKET_TO_LANGUAGE_MAP =
            new HashMap<Marketplace, String>();
    static {
        MARKET_TO_LANGUAGE_MAP.put(Marketplace.USA, "en");
        MARKET_TO_LANGUAGE_MAP.put(Marketplace.UK, "en");
        MARKET_TO_LANGUAGE_MAP.put(Marketplace.GERMANY, "de");
        MARKET_TO_LANGUAGE_MAP.put(Marketplace.FRANCE, "fr");
        MARKET_TO_LANGUAGE_MAP.put(Marketplace.SPAIN, "es");
        MARKET_TO_LANGUAGE_MAP.put(Marketplace.ITALY, "it");
        MARKET_TO_LANGUAGE_MAP.put(Marketplace.JAPAN, "ja");
    }

    /**
     * Volatile so that the unlocked first read in getInstance sees a fully constructed object
     * published by another thread.
     */
    private static volatile RemoteConfigAttributes sInstance;

    private final Context mContext;

    /**
     * Get the shared instance, creating it if needed.
     *
     * @param context Context from which to get the instance.
     */
    public static RemoteConfigAttributes getInstance(Context context) {
        // Double-checked locking: the second read inside the lock stops two threads that both saw
        // null from each creating an instance. The Context passed on the first call is the one
        // kept.
        RemoteConfigAttributes instance = sInstance;
        if (instance == null) {
            synchronized (ApplicationAttributes.class) {
                instance = sInstance;
                if (instance == null) {
                    instance = new RemoteConfigAttributes(context);
                    sInstance = instance;
                }
            }
        }

        return instance;
    }

    private RemoteConfigAttributes(Context context) {
        mContext = context;
    }

    @Override
    public JSONObject getDefaultConfigJSON() {
        JSONObject config = new JSONObject();
        InputStream in = null;

        // An IOException while opening or reading the asset leaves config as the empty object
        // created above, so callers get an empty default rather than an exception.
        try {
            in = mContext.getResources().getAssets().open("defaultConfig");
            config = JsonUtil.stringToJson(IoUtil.streamToString(in));
        } catch (IOException e) {
            Log.warning(TAG, "Failed to get the bundled default configuration", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.warning(TAG, "Failed to close the stream", e);
                }
            }
        }

        return config;
    }

    @Override
    public String getLocaleCountryCode() {
        try {
            // Only membership of the home marketplace is checked here; the returned code comes
            // from the territory of residence, which is a separate value. An exception from the
            // account lookup is logged and treated like an unsupported marketplace.
            if (MARKET_TO_LANGUAGE_MAP.containsKey(
                        AccountDetailUtil.get(mContext).getHomeMarketPlace())) {
                return AccountDetailUtil.getMusicTerritoryOfResidence();
            }
        } catch (Exception e) {
            Log.error(TAG, "Exception determining the marketplace", e);
        }

        // For example, a marketplace absent from the map, or a failed lookup, yields the US
        // territory value.
        return MusicTerritory.US.value;
    }

    @Override
    public String getLocaleLanguage() {
        try {
            Marketplace marketplace = AccountDetailUtil.get(mContext).getHomeMarketPlace();
            // E.g. GERMANY maps to "de", while an unmapped or null marketplace falls through to
            // the USA entry, "en".
            if (MARKET_TO_LANGUAGE_MAP.containsKey(marketplace)) {
                return MARKET_TO_LANGUAGE_MAP.get(marketplace);
            }
        } catch (Exception e) {
            Log.error(TAG, "Exception determining the marketplace", e);
        }

        return MARKET_TO_LANGUAGE_MAP.get(Marketplace.USA);
    }

    @Override
    public String getPlatformName() {
        return AmazonApplication.getCapabilities().getPlatformName();
    }

    /**
     * @return Version string.
     */
    @Override
    public String getVersion() {
        return ApplicationAttributes.getInstance(mContext).getVersion();
    }

    /**
     * @return Version code.
     */
    @Override
    public int getVersionCode() {
        return ApplicationAttributes.getInstance(mContext).getVersionCode();
    }

    /**
     * @return Short version string.
     */
    @Override
    public String getVersionShort() {
        return ApplicationAttributes.getInstance(mContext).getVersionShort();
    }

    @Override
    public String toString() {
        // Calls each getter, so building the string repeats the ApplicationAttributes and
        // capabilities lookups of the public accessors.
        StringBuilder string = new StringBuilder(getClass().getSimpleName());
        string.append(" {");
        string.append(" version: ").append(getVersion());
        string.append(", ");
        string.append(" versionCode: ").append(getVersionCode());
        string.append(", ");
        string.append(" versionShort: ").append(getVersionShort());
        string.append(", ");
        string.append(" platformName: ").append(getPlatformName());
        string.append(" }");
        return string.toString();
    }
}
