package com.amazon.mp3.library.provider;

/**
 * RecentTrackStateProvider contains methods to retrieve track state.
 */
public interface RecentTrackStateProvider extends StateProvider {
}
