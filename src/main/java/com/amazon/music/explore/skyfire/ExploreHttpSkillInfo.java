/*
 * Keeps the HTTP skill URL that SkyFire network calls use. url() prefers the environment's
 * endpoint override and otherwise returns the value saved in shared preferences.
 * handleSetHttpSkillUrlMethod saves a new value received through the method registry.
 */
package com.amazon.music.explore.skyfire;

import IxriRen.v1_0.SetHttpSkillUrlMethod;

import android.content.SharedPreferences;

import com.amazon.music.explore.ExploreEndpointFactory;
import com.amazon.music.skyfire.core.network.HttpSkillInfo;
import com.amazon.music.skyfire.ui.providers.EnvironmentProvider;
import com.amazon.music.skyfire.ui.providers.StorageProvider;

public class ExploreHttpSkillInfo implements HttpSkillInfo {

  private static String HTTP_SKILL_URL_KEY = "HTTP_SKILL_URL";

  private final StorageProvider storageProvider;
  private final EnvironmentProvider environmentProvider;

  public ExploreHttpSkillInfo(StorageProvider storageProvider, EnvironmentProvider environmentProvider) {
    this.storageProvider = storageProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public String url() {
    return environmentProvider.getEndpointOverride() != null
        ? ExploreEndpointFactory.getExploreEndpoint(environmentProvider.getEndpointOverride())
        : storageProvider.getSharedPreferences().getString(HTTP_SKILL_URL_KEY, null);
  }

  void handleSetHttpSkillUrlMethod(SetHttpSkillUrlMethod method) {
    String url = method.url();
    SharedPreferences prefs = storageProvider.getSharedPreferences();
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(HTTP_SKILL_URL_KEY, url);
    // apply updates the in-memory preferences at once and writes to disk asynchronously; a null
    // URL removes the key, so url() returns null again.
    editor.apply();
  }
}
