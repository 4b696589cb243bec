/*
 * The two relation roles EntityRelation.getRole maps from community search documents.
 */
package com.amazon.music.search;

public enum EntityRelationRole {
    FEATURED_PLAYLIST,
    RELATED_PLAYLIST
}
