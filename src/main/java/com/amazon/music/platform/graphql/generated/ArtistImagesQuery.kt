/*
 * Defines one GraphQL query for Apollo: the operation text, its single variable and typed result
 * classes. Apollo writes id into the request JSON through serializeVariables and parses the reply
 * through adapter() into Data, then Artist, then a list of Image wrappers around the shared image
 * fragment. Every class here compares by value, so equal queries or equal results match in sets
 * and caches.
 */
package com.amazon.music.platform.graphql.generated

import com.amazon.music.platform.graphql.generated.adapter.ArtistImagesQuery_ResponseAdapter
import com.amazon.music.platform.graphql.generated.adapter.ArtistImagesQuery_VariablesAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import java.io.IOException

/**
 * id fills the required $id variable; equality and hash depend on it alone.
 */
class ArtistImagesQuery(
  val id: String,
) : Query<ArtistImagesQuery.Data> {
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
   * Both the images list and each entry in it may be null.
   */
  class Artist(
    val images: List<Image?>?,
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Artist) return false
      return this.images == other.images
    }

    override fun hashCode(): Int = images.hashCode()

    override fun toString(): String = "Artist(images=$images)"
  }

  /**
   * __typename is kept because the selection spreads the image fragment; the fragment's fields sit
   * in image, whose type shares this class's name, hence the full package path.
   */
  class Image(
    val __typename: String,
    val image: com.amazon.music.platform.graphql.generated.fragment.Image,
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Image) return false
      return this.__typename == other.__typename && this.image == other.image
    }

    override fun hashCode(): Int = __typename.hashCode() * 31 + image.hashCode()

    override fun toString(): String = "Image(__typename=$__typename, " +
        "image=$image)"
  }

  override fun adapter(): Adapter<Data> = ArtistImagesQuery_ResponseAdapter.Data.obj()

  /**
   * Field tree for the result: root Query, then artist with its id argument bound to the variable
   * rather than a literal.
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build())
    .selections(listOf(CompiledField.Builder("artist", ObjectType.Builder("Artist").build()).arguments(listOf(CompiledArgument("id", CompiledVariable("id"), false))).build()))
    .build()

  /**
   * ${'$'} emits a literal dollar sign so Kotlin doesn't interpolate; the image fragment is
   * appended after the operation.
   */
  override fun document(): String = "query ArtistImages(${'$'}id: String!) { artist(id: ${'$'}id) { images { __typename ...image } } }  fragment image on Image { width height aspectRatio url externalUrl imageType description }"

  /**
   * Constant identifier string, not computed from document() at runtime.
   */
  override fun id(): String = "baf1e1c78b29e14ec3853e204863c37f5c40a6f7078708ea7f394c2e691f388a"

  override fun name(): String = "ArtistImages"

  @Throws(IOException::class)
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    ArtistImagesQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ArtistImagesQuery) return false
    return this.id == other.id
  }

  override fun hashCode(): Int = id.hashCode()

  override fun toString(): String = "ArtistImagesQuery(id=$id)"

  companion object
}
