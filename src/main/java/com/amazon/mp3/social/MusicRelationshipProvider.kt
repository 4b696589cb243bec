package com.amazon.mp3.social

import rx.Observable

/**
 * Something that can follow and unfollow A profile or artist
 */
interface MusicRelationshipProvider {

    /**
     * follow a  artist
     *
     * @param artistAsin artist asin to follow
     * @param isChildRequest whether the request is a child request
     */
    fun followArtist(artistAsin: String, isChildRequest: Boolean): Observable<Void>

    /**
     * unfollow an artist by asin
     */
    fun unFollowArtist(artistAstin: String): Observable<Void>

    /**
     * Unlike the other calls here, the profile id may be null.
     */
    fun followProfile(profileId: String?): Observable<Void>

    fun unFollowProfile(profileId: String): Observable<Void>
}
