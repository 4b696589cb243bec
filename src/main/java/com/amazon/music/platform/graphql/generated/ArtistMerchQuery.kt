/*
 * Defines a GraphQL query for one artist's embedded details plus a page of merch items, sized by
 * limit and positioned by cursor. Apollo writes the variables through serializeVariables and
 * parses the reply through adapter() into Data, then Artist with its artistEmbedded fragment and
 * merch connection, then Edge and Node wrapping the merch fragment, with PageInfo holding
 * hasNextPage and a token. All classes compare by value, including all three query arguments.
 */
package com.amazon.music.platform.graphql.generated

import com.amazon.music.platform.graphql.generated.adapter.ArtistMerchQuery_ResponseAdapter
import com.amazon.music.platform.graphql.generated.adapter.ArtistMerchQuery_VariablesAdapter
import com.amazon.music.platform.graphql.generated.fragment.ArtistEmbedded
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import java.io.IOException

/**
 * limit is a Double because the document declares it Float; both optional arguments default to
 * Optional.Absent, which equals and hashCode keep apart from Optional.Present(null).
 */
class ArtistMerchQuery(
  val id: String,
  val limit: Optional<Double?> = Optional.Absent,
  val cursor: Optional<String?> = Optional.Absent,
) : Query<ArtistMerchQuery.Data> {
  /**
   * Root of the reply; artist is null when the reply carries no artist.
   */
  class Data(
    val artist: Artist?,
  ) : Query.Data {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      return this.artist == other.artist
    }

    override fun hashCode(): Int = artist.hashCode()

    override fun toString(): String = "Data(artist=$artist)"
  }

  /**
   * __typename is kept because the selection spreads artistEmbedded; merch is null when no merch
   * connection comes back.
   */
  class Artist(
    val __typename: String,
    val merch: Merch?,
    val artistEmbedded: ArtistEmbedded,
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Artist) return false
      return this.__typename == other.__typename && this.merch == other.merch &&
          this.artistEmbedded == other.artistEmbedded
    }

    override fun hashCode(): Int =
        ((__typename.hashCode() * 31 + merch.hashCode()) * 31 + artistEmbedded.hashCode())

    override fun toString(): String = "Artist(__typename=$__typename, " +
        "merch=$merch, artistEmbedded=$artistEmbedded)"
  }

  /**
   * edges, edgeCount and pageInfo are each nullable, and edges may hold null entries; edgeCount is
   * a Double, so convert it before using it as an Int count.
   */
  class Merch(
    val edges: List<Edge?>?,
    val edgeCount: Double?,
    val pageInfo: PageInfo?,
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Merch) return false
      return this.edges == other.edges && this.edgeCount == other.edgeCount && this.pageInfo ==
          other.pageInfo
    }

    override fun hashCode(): Int = (edges.hashCode() * 31 + edgeCount.hashCode()) * 31 +
        pageInfo.hashCode()

    override fun toString(): String = "Merch(edges=$edges, edgeCount=$edgeCount, " +
        "pageInfo=$pageInfo)"
  }

  /**
   * One slot in the connection; a null node means the edge carries no item.
   */
  class Edge(
    val node: Node?,
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Edge) return false
      return this.node == other.node
    }

    override fun hashCode(): Int = node.hashCode()

    override fun toString(): String = "Edge(node=$node)"
  }

  /**
   * The fragment type shares the Merch name with the class above, hence the full package path.
   */
  class Node(
    val __typename: String,
    val merch: com.amazon.music.platform.graphql.generated.fragment.Merch,
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Node) return false
      return this.__typename == other.__typename && this.merch == other.merch
    }

    override fun hashCode(): Int = __typename.hashCode() * 31 + merch.hashCode()

    override fun toString(): String = "Node(__typename=$__typename, " +
        "merch=$merch)"
  }

  /**
   * hasNextPage is always present while token may be null.
   */
  class PageInfo(
    val hasNextPage: Boolean,
    val token: String?,
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is PageInfo) return false
      return this.hasNextPage == other.hasNextPage && this.token == other.token
    }

    // The flag contributes 1 or 0 to the hash.
    override fun hashCode(): Int = (if (hasNextPage) 1 else 0) * 31 + token.hashCode()

    override fun toString(): String = "PageInfo(hasNextPage=$hasNextPage, " +
        "token=$token)"
  }

  override fun adapter(): Adapter<Data> = ArtistMerchQuery_ResponseAdapter.Data.obj()

  /**
   * The tree stops at artist with its id argument bound to the variable, so merch and its limit
   * and cursor arguments appear only in document().
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build())
    .selections(listOf(CompiledField.Builder("artist", ObjectType.Builder("Artist").build()).arguments(listOf(CompiledArgument("id", CompiledVariable("id"), false))).build()))
    .build()

  /**
   * Operation text plus four fragments: artistEmbedded and merch both spread image and merch
   * spreads eligibility, so each spread fragment must be appended once here.
   */
  override fun document(): String = "query ArtistMerch(${'$'}id: String!, ${'$'}limit: Float, ${'$'}cursor: String) { artist(id: ${'$'}id) { __typename ...artistEmbedded merch(limit: ${'$'}limit, cursor: ${'$'}cursor) { edges { node { __typename ...merch } } edgeCount pageInfo { hasNextPage token } } } }  fragment image on Image { width height aspectRatio url externalUrl imageType description }  fragment artistEmbedded on Artist { id name images { __typename ...image } }  fragment eligibility on Eligibility { isDownloadable isPreviewable isPrimeEligible isPurchaseable playbackSubscriptionTiers playback { shuffleType canPlayOnDemand } }  fragment merch on Merch { id name images { __typename ...image } price assetType eligibility { __typename ...eligibility } }"

  /**
   * Constant identifier string, not computed from document() at runtime.
   */
  override fun id(): String = "482705171f8e6a5ed6a8b7c76bec18363afc46b852dbde214b3207b401d6198b"

  override fun name(): String = "ArtistMerch"

  /**
   * Delegates to the variables adapter; IOException from the JSON writer propagates.
   */
  @Throws(IOException::class)
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    ArtistMerchQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ArtistMerchQuery) return false
    // Compares all three arguments, so the same artist at two cursors gives two distinct queries.
    return this.id == other.id && this.limit == other.limit && this.cursor == other.cursor
  }

  /**
   * Example: hashes 1, 2, 3 for id, limit, cursor give (1*31+2)*31+3 = 1026; larger values wrap on
   * Int overflow.
   */
  override fun hashCode(): Int = (id.hashCode() * 31 + limit.hashCode()) * 31 + cursor.hashCode()

  override fun toString(): String = "ArtistMerchQuery(id=$id, limit=$limit, cursor=$cursor)"

  companion object
}
