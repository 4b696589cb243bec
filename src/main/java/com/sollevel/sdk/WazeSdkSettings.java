package com.sollevel.sdk;

import android.app.PendingIntent;
import android.os.Bundle;

/**
 * SDK's settings class
 */
public class WazeSdkSettings {

    /**
     * A builder to build a new {@link WazeSdkSettings} instance
     */
    public static abstract class Builder<T extends Builder> {

        PendingIntent openMeIntent;
        /**
         * Boxed so that an unset color can be told apart from any int value.
         */
        Integer themeColor;

        Builder() {
        }

        /**
         * Sets an intent that opens your application.
         * @param openMeIntent The intent which will open the application.
         * @return This {@code Builder} object to allow for chaining of calls.
         */
        @SuppressWarnings("unchecked")
        public T setOpenMeIntent(PendingIntent openMeIntent) {
            this.openMeIntent = openMeIntent;
            return (T) this;
        }

        /**
         * Sets the theme color that is sent to Waze.
         * @param color The color code.
         * @return This {@code Builder} object to allow for chaining of calls.
         */
        @SuppressWarnings("unchecked")
        public T setThemeColor(int color) {
            themeColor = color;
            return (T) this;
        }

    }

    final PendingIntent openMeIntent;
    final Integer themeColor;

    WazeSdkSettings(Builder builder) {
        openMeIntent = builder.openMeIntent;
        themeColor = builder.themeColor;
    }

    /**
     * Unset fields are left out of the bundle rather than sent as null or zero.
     */
    Bundle toBundle() {
        Bundle bundle = new Bundle();

        if (openMeIntent != null) {
            bundle.putParcelable("openMeIntent", openMeIntent);
        }

        if (themeColor != null) {
            bundle.putInt("themeColor", themeColor);
        }

        return bundle;
    }

}
