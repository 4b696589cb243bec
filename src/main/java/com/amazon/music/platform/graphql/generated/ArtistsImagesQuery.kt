/*
 * Defines the ArtistsImages GraphQL query for Apollo Kotlin, which takes an optional list of
 * artist ids. The client sends the query text or operation id, ArtistsImagesQuery_VariablesAdapter
 * writes ids as a variable, and ArtistsImagesQuery_ResponseAdapter turns the reply into Data,
 * which holds artists, each with an id and images. Each image keeps its __typename next to the
 * shared Image fragment model, matching the `...image` spread in the document.
 */
package com.amazon.music.platform.graphql.generated

import com.amazon.music.platform.graphql.generated.adapter.ArtistsImagesQuery_ResponseAdapter
import com.amazon.music.platform.graphql.generated.adapter.ArtistsImagesQuery_VariablesAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Defaulting ids to Optional.Absent leaves the variable out of the request, while
 * Optional.Present(null) sends an explicit null, and the two are not equal.
 */
class ArtistsImagesQuery(
  val ids: Optional<List<String?>> = Optional.Absent,
) : Query<ArtistsImagesQuery.Data> {
  override fun adapter(): Adapter<Data> = ArtistsImagesQuery_ResponseAdapter.Data.obj()

  /**
   * Describes only the top-level artists field, typed as a list of Artist, and binds its ids
   * argument to the query variable of the same name.
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build())
    .selections(listOf(CompiledField.Builder("artists", ObjectType.Builder("Artist").build().list()).arguments(listOf(CompiledArgument("ids", CompiledVariable("ids"), false))).build()))
    .build()

  override fun document(): String = OPERATION_DOCUMENT

  override fun id(): String = OPERATION_ID

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit = ArtistsImagesQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)

  override fun equals(other: Any?): Boolean {
    if (this === other) {
        return true
    }
    if (other !is ArtistsImagesQuery) {
        return false
    }
    // Only ids decides equality and hashCode, so two queries with equal id lists count as the same
    // request.
    if (ids != other.ids) {
        return false
    }
    return true
  }

  override fun hashCode(): Int = ids.hashCode()

  override fun toString(): String {
    return "ArtistsImagesQuery(ids=$ids)"
  }

  data class Data(
    val artists: List<Artist?>?,
  ) : Query.Data

  data class Artist(
    val id: String?,
    val images: List<Image?>?,
  )

  data class Image(
    val __typename: String,
    val image: com.amazon.music.platform.graphql.generated.fragment.Image,
  )

  companion object {
    const val OPERATION_ID: String = "e5784d79aa922aee494462b2bd494c5fe7303117f275d2e2ffe3deeffe53a638"

    /**
     * The fragment definition travels in the same string as the query because the server can only
     * resolve the `...image` spread from fragments found in the document.
     */
    const val OPERATION_DOCUMENT: String =
        "query ArtistsImages(${'$'}ids: [String]) { artists(ids: ${'$'}ids) { id images { __typename ...image } } }  fragment image on Image { width height aspectRatio url externalUrl imageType description }"

    const val OPERATION_NAME: String = "ArtistsImages"
  }
}
