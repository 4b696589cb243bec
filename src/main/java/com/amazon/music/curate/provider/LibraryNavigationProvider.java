/*
 * Navigation callbacks, each taking an identifier (a playlist id or a tag) plus a list of string
 * maps of attributes.
 */
package com.amazon.music.curate.provider;

import java.util.List;
import java.util.Map;

public interface LibraryNavigationProvider {
    void showCatalogPlaylist(String playlistId, List<Map<String, String>> attributes);

    void showLibraryPlaylist(String playlistId, List<Map<String, String>> attributes);

    void onNavigationButtonClicked(String tag, List<Map<String, String>> attributes);
}
