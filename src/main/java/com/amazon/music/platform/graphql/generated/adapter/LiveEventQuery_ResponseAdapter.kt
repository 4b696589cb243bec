/*
 * Converts the live-event query response between JSON and LiveEventQuery models. Data reads the
 * optional "liveEvent" object through LiveEvent. LiveEvent takes __typename, rewinds the buffered
 * object and hands it whole to LiveEventImpl_ResponseAdapter.LiveEvent. Writing puts __typename
 * first, and the fragment adapter then adds its fields to the same object.
 */
package com.amazon.music.platform.graphql.generated.adapter

import com.amazon.music.platform.graphql.generated.LiveEventQuery
import com.amazon.music.platform.graphql.generated.fragment.LiveEventImpl_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

public object LiveEventQuery_ResponseAdapter {
  public object Data : Adapter<LiveEventQuery.Data> {
    private val RESPONSE_NAMES: List<String> = listOf("liveEvent")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        LiveEventQuery.Data {
      var liveEvent: LiveEventQuery.LiveEvent? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers the event so LiveEvent.fromJson can rewind it. A JSON null or a
          // missing key leaves liveEvent null.
          0 -> liveEvent = LiveEvent.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return LiveEventQuery.Data(
        liveEvent = liveEvent
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: LiveEventQuery.Data
    ) {
      writer.name("liveEvent")
      LiveEvent.obj(true).nullable().toJson(writer, customScalarAdapters, value.liveEvent)
    }
  }

  public object LiveEvent : Adapter<LiveEventQuery.LiveEvent> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        LiveEventQuery.LiveEvent {
      var __typename: String? = null
      while (true) {
        // Only __typename is read here. Other keys are left for the fragment adapter after the
        // rewind.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Goes back to the first key so the fragment adapter reads the full object, not only what
      // followed __typename.
      reader.rewind()
      val liveEvent = LiveEventImpl_ResponseAdapter.LiveEvent.fromJson(reader, customScalarAdapters)
      // Throws a NullPointerException if the event object had no __typename.
      return LiveEventQuery.LiveEvent(
        __typename = __typename!!,
        liveEvent = liveEvent
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: LiveEventQuery.LiveEvent
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment's fields follow __typename in the same output object.
      LiveEventImpl_ResponseAdapter.LiveEvent.toJson(writer, customScalarAdapters, value.liveEvent)
    }
  }
}
