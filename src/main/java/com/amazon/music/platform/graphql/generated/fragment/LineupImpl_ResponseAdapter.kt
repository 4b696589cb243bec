/*
 * Reads and writes the JSON form of the Lineup fragment and its nested Endpoint, Artist and
 * Artist1 types. Each object is a Kotlin Adapter, and a parent reaches its children through obj(),
 * nullable() and list() wrappers. In fromJson, a keyed loop fills local variables and then builds
 * the model. In toJson, every field is written by name in a fixed order. Artist1 reads its
 * __typename, rewinds the reader, and passes the whole object to the ArtistEmbedded fragment
 * adapter.
 */
package com.amazon.music.platform.graphql.generated.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object LineupImpl_ResponseAdapter {
  /**
   * Top-level adapter. Every field is nullable, so a response that omits any key still yields a
   * Lineup with that property null.
   */
  object Lineup: Adapter<com.amazon.music.platform.graphql.generated.fragment.Lineup> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.amazon.music.platform.graphql.generated.fragment.Lineup {
      // Every local starts as null and keeps that value unless its key appears. If a key appears
      // twice, the later value wins.
      var id: String? = null
      var scheduledStartDate: String? = null
      var scheduledEndDate: String? = null
      var actualStartDate: String? = null
      var actualEndDate: String? = null
      var status: String? = null
      var endpoints: List<com.amazon.music.platform.graphql.generated.fragment.Lineup.Endpoint?>?
          = null
      var artists: List<com.amazon.music.platform.graphql.generated.fragment.Lineup.Artist?>? = null
      while(true) {
        // selectName returns the index of the next key within RESPONSE_NAMES, so key order in the
        // JSON does not matter. For example, "status" gives 5 and "id" gives 0. Any result outside
        // 0..7 ends the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> scheduledStartDate = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          2 -> scheduledEndDate = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          3 -> actualStartDate = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          4 -> actualEndDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> status = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // The chain is read from the outside in. A JSON null gives a null list. Otherwise each
          // array element may be null or an object read by Endpoint. For example, [null,
          // {"url":"u"}] gives a list holding null and then an Endpoint with only url set.
          6 -> endpoints =
              Endpoint.obj().nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          7 -> artists =
              Artist.obj().nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // Construction happens only after the loop, so the model holds whatever values were last
      // seen for each key.
      return com.amazon.music.platform.graphql.generated.fragment.Lineup(
        id = id,
        scheduledStartDate = scheduledStartDate,
        scheduledEndDate = scheduledEndDate,
        actualStartDate = actualStartDate,
        actualEndDate = actualEndDate,
        status = status,
        endpoints = endpoints,
        artists = artists
      )
    }

    /**
     * All eight names are written even when their values are null, so a round trip keeps explicit
     * nulls. The surrounding beginObject and endObject are not written here.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value:
        com.amazon.music.platform.graphql.generated.fragment.Lineup) {
      writer.name("id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)

      writer.name("scheduledStartDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.scheduledStartDate)

      writer.name("scheduledEndDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.scheduledEndDate)

      writer.name("actualStartDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.actualStartDate)

      writer.name("actualEndDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.actualEndDate)

      writer.name("status")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.status)

      writer.name("endpoints")
      Endpoint.obj().nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.endpoints)

      writer.name("artists")
      Artist.obj().nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.artists)
    }

    /**
     * The position of each name must equal its branch number in fromJson. Reordering this list
     * without changing the when would store values into the wrong properties.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "id",
      "scheduledStartDate",
      "scheduledEndDate",
      "actualStartDate",
      "actualEndDate",
      "status",
      "endpoints",
      "artists"
    )
  }

  /**
   * Nested adapter for each endpoints element. It is reached only through obj(), which opens and
   * closes the JSON object around these calls.
   */
  object Endpoint: Adapter<com.amazon.music.platform.graphql.generated.fragment.Lineup.Endpoint> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.amazon.music.platform.graphql.generated.fragment.Lineup.Endpoint {
      var type: String? = null
      var url: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> type = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.amazon.music.platform.graphql.generated.fragment.Lineup.Endpoint(
        type = type,
        url = url
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value:
        com.amazon.music.platform.graphql.generated.fragment.Lineup.Endpoint) {
      writer.name("type")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.type)

      writer.name("url")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    }

    /**
     * Index 0 maps to type and index 1 maps to url, matching the when branches above.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "type",
      "url"
    )
  }

  /**
   * Adapter for each artists element. It pairs a nested artist object with the optional start and
   * end strings.
   */
  object Artist: Adapter<com.amazon.music.platform.graphql.generated.fragment.Lineup.Artist> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.amazon.music.platform.graphql.generated.fragment.Lineup.Artist {
      var artist:
          com.amazon.music.platform.graphql.generated.fragment.Lineup.Artist1? = null
      var startDate: String? = null
      var endDate: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) makes the wrapper buffer the nested object. Artist1.fromJson needs this
          // because it calls reader.rewind() to read that same object a second time.
          0 -> artist =
              Artist1.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          1 -> startDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> endDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.amazon.music.platform.graphql.generated.fragment.Lineup.Artist(
        artist = artist,
        startDate = startDate,
        endDate = endDate
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value:
        com.amazon.music.platform.graphql.generated.fragment.Lineup.Artist) {
      writer.name("artist")
      // The same buffered wrapper is used on output so that the adapter chain stays consistent
      // with fromJson. A null artist is written as JSON null.
      Artist1.obj(true).nullable().toJson(writer, customScalarAdapters,
          value.artist)

      writer.name("startDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.startDate)

      writer.name("endDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.endDate)
    }

    private val RESPONSE_NAMES: List<String> = listOf(
      "artist",
      "startDate",
      "endDate"
    )
  }

  /**
   * Adapter for the artist object. It combines a required __typename with fields parsed by the
   * ArtistEmbedded fragment adapter.
   */
  object Artist1: Adapter<com.amazon.music.platform.graphql.generated.fragment.Lineup.Artist1> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.amazon.music.platform.graphql.generated.fragment.Lineup.Artist1 {
      var __typename: String? = null
      while (true) {
        val __typename_value = reader.selectName(RESPONSE_NAMES)
        // Only index 0 is listed, so the loop stores __typename and stops on any other result. The
        // remaining keys are handled after the rewind.
        if (__typename_value == 0) {
          // StringAdapter is not nullable, so this value must be a string.
          __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        } else {
          break
        }
      }
      // The embedded fragment reads the same object again from its start
      reader.rewind()
      val artistEmbedded =
          ArtistEmbeddedImpl_ResponseAdapter.ArtistEmbedded.fromJson(reader,
          customScalarAdapters)
      // The !! throws if the object never contained __typename, which makes that key a requirement
      // for every artist.
      return com.amazon.music.platform.graphql.generated.fragment.Lineup.Artist1(
        __typename!!,
        artistEmbedded
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value:
        com.amazon.music.platform.graphql.generated.fragment.Lineup.Artist1) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // This call has no beginObject of its own, so whatever the fragment adapter writes lands in
      // the same JSON object as __typename.
      ArtistEmbeddedImpl_ResponseAdapter.ArtistEmbedded.toJson(writer, customScalarAdapters,
          value.artistEmbedded)
    }

    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )
  }
}
