/*
 * Adapts the connect IdentityProvider held by the activity-scoped FeedViewModel to the React
 * module's IdentityProvider interface and forwards every getter unchanged.
 */
package com.amazon.music.connect.feed;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.amazon.mp3.reactnativemodule.provider.IdentityProvider;

public class DefaultReactIdentityProvider implements IdentityProvider {

  private final com.amazon.music.connect.IdentityProvider identityProvider;

  public DefaultReactIdentityProvider(FragmentActivity fragmentActivity) {
    FeedViewModel feedViewModel = ViewModelProviders.of(fragmentActivity).get(FeedViewModel.class);
    // The delegate is read once here, so a later change to the view model's field is not seen.
    identityProvider = feedViewModel.identityProvider;
  }

  @Override
  public String getCustomerId() {
    // Each call asks the delegate again, so values are never cached here.
    return identityProvider.getCustomerId();
  }

  @Override
  public String getDeviceId() {
    return identityProvider.getDeviceId();
  }

  @Override
  public String getDeviceType() {
    return identityProvider.getDeviceType();
  }

  @Override
  public String getMusicTerritory() {
    return identityProvider.getMusicTerritory();
  }

  @Override
  public String getToken() {
    return identityProvider.getToken();
  }
}
