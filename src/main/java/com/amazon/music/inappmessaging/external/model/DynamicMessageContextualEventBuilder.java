/*
 * Builds a contextual trigger event as a URI. The builder starts from the trigger name parsed as
 * an Android Uri, and each with-method appends a query parameter named by a
 * ContextualTriggerAllowList key. build converts the result to a java.net.URI and wraps it in
 * DynamicMessageEvent. Item name and item URL also append a second, pre-encoded copy of their
 * value.
 */
package com.amazon.music.inappmessaging.external.model;

import android.net.Uri;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;

/**
 * This class implements a builder to create URIs for contextual Dynamic Message events.
 */
public class DynamicMessageContextualEventBuilder {

    private static String TAG = DynamicMessageContextualEventBuilder.class.getSimpleName();

    public static Builder builder(Trigger trigger) {
        return new Builder(trigger);
    }

    public static class Builder {
        private Uri.Builder eventBuilder;

        private Builder(Trigger trigger) {
            // Parsing the trigger name keeps its scheme and path, and appended parameters follow
            // them in call order.
            this.eventBuilder = Uri.parse(trigger.getName()).buildUpon();
        }

        public DynamicMessageEvent build() {
            // URI.create throws IllegalArgumentException if the Android Uri string is not a valid
            // java.net.URI.
            return new DynamicMessageEvent(URI.create(this.eventBuilder.build().toString()));
        }

        public Builder withAlbumAsin(String albumAsin) {
            this.eventBuilder.appendQueryParameter(ContextualTriggerAllowList.ALBUM_ASIN_KEY, albumAsin);
            return this;
        }

        public Builder withArtistName(String artistName) {
            this.eventBuilder.appendQueryParameter(ContextualTriggerAllowList.ARTIST_NAME_KEY, artistName);
            return this;
        }

        public Builder withCampaignName(String campaign) {
            this.eventBuilder.appendQueryParameter(ContextualTriggerAllowList.CAMPAIGN_NAME, campaign);
            return this;
        }

        public Builder withCategoryName(String category) {
            this.eventBuilder.appendQueryParameter(ContextualTriggerAllowList.CATEGORY_NAME, category);
            return this;
        }

        public Builder withItemName(String itemName) {
            // The raw value goes in first, and Uri.Builder encodes it. The URLEncoder copy is then
            // encoded again by Uri.Builder, so for "Rock & Roll" the raw parameter reads back as
            // "Rock & Roll" and the encoded one reads back as "Rock+%26+Roll".
            this.eventBuilder.appendQueryParameter(ContextualTriggerAllowList.ITEM_NAME_KEY, itemName);
            // URLEncoder.encode throws on null, so for a null name only the raw parameter call is
            // made.
            if (itemName != null) {
                try {
                    this.eventBuilder.appendQueryParameter(ContextualTriggerAllowList.URL_ENCODED_ITEM_NAME_KEY,
                            URLEncoder.encode(itemName, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "Error url encoding item name " + itemName
                            + " due to UnsupportedEncodingException with message " + e.getMessage());
                }
            }
            return this;
        }

        public Builder withItemUrl(String itemUrl) {
            this.eventBuilder.appendQueryParameter(ContextualTriggerAllowList.ITEM_URL_KEY, itemUrl);
            if (itemUrl != null) {
                try {
                    this.eventBuilder.appendQueryParameter(ContextualTriggerAllowList.URL_ENCODED_ITEM_URL_KEY,
                            URLEncoder.encode(itemUrl, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "Error url encoding item url " + itemUrl +
                            " due to UnsupportedEncodingException with message " + e.getMessage());
                }
            }
            return this;
        }

        /**
         * Unlike the item name and URL, no encoded copy is added for this value.
         */
        public Builder withTrackAsinQueryParameter(String trackAsinQueryParameter) {
            this.eventBuilder.appendQueryParameter(
                    ContextualTriggerAllowList.TRACK_ASIN_QUERY_PARAMETER_KEY,
                    trackAsinQueryParameter);
            return this;
        }
    }
}
