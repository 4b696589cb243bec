/*
 * Converts the LiveEvent GraphQL fragment between JSON and its Kotlin model classes using Apollo
 * adapters. The LiveEvent adapter reads each named field into a local, then builds the model; list
 * fields are handed to nested adapters wrapped as obj, nullable, list, nullable. LineupGroup adds
 * one more level of nesting, into Lineup. The Lineup, Image, Album, Merch and Playlist adapters
 * read __typename, rewind the buffered object, and pass the same object to a separate fragment
 * adapter. Each toJson writes keys in the same order as RESPONSE_NAMES, so reading and writing
 * mirror each other.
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

/**
 * Groups one adapter per model class; the nested objects refer to each other by simple name, so
 * LineupGroup, Image and the rest resolve to these siblings and not to the model types.
 */
internal object LiveEventImpl_ResponseAdapter {
  /**
   * Top-level adapter; fromJson and toJson read and write only the fields inside the object,
   * because the obj() wrapper used by callers opens and closes the braces.
   */
  internal object LiveEvent : Adapter<com.amazon.music.platform.graphql.generated.fragment.LiveEvent> {
    /**
     * The position of each name is the index that selectName returns, so the when branches below
     * must keep this exact order; adding a field means appending here and adding a branch with the
     * next number.
     */
    private val RESPONSE_NAMES = listOf("id", "name", "location", "venue", "presentedBy",
        "description", "startDate", "endDate", "status", "lineupGroups",
        "lineupGroupNameType", "images", "albums", "merch", "playlists")

    /**
     * Fields may arrive in any order; a key that never appears leaves its local null, and the
     * model is built with that null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.amazon.music.platform.graphql.generated.fragment.LiveEvent {
      var id: String? = null
      var name: String? = null
      var location: String? = null
      var venue: String? = null
      var presentedBy: String? = null
      var description: String? = null
      var startDate: String? = null
      var endDate: String? = null
      var status: String? = null
      var lineupGroups: List<com.amazon.music.platform.graphql.generated.fragment.LiveEvent.LineupGroup?>? = null
      var lineupGroupNameType: String? = null
      var images: List<com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Image?>? = null
      var albums: List<com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Album?>? = null
      var merch: List<com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Merch?>? = null
      var playlists: List<com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Playlist?>? = null
      // Loops until selectName yields an index outside 0..14, which ends the object's fields.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> location = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> venue = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> presentedBy = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> startDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> endDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          8 -> status = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // The adapter chain reads outward in: the outer nullable accepts JSON null for the whole
          // field, list walks the array, the inner nullable accepts null elements, and obj opens
          // each element object. For example, [null, {"id":"a"}] becomes a two-entry list whose
          // first entry is null.
          9 -> lineupGroups = LineupGroup.obj().nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          10 -> lineupGroupNameType = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // obj(true) buffers each element so that the Image adapter can rewind inside it;
          // LineupGroup uses plain obj() because its fromJson never rewinds.
          11 -> images = Image.obj(true).nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          12 -> albums = Album.obj(true).nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          13 -> merch = Merch.obj(true).nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          14 -> playlists = Playlist.obj(true).nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // Every field of the model is nullable here, so a response with none of these keys still
      // yields a LiveEvent with all fields null.
      return com.amazon.music.platform.graphql.generated.fragment.LiveEvent(
        id = id,
        name = name,
        location = location,
        venue = venue,
        presentedBy = presentedBy,
        description = description,
        startDate = startDate,
        endDate = endDate,
        status = status,
        lineupGroups = lineupGroups,
        lineupGroupNameType = lineupGroupNameType,
        images = images,
        albums = albums,
        merch = merch,
        playlists = playlists
      )
    }

    /**
     * Writes the keys in the order of RESPONSE_NAMES; the caller's obj() wrapper supplies the
     * surrounding braces.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.amazon.music.platform.graphql.generated.fragment.LiveEvent,
    ) {
      // Each writer.name call must be followed by exactly one value write, or the JSON writer's
      // state would no longer match a name/value pair.
      writer.name("id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("location")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.location)
      writer.name("venue")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.venue)
      writer.name("presentedBy")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.presentedBy)
      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("startDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.startDate)
      writer.name("endDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.endDate)
      writer.name("status")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.status)
      // Uses the same adapter chain as fromJson, so null lists and null entries round-trip
      // unchanged.
      writer.name("lineupGroups")
      LineupGroup.obj().nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.lineupGroups)
      writer.name("lineupGroupNameType")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.lineupGroupNameType)
      writer.name("images")
      Image.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.images)
      writer.name("albums")
      Album.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.albums)
      writer.name("merch")
      Merch.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.merch)
      writer.name("playlists")
      Playlist.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.playlists)
    }
  }

  /**
   * Adapter for one lineup group, holding an id and a list of lineups that are parsed through the
   * buffered Lineup adapter.
   */
  internal object LineupGroup : Adapter<com.amazon.music.platform.graphql.generated.fragment.LiveEvent.LineupGroup> {
    private val RESPONSE_NAMES = listOf("id", "lineups")

