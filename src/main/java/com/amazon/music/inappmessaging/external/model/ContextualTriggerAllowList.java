/*
 * Defines the query-parameter key names for contextual triggers and a static table from trigger
 * name to the keys allowed for that trigger. The table is filled once at class initialization. It
 * has entries for INELIGIBLE_CONTENT_REQUEST and STREAM_UPSELL. The campaignId and category keys
 * appear in neither list. DynamicMessageContextualEventBuilder uses the same constants as
 * parameter names.
 */
package com.amazon.music.inappmessaging.external.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class for the available trigger params that we support evaluating in-app messages against
 * the relevant trigger and ML rules.
 */
public class ContextualTriggerAllowList {
    public static String ALBUM_ASIN_KEY = "albumAsin";
    public static String ARTIST_NAME_KEY = "artistName";
    public static String CAMPAIGN_NAME = "campaignId";
    public static String CATEGORY_NAME = "category";
    public static String ITEM_NAME_KEY = "itemName";
    public static String ITEM_URL_KEY = "itemUrl";
    public static String TRACK_ASIN_QUERY_PARAMETER_KEY = "trackAsinQueryParameter";
    public static String URL_ENCODED_ITEM_NAME_KEY = "urlEncodedItemName";
    public static String URL_ENCODED_ITEM_URL_KEY = "urlEncodedItemUrl";

    /**
     * Filled in the static block below. Each list comes from Arrays.asList, so it is fixed-size.
     */
    private static Map<String, List<String>> eligibleContextualTriggerParams = new HashMap<>();
    static {
        eligibleContextualTriggerParams.put(Trigger.INELIGIBLE_CONTENT_REQUEST.getName(), Arrays.asList(
                ARTIST_NAME_KEY,
                ITEM_NAME_KEY,
                ITEM_URL_KEY,
                URL_ENCODED_ITEM_NAME_KEY,
                URL_ENCODED_ITEM_URL_KEY));
        eligibleContextualTriggerParams.put(Trigger.STREAM_UPSELL.getName(), Arrays.asList(
                ALBUM_ASIN_KEY,
                ITEM_NAME_KEY,
                ITEM_URL_KEY,
                TRACK_ASIN_QUERY_PARAMETER_KEY,
                URL_ENCODED_ITEM_NAME_KEY,
                URL_ENCODED_ITEM_URL_KEY));
    }

    /**
     * Returns the shared map itself, so any change through it affects every caller.
     */
    public static Map<String, List<String>> getEligibleContextualTriggerParams() {
        return eligibleContextualTriggerParams;
    }
}
