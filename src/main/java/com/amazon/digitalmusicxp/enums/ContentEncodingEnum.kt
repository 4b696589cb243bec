package com.amazon.digitalmusicxp.enums

/**
 * An enumeration defining the encoding of audio content for a given entity(`QueueEntity`,`PlaylistEntry`, etc)
 * Ex of a track with only HD and UHD encodings
 * ```gql
 *{
 *   "id": "trackId111",
 *   "name": "Time",
 *   "albumArtists": [
 *     {
 *       "id": "testArtist1",
 *       "name": "Pink Floyd"
 *     },
 *     {
 *       "id": "testArtist1",
 *       "name": "Jonh Travolta"
 *     }],
 *      ...
 *      "encodings" : ["HD", "UHD"]
 *   }
 * ```
 */
public enum class ContentEncodingEnum {

    /**
     * HD music tracks
     */
    HD,

    /**
     * Ultra HD music tracks
     */
    UHD,

    /**
     * Headtracking music tracks
     */
    IMMERSIVE,

    /**
     * Dolby Atmos music tracks
     */
    DOLBY_ATMOS,

    /**
     * Sony 360 music tracks
     */
    SONY_360,
}