    /**
     * Follows the same name-matching loop as LiveEvent, with index 0 for id and index 1 for
     * lineups.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.amazon.music.platform.graphql.generated.fragment.LiveEvent.LineupGroup {
      var id: String? = null
      var lineups: List<com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Lineup?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Buffering with obj(true) is required here because Lineup.fromJson calls rewind on each
          // element.
          1 -> lineups = Lineup.obj(true).nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return com.amazon.music.platform.graphql.generated.fragment.LiveEvent.LineupGroup(
        id = id,
        lineups = lineups
      )
    }

    /**
     * Writes id, then lineups, through the same chain that fromJson uses, keeping the shape
     * symmetric.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.amazon.music.platform.graphql.generated.fragment.LiveEvent.LineupGroup,
    ) {
      writer.name("id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("lineups")
      Lineup.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.lineups)
    }
  }

  /**
   * Reads a Lineup in two passes over one buffered object: first its __typename, then the whole
   * object again through the Lineup fragment adapter.
   */
  internal object Lineup : Adapter<com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Lineup> {
    private val RESPONSE_NAMES = listOf("__typename")

    /**
     * Needs a reader that supports rewind, which the obj(true) wrapper in LineupGroup provides.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Lineup {
      var __typename: String? = null
      // Only __typename is wanted in this pass; once selectName stops matching it, the labeled
      // break leaves the loop and not just the when.
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Rewinding returns to the start of the object, so the fragment adapter sees every field,
      // including any the first pass moved past.
      reader.rewind()
      // The fragment adapter reads its own fields from the same object, so the model keeps them in
      // a separate lineup value and does not copy them into fields here.
      val lineup =
          LineupImpl_ResponseAdapter.Lineup.fromJson(reader, customScalarAdapters)
      // The !! throws a NullPointerException when the object has no __typename, so __typename is
      // required even though it is read into a nullable local.
      return com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Lineup(
        __typename = __typename!!,
        lineup = lineup
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Lineup,
    ) {
      // The fragment adapter then writes its fields into this same open object, so the output is
      // one flat JSON object holding __typename plus the fragment's fields.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      LineupImpl_ResponseAdapter.Lineup.toJson(writer, customScalarAdapters, value.lineup)
    }
  }

  /**
   * Same two-pass read as Lineup, delegating the object's fields to the Image fragment adapter.
   */
  internal object Image : Adapter<com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Image> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Image {
      var __typename: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Without this rewind, the Image adapter would start reading after __typename and could miss
      // fields that came before it.
      reader.rewind()
      val image =
          ImageImpl_ResponseAdapter.Image.fromJson(reader, customScalarAdapters)
      // A missing __typename fails here with a NullPointerException, before any Image model is
      // returned.
      return com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Image(
        __typename = __typename!!,
        image = image
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Image,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Writes the fragment's fields next to __typename in the same object rather than under a
      // nested key.
      ImageImpl_ResponseAdapter.Image.toJson(writer, customScalarAdapters, value.image)
    }
  }

  /**
   * Same two-pass read, with the fields parsed by the AlbumEmbedded fragment adapter; it depends
   * on the obj(true) buffering used for albums in LiveEvent.
   */
  internal object Album : Adapter<com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Album> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Album {
      var __typename: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      reader.rewind()
      // Parses the whole rewound object, so the fields of AlbumEmbedded come from the same JSON as
      // __typename.
      val albumEmbedded =
          AlbumEmbeddedImpl_ResponseAdapter.AlbumEmbedded.fromJson(reader, customScalarAdapters)
      return com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Album(
        __typename = __typename!!,
        albumEmbedded = albumEmbedded
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Album,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Adds AlbumEmbedded's fields to the object that already holds __typename.
      AlbumEmbeddedImpl_ResponseAdapter.AlbumEmbedded.toJson(writer, customScalarAdapters,
          value.albumEmbedded)
    }
  }

  /**
   * Same two-pass read, with the fields parsed by the Merch fragment adapter; it relies on
   * LiveEvent reading merch with obj(true).
   */
  internal object Merch : Adapter<com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Merch> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Merch {
      var __typename: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      reader.rewind()
      // The local has the same name as the merch property of the model it fills, and it holds the
      // fragment's parse of the rewound object.
      val merch = MerchImpl_ResponseAdapter.Merch.fromJson(reader, customScalarAdapters)
      return com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Merch(
        __typename = __typename!!,
        merch = merch
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Merch,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The output keeps __typename first and then the fragment's fields, matching the object that
      // fromJson reads.
      MerchImpl_ResponseAdapter.Merch.toJson(writer, customScalarAdapters, value.merch)
    }
  }

  /**
   * Same two-pass read, with the fields parsed by the PlaylistEmbedded fragment adapter on the
   * buffered object.
   */
  internal object Playlist : Adapter<com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Playlist> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Playlist {
      var __typename: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      reader.rewind()
      // Reads from the start of the object again after the rewind above, so the fragment sees
      // every key.
      val playlistEmbedded =
          PlaylistEmbeddedImpl_ResponseAdapter.PlaylistEmbedded.fromJson(reader, customScalarAdapters)
      return com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Playlist(
        __typename = __typename!!,
        playlistEmbedded = playlistEmbedded
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.amazon.music.platform.graphql.generated.fragment.LiveEvent.Playlist,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Completes the flat object begun with __typename; the braces come from the obj(true)
      // wrapper in LiveEvent.toJson.
      PlaylistEmbeddedImpl_ResponseAdapter.PlaylistEmbedded.toJson(writer, customScalarAdapters,
          value.playlistEmbedded)
    }
  }
}
