/*
 * Converts the artist merch query response between JSON and model objects along Data → Artist →
 * Merch → Edge → Node, with PageInfo sitting beside the edges. Artist and Node each read
 * "__typename", rewind, and pass the same object to a fragment adapter. Their parents therefore
 * wrap them with obj(true), which buffers the object before it is read. Merch holds a paged
 * result: a nullable list of nullable edges, an optional count, and page info with a required flag
 * and an optional token. toJson writes the same fields in a fixed order and always emits their
 * keys.
 */
package com.amazon.music.platform.graphql.generated.adapter

import com.amazon.music.platform.graphql.generated.ArtistMerchQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ArtistMerchQuery_ResponseAdapter {

  object Data : Adapter<ArtistMerchQuery.Data> {
    private val RESPONSE_NAMES: List<String> = listOf("artist")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ArtistMerchQuery.Data {
      var _artist: ArtistMerchQuery.Artist? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers the artist object so that Artist.fromJson can rewind it for the
          // embedded fragment.
          0 -> _artist = Artist.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ArtistMerchQuery.Data(
        _artist
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ArtistMerchQuery.Data) {
      writer.name("artist")
      Artist.obj(true).nullable().toJson(writer, customScalarAdapters, value.artist)
    }
  }

  object Artist : Adapter<ArtistMerchQuery.Artist> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename", "merch")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ArtistMerchQuery.Artist {
      var __typename: String? = null
      var _merch: ArtistMerchQuery.Merch? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          // Merch is read through an unbuffered wrapper because Merch.fromJson never rewinds.
          1 -> _merch = Merch.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The fragment adapter re-reads from the start of the object, so it also passes over
      // "__typename" and "merch" while it picks out its own fields.
      reader.rewind()
      val artistEmbedded = com.amazon.music.platform.graphql.generated.fragment.ArtistEmbeddedImpl_ResponseAdapter.ArtistEmbedded.fromJson(reader, customScalarAdapters)
      // __typename!! throws when "__typename" is missing, while merch simply stays null when it is
      // absent.
      return ArtistMerchQuery.Artist(
        __typename = __typename!!,
        merch = _merch,
        artistEmbedded = artistEmbedded
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ArtistMerchQuery.Artist) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("merch")
      Merch.obj(false).nullable().toJson(writer, customScalarAdapters, value.merch)
      // The embedded fields are written flat into the artist object after "merch", not under a key
      // of their own.
      com.amazon.music.platform.graphql.generated.fragment.ArtistEmbeddedImpl_ResponseAdapter.ArtistEmbedded.toJson(writer, customScalarAdapters, value.artistEmbedded)
    }
  }

  object Merch : Adapter<ArtistMerchQuery.Merch> {
    private val RESPONSE_NAMES: List<String> = listOf("edges", "edgeCount", "pageInfo")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ArtistMerchQuery.Merch {
      var _edges: List<ArtistMerchQuery.Edge?>? = null
      var _edgeCount: Double? = null
      var _pageInfo: ArtistMerchQuery.PageInfo? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // For "edges": [{"node": {...}}, null] the list holds an Edge and then null. A missing
          // key leaves edges null.
          0 -> _edges = Edge.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          // edgeCount is parsed as a Double, so a JSON 12 becomes 12.0, and a null or missing
          // value stays null.
          1 -> _edgeCount = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          2 -> _pageInfo = PageInfo.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return ArtistMerchQuery.Merch(
        _edges,
        _edgeCount,
        _pageInfo
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ArtistMerchQuery.Merch) {
      writer.name("edges")
      Edge.obj(false).nullable().list().nullable().toJson(writer, customScalarAdapters, value.edges)
      writer.name("edgeCount")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.edgeCount)
      writer.name("pageInfo")
      PageInfo.obj(false).nullable().toJson(writer, customScalarAdapters, value.pageInfo)
    }
  }

  object Edge : Adapter<ArtistMerchQuery.Edge> {
    private val RESPONSE_NAMES: List<String> = listOf("node")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ArtistMerchQuery.Edge {
      var _node: ArtistMerchQuery.Node? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Node has to be buffered because its fromJson rewinds for the merch fragment.
          0 -> _node = Node.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ArtistMerchQuery.Edge(
        _node
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ArtistMerchQuery.Edge) {
      writer.name("node")
      Node.obj(true).nullable().toJson(writer, customScalarAdapters, value.node)
    }
  }

  object Node : Adapter<ArtistMerchQuery.Node> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ArtistMerchQuery.Node {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The rewind hands the whole node object to the merch fragment adapter, which reads its own
      // fields from the start.
      reader.rewind()
      val merch = com.amazon.music.platform.graphql.generated.fragment.MerchImpl_ResponseAdapter.Merch.fromJson(reader, customScalarAdapters)
      return ArtistMerchQuery.Node(
        __typename = __typename!!,
        merch = merch
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ArtistMerchQuery.Node) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      com.amazon.music.platform.graphql.generated.fragment.MerchImpl_ResponseAdapter.Merch.toJson(writer, customScalarAdapters, value.merch)
    }
  }

  object PageInfo : Adapter<ArtistMerchQuery.PageInfo> {
    private val RESPONSE_NAMES: List<String> = listOf("hasNextPage", "token")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ArtistMerchQuery.PageInfo {
      var _hasNextPage: Boolean? = null
      var _token: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _hasNextPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
          1 -> _token = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // _hasNextPage!! makes hasNextPage required: without it this throws, while a missing token
      // stays null. For example, {"hasNextPage": false} gives PageInfo(false, null).
      return ArtistMerchQuery.PageInfo(
        _hasNextPage!!,
        _token
      )
    }

    /**
     * Both keys are always written, so an absent token comes out as "token": null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ArtistMerchQuery.PageInfo) {
      writer.name("hasNextPage")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)
      writer.name("token")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.token)
    }
  }
}
