/*
 * Defines the LiveEvent GraphQL query, which fetches one live event by its required id. The client
 * sends the query text or operation id, LiveEventQuery_VariablesAdapter writes id as the single
 * variable, and LiveEventQuery_ResponseAdapter turns the reply into Data. Its nullable liveEvent
 * pairs __typename with the shared LiveEvent fragment model, which covers lineups, artists,
 * albums, merch and playlists. All of these come in through fragments defined at the end of the
 * document.
 */
package com.amazon.music.platform.graphql.generated

import com.amazon.music.platform.graphql.generated.adapter.LiveEventQuery_ResponseAdapter
import com.amazon.music.platform.graphql.generated.adapter.LiveEventQuery_VariablesAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * id is not nullable because the document declares the variable as String!, so a query cannot be
 * built without one.
 */
class LiveEventQuery(
  val id: String,
) : Query<LiveEventQuery.Data> {
  override fun adapter(): Adapter<Data> = LiveEventQuery_ResponseAdapter.Data.obj()

  /**
   * Only the liveEvent field is described here, with its id argument bound to the variable; the
   * nested fragment selections are not listed.
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build())
    .selections(listOf(CompiledField.Builder("liveEvent", ObjectType.Builder("LiveEvent").build()).arguments(listOf(CompiledArgument("id", CompiledVariable("id"), false))).build()))
    .build()

  override fun document(): String = OPERATION_DOCUMENT

  override fun id(): String = OPERATION_ID

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit = LiveEventQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)

  override fun equals(other: Any?): Boolean {
    if (this === other) {
        return true
    }
    if (other !is LiveEventQuery) {
        return false
    }
    // Equality and hashCode rest on id alone, so two queries for the same event compare equal.
    if (id != other.id) {
        return false
    }
    return true
  }

  override fun hashCode(): Int = id.hashCode()

  override fun toString(): String {
    return "LiveEventQuery(id=$id)"
  }

  /**
   * The nullable type lets a reply carry no event for the given id.
   */
  data class Data(
    val liveEvent: LiveEvent?,
  ) : Query.Data

  data class LiveEvent(
    val __typename: String,
    val liveEvent: com.amazon.music.platform.graphql.generated.fragment.LiveEvent,
  )

  companion object {
    const val OPERATION_ID: String = "119ea59d66b43a3e5681d6fcd165d15687f75353bb7161024a61bba1b9986a93"

    /**
     * Every fragment reached from liveEvent is defined in this one string, including fragments
     * reached through nested spreads such as lineup to artistEmbedded to image. The server can
     * only resolve spreads whose fragments it finds in the document.
     */
    const val OPERATION_DOCUMENT: String =
        "query LiveEvent(${'$'}id: String!) { liveEvent(id: ${'$'}id) { __typename ...liveEvent } }  fragment image on Image { width height aspectRatio url externalUrl imageType description }  fragment artistEmbedded on Artist { id name images { __typename ...image } }  fragment lineup on Lineup { id scheduledStartDate scheduledEndDate actualStartDate actualEndDate status endpoints { type url } artists { artist { __typename ...artistEmbedded } startDate endDate } }  fragment albumEmbedded on Album { id title releaseDate images { __typename ...image } }  fragment eligibility on Eligibility { isDownloadable isPreviewable isPrimeEligible isPurchaseable playbackSubscriptionTiers playback { shuffleType canPlayOnDemand } }  fragment merch on Merch { id name images { __typename ...image } price assetType eligibility { __typename ...eligibility } }  fragment playlistEmbedded on Playlist { id title images { __typename ...image } }  fragment liveEvent on LiveEvent { id name location venue presentedBy description startDate endDate status lineupGroups { id lineups { __typename ...lineup } } lineupGroupNameType images { __typename ...image } albums { __typename ...albumEmbedded } merch { __typename ...merch } playlists { __typename ...playlistEmbedded } }"

    const val OPERATION_NAME: String = "LiveEvent"
  }
}
