package com.amazon.digitalmusicxp.enums

/**
 * Supported values for seeding seedlessly on a Smart Library Playlist
 */
public enum class SmartLibraryPlaylistIdentifierEnum {
    /**
     * Seedless smart library playlist identifiers.
     */
    ADDED,
    IMPORTED,
    PURCHASED,
}
