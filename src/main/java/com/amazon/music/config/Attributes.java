/*
 * Supplies version, locale and platform values, plus a default configuration JSON object, to the
 * configuration code.
 */
package com.amazon.music.config;

import org.json.JSONObject;

public interface Attributes {

    String getVersion();

    int getVersionCode();

    String getVersionShort();

    String getLocaleCountryCode();

    String getLocaleLanguage();

    String getPlatformName();

    JSONObject getDefaultConfigJSON();

}
