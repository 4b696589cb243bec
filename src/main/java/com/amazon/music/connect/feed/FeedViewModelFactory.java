/*
 * Supplies FeedViewModel instances to the ViewModelProvider, using the identity provider, feed
 * strings and artist-follow flag captured at construction.
 */
package com.amazon.music.connect.feed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.amazon.music.connect.IdentityProvider;

public class FeedViewModelFactory implements ViewModelProvider.Factory {

  private final IdentityProvider identityProvider;
  private final String feedVersion;
  private final String feedApiEndpoint;
  private final boolean artistFollowSupported;

  public FeedViewModelFactory(IdentityProvider identityProvider, String feedVersion, String feedApiEndpoint, boolean artistFollowSupported) {
    this.identityProvider = identityProvider;
    this.feedVersion = feedVersion;
    this.feedApiEndpoint = feedApiEndpoint;
    this.artistFollowSupported = artistFollowSupported;
  }

  /**
   * Ignores modelClass and builds a FeedViewModel on every call, passing feedVersion as its
   * baseUrl and feedApiEndpoint as its pathUrl. Because of the unchecked cast, asking for any
   * other class fails at the caller with ClassCastException.
   */
  @Override
  public <T extends ViewModel> T create(Class<T> modelClass) {
    //noinspection unchecked
    return (T) new FeedViewModel(identityProvider, feedVersion, feedApiEndpoint, artistFollowSupported);
  }
}
