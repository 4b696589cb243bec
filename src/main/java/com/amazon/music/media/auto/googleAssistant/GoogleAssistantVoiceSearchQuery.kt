/*
 * Holds the fields of a voice play-from-search request, all of them optional, and converts them
 * into the gateway's GoogleNLUInput.
 */
package com.amazon.music.media.auto.googleAssistant

import com.amazon.music3pmediagateway.apollo.type.GoogleNLUInput
import com.apollographql.apollo.api.Input

data class GoogleAssistantVoiceSearchQuery(
    val query            : String? = null,
    val album            : String? = null,
    val artist           : String? = null,
    val genre            : String? = null,
    val playlist         : String? = null,
    val title            : String? = null,
    val focus            : String? = null,
)
{
    /**
     * A null query becomes an empty string, and the other fields are wrapped with
     * Input.fromNullable while the last argument is always absent. The arguments are positional,
     * so they must follow GoogleNLUInput's parameter order, which differs from this class's field
     * order.
     */
    fun convertToGoogleNLUInput() : GoogleNLUInput
    {
        return GoogleNLUInput(
            query ?: "",
            Input.fromNullable(focus),
            Input.fromNullable(title),
            Input.fromNullable(album),
            Input.fromNullable(artist),
            Input.fromNullable(genre),
            Input.fromNullable(playlist),
            Input.absent()
        )
    }

    /**
     * Produces the multi-line form used in debug logging, where unset fields print as null.
     */
    override fun toString(): String
    {
        return "VoiceSearchQuery is \n" +
                " query=$query \n" +
                " album=$album \n" +
                " artist=$artist \n" +
                " genre=$genre \n" +
                " playlist=$playlist \n" +
                " title=$title \n" +
                " focus=$focus \n"
    }

}
