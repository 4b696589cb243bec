/*
 * GraphQL input carrying a query plus optional media hints; the marshaller always writes query and
 * writes each media field only when its Input is defined.
 */
package com.amazon.music3pmediagateway.apollo.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/**
 * Google NLU input
 */
data class GoogleNLUInput(
    val query: String,
    val mediaFocus: Input<String>,
    val mediaTitle: Input<String>,
    val mediaAlbum: Input<String>,
    val mediaArtist: Input<String>,
    val mediaGenre: Input<String>,
    val mediaPlaylist: Input<String>,
    val mediaRadioChannel: Input<String>
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
    it.writeString("query", query)
    // Checking defined rather than value keeps unset hints out of the request, so with only
    // mediaArtist defined the output holds just query and mediaArtist.
    if (mediaFocus.defined) it.writeString("mediaFocus", mediaFocus.value)
    if (mediaTitle.defined) it.writeString("mediaTitle", mediaTitle.value)
    if (mediaAlbum.defined) it.writeString("mediaAlbum", mediaAlbum.value)
    if (mediaArtist.defined) it.writeString("mediaArtist", mediaArtist.value)
    if (mediaGenre.defined) it.writeString("mediaGenre", mediaGenre.value)
    if (mediaPlaylist.defined) it.writeString("mediaPlaylist", mediaPlaylist.value)
    if (mediaRadioChannel.defined) it.writeString("mediaRadioChannel", mediaRadioChannel.value)
  }
}
