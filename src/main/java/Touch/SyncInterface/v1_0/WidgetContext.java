/*
 * Names the widget slot that a widget sync element fills; nine slots are defined.
 */
package Touch.SyncInterface.v1_0;

public enum WidgetContext {
    HEADER_LIBRARY_IDENTITY,
    NAVIGATION_LIBRARY_CONTENT,
    SHOVELER_ARTISTS,
    SHOVELER_ALBUMS,
    SHOVELER_LIBRARY_TRACKS,
    SHOVELER_PLAYLISTS,
    SHOVELER_MADE_FOR_YOU,
    SHOVELER_RECENTLY_PLAYED,
    NAVIGATION_RECENTS
}
