/*
 * Maps the signed-in account's marketplace to a music web host and builds the signup URL from it.
 * The map is filled once in a static block. getMusicEndpoint looks up the current marketplace on
 * every call, so a change of account marketplace shows up on the next call, and getSignupEndpoint
 * appends SIGNUP_PATH to that host.
 */
package com.amazon.music.inappmessaging.external;

import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.marketplace.Marketplace;

import java.util.HashMap;

/**
 * Contains marketplace-related endpoint URLs.
 */
public class Endpoints {
    private static final String SIGNUP_PATH = "/signup/full-catalog";
    private static Endpoints mEndpoints;
    private static final HashMap<Marketplace, String> MUSIC_ENDPOINT_MAP = new HashMap<>();

    static {
        MUSIC_ENDPOINT_MAP.put(Marketplace.USA, "https://music.amazon.com");
        MUSIC_ENDPOINT_MAP.put(Marketplace.UK, "https://music.amazon.co.uk");
        MUSIC_ENDPOINT_MAP.put(Marketplace.GERMANY, "https://music.amazon.de");
        MUSIC_ENDPOINT_MAP.put(Marketplace.FRANCE, "https://music.amazon.fr");
        MUSIC_ENDPOINT_MAP.put(Marketplace.ITALY, "https://music.amazon.it");
        MUSIC_ENDPOINT_MAP.put(Marketplace.SPAIN, "https://music.amazon.es");
        MUSIC_ENDPOINT_MAP.put(Marketplace.JAPAN, "https://music.amazon.co.jp");
    }

    /**
     * Lazily creates the single shared instance on first use.
     */
    public static Endpoints get() {
        if (mEndpoints == null) {
            mEndpoints = new Endpoints();
        }
        return mEndpoints;
    }

    public String getMusicEndpoint() {
        final Marketplace marketplace = AccountManagerSingleton.get().getMarketplace();
        if (MUSIC_ENDPOINT_MAP.containsKey(marketplace)) {
            return MUSIC_ENDPOINT_MAP.get(marketplace);
        }
        // Any marketplace outside the seven mapped ones, including null, falls back to the USA
        // host.
        return MUSIC_ENDPOINT_MAP.get(Marketplace.USA);
    }

    public String getSignupEndpoint() {
        // For a UK account this is the UK host with SIGNUP_PATH appended.
        return getMusicEndpoint() + SIGNUP_PATH;
    }
}
